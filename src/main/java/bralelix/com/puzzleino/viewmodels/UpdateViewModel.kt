/*
 * Requests version-update data for a version number and returns the LiveData the caller should
 * observe. When online, versionUpdate passes the repository a callback whose branches each hide
 * progress, and it stores the LiveData the repository returns. When offline, it flags a network
 * error and returns the earlier LiveData or an empty one.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.interfaces.NetworkResponseCallback
import bralelix.com.puzzleino.models.version.Version
import bralelix.com.puzzleino.repositories.UpdateRepository
import bralelix.com.puzzleino.utils.NetworkHelper

class UpdateViewModel(private val app: Application) : AndroidViewModel(app) {

    private lateinit var versionUpdateData: MutableLiveData<Version>
    /**
     * Starts true so progress shows before versionUpdate is first called.
     */
    val mShowProgressBar = MutableLiveData(true)
    val mShowNetworkError = MutableLiveData<Boolean>()
    val mShowApiError = MutableLiveData<String>()

    val mRepository = UpdateRepository.getInstance()
    fun versionUpdate(versionInput: Int): MutableLiveData<Version> {
        if (NetworkHelper.isOnline(app.baseContext)) {
            mShowProgressBar.value = true
            versionUpdateData = mRepository.versionUpdate(object : NetworkResponseCallback {
                override fun onResponseSuccess() {
                    mShowProgressBar.value = false
                }

                // API errors only hide progress; mShowApiError is set only on failure, with the
                // throwable's message.
                override fun onResponseApiError(message: String) {
                    mShowProgressBar.value = false
                }

                override fun onResponseFailure(throwable: Throwable) {
                    mShowProgressBar.value = false
                    mShowApiError.value = throwable.message
                }
            }, versionInput)
        } else {
            mShowNetworkError.value = true
            mShowProgressBar.value = false
            // Offline before any request: hand back an empty result instead of crashing
            if (!::versionUpdateData.isInitialized) {
                versionUpdateData = MutableLiveData()
            }
        }
        // Each online call replaces this LiveData, so callers should observe the one returned by
        // the latest call.
        return versionUpdateData
    }
}
