/*
 * Sends a logout request carrying the token and reports the outcome through a new LiveData per
 * call. The result is Success with the body, ApiError with the error body text, or Failure with
 * the thrown error. Nothing is cached, so every call makes a request, and the repository is a
 * lazily created shared instance.
 */
package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.connections.Logout
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogoutRepository private constructor() {

    fun logoutConnection(token: String): MutableLiveData<ApiResult<Logout>>{

        val logoutMutableLiveData: MutableLiveData<ApiResult<Logout>> = MutableLiveData()

        RestClient.getInstance().apiService
            .logout(token)
            .enqueue(object: Callback<Logout> {
                override fun onResponse(call: Call<Logout>, response: Response<Logout>) {

                    // Assigning value directly, rather than posting it, requires this callback to
                    // run on the main thread.
                    if (response.isSuccessful && response.body() != null) {
                        logoutMutableLiveData.value = ApiResult.Success(response.body()!!)
                    } else {
                        // Gives an empty string when the server sends no error body, and also when
                        // a successful status carries no body.
                        val errorMessage = response.errorBody()?.string() ?: ""
                        logoutMutableLiveData.value = ApiResult.ApiError(errorMessage)
                    }
                }

                override fun onFailure(call: Call<Logout>, t: Throwable) {
                    logoutMutableLiveData.value = ApiResult.Failure(t)
                }

            })
        return logoutMutableLiveData
    }

    companion object {
        @Volatile
        private var mInstance: LogoutRepository? = null

        fun getInstance() =
                mInstance ?: synchronized(this) {
                    mInstance ?: LogoutRepository().also { mInstance = it }
                }
    }
}
