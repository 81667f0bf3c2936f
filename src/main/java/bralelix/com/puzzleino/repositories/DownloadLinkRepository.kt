/*
 * Fetches the download link and keeps the first successful body in cachedData until clearCache is
 * called. Every call returns a fresh LiveData. On a cache hit it already holds Success; otherwise
 * the enqueued request fills it with Success, ApiError or Failure.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.link.DownloadLink
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadLinkRepository private constructor() {

    var cachedData: DownloadLink? = null
        private set

    fun downloadLink(): MutableLiveData<ApiResult<DownloadLink>> {
        val resultLiveData = MutableLiveData<ApiResult<DownloadLink>>()

        if (cachedData != null) {
            resultLiveData.value = ApiResult.Success(cachedData!!)
            return resultLiveData
        }

        val call = RestClient.getInstance().apiService.setLink()
        call.enqueue(object : Callback<DownloadLink?> {
            override fun onResponse(call: Call<DownloadLink?>, response: Response<DownloadLink?>) {
                // A successful status with an empty body is treated as an error, so only a
                // non-null body is ever cached.
                if (response.isSuccessful && response.body() != null) {
                    cachedData = response.body()
                    resultLiveData.value = ApiResult.Success(cachedData!!)
                } else {
                    // With no error body, the message becomes an empty string.
                    resultLiveData.setValue(ApiResult.ApiError(response.errorBody()?.string() ?: ""))
                }
            }

            override fun onFailure(call: Call<DownloadLink?>, t: Throwable) {
                resultLiveData.setValue(ApiResult.Failure(t))
            }
        })

        return resultLiveData
    }

    fun clearCache() {
        cachedData = null
    }

    companion object {
        @Volatile
        private var mInstance: DownloadLinkRepository? = null

        fun getInstance(): DownloadLinkRepository {
            // The second check inside the lock means two threads that both saw null still create
            // only one instance. @Volatile makes the stored instance visible to other threads.
            return mInstance ?: synchronized(this) {
                mInstance ?: DownloadLinkRepository().also { mInstance = it }
            }
        }
    }
}
