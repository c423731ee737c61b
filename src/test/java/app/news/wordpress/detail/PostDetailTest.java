/*
 * Robolectric tests for a WordPress post's detail screen, its image gallery, comments, related
 * posts and in-content links. The suite runs the same site data through three kinds of base
 * address: a REST path, a site URL and a bare host. openPost follows the user's path: it launches
 * News_HolderActivity with a PostListFragment, waits for the list and its slider, taps the post,
 * and builds WordpressDetailActivity from the intent the holder recorded. Each later screen is
 * likewise built from the last intent its parent started, after start checks the target class.
 * @Before starts WordpressServer and registers Picasso's content provider so image loading can
 * initialise.
 */
package app.news.wordpress.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.posts.list.Post;
import app.posts.list.PostAdapter;

import com.squareup.picasso.PicassoProvider;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_attachmentviewer.News_ui.NewsAttachmentActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_attachmentviewer.News_widgets.NewsScrollGalleryView;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.WordpressServer;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private static final String REST = "https://blog.example/wp-json/wp/v2/";
    private static final String JSON = "https://blog.example";
    private static final String JETPACK = "blog.example";
    private static final String[] KINDS = {REST, JSON, JETPACK};
    private static final String SNOW = "First snow in town";

    @Before
    public void setUp() throws Exception {
        WordpressServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valbebex.songdownloader.allvideodownloader.com.squareup.picasso");
    }

    /**
     * Unlike the other suites' version, this one idles before each check and returns as soon as
     * the condition holds, sleeping 25 ms between rounds for at most 400 rounds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Checks that the intent names the expected activity before building it, so a wrong target
     * fails as a class-name mismatch.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns -1 when no post has that title; callers wait for a match first, so tap never
     * receives -1.
     */
    private static int find(List<Post> posts, String title) {
        for (int i = 0; i < posts.size(); i++) {
            if (title.equals(posts.get(i).title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scrolling and idling first makes the RecyclerView bind a holder at that position, because
     * findViewHolderForAdapterPosition returns only attached holders.
     */
    private static void tap(RecyclerView list, List<Post> posts, String title) {
        int position = find(posts, title);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the post list of base in the holder, as a tab's card does, and taps the post. */
    private static WordpressDetailActivity openPost(String base, String title) throws Exception {
        // A bare Activity serves as the caller, so its shadow records the intent that launch
        // starts.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        News_HolderActivity.launch(from, PostListFragment.class, new String[] {base});
        News_HolderActivity holder = start(News_HolderActivity.class, shadowOf(from).getNextStartedActivity());
        RecyclerView list = holder.findViewById(R.id.list);
        PostAdapter adapter = (PostAdapter) list.getAdapter();
        // Waits for both the post and the slider view, so the first page has finished before the
        // tap.
        waitFor(() -> find(adapter.items, title) >= 0 && adapter.sliderView != null);
        tap(list, adapter.items, title);
        WordpressDetailActivity detail = start(WordpressDetailActivity.class, shadowOf(holder).getNextStartedActivity());
        // The detail has loaded its post once the progress bar is GONE.
        waitFor(() -> detail.progressBar.getVisibility() == View.GONE);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingPostOpensItsDetail() throws Exception {
        for (String base : KINDS) {
            WordpressDetailActivity detail = openPost(base, SNOW);
            assertEquals(SNOW, text(detail, R.id.detail_title));
            assertEquals("Cleo", text(detail, R.id.detail_author));
            // The body is handed to the WebView through loadDataWithBaseURL, so the shadow's last
            // call holds the rendered HTML.
            assertTrue(shadowOf(detail.contentView).getLastLoadDataWithBaseURL().data.contains("Notes on first snow in town."));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_image).getVisibility());
        }
    }

    @Test
    public void imageOpensGalleryOnItWithTheOtherImages() throws Exception {
        for (String base : KINDS) {
            WordpressDetailActivity detail = openPost(base, SNOW);
            // The post's media list fills in after the detail opens; the image is tapped only once
            // both images are known.
            waitFor(() -> detail.post.media.size() == 2);
            detail.findViewById(R.id.detail_image).performClick();
            NewsScrollGalleryView gallery = start(NewsAttachmentActivity.class, shadowOf(detail).getNextStartedActivity()).galleryView;
            assertEquals(2, gallery.items.size());
            // The gallery puts the post's own image first and the other media after it, so with
            // two items the last one is at index 1.
            int last = 1;
            assertEquals(detail.post.getImageUrl(), gallery.items.get(0).getImageUrl());
            assertTrue(gallery.items.get(last).getImageUrl().contains("/media/photo-21b.png"));
            // The pager shows one page per item, the thumbnail strip is visible for more than one
            // item, and tapping a thumbnail moves the pager to that item.
            assertEquals(gallery.items.size(), gallery.pager.getAdapter().getCount());
            assertEquals(View.VISIBLE, gallery.thumbnailStrip.getVisibility());
            gallery.thumbnails.getChildAt(last).performClick();
            assertEquals(last, gallery.pager.getCurrentItem());
        }
    }

    @Test
    public void commentsShowRepliesUnderTheirParents() throws Exception {
        // Comments are expected depth-first, with each reply following its parent. Depth shows as
        // that many child views in lineView, so depth 2 means two children.
        String[] names = {"Dana", "Cleo", "Eve", "Gus", "Finn"};
        int[] depths = {0, 1, 2, 1, 0};
        for (String base : KINDS) {
            WordpressDetailActivity detail = openPost(base, SNOW);
            detail.findViewById(R.id.detail_comments).performClick();
            NewsCommentsActivity screen = start(NewsCommentsActivity.class, shadowOf(detail).getNextStartedActivity());
            String noResults = screen.getString(R.string.no_results);
            // The empty view's text becomes no_results once loading ends, whether or not comments
            // came back, so the wait uses it as the finished signal.
            waitFor(() -> text(screen, R.id.empty).equals(noResults));
            ListView list = screen.findViewById(R.id.list);
            assertEquals(base, names.length, screen.adapter.getCount());
            for (int i = 0; i < names.length; i++) {
                // getView with a null convertView inflates a fresh row for each position without
                // it being on screen.
                View row = screen.adapter.getView(i, null, list);
                assertEquals(base, names[i], ((TextView) row.findViewById(R.id.tvUsername)).getText().toString());
                assertEquals(base, depths[i], ((LinearLayout) row.findViewById(R.id.lineView)).getChildCount());
            }
        }
    }

    @Test
    public void postWithoutCommentsShowsNoResults() throws Exception {
        // This post has no comments under the bare-host kind, so the adapter stays empty and the
        // empty view is visible.
        WordpressDetailActivity detail = openPost(JETPACK, "Tea in the garden");
        detail.findViewById(R.id.detail_comments).performClick();
        NewsCommentsActivity screen = start(NewsCommentsActivity.class, shadowOf(detail).getNextStartedActivity());
        String noResults = screen.getString(R.string.no_results);
        waitFor(() -> text(screen, R.id.empty).equals(noResults));
        assertEquals(0, screen.adapter.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void relatedPostOpensItsDetail() throws Exception {
        WordpressDetailActivity detail = openPost(REST, SNOW);
        // Related posts load after the detail, and their section turns VISIBLE once they arrive.
        waitFor(() -> detail.related.getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.related_list), detail.relatedFeed.posts, "Tea in the garden");
        WordpressDetailActivity other = start(WordpressDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        // Opening a related post finishes the current detail screen; the new one keeps the same
        // baseUrl, so it reads from the same site.
        assertTrue(detail.isFinishing());
        assertEquals("Tea in the garden", text(other, R.id.detail_title));
        assertEquals(REST, other.baseUrl);
    }

    @Test
    public void linkOpensInHolderAndImageLinkInGallery() throws Exception {
        WordpressDetailActivity detail = openPost(JSON, SNOW);
        String page = "https://blog.example/town";
        String image = "https://blog.example/media/photo-21b.png";
        // Both links appear in the rendered HTML; the WebView client is then called directly, as
        // if each link were tapped.
        String shown = shadowOf(detail.contentView).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains(page) && shown.contains(image));
        WebViewClient links = shadowOf(detail.contentView).getWebViewClient();

        // Returning true means the app handles the page link itself, opening the holder with the
        // URL as the first data item.
        assertTrue(links.shouldOverrideUrlLoading(detail.contentView, page));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(News_HolderActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringArrayExtra(MainActivity.dataKey)[0]);

        // An image link opens the gallery with only that image, and with a single item the
        // thumbnail strip is GONE.
        assertTrue(links.shouldOverrideUrlLoading(detail.contentView, image));
        NewsScrollGalleryView gallery = start(NewsAttachmentActivity.class, shadowOf(detail).getNextStartedActivity()).galleryView;
        assertEquals(1, gallery.items.size());
        assertEquals(image, gallery.items.get(0).getImageUrl());
        assertEquals(View.GONE, gallery.thumbnailStrip.getVisibility());
    }
}
