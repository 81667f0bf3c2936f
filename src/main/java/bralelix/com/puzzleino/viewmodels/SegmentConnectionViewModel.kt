/*
 * Fetches the segments of a lesson, authorised by a token, and relays them to a screen.
 * connectViewModel shows progress and observes the repository's LiveData. On each emission it
 * hides progress and posts the result in a new Event.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.Segments
import bralelix.com.puzzleino.repositories.SegmentConnectionRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class SegmentConnectionViewModel(private val app: Application) : AndroidViewModel(app) {

    val connectionResult = MutableLiveData<Event<ApiResult<Segments>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()
    private val mRepository = SegmentConnectionRepository.getInstance()

    fun connectViewModel(lessonId: Int, token: String) {
        // No connectivity check is made here, so progress stays shown until the repository emits.
        mShowProgressBar.value = true
        mRepository.segmentConnection(lessonId, token).observeForever { segmentsApiResult ->
            mShowProgressBar.value = false
            connectionResult.value = Event(segmentsApiResult)
        }
    }
}
