/*
 * Holds a nullable student_id, which InformationDeviceModel carries as its payload.
 */
package bralelix.com.puzzleino.models.informationDevice

data class Data(
    var student_id:Int?
)
