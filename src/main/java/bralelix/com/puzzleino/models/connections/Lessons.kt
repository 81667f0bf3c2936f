package bralelix.com.puzzleino.models.connections

/**
 * The overrides below only forward to ArrayList and keep its behaviour.
 */
class Lessons : ArrayList<LessonsItem>(){
    override fun contains(element: LessonsItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: LessonsItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: LessonsItem): Int {
        return super.lastIndexOf(element)
    }
    override fun remove(element: LessonsItem): Boolean {
        return super.remove(element)
    }
    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until size.
     */
    override fun removeAt(index: Int): LessonsItem {
        return super.removeAt(index)
    }
}
