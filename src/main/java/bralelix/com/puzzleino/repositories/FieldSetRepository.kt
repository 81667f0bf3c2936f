/*
 * Sends one profile field change per call and returns a new LiveData that the enqueued request
 * fills with the outcome. Nothing is cached, so every call reaches the server and earlier LiveData
 * objects stay unchanged.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FieldSetRepository private constructor() {

    companion object {
        @Volatile
        private var mInstance: FieldSetRepository? = null

        fun getInstance(): FieldSetRepository {
            return mInstance ?: synchronized(this) {
                mInstance ?: FieldSetRepository().also { mInstance = it }
            }
        }
    }

    /**
     * Both arguments pass straight to profileFieldChange, and the token travels as api_token in
     * the URL.
     */
    fun fieldSetConnection(field: String, token: String): MutableLiveData<ApiResult<UserData>> {
        val resultLiveData = MutableLiveData<ApiResult<UserData>>()

        val call = RestClient.getInstance().apiService.profileFieldChange(field, token)
        call.enqueue(object : Callback<UserData?> {
            override fun onResponse(call: Call<UserData?>, response: Response<UserData?>) {
                // A 2xx reply with no body becomes ApiError rather than Success, and an absent
                // error body gives an empty message.
                if (response.isSuccessful && response.body() != null) {
                    resultLiveData.setValue(ApiResult.Success(response.body()!!))
                } else {
                    resultLiveData.setValue(ApiResult.ApiError(response.errorBody()?.string() ?: ""))
                }
            }

            override fun onFailure(call: Call<UserData?>, t: Throwable) {
                resultLiveData.setValue(ApiResult.Failure(t))
            }
        })

        return resultLiveData
    }
}
