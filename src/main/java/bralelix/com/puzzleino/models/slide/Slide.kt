/*
 * Slide is a named ArrayList of SlideItem entries that adds no members of its own.
 */
package bralelix.com.puzzleino.models.slide

class Slide : ArrayList<SlideItem>()
