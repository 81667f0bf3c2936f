/*
 * Sends device details (version, PC name, serial and token) through InformationDeviceRepository
 * and exposes the resulting UserModel alongside progress, network-error and API-error flags.
 * setInformationDevice checks connectivity first. When online, it passes a callback whose branches
 * each clear the progress flag, and the error branches also fill mShowApiError. When offline, it
 * sets the network flag and returns the LiveData held from before.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.interfaces.NetworkResponseCallback
import bralelix.com.puzzleino.models.user.UserModel
import bralelix.com.puzzleino.repositories.InformationDeviceRepository
import bralelix.com.puzzleino.utils.NetworkHelper
import org.json.JSONException
import org.json.JSONObject

class InformationDeviceModel(private val app: Application) : AndroidViewModel(app) {
    private var informationDevice = MutableLiveData<UserModel?>()
    val mShowProgressBar = MutableLiveData<Boolean>(true)
    val mShowNetworkError = MutableLiveData<Boolean>()
    val mShowApiError = MutableLiveData<String>()
    val mRepository = InformationDeviceRepository.getInstance()

    fun setInformationDevice( version: Int, pcName: String, systemSerial1: String, token: String
    ) : MutableLiveData<UserModel?> {
        if(NetworkHelper.isOnline(app.baseContext)){
            mShowProgressBar.value = true
            // Each online call swaps in the repository's LiveData, so only the object returned by
            // this call carries this request's result.
            informationDevice = mRepository.setInformationDevice(object : NetworkResponseCallback {
                override fun onResponseSuccess() {
                    mShowProgressBar.value =false
                }

                override fun onResponseApiError(message: String) {
                    mShowProgressBar.value = false

                    // API errors arrive as text. If it parses as a JSON object with a "message"
                    // key, that value is shown; for example, {"message":"bad token"} shows "bad
                    // token".
                    try {
                        val errorJson = JSONObject(message)
                        mShowApiError.value =  errorJson.getString("message")

                    }catch (e: JSONException){
                        // Text that is not a JSON object, or that lacks a "message" key, falls
                        // back to this fixed text.
                        mShowApiError.value =  "error connect to api"
                    }

                }
                override fun onResponseFailure(throwable: Throwable) {
                    mShowProgressBar.value = false
                    mShowApiError.value = throwable.message
                }

            },version, pcName, systemSerial1, token)
        }else{
            mShowNetworkError.value  = true
            mShowProgressBar.value = false
        }
        return informationDevice
    }
}
