/*
 * Holds one feed category: its id, display name and post count, which toString joins into one line
 * of text.
 */
package app.posts.list;

public class Category {
    public Category(String id, String name, int postCount) {
        this.id = id;
        this.name = name;
        this.postCount = postCount;
    }

    public String id;
    public String name;
    public int postCount;

    @Override
    public String toString() {
        return ("Id: " + id + " Name: " + name + " Postcount: " + postCount);
    }
}
