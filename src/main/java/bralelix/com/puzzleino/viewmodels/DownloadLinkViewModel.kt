/*
 * Requests a download link through DownloadLinkRepository and republishes each result, wrapped in
 * an Event, on connectionResult. The progress flag is raised before the request and cleared as
 * each result arrives.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.link.DownloadLink
import bralelix.com.puzzleino.repositories.DownloadLinkRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class DownloadLinkViewModel(private val app: Application) : AndroidViewModel(app) {

    private val mRepository = DownloadLinkRepository.getInstance()
    val connectionResult = MutableLiveData<Event<ApiResult<DownloadLink>>>()
    val mShowProgressBar = MutableLiveData<Boolean>()


    fun connectViewModel(){
        mShowProgressBar.value = true
        val data = mRepository.downloadLink()
        // observeForever needs no lifecycle owner, so each call adds an observer that stays
        // registered on that repository LiveData.
        data.observeForever { result ->
            mShowProgressBar.value =false
            connectionResult.value = Event(result)
        }
    }

}
