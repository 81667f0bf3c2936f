/*
 * Response that wraps VersionData, holding the old and new version records.
 */
package bralelix.com.puzzleino.model;

public class Version {

    public String msg;
    public VersionData data;
}
