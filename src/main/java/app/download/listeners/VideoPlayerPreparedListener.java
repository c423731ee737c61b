/*
 * Starts playback as soon as the media player reports it is prepared; the activity argument is not
 * used.
 */
package app.download.listeners;

import android.media.MediaPlayer;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;

public class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public VideoPlayerPreparedListener(final Activity_VideoPlay activity) {
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        mp.start();
    }

}
