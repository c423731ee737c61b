/*
 * Robolectric tests for the WordPress post list shown in News_HolderActivity. They cover the first
 * page's layout, paging to the end, retrying a failed page, pull-to-refresh, category chips and a
 * non-JSON answer. Each list is opened the way the app opens it, through
 * News_HolderActivity.launch and the intent it records, and open(Intent) then waits for the feed
 * to stop loading. Most tests repeat for all three kinds in BASES against the same WordpressServer
 * data, so every kind must yield the same posts and counts. A test that swaps in a failing handler
 * restores the site with WordpressServer.start().
 */
package app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.news.wordpress.detail.PostListFragment;
import app.posts.list.Post;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;
import com.valbebex.songdownloader.allvideodownloader.ManifestProviders;
import com.valbebex.songdownloader.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.servers.StubServers;
import stubs.servers.WordpressServer;

@RunWith(RobolectricTestRunner.class)
public class WordpressPostsTest {
    /** A config tab of each API kind: REST v2, the JSON API plugin, WordPress.com/Jetpack. */
    private static final String[] BASES = {"https://blog.example/wp-json/wp/v2/", "https://blog.example", "blog.example"};

    @Before
    public void serveSite() throws Exception {
        WordpressServer.start();
        ManifestProviders.install();
    }

