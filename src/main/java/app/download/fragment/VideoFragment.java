/*
 * Loads the video list through a permission request. onCreateView inflates rootView, creates the
 * download folder and posts a delayed request. VideoPermissionListener.onGranted then rebuilds the
 * list with setupViews from rootView, and swipe refresh repeats the request. Each rebuild queries
 * MediaStore, copies every row into a new StringHolder and builds a new VideoListAdapter over that
 * list. It then shows either the list or the empty layout.
 */
package app.download.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.download.adapter.VideoListAdapter;
import app.io.channel.StringHolder;
import app.permissions.PermissionHelper;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists MediaStore videos whose path contains "Video Downloader HD", sorted by dateModified
 * descending.
 */
public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static accessor used by VideoPermissionListener to pass rootView into setupViews.
     */
    public static View getRootView(VideoFragment videoFragment) {
        return videoFragment.rootView;
    }

    public View rootView;
    public VideoListAdapter adapter;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Shared with the adapter, which reads it by row index. It is replaced, not cleared, on each
     * rebuild.
     */
    public ArrayList<StringHolder> videos;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.download_video, viewGroup, false);
        Handler handler = new Handler();

        // Runs on every view creation. mkdirs returns false when the folder already exists, and
        // that result is not checked.
        new File("/storage/emulated/0/Video Downloader HD/").mkdirs();

        // The 100 ms delay lets onCreateView return with rootView set before the request that
        // leads to setupViews.
        handler.postDelayed(new DelayedVideoLoad(this), 100);
        return rootView;
    }

    public static SwipeRefreshLayout getRefreshLayout(VideoFragment videoFragment) {
        return videoFragment.refreshLayout;
    }

    public static void setupViewsOf(VideoFragment videoFragment, View view) {
        videoFragment.setupViews(view);
    }


    /**
     * VideoPermissionListener.onGranted() rebuilds the list. This method touches no views.
     */
    public void requestStoragePermission() {
        PermissionHelper.getInstance()
            .request(getActivity(),
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new VideoPermissionListener(this));
    }

    public final void setupViews(View view) {
        videos = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rAll_download_video);
        // A new linear layout manager is set on every rebuild.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyLayout = view.findViewById(R.id.linear_dVideo);
        refreshLayout = view.findViewById(R.id.sLayout_download_video);
        refreshLayout.setOnRefreshListener(this);
        Uri vid_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The row fields are: path and thumbnailPath from _data, displayName from _display_name,
        // duration, size from _size and dateModified from date_modified. The adapter parses
        // duration and size as longs.
        String[] proj = {"_data", "bucket_display_name", "_id", "_display_name", "duration", "_size", "_data", "date_modified"};
        String[] selectionArgs = {"%" + "Video Downloader HD" + "%"};

        // Filters the _data column with a %name% pattern, so any path containing the folder name
        // matches. The datetaken order is replaced by the sort below.
        Cursor cursor = getContext().getContentResolver().query(vid_uri, proj, MediaStore.Images.Media.DATA + " like?", selectionArgs, "datetaken DESC");
        int column_index_folder_data = cursor.getColumnIndexOrThrow("_data");

        int columnFolderName = cursor.getColumnIndexOrThrow("bucket_display_name");
        int column_index_id = cursor.getColumnIndexOrThrow("_id");
        // The display name index is stored as text and parsed back to an int inside the loop.
        String column_index_title = String.valueOf(cursor.getColumnIndexOrThrow("_display_name"));
        int column_index_duration = cursor.getColumnIndexOrThrow("duration");
        int column_index_size = cursor.getColumnIndexOrThrow("_size");
        int column_index_videoPath = cursor.getColumnIndexOrThrow("_data");
        int column_index_Date = cursor.getColumnIndexOrThrow("date_modified");

        // Each row becomes one StringHolder. Duration and size stay as the cursor's strings until
        // the adapter parses them.
        while (cursor.moveToNext()) {
            String data = cursor.getString(column_index_folder_data);
            StringHolder holder = new StringHolder();
            holder.path = data;
            holder.thumbnailPath = cursor.getString(column_index_videoPath);
            holder.displayName = cursor.getString(Integer.parseInt(column_index_title));
            holder.duration = cursor.getString(column_index_duration);
            holder.size = cursor.getString(column_index_size);
            holder.dateModified = cursor.getString(column_index_Date);
            videos.add(holder);
        }
        // Closed once every row has been copied.
        cursor.close();
        ArrayList arrayList = videos;
        for (int j = 0; j < arrayList.size(); j++) {
            // Replaces the query's datetaken order with dateModified descending.
            Collections.sort(arrayList, new VideoDateComparator(this));
        }
        // The adapter receives this list itself, so it sees the same entries the fragment holds.
        adapter = new VideoListAdapter(getContext(), videos, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty result hides the swipe layout and shows the empty layout; otherwise it does the
        // reverse.
        if (videos.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Stops the spinner right away. VideoPermissionListener.onGranted stops it again after the
        // rebuild.
        refreshLayout.setRefreshing(false);
        requestStoragePermission();
    }
}
