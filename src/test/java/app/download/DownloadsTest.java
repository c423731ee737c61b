/*
 * Robolectric tests of the downloads screens: the tabs opened from the bottom navigation, the
 * video list and its popup actions, the image grid, and the video player and image viewer with
 * share, save and delete. MediaStoreProvider answers the app's media queries with whatever files
 * sit in its FOLDER, so each test writes real files there, builds an activity, then idles the
 * paused main looper so posted work runs before asserting. Dialogs are answered through the latest
 * one shown, and started activities are read back from the activity shadow's queue.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.download.adapter.VideoListAdapter;
import app.download.fragment.ImageFragment;
import app.download.fragment.VideoFragment;
import app.media.downloader.core.download.adapter.DownloadPagerAdapter;
import stubs.servers.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Shared with MediaStoreProvider: files written here are what the app's queries return.
     */
    private static final File FOLDER = MediaStoreProvider.FOLDER;

    @Before
    public void setUp() {
        // Registered before any activity is built, since the lists are filled while the activity
        // starts.
        MediaStoreProvider.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Emptying here as well as after each test means every test starts with an existing, empty
        // folder.
        clean();
    }

    @After
    public void clean() {
        // listFiles returns null for a folder that does not exist, so the folder is created first.
        FOLDER.mkdirs();
        for (File file : FOLDER.listFiles()) {
            file.delete();
        }
    }

    /** An MP4 of the given size whose movie header says the given duration. */
    private static File video(File dir, String name, int seconds, int size, long modifiedSeconds) throws IOException {
        // The layout, for size 100 and 65 seconds: a 16-byte ftyp box, then a 36-byte moov box
        // holding a 28-byte mvhd box with timescale 1000 and duration 65000, so 65000 / 1000 = 65
        // s.
        ByteBuffer b = ByteBuffer.allocate(size);
        b.putInt(16).put(bytes("ftyp")).put(bytes("isom")).putInt(0);
        b.putInt(36).put(bytes("moov")).putInt(28).put(bytes("mvhd")).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000);
        // A free box fills the rest: after 52 bytes a size of 100 leaves 48. size must be at least
        // 60 for its 8-byte header to fit, and the unwritten tail stays zero.
        b.putInt(size - b.position()).put(bytes("free"));
        return write(new File(dir, name), b.array(), modifiedSeconds);
    }

    private static File write(File file, byte[] data, long modifiedSeconds) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // The time is given in seconds and stored in milliseconds; only its order matters to the
        // list, which puts the newest first.
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static DownloadManagerActivity downloads() {
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // Gives work the activity posts with a delay of up to 200 ms a chance to run before the
        // test looks.
        idle(200);
        return activity;
    }

    private static DownloadPagerAdapter pages(Activity activity) {
        return (DownloadPagerAdapter) ((ViewPager) activity.findViewById(R.id.download_manager_viewpager)).getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog on screen. */
    private static void press(int which) {
        // Acts on the latest alert dialog, then idle(0) runs what the click posted without moving
        // the clock.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    private static Intent chosen(Activity activity) {
        // Each call takes the next started intent off the queue; the share actions wrap theirs in
        // a chooser, whose EXTRA_INTENT is returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void bottomDownloadsOpensTheVideoAndImageTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the item only starts DownloadManagerActivity; the test then builds that
        // activity itself from the captured intent.
        main.bottomNavigation.setSelectedItemId(R.id.action_nav_download);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), intent.getComponent().getClassName());

        TabLayout tabs = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get()
                .findViewById(R.id.download_manager_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Download Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Download Images", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void videosTabListsNewestFirstWithDurationAndSize() throws IOException {
        // Traced: 65 s shows as 01:05, 3725 s = 1 h 2 min 5 s shows as 1:02:05, 1536 bytes = 1.5 *
        // 1024 shows as 1.5 KB and 100 bytes as 100.0 B. newer.mp4 is 100 s later, so it is row 0.
        video(FOLDER, "older.mp4", 65, 100, 1_700_000_000L);
        video(FOLDER, "newer.mp4", 3725, 1536, 1_700_000_100L);
        VideoFragment fragment = (VideoFragment) pages(downloads()).fragments.get(0);

        // A filled list shows the refresh layout and hides the empty layout; the next test checks
        // the reverse.
        assertEquals(View.VISIBLE, fragment.refreshLayout.getVisibility());
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
        View first = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View second = fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("newer.mp4", text(first, R.id.txtTitle_download));
        assertEquals("1:02:05", text(first, R.id.txtDuration_download));
        assertEquals("1.5 KB", text(first, R.id.txtSize_download));
        assertEquals("older.mp4", text(second, R.id.txtTitle_download));
        assertEquals("01:05", text(second, R.id.txtDuration_download));
        assertEquals("100.0 B", text(second, R.id.txtSize_download));
    }

    @Test
    public void noVideosShowsTheEmptyLayout() {
        VideoFragment fragment = (VideoFragment) pages(downloads()).fragments.get(0);
        assertEquals(View.GONE, fragment.refreshLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void popupPlaysSharesRenamesDeletesAfterYesOnlyAndShowsTheLocation() throws IOException {
        File clip = video(FOLDER, "clip.mp4", 10, 200, 1_700_000_000L);
        DownloadManagerActivity activity = downloads();
        VideoFragment fragment = (VideoFragment) pages(activity).fragments.get(0);
        VideoListAdapter.VideoViewHolder holder =
                (VideoListAdapter.VideoViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        // The menu items come from a separately inflated copy of the same menu resource and are
        // handed straight to the holder's onMenuItemClick.
        holder.moreButton.performClick();
        PopupMenu popup = new PopupMenu(activity, holder.anchor);
        popup.inflate(R.menu.dow_popup_download_videos);

        holder.onMenuItemClick(popup.getMenu().findItem(R.id.popup_video_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_VideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("videoposition"));

        holder.onMenuItemClick(popup.getMenu().findItem(R.id.popup_video_share));
        assertEquals(Uri.fromFile(clip), chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM));

        holder.onMenuItemClick(popup.getMenu().findItem(R.id.popup_video_rename));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.rename_edit);
        // The rename box holds the name without its extension, and the .mp4 is kept when the file
        // is renamed.
        assertEquals("clip", name.getText().toString());
        name.setText("holiday");
        dialog.findViewById(R.id.rename_ok).performClick();
        idle(10);
        File renamed = new File(FOLDER, "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(clip.exists());
        // The holder is looked up again because the row is rebound after the rename.
        holder = (VideoListAdapter.VideoViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("holiday.mp4", holder.title.getText().toString());

        holder.onMenuItemClick(popup.getMenu().findItem(R.id.popup_video_detail));
        // The details dialog's message is just the file's path.
        assertEquals(renamed.getPath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        holder.onMenuItemClick(popup.getMenu().findItem(R.id.popup_video_delete));
        // No keeps the file; only Yes deletes it and empties the adapter.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(renamed.exists());
        holder.onMenuItemClick(popup.getMenu().findItem(R.id.popup_video_delete));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(renamed.exists());
        assertEquals(0, fragment.adapter.getItemCount());
    }

    @Test
    public void imagesTabShowsAGridAndATapOpensTheViewer() throws IOException {
        // 64 zero bytes with a .png name; the grid counting 1 shows the video beside it is not
        // listed as an image.
        File image = write(new File(FOLDER, "photo.png"), new byte[64], 1_700_000_000L);
        video(FOLDER, "clip.mp4", 10, 200, 1_700_000_000L);
        DownloadManagerActivity activity = downloads();
        ImageFragment fragment = (ImageFragment) pages(activity).fragments.get(1);
        GridView grid = fragment.gridView;
        assertEquals(1, grid.getAdapter().getCount());
        // Both tabs' media store queries are done with their cursors.
        assertEquals(2, MediaStoreProvider.CURSORS.size());
        for (Cursor cursor : MediaStoreProvider.CURSORS) {
            assertTrue(cursor.isClosed());
        }

        // No view is passed; position 0 is enough for the tap to open the viewer with that file's
        // path.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Image_View_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(image.getPath(), intent.getStringExtra("imgposition"));
    }

    @Test
    public void playerPlaysThePathSharesSavesAndDeletesAfterYes() throws Exception {
        // The source sits in the app's cache under status, outside FOLDER, so saving it makes a
        // second file.
        File source = video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "status"), "s.mp4", 5, 100, 1_700_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_VideoPlay.class)
                .putExtra("videoposition", source.getPath()).putExtra("videoboolean", true);
        Activity_VideoPlay player = Robolectric.buildActivity(Activity_VideoPlay.class, intent).setup().get();
        VideoView view = player.findViewById(R.id.simpleVideoView);
        assertEquals(source.getPath(), shadowOf(view).getVideoURIString());
        // ShadowMediaPlayer needs info for the path, 5000 ms long with no preparation delay,
        // before prepare can succeed; the activity's own listener is then fed this player and must
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(source.getPath());
        mediaPlayer.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isPlaying());

        shadowOf(player).clickMenuItem(R.id.action_play_share);
        assertEquals(Uri.fromFile(source), chosen(player).getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(player).clickMenuItem(R.id.action_play_download);
        // Saving copies into FOLDER under the same name, and equal lengths show the whole file was
        // copied.
        File copy = new File(FOLDER, "s.mp4");
        assertEquals(source.length(), copy.length());
        assertEquals("Video Download !!!", ShadowToast.getTextOfLatestToast());

        // The same intent is reused with the copy's path and the flag false, and a fresh activity
        // is built for the delete.
        intent.putExtra("videoposition", copy.getPath()).putExtra("videoboolean", false);
        player = Robolectric.buildActivity(Activity_VideoPlay.class, intent).setup().get();
        shadowOf(player).clickMenuItem(R.id.action_play_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(copy.exists());
        // A confirmed delete also closes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void viewerSharesSavesAndDeletesAfterYes() throws IOException {
        File source = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "status/p.png"), new byte[80], 1_700_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Image_View_Activity.class)
                .putExtra("imgposition", source.getPath()).putExtra("downloadmyimage", true);
        Image_View_Activity viewer = Robolectric.buildActivity(Image_View_Activity.class, intent).setup().get();

        shadowOf(viewer).clickMenuItem(R.id.action_play_share);
        assertEquals(Uri.fromFile(source), chosen(viewer).getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(viewer).clickMenuItem(R.id.action_play_download);
        File copy = new File(FOLDER, "p.png");
        assertEquals(80, copy.length());
        assertEquals("Image Download !!!", ShadowToast.getTextOfLatestToast());

        intent.putExtra("imgposition", copy.getPath()).putExtra("downloadmyimage", false);
        viewer = Robolectric.buildActivity(Image_View_Activity.class, intent).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.action_play_delete);
        // No keeps the copy; Yes deletes it and finishes the viewer.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(copy.exists());
        shadowOf(viewer).clickMenuItem(R.id.action_play_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(copy.exists());
        assertTrue(viewer.isFinishing());

        // An image gone before it is saved is not reported saved.
        source.delete();
        // The deleted source path is reused with the save flag on.
        intent.putExtra("imgposition", source.getPath()).putExtra("downloadmyimage", true);
        viewer = Robolectric.buildActivity(Image_View_Activity.class, intent).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.action_play_download);
        assertEquals("Image Not Downloaded !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
    }
}
