/*
 * Fetches the film package list and keeps it in one LiveData shared by every caller of the
 * singleton. A request is enqueued only while no value is stored. Once a successful body is
 * stored, later calls skip the network and report success at once. Results go to the callback
 * stored by the latest call, so a call made while a request is in flight takes over that request's
 * notifications.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.interfaces.NetworkResponseCallback
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.network.RestClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConnectionRepository
private constructor() {

    private lateinit var mCallback: NetworkResponseCallback

    private var packageFilmCall: Call<Packages>? = null
    private val packageFilm: MutableLiveData<Packages> = MutableLiveData()
    fun packageFilm(
        callback: NetworkResponseCallback,
        token: String
    ): MutableLiveData<Packages> {
        mCallback = callback
        // Null means nothing has been stored yet, or a failure has reset the value, so the request
        // goes out. API errors also leave the value null, so the next call retries.
        if (packageFilm.value == null) {
            packageFilmCall =
                RestClient.getInstance().apiService.packageFilm(token)
            packageFilmCall!!.enqueue(object : Callback<Packages> {
                override fun onResponse(
                    call: Call<Packages>,
                    response: Response<Packages>
                ) {
                    if (response.isSuccessful) {
                        packageFilm.setValue(response.body())
                        mCallback.onResponseSuccess()
                    } else {
                        val errorBody: ResponseBody? = response.errorBody()
                        // With no error body, errorBody?.string() yields null, and toString()
                        // turns that into the text "null".
                        mCallback.onResponseApiError(errorBody?.string().toString())
                    }
                }

                override fun onFailure(call: Call<Packages>, t: Throwable) {
                    mCallback.onResponseFailure(t)
                    packageFilm.setValue(null)
                }
            })
        } else {
            mCallback.onResponseSuccess()
        }
        return packageFilm
    }

    companion object {
        // Variable to store the single instance of ConnectionRepository
        private var mInstance: ConnectionRepository? = null

        // Getter for retrieving the singleton instance
        fun getInstance(): ConnectionRepository {
                // If the instance is null, create a new one
                if (mInstance == null) {
                    // Use synchronized block for thread-safe singleton creation
                    synchronized(this) {
                        mInstance = ConnectionRepository()
                    }
                }
                return mInstance!!
        }

    }
}
