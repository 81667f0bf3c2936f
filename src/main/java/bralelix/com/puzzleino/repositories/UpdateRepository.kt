/*
 * Requests version data for an integer input and shares one LiveData among all callers.
 * versionUpdate stores the newest callback, reports success straight away when the LiveData
 * already holds a value, and otherwise enqueues a call whose result replaces that value.
 * clearCache sets the value to null, which forces a fetch on the next call.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.interfaces.NetworkResponseCallback
import bralelix.com.puzzleino.models.version.Version
import bralelix.com.puzzleino.network.RestClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateRepository private constructor() {

    private lateinit var mCallback: NetworkResponseCallback
    private val versionUpdate = MutableLiveData<Version>()
    private lateinit var versionUpdateCall: Call<Version>

    companion object {
        private var mInstance: UpdateRepository? = null
        fun getInstance(): UpdateRepository {
            if (mInstance == null)
                synchronized(this) {
                    mInstance = UpdateRepository()
                }
            return mInstance!!
        }
    }

    fun versionUpdate(
        callback: NetworkResponseCallback,
        versionInput: Int
    ): MutableLiveData<Version> {
        // Each call overwrites mCallback, so a response that arrives after a later call notifies
        // the later caller.
        mCallback = callback

        // Check if the data is already available
        if (versionUpdate.value != null) {
            mCallback.onResponseSuccess()
            return versionUpdate
        }

        versionUpdateCall = RestClient.getInstance().apiService.versionUpdate(
            versionInput
        )

        versionUpdateCall.enqueue(object : Callback<Version> {
            override fun onResponse(
                call: Call<Version>,
                response: Response<Version>
            ) {
                // Any HTTP response reaches onResponseSuccess, even one whose body() is null; a
                // null value lets the next call fetch again.
                versionUpdate.value = response.body()
                mCallback.onResponseSuccess()
            }

            override fun onFailure(call: Call<Version>, throwable: Throwable) {
                mCallback.onResponseFailure(throwable)
                versionUpdate.value = null
            }
        })

        return versionUpdate
    }

    // Function to clear the cache
    fun clearCache() {
        versionUpdate.value = null
    }
}
