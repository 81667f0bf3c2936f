/*
 * Reports device details (version, PC name, serial) to the server and keeps the returned UserModel
 * in one LiveData shared by all callers. A request is sent only while that LiveData is null. Once
 * a response body is stored, later calls report success without sending anything, even if their
 * arguments differ. clearCache empties the LiveData so the next call sends again, and the callback
 * passed to the most recent call receives the outcome.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.interfaces.NetworkResponseCallback
import bralelix.com.puzzleino.models.user.UserModel
import bralelix.com.puzzleino.network.RestClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InformationDeviceRepository
private constructor() {

    private lateinit var mCallback: NetworkResponseCallback

    private var informationDeviceCall: Call<UserModel>? = null
    private val informationDevice: MutableLiveData<UserModel?> =
        MutableLiveData()
    fun setInformationDevice(
        callback: NetworkResponseCallback,
        version: Int,
        pcName: String,
        systemSerial1: String,
        token: String
    ): MutableLiveData<UserModel?> {
        mCallback = callback
        if (informationDevice.value == null) {
            informationDeviceCall =
                RestClient.getInstance().apiService.setInformationDevice(version, pcName, systemSerial1, token)
            informationDeviceCall!!.enqueue(object : Callback<UserModel> {
                override fun onResponse(
                    call: Call<UserModel>,
                    response: Response<UserModel>
                ) {
                    if (response.isSuccessful) {
                        // A successful reply with no body stores null, so the next call will send
                        // the details again.
                        informationDevice.value = response.body()
                        mCallback.onResponseSuccess()
                    } else {
                        val errorBody: ResponseBody? = response.errorBody()
                        // A missing error body is passed on as the text "null", since toString()
                        // is called on the null result.
                        mCallback.onResponseApiError(errorBody?.string().toString())
                    }
                }

                override fun onFailure(call: Call<UserModel>, t: Throwable) {
                    mCallback.onResponseFailure(t)
                    informationDevice.value = null
                }
            })
        } else {
            mCallback.onResponseSuccess()
        }
        return informationDevice
    }
    // Forces the next setInformationDevice call to send the details again instead of reporting the
    // stored result.
    fun clearCache() {
        informationDevice.value = null
    }

    companion object {
        // Variable to store the single instance of InformationDeviceRepository
        private var mInstance: InformationDeviceRepository? = null

        // Getter for retrieving the singleton instance
        fun getInstance(): InformationDeviceRepository {
                // If the instance is null, create a new one
                if (mInstance == null) {
                    // Use synchronized block for thread-safe singleton creation
                    synchronized(this) {
                        mInstance = InformationDeviceRepository()
                    }
                }
                return mInstance!!
        }

    }
}
