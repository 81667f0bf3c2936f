/*
 * Fetches the lessons of a package id with a token through LessonConnectionRepository. The
 * progress flag is turned on before the request and off as each result arrives, and every result
 * is republished, wrapped in an Event, on connectionResult.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.Lessons
import bralelix.com.puzzleino.repositories.LessonConnectionRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class LessonConnectionViewModel(private val app: Application) :  AndroidViewModel(app) {

    private val mRepository = LessonConnectionRepository.getInstance()
    val connectionResult = MutableLiveData<Event<ApiResult<Lessons>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()


    fun connectViewModel(packageId: Int, token: String){
        mShowProgressBar.value = true
        val data = mRepository.lessonConnection(packageId, token)
        // Observed without a lifecycle owner, so every result is forwarded even when no screen is
        // active.
        data.observeForever { result ->
            mShowProgressBar.value =false
            connectionResult.value = Event(result)
        }
    }

}
