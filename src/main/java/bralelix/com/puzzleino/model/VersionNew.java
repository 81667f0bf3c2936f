/*
 * New version record with version_code, version_name, link, hash and an int force field;
 * VersionOld declares the same fields.
 */
package bralelix.com.puzzleino.model;

public class VersionNew {

    public int id;
    public int version_code;
    public String version_name;
    public String hash;
    public String link;
    public String message;
    public int force;
    public String new_version;
    public String description;
    public String created_at;
}
