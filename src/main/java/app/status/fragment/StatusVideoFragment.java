/*
 * Lists the mp4 files in WhatsApp's .Statuses folder in a grid, with pull-to-refresh and a button
 * that opens WhatsApp. onCreateView builds the views, shows a blocking progress dialog and starts
 * a LoadVideosTask. That task scans on a background thread, then fills the adapter and videoPaths,
 * dismisses the dialog and shows either the refresh layout or the empty layout. reloadVideos
 * cancels that task and repeats the load with a fresh adapter. The static dialog, layouts and path
 * list are shared by every instance and the inner task.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.status.adapter.VideoStatusAdapter;

public class StatusVideoFragment extends Fragment implements View.OnClickListener {

    public VideoStatusAdapter adapter;
    public GridView gridView;
    public LoadVideosTask loadTask;
    public AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(this);

    public Button openButton;

    public static LinearLayout emptyLayout;
    public static SwipeRefreshLayout refreshLayout;
    public static ArrayList<String> videoPaths;
    public static ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloader_whtsapp_status_video, container, false);

        // Reset on every view creation and every load. The empty-state check after loading reads
        // this list, not the adapter's.
        videoPaths = new ArrayList<>();

        new File("/storage/emulated/0/Video Downloader HD/").mkdirs();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it; only onPostExecute closes it once the
        // scan finishes.
        progressDialog.setCancelable(false);

        emptyLayout = view.findViewById(R.id.linear_dWhtsappVideo);
        openButton = view.findViewById(R.id.btn_open_wvideo);
        openButton.setPaintFlags(openButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        openButton.setOnClickListener(this);

        gridView = view.findViewById(R.id.gridView_status_video);

        refreshLayout = view.findViewById(R.id.refresh_status_video);
        refreshLayout.setColorScheme(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new VideoRefreshListener(this));

        // Shown before the task starts so the dialog is up while the scan runs; showProgressDialog
        // skips show() if it is already visible.
        showProgressDialog();

        adapter = new VideoStatusAdapter(this, getContext());
        loadTask = new LoadVideosTask(this, adapter);
        // execute() runs onPreExecute synchronously, which clears the adapter's list, so the grid
        // attached next starts empty until onPostExecute fills it and calls notifyDataSetChanged.
        loadTask.execute();

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

        return view;
    }

    public final void showProgressDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public static void showProgressFor(StatusVideoFragment statusVideoFragment) {
        statusVideoFragment.showProgressDialog();
    }

    /**
     * Scans on a background thread into its own list, which onPostExecute hands to the adapter's
     * list and videoPaths on the UI thread before it notifies the adapter.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        public File statusDir;
        public VideoStatusAdapter adapter;
        /**
         * Written only on the background thread until onPostExecute copies it; an AsyncTask can
         * execute once, so it holds a single scan's results.
         */
        public ArrayList<String> found = new ArrayList<>();

        public LoadVideosTask(StatusVideoFragment statusVideoFragment, VideoStatusAdapter adapter) {
            this.adapter = adapter;
        }

        @SuppressLint("WrongThread")
        @Override
        public Void doInBackground(Void... aVoid) {

            // listFiles returns null when the folder is missing or unreadable; Arrays.sort then
            // throws into the first catch and the loop throws into the second, so found stays
            // empty and the empty layout appears.
            File[] statusFiles = this.statusDir.listFiles();
            try {
                // Sorting before filtering keeps found in the order VideoFileComparator defines; a
                // failed sort is logged and the listing is used as it stands.
                Arrays.sort(statusFiles, new VideoFileComparator(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (File file : statusFiles) {
                    // Only names ending exactly in lowercase .mp4 are kept; other files, including
                    // .MP4, are skipped.
                    if (file.getName().endsWith(".mp4")) {
                        found.add(file.getAbsolutePath());
                    }
                    // Checked after each file, so cancel(true) ends the loop early instead of
                    // scanning the rest.
                    if (isCancelled()) {
                        break;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            return null;
        }

        public void onPreExecute() {
            // Set here because onPreExecute runs on the UI thread before doInBackground reads it.
            // Clearing the lists here drops earlier results before the new scan.
            this.statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
            this.adapter.paths.clear();
            videoPaths.clear();
            super.onPreExecute();
        }

        public void onPostExecute(Void aVoid) {
            this.adapter.paths.addAll(found);
            videoPaths.addAll(found);
            this.adapter.notifyDataSetChanged();

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Picks exactly one of the two: zero paths shows the empty layout and hides the
            // refresh layout, and any path does the reverse.
            if (videoPaths.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * The old task is cancelled before a new adapter replaces it, so what it found never reaches
     * the lists.
     */
    public static void reloadVideos(StatusVideoFragment statusVideoFragment) {
        statusVideoFragment.loadTask.cancel(true);
        statusVideoFragment.adapter = new VideoStatusAdapter(statusVideoFragment, statusVideoFragment.getContext());
        statusVideoFragment.loadTask = statusVideoFragment.new LoadVideosTask(statusVideoFragment, statusVideoFragment.adapter);
        statusVideoFragment.loadTask.execute();
        statusVideoFragment.gridView.setAdapter(statusVideoFragment.adapter);

        // Stops the pull-to-refresh spinner at once, not when the scan completes; the progress
        // dialog is not reopened here, so the reload runs without it.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_open_wvideo) {
            PackageManager packageManager = getActivity().getPackageManager();
            boolean app_installed = false;
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which is
                // how the installed check is made.
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            if (!app_installed) {
                Toast.makeText(getActivity(), "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                getActivity().startActivity(intent);
            }
        }
    }
}
