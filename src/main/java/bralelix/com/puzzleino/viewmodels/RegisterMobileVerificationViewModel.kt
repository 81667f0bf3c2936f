/*
 * Sends a mobile number and code to the repository for verification and republishes the outcome
 * for a screen. When online, the progress flag goes up, and each repository emission clears it and
 * is posted in a new Event. When offline, only the network-error and progress flags change.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.mobile.MobileCheck
import bralelix.com.puzzleino.repositories.RegisterMobileVerificationRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event
import bralelix.com.puzzleino.utils.NetworkHelper

class RegisterMobileVerificationViewModel(private val app: Application) : AndroidViewModel(app) {

    val mobileVerificationResult = MutableLiveData<Event<ApiResult<MobileCheck>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()
    val mShowNetworkError = MutableLiveData<Boolean>()
    private val mRepository = RegisterMobileVerificationRepository.getInstance()

    fun mobileVerification(mobile: String, code: String) {
        if (NetworkHelper.isOnline(app.baseContext)) {
            mShowProgressBar.value = true
            // observeForever needs no lifecycle owner, so results arrive whether or not a screen
            // is active.
            mRepository.mobileVerification(mobile, code).observeForever {
                mShowProgressBar.value = false
                mobileVerificationResult.value = Event(it)
            }
        } else {
            mShowNetworkError.value = true
            mShowProgressBar.value = false
        }
    }
}
