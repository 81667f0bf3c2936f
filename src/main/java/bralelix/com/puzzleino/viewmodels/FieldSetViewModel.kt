/*
 * Sends a field value and token through FieldSetRepository and republishes every UserData result,
 * wrapped in an Event, on connectionResult. The progress flag is set before the request and
 * cleared as each result arrives.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.repositories.FieldSetRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class FieldSetViewModel(private val app: Application) : AndroidViewModel(app) {
    private val mRepository = FieldSetRepository.getInstance()
    val connectionResult = MutableLiveData<Event<ApiResult<UserData>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()


    fun connectViewModel(field: String, token: String){
        mShowProgressBar.value = true
        val data = mRepository.fieldSetConnection(field, token)
        // There is no lifecycle owner here, so results are forwarded whether or not a screen is
        // observing.
        data.observeForever { result ->
                mShowProgressBar.value =false
                connectionResult.value = Event(result)
            }
    }
}
