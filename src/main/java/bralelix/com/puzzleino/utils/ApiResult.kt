package bralelix.com.puzzleino.utils

/**
 * A sealed class to represent the different states of an API call's outcome.
 * @param T The type of the successful data payload.
 */
sealed class ApiResult<out T> {
    /** Represents a successful API call with its data. */
    data class Success<out T>(val data: T) : ApiResult<T>()

    /** Represents an API call that returned a specific error from the server. */
    data class ApiError(val errorMessage: String) : ApiResult<Nothing>()

    /** Represents a failure in the request itself, like a network error. */
    data class Failure(val throwable: Throwable) : ApiResult<Nothing>()
}
