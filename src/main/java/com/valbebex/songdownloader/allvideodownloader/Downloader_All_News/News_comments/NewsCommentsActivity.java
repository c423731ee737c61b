/*
 * Comments screen. onCreate reads the source string and the type from the intent, picks the
 * matching loader, and runs it on a new thread while the list starts with an empty adapter. For
 * the Disqus type it instead shows a web view with an embed page built from the source and thread
 * id, and returns before any loader or empty view is set up. addSubComments arranges replies into
 * the comments field by parent id and depth.
 */
package com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments;

import app.util.AppHelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import app.news.comments.CommentData;
import app.news.comments.CommentsAdapter;
import app.news.comments.ContentCommentsLoader;
import app.news.comments.DataCommentsLoader;
import app.news.comments.RenderedCommentsLoader;
import app.news.comments.ThreadedCommentsLoader;
import app.news.comments.VideoCommentsLoader;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists the comments of DATA_SOURCE, read by the loader of DATA_TYPE on a worker thread. Disqus
 * threads (DATA_SOURCE the forum's short name, DATA_ID the thread) show in a web view instead.
 */
public class NewsCommentsActivity extends AppCompatActivity {
    public static final String DATA_SOURCE = "source";
    public static final String DATA_TYPE = "type";
    public static final String DATA_ID = "id";

    // JSON API plugin: the comments array string the post came with
    public static final int TYPE_WORDPRESS_JSON = 1;
    // REST v2: url of the comments
    public static final int TYPE_WORDPRESS_REST = 2;
    // WordPress.com/Jetpack: url of the comments
    public static final int TYPE_WORDPRESS_JETPACK = 3;
    // a JSON string in hand with a "data" array of text and username
    public static final int TYPE_DATA = 4;
    // url of a video's comment threads
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_DISQUS = 6;

    public ArrayList<CommentData> comments = new ArrayList<>();
    public CommentsAdapter adapter;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.applyTheme(this);
        setContentView(R.layout.downloader_activity_comments);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String source = getIntent().getStringExtra(DATA_SOURCE);
        // A missing type gives 0, which matches no case, so no loader starts and only the empty
        // view shows.
        int type = getIntent().getIntExtra(DATA_TYPE, 0);
        ListView list = findViewById(R.id.list);
        // The loaders fill comments on their worker thread; their refreshers hand them to the
        // adapter's own list on the UI thread.
        adapter = new CommentsAdapter(this, new ArrayList<CommentData>(), type);
        list.setAdapter(adapter);

        Runnable loader = null;
        switch (type) {
            case TYPE_WORDPRESS_JSON:
                loader = new ContentCommentsLoader(this, source);
                break;
            case TYPE_WORDPRESS_REST:
                loader = new RenderedCommentsLoader(this, source);
                break;
            case TYPE_WORDPRESS_JETPACK:
                loader = new ThreadedCommentsLoader(this, source);
                break;
            case TYPE_DATA:
                loader = new DataCommentsLoader(this, source);
                break;
            case TYPE_VIDEO:
                loader = new VideoCommentsLoader(this, source);
                break;
            case TYPE_DISQUS:
                WebView disqusView = findViewById(R.id.disqus);
                disqusView.setVisibility(View.VISIBLE);
                disqusView.getSettings().setJavaScriptEnabled(true);
                // The page first sets the thread identifier in disqus_config, then adds the
                // forum's embed script, which reads that config when it loads.
                String page = "<div id=\"disqus_thread\"></div><script>"
                        + "var disqus_config = function () { this.page.identifier = '" + getIntent().getStringExtra(DATA_ID) + "'; };"
                        + "var s = document.createElement('script'); s.src = 'https://" + source + ".disqus.com/embed.js';"
                        + "document.body.appendChild(s);</script>";
                // The base URL puts the page on the forum's own origin.
                disqusView.loadDataWithBaseURL("https://" + source + ".disqus.com/", page, "text/html", "UTF-8", null);
                // Returning here skips both the empty view and the loader thread.
                return;
        }
        // The empty view shows for as long as the adapter has no rows, that is, until the loader's
        // results reach it.
        list.setEmptyView(findViewById(R.id.empty));
        if (loader != null) {
            new Thread(loader).start();
        }
    }

    /**
     * Puts each reply after its parent and the parent's earlier replies, one level deeper. Replies
     * to replies wait until their parent is placed; replies whose parent never shows are left out.
     */
    public void addSubComments(ArrayList<CommentData> subComments) {
        // placed starts true only to enter the loop. A pass that places nothing ends it, and the
        // replies still in subComments are dropped. The caller's list is emptied of every reply
        // that was placed.
        boolean placed = true;
        while (placed && !subComments.isEmpty()) {
            placed = false;
            for (Iterator<CommentData> it = subComments.iterator(); it.hasNext(); ) {
                CommentData reply = it.next();
                for (int i = 0; i < comments.size(); i++) {
                    CommentData parent = comments.get(i);
                    // A reply goes under the first comment whose id equals its parentId.
                    if (parent.id == reply.parentId) {
                        reply.depth = parent.depth + 1;
                        int at = i + 1;
                        // This skips past the parent's whole subtree, so a new reply lands after
                        // earlier replies and their own replies. Example: parent A at depth 0 sits
                        // at index 0, with B at depth 1 and C at depth 2 after it, and D at depth
                        // 0 at index 3; the scan stops at 3, and the reply is inserted there at
                        // depth 1.
                        while (at < comments.size() && comments.get(at).depth > parent.depth) {
                            at++;
                        }
                        comments.add(at, reply);
                        // Removing through the iterator lets subComments shrink while it is
                        // walked. A reply placed in this pass can already be the parent of replies
                        // met later in the same pass.
                        it.remove();
                        placed = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
