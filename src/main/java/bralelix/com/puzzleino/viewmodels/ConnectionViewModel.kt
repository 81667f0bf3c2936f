/*
 * Fetches Packages for a token through ConnectionRepository and exposes progress, network-error
 * and API-error flags as LiveData for the screen to observe. packageFilm checks connectivity
 * first. When online, it passes the repository a callback whose three branches each clear the
 * progress flag, and the two error branches also publish a message. When offline, it raises the
 * network flag and skips the repository.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.interfaces.NetworkResponseCallback
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.repositories.ConnectionRepository
import bralelix.com.puzzleino.utils.NetworkHelper

class ConnectionViewModel(private val app: Application) :  AndroidViewModel(app) {

    private var packageFilm = MutableLiveData<Packages>()
    /**
     * Starts as true, so an observer shows progress before any request has finished.
     */
    val mShowProgressBar = MutableLiveData<Boolean>(true)
    val mShowNetworkError = MutableLiveData<Boolean>()
    val mShowApiError = MutableLiveData<String>()
    val mRepository = ConnectionRepository.getInstance()

    fun packageFilm(token: String) : MutableLiveData<Packages> {
        if(NetworkHelper.isOnline(app.baseContext)){
            mShowProgressBar.value = true
            // Each online call replaces the field with the LiveData the repository returns, so
            // callers must observe the object returned by their own call.
            packageFilm = mRepository.packageFilm(object : NetworkResponseCallback {
                override fun onResponseSuccess() {
                    mShowProgressBar.value =false
                }

                override fun onResponseApiError(message: String) {
                    mShowProgressBar.value = false
                    mShowApiError.value = message

                }
                override fun onResponseFailure(throwable: Throwable) {
                    mShowProgressBar.value = false
                    mShowApiError.value = throwable.message
                }

            }, token)
        }else{
            mShowNetworkError.value  = true
            mShowProgressBar.value = false
        }
        // When offline, this is the LiveData held from before: either the initial empty one or the
        // one from an earlier online call.
        return packageFilm

    }
}
