/*
 * Post detail screen. onCreate fills the header views from the Serializable post in the intent and
 * hands the content web view and the comments button to helper listeners. A JSON API post without
 * its details gets a PostLoader; its callback, onPostLoaded, passes the loaded post to the UI
 * thread through JsonPostLoader, and loadJsonPost swaps it in and shows it. Other posts show their
 * content at once, and REST posts also start a MediaLoader. loadRelated builds a separate feed on
 * the same base URL and loads it into the list below the post.
 */
package com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui;

import app.util.AppHelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.news.wordpress.detail.AttachmentClickListener;
import app.news.wordpress.detail.CommentsClickListener;
import app.news.wordpress.detail.JsonPostLoader;
import app.news.wordpress.detail.PostItemClickListener;
import app.news.wordpress.detail.ProgressTouchListener;
import app.news.wordpress.detail.RelatedShowListener;
import app.news.wordpress.detail.WordpressLinkHandler;
import app.posts.list.Post;
import app.posts.list.PostAdapter;
import app.posts.loader.FeedController;
import app.posts.loader.MediaLoader;
import app.posts.loader.PostFeed;
import app.posts.loader.PostLoader;

import com.squareup.picasso.Picasso;
import com.valbebex.songdownloader.allvideodownloader.R;

/**
 * One post: image, title, date, author and content, a comments button and the site's other
 * posts. The intent carries the post ("postitem"), the API base ("apiurl") and a Disqus source
 * ("disqus"). Details a list answer leaves out are fetched: a JSON API post's content and
 * comments, a REST post's attachments.
 */
public class WordpressDetailActivity extends AppCompatActivity implements PostLoader.PostLoadedListener {
    public Post post;
    public String disqus;
    public String baseUrl;
    public ProgressBar progressBar;
    public View related;
    public WebView contentView;
    public Button commentsButton;
    public PostFeed relatedFeed;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.applyTheme(this);
        setContentView(R.layout.downloader_activity_wordpress_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The post must be in the intent; without it the next lines throw on post.title.
        post = (Post) getIntent().getSerializableExtra("postitem");
        baseUrl = getIntent().getStringExtra("apiurl");
        disqus = getIntent().getStringExtra("disqus");
        progressBar = findViewById(R.id.progressBar);
        related = findViewById(R.id.related);

        ((TextView) findViewById(R.id.detail_title)).setText(post.title);
        TextView date = findViewById(R.id.detail_date);
        // A post with no parsed date leaves the date view empty.
        if (post.date != null) {
            date.setText(DateUtils.formatDateTime(this, post.date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        }
        ((TextView) findViewById(R.id.detail_author)).setText(post.author);

        ImageView image = findViewById(R.id.detail_image);
        String imageUrl = post.getImageUrl();
        // A null or empty image URL hides the image view; otherwise a tap on the image goes to
        // AttachmentClickListener.
        if (imageUrl != null && !imageUrl.equals("")) {
            Picasso.get().load(imageUrl).into(image);
            image.setOnClickListener(new AttachmentClickListener(this));
        } else {
            image.setVisibility(View.GONE);
        }

        contentView = findViewById(R.id.detail_content);
        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.setWebViewClient(new WordpressLinkHandler(this));
        contentView.setOnTouchListener(new ProgressTouchListener(this));
        commentsButton = findViewById(R.id.detail_comments);
        commentsButton.setOnClickListener(new CommentsClickListener(this, post));

        // Only JSON API posts wait for their content. The progress bar shows, and showContent runs
        // later through loadJsonPost.
        if (!post.detailsLoaded && post.type == Post.Kind.JSON) {
            progressBar.setVisibility(View.VISIBLE);
            new PostLoader(post, baseUrl, this).start();
        } else {
            if (!post.detailsLoaded && post.type == Post.Kind.REST) {
                // The MediaLoader runs alongside; the content is shown without waiting for it.
                new MediaLoader(post, baseUrl, this).start();
            }
            showContent();
        }
        loadRelated();
    }

    /** Shows the content of a JSON API post once its details have arrived. */
    public void loadJsonPost(Post loaded) {
        // Replacing the field with the loaded post lets showContent read the new content and
        // comment count.
        post = loaded;
        progressBar.setVisibility(View.GONE);
        showContent();
    }

    public void showContent() {
        // The viewport meta and the CSS keep wide images and iframes within the screen width; null
        // content shows an empty page.
        String page = "<meta name=\"viewport\" content=\"width=device-width\"><style>img,iframe{max-width:100%;height:auto}</style>"
                + (post.content == null ? "" : post.content);
        contentView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        // REST answers carry no count: the button then shows no number
        commentsButton.setText(post.commentCount == null ? getString(R.string.comments_label)
                : getString(R.string.comments_count, post.getCommentCount()));
    }

    /** Loader threads report here; the JSON API post is shown on the UI thread. */
    @Override
    public void onPostLoaded(Post loaded) {
        // A loader thread can't touch views, so the update is posted to the UI thread.
        runOnUiThread(new JsonPostLoader(this, loaded));
    }

    /** The site's recent posts, one page, shown once loaded; a tap opens one here. */
    public void loadRelated() {
        RecyclerView relatedList = findViewById(R.id.related_list);
        // A feed of its own keeps the related posts apart from the post being shown.
        relatedFeed = new PostFeed(relatedList, this, baseUrl, true);
        relatedFeed.adapter = new PostAdapter(this, relatedFeed.posts, null, new PostItemClickListener(this, relatedFeed), true);
        relatedList.setLayoutManager(new LinearLayoutManager(this));
        relatedList.setNestedScrollingEnabled(false);
        relatedList.setAdapter(relatedFeed.adapter);
        relatedFeed.setOnLoadedListener(new RelatedShowListener(this));
        // The loaded listener is set just above, before the load starts, so a quick answer can't
        // arrive before it is in place.
        new FeedController(relatedFeed.provider.getRecentPostsUrl(relatedFeed), false, relatedFeed).loadNextPage();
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
