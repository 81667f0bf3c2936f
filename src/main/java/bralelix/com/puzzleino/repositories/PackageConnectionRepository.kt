/*
 * Loads the package list once and keeps it in a single field shared by all callers of the shared
 * instance. While that field is set, packageConnection answers synchronously with a new LiveData
 * already holding Success. Otherwise it requests the list and fills the LiveData from the
 * callback. Only successful responses with a body fill the field, and clearCache empties it to
 * force the next call back to the network.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PackageConnectionRepository private constructor() {

    /**
     * Null means nothing has been loaded yet, or clearCache ran since the last success.
     */
    private var cachedData: Packages? = null

    fun packageConnection(token: String): MutableLiveData<ApiResult<Packages>> {
        val resultLiveData = MutableLiveData<ApiResult<Packages>>()

        // Filled before returning, so even a late observer sees the cached list.
        if (cachedData != null) {
            resultLiveData.value = ApiResult.Success(cachedData!!)
            return resultLiveData
        }

        RestClient.getInstance().apiService.packageConnection(token)
            .enqueue(object : Callback<Packages> {
                override fun onResponse(call: Call<Packages>, response: Response<Packages>) {
                    if (response.isSuccessful && response.body() != null) {
                        // Overwrites any earlier value. Overlapping calls each send a request, and
                        // the last reply to arrive is what stays cached.
                        cachedData = response.body()
                        resultLiveData.value = ApiResult.Success(cachedData!!)
                    } else {
                        val errorMessage = response.errorBody()?.string() ?: ""
                        resultLiveData.value = ApiResult.ApiError(errorMessage)
                    }
                }

                override fun onFailure(call: Call<Packages>, t: Throwable) {
                    resultLiveData.value = ApiResult.Failure(t)
                }
            })

        return resultLiveData
    }

    /**
     * Never starts a request; it returns null until the first successful packageConnection.
     */
    fun getCachedData(): Packages? {
        return cachedData
    }

    fun clearCache() {
        cachedData = null
    }

    companion object {
        @Volatile
        private var mInstance: PackageConnectionRepository? = null

        fun getInstance() =
            mInstance ?: synchronized(this) {
                mInstance ?: PackageConnectionRepository().also { mInstance = it }
            }
    }
}
