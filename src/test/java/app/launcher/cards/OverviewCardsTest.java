/*
 * Robolectric tests for the tab that shows overview cards. Each test serves a menu config through
 * ConfigHost whose only item has one "overview" tab. It then starts MainActivity, waits for the
 * CardsFragment to finish loading and inspects the rows the RecyclerView has laid out.
 * serveCardsTab writes the config, and an optional cards file, into a fresh temp folder before
 * ConfigHost.start, so it must run before the activity is built. The h2400dp qualifier gives a
 * tall screen, so all seven rows of the bundled cards are attached at once and rows() can see
 * them.
 */
package app.launcher.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.launcher.cards.host.CardsFragment;
import app.news.wordpress.detail.PostListFragment;
import app.util.BaseCardAdapter;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;
import com.valbebex.songdownloader.allvideodownloader.ManifestProviders;
import com.valbebex.songdownloader.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.servers.ConfigHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class OverviewCardsTest {

    @Before
    public void startApp() {
        ManifestProviders.install();
    }

    /**
     * Polls up to 400 times at 25 ms each, about ten seconds, and drains the main looper every
     * round so callbacks posted from network threads get to run. The final assert fails the test
     * if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves a menu config whose first item is one tab of overview cards from source. */
    private static void serveCardsTab(String source, String file, String body) throws Exception {
        File dir = Files.createTempDirectory("config-host").toFile();
        // The tab passes source as its only argument, which may be an asset name or a URL; it is
        // spliced into the JSON text as is, so it must not contain quotes.
        Files.write(new File(dir, "config.json").toPath(), ("[{\"title\": \"Overview\", \"tabs\": [{\"title\": "
                + "\"Cards\", \"provider\": \"overview\", \"arguments\": [\"" + source + "\"]}]}]").getBytes("UTF-8"));
        // With file null only config.json is served and body is ignored; the asset test uses this
        // because its cards ship with the app.
        if (file != null) {
            Files.write(new File(dir, file).toPath(), body.getBytes("UTF-8"));
        }
        ConfigHost.start(dir);
    }

    /** The app's cards fragment in activity, once its cards have loaded and been laid out. */
    private static CardsFragment loadedCards(FragmentActivity activity) throws InterruptedException {
        // The one-element array lets the lambda record the fragment it found, since a local
        // captured by a lambda must be effectively final.
        CardsFragment[] cards = new CardsFragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Fragments whose adapter is still null are skipped, and if several match, the
                // last one wins.
                if (fragment instanceof CardsFragment && ((CardsFragment) fragment).adapter != null) {
                    cards[0] = (CardsFragment) fragment;
                }
            }
            // Done once a fragment has been found and its adapter's loadState is no longer 3.
            return cards[0] != null && cards[0].adapter.loadState != 3;
        });
        // One more idle after the wait lets the RecyclerView lay out rows for the data that just
        // arrived, before rows() reads its children.
        shadowOf(Looper.getMainLooper()).idle();
        return cards[0];
    }

    private static CardsFragment cardsTab() throws InterruptedException {
        return loadedCards(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Collects only the child views that are currently attached, so rows scrolled off screen are
     * missing; the row counts asserted below rely on the tall screen qualifier.
     */
    private static List<View> rows(CardsFragment cards) {
        RecyclerView list = (RecyclerView) cards.getView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Assumes the row's background view holds a plain ColorDrawable; an image card would fail this
     * cast, so only text-card rows are passed in.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.background).getBackground()).getColor();
    }

    @Test
    public void cardsFromTheAssetShowTextCardsWithCyclingBackgroundsAndImageCards() throws Exception {
        serveCardsTab("cards.json", null, null);
        List<View> rows = rows(cardsTab());
        assertEquals(7, rows.size());
        assertEquals("DailyMotion", title(rows.get(0)));
        // The expected backgrounds cycle through five colours and then wrap, so the sixth row
        // (index 5) gets colour 1 again; the seventh row is the image card, checked separately.
        int[] colours = {R.color.card_background_1, R.color.card_background_2, R.color.card_background_3,
                R.color.card_background_4, R.color.card_background_5, R.color.card_background_1};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(rows.get(0).getContext().getColor(colours[i]), background(rows.get(i)));
        }
        assertEquals("Latest posts", title(rows.get(6)));
        assertNotNull(rows.get(6).findViewById(R.id.image));
    }

    @Test
    public void cardsFromTheUrlInTheServedConfig() throws Exception {
        // With no folder, ConfigHost serves its default data; per the assertions this yields two
        // cards, an image card followed by a text card.
        ConfigHost.start();
        List<View> rows = rows(cardsTab());
        assertEquals(2, rows.size());
        assertEquals("Blog", title(rows.get(0)));
        assertNotNull(rows.get(0).findViewById(R.id.image));
        assertEquals("DailyMotion", title(rows.get(1)));
        assertNotNull(rows.get(1).findViewById(R.id.background));
    }

    @Test
    public void tappingACardOpensItsFragmentWithItsArgumentsInTheHolder() throws Exception {
        serveCardsTab("cards.json", null, null);
        CardsFragment cards = cardsTab();
        // Clicking the third card must start the holder activity, which the shadow records instead
        // of launching.
        rows(cards).get(2).performClick();
        Intent open = shadowOf(cards.getActivity()).getNextStartedActivity();
        assertEquals(News_HolderActivity.class.getName(), open.getComponent().getClassName());

        // Building the holder from the recorded intent checks that the fragment class and its
        // arguments travel in the intent extras.
        News_HolderActivity holder = Robolectric.buildActivity(News_HolderActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = holder.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof PostListFragment);
        assertArrayEquals(new String[] {"https://blog.example/wp-json/wp/v2/"},
                shown.getArguments().getStringArray(MainActivity.dataKey));
    }

    @Test
    public void malformedCardsFileShowsInvalidConfigurationAndTheErrorRow() throws Exception {
        // The tab points at a URL while cards.json is served as truncated JSON, so the download
        // succeeds and parsing fails.
        serveCardsTab("https://ads.example/cards.json", "cards.json", "[{\"title\": \"Blog\", \"provider\": ");
        CardsFragment cards = cardsTab();
        assertEquals(cards.getString(R.string.invalid_configuration), ShadowToast.getTextOfLatestToast());
        List<View> rows = rows(cards);
        assertEquals(1, rows.size());
        RecyclerView list = (RecyclerView) cards.getView();
        // The failure shows as a single TYPE_ERROR row rather than an empty list, and isShown
        // confirms that row is visible.
        assertEquals(BaseCardAdapter.TYPE_ERROR, list.getChildViewHolder(rows.get(0)).getItemViewType());
        assertTrue(rows.get(0).isShown());
    }
}
