/*
 * Fetches packages for a token through PackageConnectionRepository and republishes every result,
 * wrapped in an Event, on connectionResult. The progress flag is turned on before the request and
 * off as each result arrives.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.Packages
import bralelix.com.puzzleino.repositories.PackageConnectionRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class PackageConnectionViewModel(private val app: Application) : AndroidViewModel(app){

    private val mRepository = PackageConnectionRepository.getInstance()
    val connectionResult = MutableLiveData<Event<ApiResult<Packages>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()

    fun connectViewModel(token: String){
        mShowProgressBar.value = true
        val data = mRepository.packageConnection(token)
        // observeForever ties this observer to no lifecycle, so it keeps forwarding results from
        // that LiveData.
        data.observeForever { result ->
            mShowProgressBar.value =false
            connectionResult.value = Event(result)
        }
    }

}
