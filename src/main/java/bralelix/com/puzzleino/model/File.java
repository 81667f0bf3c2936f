/*
 * Stored-file record with name, folder, size, extension, hash and disk; Films.file holds one.
 */
package bralelix.com.puzzleino.model;

public class File {

    public int id;
    public String name;
    public String folder;
    public int context_id;
    public int size;
    public String extension;
    public String hash;
    public String disk;
    public String created_at;
    public String updated_at;
}
