/*
 * Runs user login, detail lookup, serial storage and registration through UserRepository and
 * exposes each outcome as LiveData for the UI. Every call raises the shared mShowProgressBar flag,
 * asks the repository for a LiveData and observes it forever. Each emission lowers the flag and
 * posts the ApiResult, wrapped in an Event, to the matching result LiveData. Since these methods
 * use setValue and observeForever, they must be called from the main thread.
 */
package bralelix.com.puzzleino.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import bralelix.com.puzzleino.models.user.UserData
import bralelix.com.puzzleino.models.user.UserModel
import bralelix.com.puzzleino.models.user.UserModelRegister
import bralelix.com.puzzleino.repositories.UserRepository
import bralelix.com.puzzleino.utils.ApiResult
import bralelix.com.puzzleino.utils.Event

class UserViewModel (private val app:Application) : AndroidViewModel(app) {
    /**
     * Starts true, so the progress bar shows before any request. One flag serves all four
     * requests, so the first request to finish hides it even if another is still running.
     */
    val mShowProgressBar = MutableLiveData<Boolean>(true)
    val loginUserConnectionResult = MutableLiveData<Event<ApiResult<UserModel>>>()

    val mRepository: UserRepository = UserRepository.getInstance()


    fun loginUser (username:String,password:String){
        mShowProgressBar.value = true
        val data = mRepository.loginUser(username,password)
        // Every later emission from this LiveData also lands here, posting a new Event each time.
        data.observeForever { result:ApiResult<UserModel> ->
            mShowProgressBar.value = false
            loginUserConnectionResult.value = Event(result)
        }
    }

    fun getUserDetails (token: String){
        mShowProgressBar.value = true
        val data = mRepository.getUserDetails(token)
        data.observeForever { result:ApiResult<UserData> ->
            mShowProgressBar.value = false
            userDetailsConnectionResult.value = Event(result)
        }
    }

    fun storeSerial (systemSerial1: String,token: String){
        mShowProgressBar.value = true
        val data = mRepository.storeSerial(systemSerial1,token)
        data.observeForever { result:ApiResult<UserModel> ->
            mShowProgressBar.value = false
            storeSerialConnectionResult.value = Event(result)
        }
    }



    fun registerUser (
                    username: String,
                    password: String,
                    first_name: String,
                    last_name: String,
                    mobile: String,
                    field: String,
                    type: String,
                    year: String,
                    school: String,
                    city: String){
        mShowProgressBar.value = true
        val data = mRepository.registerUser(
            username,
            password,
            first_name,
            last_name,
            mobile,
            field,
            type,
            year,
            school,
            city)
        data.observeForever  { result:ApiResult<UserModelRegister> ->
            mShowProgressBar.value = false
            registerUserConnectionResult.value = Event(result)
        }
    }

    /**
     * These are declared after the methods, but property initializers run at construction, so they
     * exist before any method is called.
     */
    val userDetailsConnectionResult = MutableLiveData<Event<ApiResult<UserData>>>()
    val storeSerialConnectionResult = MutableLiveData<Event<ApiResult<UserModel>>>()
    val registerUserConnectionResult = MutableLiveData<Event<ApiResult<UserModelRegister>>>()

}
