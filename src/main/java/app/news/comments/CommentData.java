/*
 * Holds one comment's text, author, avatar link and thread position.
 */
package app.news.comments;

public class CommentData {
    public String text;
    public String username;
    public int parentId;
    public int id;
    public int depth;
    public String avatarUrl;
}
