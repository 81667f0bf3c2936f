/*
 * Fetches the segments of one lesson over the REST API and caches each successful result per
 * lesson id for the life of the shared instance. segmentConnection hands back a new LiveData on
 * every call. On a cache hit it already holds Success; on a miss the Retrofit callback later sets
 * Success, ApiError or Failure. getCachedSegments reads the same map without any request, and the
 * clear methods drop one entry or all.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.Segments
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SegmentConnectionRepository private constructor() {

    /**
     * Keys are lesson ids. Error responses and failures never enter the map, so they are retried
     * on the next call.
     */
    private val cachedSegmentsMap: MutableMap<Int, Segments> = mutableMapOf()

    fun segmentConnection(lessonId: Int, token: String): MutableLiveData<ApiResult<Segments>> {
        val resultLiveData = MutableLiveData<ApiResult<Segments>>()

        val cachedSegment = cachedSegmentsMap[lessonId]
        // Set synchronously so an observer attached after return still gets the value.
        if (cachedSegment != null) {
            resultLiveData.value = ApiResult.Success(cachedSegment)
            return resultLiveData
        }

        RestClient.getInstance().apiService.segmentConnection(lessonId, token)
            .enqueue(object : Callback<Segments> {
                override fun onResponse(call: Call<Segments>, response: Response<Segments>) {
                    // A 2xx reply without a body goes to ApiError with an empty message, since
                    // errorBody is null for successful statuses.
                    if (response.isSuccessful && response.body() != null) {
                        val segment = response.body()!!
                        // Two requests for the same lesson started before either reply both hit
                        // the network, and the later reply replaces the entry.
                        cachedSegmentsMap[lessonId] = segment
                        resultLiveData.value = ApiResult.Success(segment)
                    } else {
                        val errorMessage = response.errorBody()?.string() ?: ""
                        resultLiveData.value = ApiResult.ApiError(errorMessage)
                    }
                }

                override fun onFailure(call: Call<Segments>, t: Throwable) {
                    resultLiveData.value = ApiResult.Failure(t)
                }
            })

        return resultLiveData
    }

    /**
     * Returns null for a lesson never fetched or since cleared; it does not fetch.
     */
    fun getCachedSegments(lessonId: Int): Segments? {
        return cachedSegmentsMap[lessonId]
    }

    fun clearCacheForSegments(lessonId: Int) {
        cachedSegmentsMap.remove(lessonId)
    }

    fun clearAllCache() {
        cachedSegmentsMap.clear()
    }

    companion object {
        @Volatile
        private var mInstance: SegmentConnectionRepository? = null

        /**
         * Double-checked locking: volatile makes the assigned instance visible to other threads,
         * and the inner check prevents a second construction.
         */
        fun getInstance() =
            mInstance ?: synchronized(this) {
                mInstance ?: SegmentConnectionRepository().also { mInstance = it }
            }
    }
}
