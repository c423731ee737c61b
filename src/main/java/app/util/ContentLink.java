/*
 * Wraps a JSON array as its text in a Serializable object, so it can travel inside a serialized
 * post and be parsed again later.
 */
package app.util;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Content handed on as text (a post's comments as they came with the post), kept in a form that
 * travels with a Serializable post; url is the JSON text of the items.
 */
public class ContentLink implements Serializable {
    public String url;

    public ContentLink(JSONArray items) {
        this.url = items.toString();
    }
}
