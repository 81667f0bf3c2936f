/*
 * Fetches segment details for a (lessonId, segmentId) pair and keeps each successful body in an
 * in-memory map on one shared instance. segmentDetailsConnection answers from that map when it
 * can; otherwise it enqueues a call whose callback later posts Success, ApiError or Failure into
 * the LiveData it already returned. The other methods read or drop map entries, so a cleared pair
 * is fetched again on its next request.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SegmentDetailsConnectionRepository private constructor() {

    companion object {
        @Volatile
        private var mInstance: SegmentDetailsConnectionRepository? = null

        /**
         * The first read skips the lock once an instance exists, and the second read inside the
         * lock stops two threads that both saw null from creating two instances with separate
         * caches.
         */
        fun getInstance() = mInstance ?: synchronized(this) {
            mInstance ?: SegmentDetailsConnectionRepository().also { mInstance = it }
        }
    }

    // Cache for segment details data, keyed by (lessonId, segmentId)
    private val cachedDetailsMap = mutableMapOf<Pair<Int, Int>, SegmentDetailsItem>()

    fun segmentDetailsConnection(
        lessonId: Int,
        segmentId: Int,
        token: String
    ): MutableLiveData<ApiResult<SegmentDetailsItem>> {
        val data = MutableLiveData<ApiResult<SegmentDetailsItem>>()

        // Check if data is already cached
        val cachedData = cachedDetailsMap[Pair(lessonId, segmentId)]
        // A hit sets the value at once, and the token is not used for it.
        if (cachedData != null) {
            data.value = ApiResult.Success(cachedData)
            return data
        }

        // Not cached, make network call
        RestClient.getInstance().apiService.segmentDetailsConnection(lessonId, segmentId, token)
            .enqueue(object : Callback<SegmentDetailsItem> {
                override fun onResponse(
                    call: Call<SegmentDetailsItem>,
                    response: Response<SegmentDetailsItem>
                ) {
                    // Only bodies from successful responses are stored, so after an error or
                    // failure the same pair goes back to the network.
                    if (response.isSuccessful && response.body() != null) {
                        val responseData = response.body()!!
                        // Cache the successful response
                        cachedDetailsMap[Pair(lessonId, segmentId)] = responseData
                        data.value = ApiResult.Success(responseData)
                    } else {
                        data.value = ApiResult.ApiError(response.errorBody()?.string() ?: "")
                    }
                }

                override fun onFailure(call: Call<SegmentDetailsItem>, t: Throwable) {
                    data.value = ApiResult.Failure(t)
                }
            })
        // On a miss the LiveData comes back empty and the callback fills it later.
        return data
    }

    // Get cached data without making network call
    fun getCachedData(lessonId: Int, segmentId: Int): SegmentDetailsItem? {
        return cachedDetailsMap[Pair(lessonId, segmentId)]
    }

    // Clear cache for a specific lesson and segment
    fun clearCacheForSegmentDetails(lessonId: Int, segmentId: Int) {
        cachedDetailsMap.remove(Pair(lessonId, segmentId))
    }

    // Clear all cached data
    fun clearAllCache() {
        cachedDetailsMap.clear()
    }
}
