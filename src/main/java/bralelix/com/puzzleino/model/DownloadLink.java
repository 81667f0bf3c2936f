/*
 * Response that pairs a message with a list of strings in data.
 */
package bralelix.com.puzzleino.model;

import java.util.List;

public class DownloadLink {

    public String msg;
    public List<String> data;
}
