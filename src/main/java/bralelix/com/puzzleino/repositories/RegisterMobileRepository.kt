/*
 * Submits a mobile number to the registration endpoint and reports the result through a new
 * LiveData per call. The result is Success with the parsed body, ApiError with the error body
 * text, or Failure with the thrown error. No result is kept, so repeating the call repeats the
 * request.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.mobile.Mobile
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterMobileRepository private constructor() {

    fun mobileRegister(mobile: String): MutableLiveData<ApiResult<Mobile>>{

        val mobileMutableLiveData: MutableLiveData<ApiResult<Mobile>> = MutableLiveData()

        RestClient.getInstance().apiService
            .mobileCall(mobile)
            .enqueue(object: Callback<Mobile> {
                override fun onResponse(call: Call<Mobile>, response: Response<Mobile>) {

                    // A successful status with an empty body is treated as ApiError with an empty
                    // message, because errorBody is null then.
                    if (response.isSuccessful && response.body() != null) {
                        mobileMutableLiveData.value = ApiResult.Success(response.body()!!)
                    } else {
                        val errorMessage = response.errorBody()?.string() ?: ""
                        mobileMutableLiveData.value = ApiResult.ApiError(errorMessage)
                    }
                }

                // Transport errors such as no connection arrive here; HTTP error statuses go to
                // onResponse instead.
                override fun onFailure(call: Call<Mobile>, t: Throwable) {
                    mobileMutableLiveData.value = ApiResult.Failure(t)
                }

            })
        return mobileMutableLiveData
    }

    companion object {
        @Volatile
        private var mInstance: RegisterMobileRepository? = null

        /**
         * Double-checked locking on a volatile field, so at most one instance is built even if
         * threads race on the first call.
         */
        fun getInstance() =
                mInstance ?: synchronized(this) {
                    mInstance ?: RegisterMobileRepository().also { mInstance = it }
                }
    }
}
