/*
 * Robolectric tests of finding a page's video formats and downloading one. FormatService answers
 * the lookups; visit drives MainActivity's web view to a page, which starts the app's lookup task,
 * and settle waits for it before the formats sheet is opened and laid out. Other tests run
 * FormatParseTask directly and check the title it makes, its error callback, and the toast for the
 * download-complete broadcast.
 */
package app.download.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.download.callback.FormatParseCallback;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.servers.FormatService;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    /** Pages the format service holds two formats for, and nothing for. */
    private static final String TWO_FORMATS = "https://vimeo.com/76979871";
    private static final String UNKNOWN = "https://www.dailymotion.com/video/x0none";
    /** A page whose only format links to a .webm file. */
    private static final String WEBM_ONLY = "https://www.dailymotion.com/video/x7tgad0";
    /**
     * Base of the links given for TWO_FORMATS; the 720p row downloads MEDIA + 720p.mp4.
     */
    private static final String MEDIA = "https://topvideodownloader.com/media/vimeo-76979871/";

    @Before
    public void serveFormats() throws Exception {
        // Started before every test, as each one looks formats up through it.
        FormatService.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times 20 ms apart, about 6 s, running main-looper tasks each round so
        // posted results land; the final assert fails if the condition never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the app's tasks queued so far finish: AsyncTask runs them one after another. */
    private static void settle() throws Exception {
        // The empty argument's result is unused; get waits at most 10 s and then throws, and idle
        // delivers results the finished tasks posted to the main thread.
        new FormatParseTask().execute("").get(10, TimeUnit.SECONDS);
        idle();
    }

    /** Opens the Vimeo tile, then plays the web view following a link to the page. */
    private static MainActivity visit(String page) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        View tile = activity.gridView.getAdapter().getView(0, null, activity.gridView);
        activity.gridView.performItemClick(tile, 0, 0);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The three callbacks run in the order a real load would, start, history update, finish,
        // all with the given page.
        client.onPageStarted(activity.webView, page, null);
        client.doUpdateVisitedHistory(activity.webView, page, false);
        client.onPageFinished(activity.webView, page);
        settle();
        return activity;
    }

    private static RecyclerView openFormats(MainActivity activity) {
        activity.downloadButton.performClick();
        idle();
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rmanyVideoList);
        // Measuring at 720 wide and at most 1280 high, then laying out, makes the list create its
        // rows; without it getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void visitedPageIsLookedUpAndItsFormatsListedWithTheirSizes() throws Exception {
        MainActivity activity = visit(TWO_FORMATS);
        assertEquals(2, activity.videoItems.size());
        // With formats found the button turns colorPrimary and the fab gets an animation; the
        // empty case below turns it grey.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                activity.downloadButton.getCardBackgroundColor().getDefaultColor());
        assertFalse(shadowOf(activity.fabDownload).getAnimations().isEmpty());

        RecyclerView list = openFormats(activity);
        assertEquals(2, list.getChildCount());
        View low = list.getChildAt(0);
        View high = list.getChildAt(1);
        assertEquals("360p", text(low, R.id.dVideoQulity));
        assertEquals("mp4", text(low, R.id.dVideoFormat));
        assertEquals("720p", text(high, R.id.dVideoQulity));
        // Sizes arrive later from the service, so the 720p row is waited for before both are
        // checked.
        waitFor(() -> text(high, R.id.dVideoSize).equals("5 KB"));
        assertEquals("2 KB", text(low, R.id.dVideoSize));
    }

    @Test
    public void rowDownloadIsQueuedAndOnlyItsCompletionIsToasted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = visit(TWO_FORMATS);
        RecyclerView list = openFormats(activity);
        // Child 1 is the 720p row.
        list.getChildAt(1).findViewById(R.id.dVideobtn).performClick();
        idle();

        assertFalse(activity.dialog.isShowing());
        assertEquals("Download Started...", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(activity.downloadId);
        assertEquals(MEDIA + "720p.mp4", shadowOf(request).getUri().toString());
        // The destination keeps the row's quality and format as its file name inside the app's
        // download folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Video Downloader HD/720p.mp4"));

        // Home brings back the tiles without listening for completions twice.
        activity.bottomNavigation.setSelectedItemId(R.id.action_nav_home);
        idle();
        int toasts = ShadowToast.shownToastCount();
        // Another download's completion is not toasted, while this one's is toasted exactly once,
        // so going home did not register a second receiver.
        complete(activity.downloadId + 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
        complete(activity.downloadId);
        assertEquals("Download Completed...", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void linkWithoutMp4NameIsNamedFromTheDateWithItsMonth() throws Exception {
        // Calendar.MONTH counts from 0, so 1 is added before formatting to two digits.
        String month = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
        // While the minute reads as the month, minutes in its place would pass: wait for the next.
        while (String.format("%02d", Calendar.getInstance().get(Calendar.MINUTE)).equals(month)) {
            Thread.sleep(1000);
        }
        FormatParseTask task = new FormatParseTask();
        task.execute("https://topvideodownloader.com/?url=" + URLEncoder.encode(WEBM_ONLY, "UTF-8"));
        // The title's second dash-separated field must be the month.
        assertEquals(month, task.get(10, TimeUnit.SECONDS).get(0).title.split("-")[1]);
    }

    private static void complete(long id) {
        // Sends the completion broadcast for id, then idles so registered receivers run.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    @Test
    public void answerWithoutFormatsTableIsAnErrorAndTheButtonShowsTheAlert() throws Exception {
        FormatParseTask task = new FormatParseTask();
        ArrayList<String> errors = new ArrayList<>();
        // Both callbacks write to one list, so its contents show which callback fired and how
        // often.
        task.listener = new FormatParseCallback() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }

            @Override
            public void onFormatsParsed(ArrayList<MainActivity.VideoItem> formats) {
                errors.add("formats " + formats.size());
            }
        };
        task.execute("https://topvideodownloader.com/?url=" + URLEncoder.encode(UNKNOWN, "UTF-8"));
        // A page without a formats table yields null, and after idle exactly one onError with no
        // data has run.
        assertNull(task.get(10, TimeUnit.SECONDS));
        idle();
        assertEquals("[no data]", errors.toString());

        MainActivity activity = visit(UNKNOWN);
        assertTrue(activity.videoItems.isEmpty());
        assertEquals(activity.getResources().getColor(R.color.grey),
                activity.downloadButton.getCardBackgroundColor().getDefaultColor());
        activity.downloadButton.performClick();
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        // Without formats the button shows a plain alert instead of the formats sheet, and its OK
        // button closes it.
        assertFalse(alert instanceof BottomSheetDialog);
        alert.findViewById(R.id.btn_aok).performClick();
        assertFalse(alert.isShowing());
    }
}
