package bralelix.com.puzzleino.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each construction builds a new client and overwrites the shared mApiService, so every instance
 * hands out the most recently built service.
 */
class RestClient {
    /**
     * Connect, read and write each allow up to 60 seconds, so a stalled call can block for minutes
     * before onFailure.
     */
    init {
        // Configure and create OkHttpClient for network operations
        val client = OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        // Initialize Retrofit with the base URL, client, and Gson converter
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL) // URL of the base API
            .client(client) // Custom OkHttpClient
            .addConverterFactory(GsonConverterFactory.create()) // JSON converter
            .build()

        // Create ApiService instance
        mApiService = retrofit.create(ApiService::class.java)
    }

    // Getter for retrieving the ApiService
    val apiService: ApiService
        get() = mApiService

    companion object {
        /**
         * Must end with "/". Retrofit's baseUrl rejects a URL whose path does not.
         */
        private val BASE_URL = System.getProperty("puzzleino.api.url", "https://desktop.service.example/api/")

        // Shared ApiService, created by the constructor
        private lateinit var mApiService: ApiService

        private var mInstance: RestClient? = null

        // Getter for retrieving the singleton instance
        fun getInstance(): RestClient {
                if (mInstance == null) {
                    // Use synchronized block for thread-safe singleton creation
                    synchronized(this) {
                        mInstance = RestClient()
                    }
                }
                return mInstance!!
        }
    }
}
