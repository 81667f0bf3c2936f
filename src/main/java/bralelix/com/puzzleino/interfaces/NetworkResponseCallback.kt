/*
 * Reports a network call's outcome: success, API error message, or throwable.
 */
package bralelix.com.puzzleino.interfaces

interface NetworkResponseCallback {
    fun onResponseSuccess()
    fun onResponseApiError(message: String)
    fun onResponseFailure(throwable: Throwable)

}
