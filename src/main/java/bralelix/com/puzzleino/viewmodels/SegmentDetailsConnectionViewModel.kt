/*
 * Fetches the details of one segment within a lesson, using a token, and relays them to a screen.
 * connectViewModel shows progress and subscribes to the repository's LiveData. On each emission it
 * hides progress and posts the result wrapped in a new Event.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.SegmentDetailsItem
import bralelix.com.puzzleino.repositories.SegmentDetailsConnectionRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class SegmentDetailsConnectionViewModel(private val app: Application) : AndroidViewModel(app) {

    val connectionResult = MutableLiveData<Event<ApiResult<SegmentDetailsItem>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()
    private val mRepository = SegmentDetailsConnectionRepository.getInstance()

    fun connectViewModel(lessonId: Int, segmentId: Int, token: String) {
        // Progress is raised before subscribing because observeForever delivers an already-set
        // value at once, and that reply's false must not be overwritten.
        mShowProgressBar.value = true
        mRepository.segmentDetailsConnection(
            lessonId,
            segmentId,
            token
        ).observeForever { segmentDetailsApiResult ->
            mShowProgressBar.value = false
            connectionResult.value = Event(segmentDetailsApiResult)
        }
    }
}
