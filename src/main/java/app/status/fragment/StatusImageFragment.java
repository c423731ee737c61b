/*
 * Lists the .jpg files of the external-storage statuses folder, newest first, in a grid with
 * swipe-to-refresh. When there are none it shows an empty layout instead. onCreateView builds the
 * views, shows a non-cancelable progress dialog and starts an ImageLoadTask. That task scans the
 * folder in the background, then fills the adapter, dismisses the dialog and picks grid or empty
 * layout. The refresh layout, empty layout, dialog and path list are static so the static task can
 * reach them, which ties them to the most recently created view. A button launches another app by
 * fixed package name, or toasts if it is absent.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import app.status.adapter.ImageStatusAdapter;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, like emptyLayout and loadingDialog, so ImageLoadTask can reach it; each onCreateView
     * replaces all three.
     */
    public static SwipeRefreshLayout refreshLayout;
    /**
     * Reset in onCreateView and by each load task, which fills it and uses its size to choose
     * between the grid and the empty layout.
     */
    public static ArrayList<String> imagePaths;
    public static LinearLayout emptyLayout;
    public static ProgressDialog loadingDialog;
    public Button openWhatsappButton;
    public ImageLoadTask loadTask;
    public GridView gridView;
    public ImageStatusAdapter adapter;

    public AdapterView.OnItemClickListener itemClickListener = new ImageItemClickListener(this);


    /**
     * Static entry points for ImageRefreshListener, which calls showLoading and then
     * reloadStatuses.
     */
    public static void showLoading(StatusImageFragment fragment) {
        fragment.showProgressDialog();
    }

    public static void reloadStatuses(StatusImageFragment fragment) {
        // Cancelling stops the old scan at its next isCancelled check. A cancelled AsyncTask skips
        // onPostExecute, so its paths never reach the new adapter.
        fragment.loadTask.cancel(true);
        fragment.adapter = new ImageStatusAdapter(fragment, fragment.getContext());
        fragment.loadTask = new ImageLoadTask(fragment, fragment.adapter);
        fragment.loadTask.execute();
        fragment.gridView.setAdapter(fragment.adapter);
        // Hides the swipe spinner at once. The progress dialog shown first stays until the new
        // task's onPostExecute dismisses it.
        refreshLayout.setRefreshing(false);
    }

    public final void showProgressDialog(){
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }


    public void onClick(View view) {
        if (view.getId() == R.id.btn_open_wimg) {
            PackageManager packageManager = getActivity().getPackageManager();

            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // is what clears this flag.
            boolean isWhatsappInstalled = true;
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                isWhatsappInstalled = false;
            }
            if (!isWhatsappInstalled) {
                Toast.makeText(getActivity(), "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
            } else {
                Intent launchIntentForPackage = getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                getActivity().startActivity(launchIntentForPackage);
            }

        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.downloader_whtsapp_status_image, container, false);
        // Must exist before execute() below, because the task's onPreExecute clears it.
        imagePaths = new ArrayList<>();
        // Creates the folder that the adapters' save action copies into.
        new File("/storage/emulated/0/Video Downloader HD/").mkdirs();

        // Created before showProgressDialog reads it. It is not cancelable, so only the task's
        // onPostExecute closes it.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);

        getActivity().getSharedPreferences("checkimage", Context.MODE_PRIVATE);
        emptyLayout = view.findViewById(R.id.linear_dWhtsappImage);

        this.openWhatsappButton = view.findViewById(R.id.btn_open_wimg);
        // underline the button text
        this.openWhatsappButton.setPaintFlags(this.openWhatsappButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.openWhatsappButton.setOnClickListener(this);
        gridView = view.findViewById(R.id.gridView_status_image);

        refreshLayout = view.findViewById(R.id.refresh_status_image);
        refreshLayout.setColorScheme(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new ImageRefreshListener(this));

        showProgressDialog();

        adapter = new ImageStatusAdapter(this,getContext());
        loadTask = new ImageLoadTask( this,adapter);
        loadTask.execute();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        return view;
    }

    /**
     * Scans the statuses folder on a background thread and publishes the matching paths on the UI
     * thread.
     */
    public static class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        public File directory;
        public ImageStatusAdapter adapter;
        // Filled off the UI thread; onPostExecute hands it to the adapter's list and imagePaths.
        public ArrayList<String> found = new ArrayList<>();

        public ImageLoadTask( StatusImageFragment fragment,ImageStatusAdapter imageStatusAdapter) {
            this.adapter = imageStatusAdapter;
        }

        @SuppressLint("WrongThread")
        public Void doInBackground(Void... voids) {
            // listFiles returns null when the folder is missing or unreadable. Sort and loop then
            // throw, the catches swallow it, found stays empty, and the empty layout is shown.
            File[] listFiles = directory.listFiles();
            try {
                Arrays.sort(listFiles, new ImageFileComparator(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (File file : listFiles) {
                    // The match is case-sensitive, so only names ending in lowercase .jpg are
                    // kept.
                    if (file.getName().endsWith(".jpg")) {
                        found.add(file.getAbsolutePath());
                    }
                    // Checked after each file, so a cancel from reloadStatuses ends the scan
                    // early.
                    if (isCancelled()) {
                        break;
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            // Both lists get the same paths; the size check below reads imagePaths.
            adapter.paths.addAll(found);
            imagePaths.addAll(found);
            adapter.notifyDataSetChanged();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // With zero .jpg files the refresh layout, and the grid inside it, is hidden and the
            // empty layout shown.
            if (imagePaths.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }

        public void onPreExecute() {
            // Runs on the main thread inside execute(), so the folder is set and the lists cleared
            // before doInBackground adds anything.
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
            adapter.paths.clear();
            imagePaths.clear();
            super.onPreExecute();
        }
    }

}
