package bralelix.com.puzzleino.utils

/**
 * A wrapper for one-time events.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content if it has not been handled, or null otherwise.
     */
    fun getContentIfNotHandled(): T? {
        // The first caller gets the content and marks it handled. Every later call returns null,
        // while peekContent still returns the content.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /** getContentIfNotHandled() read as a property. */
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandledProperty") get() = getContentIfNotHandled()

    /**
     * Returns the content even if it's already been handled.
     */
    fun peekContent(): T = content
}
