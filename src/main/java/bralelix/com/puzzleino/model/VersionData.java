/*
 * Pairs an old and a new version record whose classes declare identical fields.
 */
package bralelix.com.puzzleino.model;

public class VersionData {

    public VersionOld old_version;
    public VersionNew new_version;
}
