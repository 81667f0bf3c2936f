/*
 * Loads one Slide from the API and keeps the first successful body in a single field on a shared
 * instance. slideConnection returns a LiveData that is filled right away from that field when it
 * is set, or later by the enqueued call's callback as Success, ApiError or Failure. getCachedData
 * reads the field directly, and after clearCache the next slideConnection call fetches again.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.slide.Slide
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SlideConnectionRepository private constructor() {

    companion object {
        @Volatile private var mInstance: SlideConnectionRepository? = null

        fun getInstance() =
            mInstance ?: synchronized(this) {
                mInstance ?: SlideConnectionRepository().also { mInstance = it }
            }
    }

    // Cache for slide data
    private var cachedSlideData: Slide? = null

    fun slideConnection(): MutableLiveData<ApiResult<Slide>> {
        val data = MutableLiveData<ApiResult<Slide>>()

        // If already cached, return cached data immediately
        if (cachedSlideData != null) {
            data.value = ApiResult.Success(cachedSlideData!!)
            return data
        }

        // Otherwise, fetch from network
        RestClient.getInstance().apiService.slideConnection()
            .enqueue(object : Callback<Slide> {
                override fun onResponse(
                    call: Call<Slide>,
                    response: Response<Slide>,
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        // The field is set before the LiveData, so an observer that reacts to
                        // Success and calls getCachedData already gets the same object.
                        cachedSlideData = response.body()
                        data.value = ApiResult.Success(cachedSlideData!!)
                    } else {
                        data.value = ApiResult.ApiError(response.errorBody()?.string() ?: "")
                    }
                }

                override fun onFailure(
                    call: Call<Slide>,
                    t: Throwable,
                ) {
                    data.value = ApiResult.Failure(t)
                }
            })

        // Each call makes a new LiveData, so two calls before the first response arrives send two
        // requests.
        return data
    }

    // Expose the cached data for direct access
    fun getCachedData(): Slide? {
        return cachedSlideData
    }

    // Clear the cached data
    fun clearCache() {
        cachedSlideData = null
    }
}
