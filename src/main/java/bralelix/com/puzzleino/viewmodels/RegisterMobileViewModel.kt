/*
 * Submits a mobile number for registration through the repository and republishes the reply for a
 * screen to observe. mobileRegister checks connectivity first. When online, it shows progress and
 * relays each emission as a new Event. When offline, it skips the request, flags a network error
 * and hides progress.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.mobile.Mobile
import bralelix.com.puzzleino.repositories.RegisterMobileRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event
import bralelix.com.puzzleino.utils.NetworkHelper

class RegisterMobileViewModel(private val app: Application) : AndroidViewModel(app) {
    val mobileRegisterResult = MutableLiveData<Event<ApiResult<Mobile>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()
    val mShowNetworkError = MutableLiveData<Boolean>()
    private val mRepository = RegisterMobileRepository.getInstance()
    fun mobileRegister(mobile: String) {
        if (NetworkHelper.isOnline(app.baseContext)) {
            // setValue must run on the main thread, so mobileRegister must be called on the main
            // thread.
            mShowProgressBar.value = true
            mRepository.mobileRegister(mobile).observeForever {
                mShowProgressBar.value = false
                mobileRegisterResult.value = Event(it)
            }
        } else {
            mShowNetworkError.value = true
            mShowProgressBar.value = false
        }
    }
}
