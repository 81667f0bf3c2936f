package bralelix.com.puzzleino.models.connections

/**
 * A plain ArrayList of LessonsItem under its own name.
 */
class Lessons : ArrayList<LessonsItem>()
