package bralelix.com.puzzleino.repositories

import androidx.lifecycle.MutableLiveData
import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.models.user.UserModel
import bralelix.com.puzzleino.models.user.UserModelRegister
import bralelix.com.puzzleino.network.RestClient
import bralelix.com.puzzleino.utils.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Repository for user-related data operations.
 *
 * This repository handles network requests for user data such as login,
 * registration, and user details.
 */
class UserRepository private constructor() {

    companion object {
        @Volatile private var mInstance: UserRepository? = null

        /**
         * The volatile read skips locking once the instance is set. The second check inside the
         * lock stops two threads from building separate instances.
         */
        fun getInstance() =
            mInstance ?: synchronized(this) {
                mInstance ?: UserRepository().also { mInstance = it }
            }
    }

    /**
     * Authenticate user with credentials.
     *
     * @param username The user's username
     * @param password The user's password
     * @return LiveData with ApiResult containing UserModel
     */
    fun loginUser(
        username: String,
        password: String,
    ): MutableLiveData<ApiResult<UserModel>> {
        // Nothing here is cached. Every call sends a new request and returns a fresh LiveData that
        // starts with no value.
        val data = MutableLiveData<ApiResult<UserModel>>()
        RestClient.getInstance().apiService.loginUser(
            username,
            password,
        ).enqueue(object : Callback<UserModel> {
            override fun onResponse(
                call: Call<UserModel>,
                response: Response<UserModel>,
            ) {
                // A 2xx with a null body is treated as an API error, so Success always carries a
                // non-null model.
                if (response.isSuccessful && response.body() != null) {
                    data.value = ApiResult.Success(response.body()!!)
                } else {
                    // An error response without a body gives an ApiError with an empty string.
                    // string() consumes the body, so it is read only once.
                    data.value = ApiResult.ApiError(response.errorBody()?.string() ?: "")
                }
            }

            override fun onFailure(
                call: Call<UserModel>,
                throwable: Throwable,
            ) {
                data.value = ApiResult.Failure(throwable)
            }
        })
        // Returned before the request completes, so callers must observe it rather than read value
        // right away.
        return data
    }

    /**
     * Get details for authenticated user.
     *
     * @param token Authentication token
     * @return LiveData with ApiResult containing UserData
     */
    fun getUserDetails(token: String): MutableLiveData<ApiResult<UserData>> {
        val data = MutableLiveData<ApiResult<UserData>>()
        RestClient.getInstance().apiService.getUserDetails(token)
            .enqueue(object : Callback<UserData> {
                override fun onResponse(
                    call: Call<UserData>,
                    response: Response<UserData>,
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        // As in loginUser, Success needs both a 2xx status and a body.
                        data.value = ApiResult.Success(response.body()!!)
                    } else {
                        data.value = ApiResult.ApiError(response.errorBody()?.string() ?: "")
                    }
                }

                override fun onFailure(
                    call: Call<UserData>,
                    t: Throwable,
                ) {
                    data.value = ApiResult.Failure(t)
                }
            })
        return data
    }

    /**
     * Store a system serial for the authenticated user.
     *
     * @param systemSerial1 The system serial
     * @param token Authentication token
     * @return LiveData with ApiResult containing UserModel
     */
    fun storeSerial(
        systemSerial1: String,
        token: String,
    ): MutableLiveData<ApiResult<UserModel>> {
        val data = MutableLiveData<ApiResult<UserModel>>()
        // The serial goes first and the token second, matching the apiService parameter order.
        RestClient.getInstance().apiService.storeSerial(systemSerial1, token)
            .enqueue(object : Callback<UserModel> {
                override fun onResponse(
                    call: Call<UserModel>,
                    response: Response<UserModel>,
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        data.value = ApiResult.Success(response.body()!!)
                    } else {
                        data.value = ApiResult.ApiError(response.errorBody()?.string() ?: "")
                    }
                }

                override fun onFailure(
                    call: Call<UserModel>,
                    t: Throwable,
                ) {
                    data.value = ApiResult.Failure(t)
                }
            })
        return data
    }

    /**
     * Register a new user.
     *
     * @param username The username
     * @param password The password
     * @param first_name The user's first name
     * @param last_name The user's last name
     * @param mobile The mobile phone number
     * @param field The user's field
     * @param type The user type
     * @param year The year
     * @param school The school name
     * @param city The user's city
     * @return LiveData with ApiResult containing UserModelRegister
     */
    fun registerUser(
        username: String,
        password: String,
        first_name: String,
        last_name: String,
        mobile: String,
        field: String,
        type: String,
        year: String,
        school: String,
        city: String,
    ): MutableLiveData<ApiResult<UserModelRegister>> {
        val data = MutableLiveData<ApiResult<UserModelRegister>>()
        // Arguments are passed by position, so their order must match the apiService declaration
        // exactly. Swapping two of these strings would still compile.
        RestClient.getInstance().apiService.registerUser(
            username,
            password,
            first_name,
            last_name,
            mobile,
            field,
            type,
            year,
            school,
            city,
        ).enqueue(object : Callback<UserModelRegister> {
            override fun onResponse(
                call: Call<UserModelRegister>,
                response: Response<UserModelRegister>,
            ) {
                if (response.isSuccessful && response.body() != null) {
                    data.value = ApiResult.Success(response.body()!!)
                } else {
                    // The raw error body text is passed through unparsed.
                    data.value = ApiResult.ApiError(response.errorBody()?.string() ?: "")
                }
            }

            override fun onFailure(
                call: Call<UserModelRegister>,
                throwable: Throwable,
            ) {
                data.value = ApiResult.Failure(throwable)
            }
        })
        return data
    }
}
