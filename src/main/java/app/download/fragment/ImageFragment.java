/*
 * Rebuilding the grid is gated on a storage permission request. onCreateView posts a delayed
 * request, and onResume (after the first load) and swipe refresh also call
 * requestStoragePermission. When access is granted, ImagePermissionListener.onGranted runs
 * setupViews on rootView. setupViews rebuilds the list, the adapter and the visibility of the
 * swipe and empty layouts. rootView must be set before that callback runs, which onCreateView
 * ensures by inflating it before posting the request. Each rebuild replaces images with a new
 * list, which the click listener reads by position.
 */
package app.download.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Collections;

import app.download.adapter.ImageGridAdapter;
import app.io.channel.StringHolder;
import app.permissions.PermissionHelper;

/**
 * Shows a grid of MediaStore images whose path contains "Video Downloader HD", with the greatest
 * dateModified first. When nothing matches, emptyLayout shows instead.
 */
public class ImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced by a fresh list on each setupViews. The adapter is built from this same list, and
     * ImageItemClickListener reads it by grid position.
     */
    public ArrayList<StringHolder> images;
    public GridView gridView;
    public ImageGridAdapter gridAdapter;
    public View rootView;
    /**
     * Created once per fragment and reattached to the grid on each rebuild.
     */
    public AdapterView.OnItemClickListener itemClickListener = new ImageItemClickListener(this);
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Static bridge through which ImagePermissionListener runs setupViews.
     */
    public static void setupViewsOf(ImageFragment imageFragment, View view) {
        imageFragment.setupViews(view);
    }

    /**
     * ImagePermissionListener.onGranted() rebuilds the grid. This method touches no views itself.
     */
    public void requestStoragePermission() {
        PermissionHelper.getInstance()
                .request(getActivity(),
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                        new ImagePermissionListener(this));
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.download_image, viewGroup, false);
        Handler handler = new Handler();
        // Posts the first permission request 100 ms later on this thread's handler, after
        // onCreateView has returned with rootView assigned.
        handler.postDelayed(new DelayedImageLoad(this), 100);
        return rootView;
    }

    @Override
    public void onResume() {
        // gridAdapter is null until the first setupViews, so the first resume leaves loading to
        // the delayed request. Later resumes refresh the adapter and request again, which rebuilds
        // the grid.
        if (gridAdapter != null) {
            try {
                gridAdapter.notifyDataSetChanged();
                requestStoragePermission();
            } catch (Exception exception) {
                // Any exception from the refresh or the request is printed, and the resume
                // continues.
                exception.printStackTrace();
            }
        }
        super.onResume();
    }

    public static SwipeRefreshLayout getRefreshLayout(ImageFragment imageFragment) {
        return imageFragment.refreshLayout;
    }

    public final void setupViews(View view) {
        images = new ArrayList<>();
        gridView = view.findViewById(R.id.gridView_Image);
        gridView.setOnItemClickListener(itemClickListener);
        emptyLayout = view.findViewById(R.id.linear_dImage);
        refreshLayout = view.findViewById(R.id.sLayout_Image);
        refreshLayout.setOnRefreshListener(this);
        Uri img_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      // _data appears twice, and both path fields read that column.
      String[] proj = {"_data", "bucket_display_name", "_id", "_display_name", "_data", "date_modified"};
      String[] selectionArgs = {"%" + "Video Downloader HD" + "%"};
        // The % wildcards let the folder name match anywhere in _data. Rows come back ordered by
        // datetaken, newest first.
        Cursor cursor = getContext().getContentResolver().query(img_uri, proj, MediaStore.Images.Media.DATA + " like?", selectionArgs, "datetaken DESC");
        int column_index_folder_data = cursor.getColumnIndexOrThrow("_data");
        int column_index_folder_name = cursor.getColumnIndexOrThrow("bucket_display_name");
        int column_index_id = cursor.getColumnIndexOrThrow("_id");
        String str = "_display_name";
        // The display name index is kept as text and parsed back to an int for each row.
        String column_index_title = String.valueOf(cursor.getColumnIndexOrThrow(str));
        int column_index_image_path = cursor.getColumnIndexOrThrow("_data");
        int column_index_image_date = cursor.getColumnIndexOrThrow("date_modified");
        // Reads rows until moveToNext fails. The else branch then closes the cursor, finishes the
        // rebuild and returns from the method.
        while (true) {
            if (cursor.moveToNext()) {
                String column_data = cursor.getString(column_index_folder_data);
                StringHolder holder = new StringHolder();
                // path and thumbnailPath both hold the _data path. dateModified holds date_modified as
                // text.
                holder.path = column_data;
                holder.thumbnailPath = cursor.getString(column_index_image_path);
                holder.displayName = cursor.getString(Integer.parseInt(column_index_title));
                holder.dateModified = cursor.getString(column_index_image_date);
                images.add(holder);
            } else {
                cursor.close();
                ArrayList arrayList = images;
                for (int j = 0; j < arrayList.size(); j++) {
                    // Replaces the query's datetaken order with dateModified descending.
                    Collections.sort(arrayList, new ImageDateComparator(this));
                }
                // A new adapter is created on every rebuild and bound to the grid.
                gridAdapter = new ImageGridAdapter(this, getContext(), images);
                gridView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
                // With no rows the swipe layout is hidden, so swipe refresh is unavailable while
                // it stays hidden. The next resume still reloads.
                if (images.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once. The reload waits for the permission grant, and onGranted
        // stops the spinner again.
        refreshLayout.setRefreshing(false);
        requestStoragePermission();
    }
}
