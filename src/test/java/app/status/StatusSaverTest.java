/*
 * Drives the status-saver screen under Robolectric against real files written into a status folder
 * on the emulated external storage. Each test seeds that folder with put and then calls start,
 * which builds WhtsappStatusActivity and waits until both tabs' background loadTask runs have
 * finished. The tests then inspect the two fragments' adapters, layouts and the intents they
 * start. Storage permissions are granted and the folder is created before every test. The helpers
 * tab and start rely on the image fragment being first in the fragment manager's list and the
 * video fragment second.
 */
package app.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import app.status.fragment.StatusImageFragment;
import app.status.fragment.StatusVideoFragment;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;
import com.valbebex.songdownloader.allvideodownloader.R;
import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Folder the screen scans; allowStorage sets it before each test, and put writes into it.
     */
    private File statuses;
    /**
     * One timestamp per test instance, so now and now - 60000 always differ by exactly one minute,
     * and the newest-first order the tests assert does not depend on how long setup takes.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void allowStorage() {
        // Granted before any activity is built, so the screen runs with storage read and write
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // mkdirs creates the hidden folder and its missing parents; if the folder already exists
        // it returns false and changes nothing.
        statuses.mkdirs();
    }

    /**
     * Writes a file whose content is its own name, stamps its modification time and returns the
     * absolute path, which is the form the adapters' path lists are compared against; the save
     * test reads that content back to check the copy.
     */
    private String put(String name, long modified) throws Exception {
        File file = new File(statuses, name);
        Files.write(file.toPath(), name.getBytes());
        // Must follow the write, because writing sets the modification time to the current clock;
        // the ordering assertions depend on this stamp.
        file.setLastModified(modified);
        return file.getAbsolutePath();
    }

    /**
     * Runs every task already queued on the main looper, such as results that AsyncTasks post back
     * to the main thread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, 10 ms apart, which is about five seconds, running the main looper
     * each round so a task's completion can be delivered on the main thread and its status can
     * become FINISHED; it returns once every given task has finished and otherwise fails the test.
     */
    private static void waitFor(AsyncTask<?, ?, ?>... tasks) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            boolean done = true;
            for (AsyncTask<?, ?, ?> task : tasks) {
                // &= keeps done false once any task is unfinished; with no tasks passed, done
                // stays true and the method returns on the first round.
                done &= task.getStatus() == AsyncTask.Status.FINISHED;
            }
            if (done) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("status scan did not finish");
    }

    /**
     * Picks the fragment by its position in the fragment manager's list, index 0 for the image
     * type and 1 for any other type, then casts it; if the fragments are in a different order, the
     * cast throws ClassCastException.
     */
    private static <T extends Fragment> T tab(WhtsappStatusActivity activity, Class<T> type) {
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        return type.cast(tabs.get(type == StatusImageFragment.class ? 0 : 1));
    }

    private WhtsappStatusActivity start() throws InterruptedException {
        // setup takes the activity through create, start, resume and visible; the idle that
        // follows runs work posted during setup before the fragments' loadTask fields are read.
        WhtsappStatusActivity activity = Robolectric.buildActivity(WhtsappStatusActivity.class).setup().get();
        idle();
        waitFor(tab(activity, StatusImageFragment.class).loadTask, tab(activity, StatusVideoFragment.class).loadTask);
        return activity;
    }

    @Test
    public void tabsListJpgAndMp4NewestFirst() throws Exception {
        // Two files per type, one minute apart, plus a .txt and a .png that must appear in neither
        // list: the images tab may list only .jpg files and the videos tab only .mp4 files.
        String oldImage = put("old.jpg", now - 60000);
        String newImage = put("new.jpg", now);
        String oldVideo = put("old.mp4", now - 60000);
        String newVideo = put("new.mp4", now);
        put("note.txt", now);
        put("photo.png", now);
        WhtsappStatusActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.whtsapp_status_tab);
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        StatusImageFragment images = tab(activity, StatusImageFragment.class);
        // new.jpg, stamped now, must come before old.jpg, stamped 60000 ms earlier.
        assertEquals(Arrays.asList(newImage, oldImage), images.adapter.paths);
        // With files present, the refresh layout that holds the grid is visible instead of the
        // empty layout.
        assertEquals(View.VISIBLE, images.getView().findViewById(R.id.refresh_status_image).getVisibility());
        StatusVideoFragment videos = tab(activity, StatusVideoFragment.class);
        assertEquals(Arrays.asList(newVideo, oldVideo), videos.adapter.paths);
        // isShown is true only when the view and every one of its ancestors are visible.
        assertTrue(activity.findViewById(R.id.fl_adplaceholder).isShown());
    }

    @Test
    public void noStatusesShowTheEmptyLayoutWhoseButtonOpensWhatsapp() throws Exception {
        // Nothing is written into the folder here, so both tabs load empty lists.
        WhtsappStatusActivity activity = start();
        View imagesView = tab(activity, StatusImageFragment.class).getView();
        View videosView = tab(activity, StatusVideoFragment.class).getView();
        assertEquals(View.VISIBLE, imagesView.findViewById(R.id.linear_dWhtsappImage).getVisibility());
        assertEquals(View.GONE, imagesView.findViewById(R.id.refresh_status_image).getVisibility());
        assertEquals(View.VISIBLE, videosView.findViewById(R.id.linear_dWhtsappVideo).getVisibility());

        // No package is registered yet for com.whatsapp, so the button shows a toast instead of
        // starting an activity.
        imagesView.findViewById(R.id.btn_open_wimg).performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());

        // Installs the package and registers a main/launcher activity for it, so a launch intent
        // for that package resolves to com.whatsapp.Main; the started activity's component must
        // name that class.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.whatsapp";
        home.activityInfo.name = "com.whatsapp.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), home);
        // The video tab's button is used here, so each empty-layout button is covered once: the
        // image one for the missing package and the video one for the installed package.
        videosView.findViewById(R.id.btn_open_wvideo).performClick();
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Main"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * Calls the listener held in SwipeRefreshLayout's private mListener field, doing what a pull
     * gesture would trigger, since no drag is simulated.
     */
    private static void pull(SwipeRefreshLayout refresh) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        // The first load sees only first.jpg and first.mp4; second.jpg is written after start, so
        // only a refresh can list it.
        String first = put("first.jpg", now - 60000);
        put("first.mp4", now);
        WhtsappStatusActivity activity = start();
        StatusImageFragment images = tab(activity, StatusImageFragment.class);
        StatusVideoFragment videos = tab(activity, StatusVideoFragment.class);
        String second = put("second.jpg", now);

        SwipeRefreshLayout refresh = images.getView().findViewById(R.id.refresh_status_image);
        pull(refresh);
        // loadTask is read after pull, so the task the refresh started is the one waited on.
        waitFor(images.loadTask);
        // The grid must still hold the fragment's adapter object, so the reloaded paths reach the
        // view.
        assertSame(images.adapter, images.gridView.getAdapter());
        assertEquals(Arrays.asList(second, first), images.adapter.paths);
        // The static imagePaths list must match the adapter's list after the reload.
        assertEquals(images.adapter.paths, StatusImageFragment.imagePaths);
        // The spinner must be stopped once loading ends.
        assertFalse(refresh.isRefreshing());

        // Once the statuses are gone, a refresh shows the empty layouts.
        for (File file : statuses.listFiles()) {
            // Deletes every status file, images and videos alike, so both tabs reload empty.
            file.delete();
        }
        pull(refresh);
        // Each tab has its own refresh layout, so both are pulled before waiting on both tasks.
        pull(videos.getView().findViewById(R.id.refresh_status_video));
        waitFor(images.loadTask, videos.loadTask);
        assertEquals(View.VISIBLE, images.getView().findViewById(R.id.linear_dWhtsappImage).getVisibility());
        assertEquals(View.VISIBLE, videos.getView().findViewById(R.id.linear_dWhtsappVideo).getVisibility());
    }

    @Test
    public void tappingAnItemOpensViewerOrPlayerWithDownloadShown() throws Exception {
        // One file per tab, so position 0 of each grid is that file.
        String image = put("a.jpg", now);
        String video = put("b.mp4", now);
        WhtsappStatusActivity activity = start();

        // performItemClick with a null view and id 0 still reaches the grid's item click listener
        // for position 0.
        tab(activity, StatusImageFragment.class).gridView.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Image_View_Activity.class.getName(), view.getComponent().getClassName());
        // The viewer receives the file's absolute path in the imgposition extra; the player
        // receives it in videoposition.
        assertEquals(image, view.getStringExtra("imgposition"));
        // Building the viewer from the captured intent opens it exactly as this screen asked; its
        // toolbar must then show the download item.
        Image_View_Activity viewer = Robolectric.buildActivity(Image_View_Activity.class, view).setup().get();
        idle();
        assertTrue(downloadShown(viewer, R.id.toolbar_showwhtsappimg));

        tab(activity, StatusVideoFragment.class).gridView.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(video, play.getStringExtra("videoposition"));
        Activity_VideoPlay player = Robolectric.buildActivity(Activity_VideoPlay.class, play).setup().get();
        idle();
        assertTrue(downloadShown(player, R.id.toolbar_showwhtsappvideo));
    }

    /**
     * Reports whether the download item in the toolbar's menu is visible; if the menu lacks that
     * id, findItem returns null and this throws.
     */
    private static boolean downloadShown(android.app.Activity activity, int toolbar) {
        Menu menu = ((Toolbar) activity.findViewById(toolbar)).getMenu();
        return menu.findItem(R.id.action_play_download).isVisible();
    }

    @Test
    public void popupViewsOrPlaysSavesAndShares() throws Exception {
        String image = put("popup.jpg", now);
        String video = put("popup.mp4", now);
        WhtsappStatusActivity activity = start();
        StatusImageFragment images = tab(activity, StatusImageFragment.class);
        GridView grid = images.gridView;
        // The more button of a cell bound to position 0 is clicked first; the PopupMenu built next
        // only supplies MenuItems with the right ids to pass to the adapter's onMenuItemClick.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.whtsapp_more_img).performClick();
        PopupMenu popup = new PopupMenu(activity, grid);
        popup.inflate(R.menu.dow_popup_whtsapp_status_img);

        images.adapter.onMenuItemClick(popup.getMenu().findItem(R.id.popup_action_view));
        assertEquals(image, shadowOf(activity).getNextStartedActivity().getStringExtra("imgposition"));

        // Save copies into this fixed folder and keeps the file name; the copy's bytes must equal
        // the name put wrote, and the copy is deleted afterwards.
        File copy = new File("/storage/emulated/0/Video Downloader HD/popup.jpg");
        images.adapter.onMenuItemClick(popup.getMenu().findItem(R.id.popup_action_save));
        assertEquals("Image Download !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("popup.jpg", new String(Files.readAllBytes(copy.toPath())));
        copy.delete();

        images.adapter.onMenuItemClick(popup.getMenu().findItem(R.id.popup_action_share));
        // Share starts a chooser; the real send intent is the chooser's EXTRA_INTENT, and its
        // stream URI path must equal the status file's path.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(image, ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        StatusVideoFragment videos = tab(activity, StatusVideoFragment.class);
        videos.gridView.getAdapter().getView(0, null, videos.gridView).findViewById(R.id.whtsapp_more_video).performClick();
        // The menu is cleared before the video resource is inflated, so the items come only from
        // the video menu.
        popup.getMenu().clear();
        popup.inflate(R.menu.dow_popup_whtsapp_status_video);
        videos.adapter.onMenuItemClick(popup.getMenu().findItem(R.id.popup_action_play));
        assertEquals(video, shadowOf(activity).getNextStartedActivity().getStringExtra("videoposition"));
        videos.adapter.onMenuItemClick(popup.getMenu().findItem(R.id.popup_action_share));
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
    }
}
