/*
 * Loads a slide from the repository with no arguments and relays it to a screen. It shows progress
 * until each emission arrives, then posts the emission in a new Event.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.slide.Slide
import bralelix.com.puzzleino.repositories.SlideConnectionRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class SlideConnectionViewModel(private val app: Application) : AndroidViewModel(app) {
    /**
     * The nullable types let a null result or a null slide pass through to observers.
     */
    val connectionResult = MutableLiveData<Event<ApiResult<Slide?>?>?>()
    val mShowProgressBar = MutableLiveData<Boolean>()
    private val mRepository = SlideConnectionRepository.getInstance()

    fun connectViewModel() {
        mShowProgressBar.value = true
        mRepository.slideConnection().observeForever { slideApiResult ->
            mShowProgressBar.value = false
            connectionResult.value = Event(slideApiResult)
        }
    }
}
