/*
 * Builds one Retrofit client for the APIInterface endpoints, caches it, and hands it out to
 * callers.
 */
package bralelix.com.puzzleino.webService;

import bralelix.com.puzzleino.Globals;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIclient {
    public static Retrofit retrofit = null;

    /**
     * The first call builds it from a default OkHttpClient, Globals.BASE_URL and a Gson converter;
     * later calls return that same instance.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Globals.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