    /**
     * Each round advances the main looper's clock by 20 ms with idleFor, so callbacks posted with
     * a delay also become due and run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the post list in the holder screen with the intent the app sends for it. */
    private static PostListFragment open(Intent intent) throws InterruptedException {
        News_HolderActivity holder = Robolectric.buildActivity(News_HolderActivity.class, intent).setup().get();
        PostListFragment list = (PostListFragment) holder.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> !list.feed.loading && list.feed.adapter.loadState != 3);
        return list;
    }

    /**
     * The varargs become the string array the holder hands to the fragment as its data.
     */
    private static PostListFragment open(String... args) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        News_HolderActivity.launch(caller, PostListFragment.class, args);
        return open(shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Scrolls, then waits until a holder is bound at that position, since layout happens on the
     * looper that the wait idles.
     */
    private static View row(PostListFragment list, int position) throws InterruptedException {
        list.recyclerView.scrollToPosition(position);
        waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageShowsHighlightThenRowsThenCategorySlider() throws Exception {
        for (String base : BASES) {
            PostListFragment list = open(base);
            waitFor(() -> list.feed.adapter.sliderView != null);
            // Page one has 11 entries, with the highlight at index 0 and the slider entry at index
            // 1. Row 2's post has no image, so its thumbnail is GONE, while row 3's post has one.
            assertEquals(base, 11, list.feed.posts.size());
            assertEquals("First snow in town", text(row(list, 0), R.id.textViewHighlight));
            assertEquals(Post.Kind.SLIDER, list.feed.posts.get(1).type);
            View plain = row(list, 2), withImage = row(list, 3);
            assertEquals("Tea in the garden", text(plain, R.id.title));
            assertEquals(View.GONE, plain.findViewById(R.id.thumbImage).getVisibility());
            assertEquals("Desert road", text(withImage, R.id.title));
            assertEquals(View.VISIBLE, withImage.findViewById(R.id.thumbImage).getVisibility());
            // The date text is formatted by the app, and only its year is asserted.
            assertTrue(text(withImage, R.id.date).contains("2024"));
        }
    }

    @Test
    public void reachingTheEndLoadsPagesUntilTheLast() throws Exception {
        for (String base : BASES) {
            PostListFragment list = open(base);
            RecyclerView.Adapter<?> adapter = list.recyclerView.getAdapter();
            // Each round scrolls to the last row, which starts the next page, and waits until page
            // passes the count loaded so far. The pages < 3 assertion stops a list that never
            // clears hasMore from looping on.
            for (int pages = 1; list.feed.adapter.hasMore; pages++) {
                assertTrue(base, pages < 3);
                row(list, adapter.getItemCount() - 1);
                int loaded = pages;
                waitFor(() -> list.feed.page > loaded && !list.feed.loading);
            }
            // Three pages in all. The content count less one is 21, and the adapter's item count
            // equals the content count, so no extra footer row is left after the last page.
            assertEquals(base, 3, (int) list.feed.page);
            assertEquals(base, 21, list.feed.adapter.getContentCount() - 1);
            assertEquals(list.feed.adapter.getContentCount(), adapter.getItemCount());
            assertEquals("Morning on the lake", text(row(list, adapter.getItemCount() - 1), R.id.title));
        }
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        PostListFragment list = open(BASES[0]);
        waitFor(() -> list.feed.adapter.sliderView != null);
        RecyclerView.Adapter<?> adapter = list.recyclerView.getAdapter();
        // Every site request now gets a 503, so loading the next page fails and a toast appears.
        StubServers.serve(WordpressServer.SITE_HOST, exchange -> StubServers.respond(exchange, 503, "text/plain", "busy"));
        row(list, adapter.getItemCount() - 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !list.feed.loading);

        // Up and down again, far enough that the footer row comes back anew.
        WordpressServer.start();
        for (int position = 0, end = adapter.getItemCount(); position < end; position++) {
            row(list, position);
        }
        // After the retry, page is 2 and posts grow from 11 to 21, so the failed request did not
        // advance the page counter.
        waitFor(() -> list.feed.posts.size() > 11 && !list.feed.loading);
        assertEquals(2, (int) list.feed.page);
        assertEquals(21, list.feed.posts.size());
    }

    @Test
    public void pullToRefreshReloadsAndSaysWhenAlreadyLoading() throws Exception {
        PostListFragment list = open(BASES[0]);
        waitFor(() -> list.feed.adapter.sliderView != null);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it through
        // reflection lets the test call onRefresh as a pull would.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) field.get(list.refreshLayout);
        pull.onRefresh();
        // Right after the first refresh, loadState is 3, the value open() waits to leave; a second
        // refresh in this state only toasts already_loading.
        assertEquals(3, list.feed.adapter.loadState);
        pull.onRefresh();
        assertEquals(list.getString(R.string.already_loading), ShadowToast.getTextOfLatestToast());
        // When the refresh completes, the list holds page one again: 11 entries, page 1, the
        // slider back at index 1, and the spinner stopped.
        waitFor(() -> !list.feed.loading && list.feed.posts.size() == 11);
        assertEquals(1, (int) list.feed.page);
        assertEquals(Post.Kind.SLIDER, list.feed.posts.get(1).type);
        assertEquals(false, list.refreshLayout.isRefreshing());
    }

    @Test
    public void aCategoryChipOpensThatCategorysPosts() throws Exception {
        for (String base : BASES) {
            PostListFragment list = open(base);
            waitFor(() -> list.feed.adapter.sliderView != null);
            // The chip at index 1 is Food with a count of 7; tapping it starts the holder with
            // that category's list, which fits on one page, so hasMore is false.
            ViewGroup chips = list.feed.adapter.sliderView.findViewById(R.id.slider_content);
            View food = chips.getChildAt(1);
            assertEquals("Food", text(food, R.id.category_chip));
            assertEquals("7", text(food, R.id.category_chip_number));
            food.findViewById(R.id.category_chip).performClick();
            PostListFragment category = open(shadowOf(list.getActivity()).getNextStartedActivity());
            assertEquals(base, 7, category.feed.posts.size());
            assertEquals("Tea in the garden", category.feed.posts.get(0).title);
            assertEquals("A bowl of green soup", category.feed.posts.get(6).title);
            assertEquals(false, category.feed.adapter.hasMore);
        }
    }

    @Test
    public void anAnswerThatIsNotJsonShowsTheErrorRowAndMessage() throws Exception {
        // This base answers with a page that is not JSON, so the adapter ends in loadState 2, row
        // 0 shows list_load_failed, and the toast carries the invalid-JSON message.
        PostListFragment list = open("https://blog.example/about");
        assertEquals(2, list.feed.adapter.loadState);
        assertEquals(list.getString(R.string.list_load_failed), ((TextView) row(list, 0)).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("does not appear to return valid JSON"));
    }
}
