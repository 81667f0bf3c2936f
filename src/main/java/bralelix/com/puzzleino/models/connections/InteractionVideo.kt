package bralelix.com.puzzleino.models.connections

import java.util.ArrayList

/**
 * A plain ArrayList of InteractionVideoItem under its own name.
 */
class InteractionVideo : ArrayList<InteractionVideoItem>()
