package bralelix.com.puzzleino.models.connections

import java.util.ArrayList

/**
 * Each override just delegates to ArrayList, so behaviour matches a plain ArrayList.
 */
class InteractionVideo : ArrayList<InteractionVideoItem>() {
    override val size: Int
        get() = super.size

    override operator fun contains(element: InteractionVideoItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: InteractionVideoItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: InteractionVideoItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first equal element.
     */
    override fun remove(element: InteractionVideoItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 until size.
     */
    override fun removeAt(index: Int): InteractionVideoItem {
        return super.removeAt(index)
    }
}
