package bralelix.com.puzzleino.utils

/**
 * A request's "Range: bytes=start-end" header line, as StreamServer.getRange reads it; end is -1
 * when the range is open.
 */
class Range {
    var range: String = ""
    var start: Int = 0
    var end: Int = -1
}
