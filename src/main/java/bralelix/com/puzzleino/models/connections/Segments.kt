/*
 * A list type holding SegmentsItem entries that adds no members.
 */
package bralelix.com.puzzleino.models.connections

class Segments : ArrayList<SegmentsItem>()
