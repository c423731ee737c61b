/*
 * Plain holder of six public string fields with no behavior of its own.
 */
package app.io.channel;

public class StringHolder {

    public String path;
    public String thumbnailPath;
    public String displayName;
    public String duration;
    public String size;
    public String dateModified;
}
