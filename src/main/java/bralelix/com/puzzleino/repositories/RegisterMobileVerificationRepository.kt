/*
 * Sends a mobile number together with a verification code and delivers the server's verdict
 * through a new LiveData per call. The outcome is Success with the parsed body, ApiError carrying
 * the error body text, or Failure with the thrown error. Nothing is cached, so each call issues a
 * fresh request.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.mobile.MobileCheck
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterMobileVerificationRepository private constructor() {

    /**
     * Both arguments pass through unchanged with no format or emptiness check here. A wrong or
     * empty code therefore shows up only as whatever the server returns, usually through ApiError.
     */
    fun mobileVerification(mobile: String, code: String): MutableLiveData<ApiResult<MobileCheck>> {

        val mobileCheckMutableLiveData: MutableLiveData<ApiResult<MobileCheck>> = MutableLiveData()

        RestClient.getInstance().apiService
            .mobileVerificationCall(mobile, code)
            .enqueue(object: Callback<MobileCheck> {
                override fun onResponse(call: Call<MobileCheck>, response: Response<MobileCheck>) {

                    if (response.isSuccessful && response.body() != null) {
                        mobileCheckMutableLiveData.value = ApiResult.Success(response.body()!!)
                    } else {
                        // Empty when there is no error body to read.
                        val errorMessage = response.errorBody()?.string() ?: ""
                        mobileCheckMutableLiveData.value = ApiResult.ApiError(errorMessage)
                    }
                }

                override fun onFailure(call: Call<MobileCheck>, t: Throwable) {
                    mobileCheckMutableLiveData.value = ApiResult.Failure(t)
                }

            })
        return mobileCheckMutableLiveData
    }

    companion object {
        @Volatile
        private var mInstance: RegisterMobileVerificationRepository? = null

        /**
         * The volatile read skips the lock after the first creation, and the second check under
         * the lock keeps a single instance.
         */
        fun getInstance() =
                mInstance ?: synchronized(this) {
                    mInstance ?: RegisterMobileVerificationRepository().also { mInstance = it }
                }
    }
}
