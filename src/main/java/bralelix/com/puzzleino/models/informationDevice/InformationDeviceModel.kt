/*
 * Pairs a nullable Data payload with a nullable msg string, both mutable.
 */
package bralelix.com.puzzleino.models.informationDevice

data class InformationDeviceModel(
    var data:Data?,
    var msg:String?
)
