/*
 * Packages is an ArrayList of PackagesItem entries and adds no members.
 */
package bralelix.com.puzzleino.models.connections

class Packages : ArrayList<PackagesItem>()
