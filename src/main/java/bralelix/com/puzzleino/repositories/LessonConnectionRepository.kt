/*
 * Fetches the lessons of one package over the REST API and keeps each successful result in memory
 * under its package id, so a later request for that id skips the network. lessonConnection returns
 * a new LiveData on every call. On a cache hit it is filled at once; otherwise the Retrofit
 * callback fills it later with Success, ApiError or Failure. The cache lasts as long as the shared
 * instance from getInstance, and only the clear methods remove entries.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.Lessons
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LessonConnectionRepository private constructor() {

    /**
     * Only successful bodies are stored, so after an error or failure the next call for that id
     * tries the network again.
     */
    private val cachedLessonsMap: MutableMap<Int, Lessons> = mutableMapOf()

    fun lessonConnection(packageId: Int, token: String): MutableLiveData<ApiResult<Lessons>> {
        val resultLiveData = MutableLiveData<ApiResult<Lessons>>()

        val cachedLesson = cachedLessonsMap[packageId]
        // The value is set before returning, so an observer attached afterwards still receives it.
        if (cachedLesson != null) {
            resultLiveData.value = ApiResult.Success(cachedLesson)
            return resultLiveData
        }

        RestClient.getInstance().apiService.lessonConnection(packageId, token)
            .enqueue(object : Callback<Lessons> {
                override fun onResponse(call: Call<Lessons>, response: Response<Lessons>) {
                    // A successful status with no body, such as 204, falls to the else branch.
                    // Since errorBody is null on successful responses, it becomes ApiError with an
                    // empty message.
                    if (response.isSuccessful && response.body() != null) {
                        val lesson = response.body()!!
                        // If two calls for the same id are made before the first reply, both reach
                        // the network and the later reply overwrites this entry.
                        cachedLessonsMap[packageId] = lesson
                        resultLiveData.value = ApiResult.Success(lesson)
                    } else {
                        val errorMessage = response.errorBody()?.string() ?: ""
                        resultLiveData.value = ApiResult.ApiError(errorMessage)
                    }
                }

                override fun onFailure(call: Call<Lessons>, t: Throwable) {
                    resultLiveData.value = ApiResult.Failure(t)
                }
            })

        return resultLiveData
    }

    fun getCachedLessons(packageId: Int): Lessons? {
        return cachedLessonsMap[packageId]
    }

    fun clearCacheForLesson(packageId: Int) {
        cachedLessonsMap.remove(packageId)
    }

    fun clearAllCache() {
        cachedLessonsMap.clear()
    }

    companion object {
        @Volatile
        private var mInstance: LessonConnectionRepository? = null

        /**
         * The volatile read skips the lock once an instance exists, and the second check inside
         * synchronized stops two threads from each creating one.
         */
        fun getInstance() =
            mInstance ?: synchronized(this) {
                mInstance ?: LessonConnectionRepository().also { mInstance = it }
            }
    }
}
