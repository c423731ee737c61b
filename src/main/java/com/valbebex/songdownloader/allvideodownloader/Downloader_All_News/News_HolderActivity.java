package com.valbebex.songdownloader.allvideodownloader.Downloader_All_News;

import app.util.AppHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebViewFragment;
import android.widget.Toast;

import app.markers.BackPressHandler;
import app.markers.PermissionsFragment;
import app.launcher.ModuleLauncher;
import app.news.rss.webview.BrowserHost;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Arrays;

public class News_HolderActivity extends AppCompatActivity {

    /**
     * Opens url in another app only when externalBrowser is set and loadWithData is null; inline
     * data always forces the in-app web view, even if externalBrowser is true.
     */
    public static void openUrl(Context context, String url, boolean externalBrowser, boolean hideNavigation, String
            loadWithData) {

        if (externalBrowser && loadWithData == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));


            // startActivity would throw if no installed app handles ACTION_VIEW for this url, so
            // resolution is checked first and only a toast is shown otherwise.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.no_app, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Both web extras are put even when false or null, so the hasExtra test in onCreate
            // always sends intents from here down the web view path.
            Bundle bundle = new Bundle();
            bundle.putStringArray(MainActivity.dataKey, new String[]{
                    url
            });
            bundle.putSerializable(MainActivity.targetKey, WebViewFragment.class);
            bundle.putBoolean("hide_navigation", hideNavigation);
            bundle.putString("loadwithdata", loadWithData);

            Intent intent = new Intent(context, News_HolderActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Sets neither web extra, so onCreate shows the given fragment through showFragment with args
     * under dataKey.
     */
    public static void launch(Context context, Class<? extends Fragment> fragment, String[] args) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(MainActivity.dataKey, args);
        bundle.putSerializable(MainActivity.targetKey, fragment);

        Intent intent = new Intent(context, News_HolderActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public Toolbar toolbar;
    public String[] pendingArgs;
    public Class<? extends Fragment> pendingFragment;

    /**
     * Finishes the activity and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.applyTheme(this);
        setContentView(R.layout.downloader_activity_holder);
        this.toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires extras carrying targetKey; openUrl and launch always put it.
        Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) getIntent().getExtras()
                .getSerializable(MainActivity.targetKey);
        String[] args = getIntent().getExtras()
                .getStringArray(MainActivity.dataKey);

        // ModuleLauncher classes are never shown here: they are handed to ModuleLauncher.open and
        // this activity closes at once.
        if (ModuleLauncher.class.isAssignableFrom(fragmentClass)) {
            ModuleLauncher.open(this, args);
            finish();
            return;
        }

        // The presence of either key, not its value, picks the web view path.
        if (!getIntent()
                .hasExtra("hide_navigation") && !getIntent()
                .hasExtra("loadwithdata")) {
            // This is a dedicated framgent (non webview): just show it.
            showFragment(fragmentClass, args);
        } else {
            // Load in Web-view
            showWebFragment(args,
                    getIntent().getExtras()
                                       .getBoolean("hide_navigation"),

                    getIntent().getExtras()
                            .getString("loadwithdata")
            );
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int req_code, String[] permissions, int[] grant_results) {
        // Code 1 is the only request code showFragment sends; any other code goes to the
        // superclass.
        switch (req_code) {
            case 1: {
                // If request is cancelled, the result arrays are empty. If ALL permissions are granted, all
                // items in the array should be PERMISSION_GRANTED.
                boolean denied = grant_results.length == 0;
                
                // denied ends true if the request was cancelled or any single permission was denied;
                // it is never reset inside the loop.
                for(int i=0 ; i<grant_results.length ; i++){
                	if(grant_results[i] != PackageManager.PERMISSION_GRANTED){
                		denied = true ;
                	}	
                }
                if (!denied) {
                    // permission was granted...show the fragment
                    showFragment(this.pendingFragment, this.pendingArgs);
                } else {
                    // permission denied...notify user
                    Toast.makeText(this, getResources().getString(R.string.permissions_required), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(req_code, permissions, grant_results);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * We show a Webview fragment.
     *
     * @param arguments
     */
    public void showWebFragment(String[] arguments, boolean navigation_hidden, String load_with_data) {
        // Every web load uses BrowserHost, whatever fragment class the intent named.
        BrowserHost fragment = new BrowserHost();
        Bundle bundle = new Bundle();
        bundle.putStringArray(MainActivity.dataKey, arguments);
        bundle.putBoolean("hide_navigation", navigation_hidden);
        // The loadwithdata key is added only when there is data, so the fragment can tell a url
        // load from inline content.
        if (load_with_data != null) {
            bundle.putString("loadwithdata", load_with_data);
        }
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction
                .replace(R.id.container, fragment);
        transaction.commit();

        // Always override title
        if (load_with_data == null) {
            this.setTitle(getResources().getString(R.string.webview_title));
        } else {
            this.setTitle("");
        }
    }

    /**
     * Dynamically adds the fragment to the content area.
     *
     * @param fragment  The fragment to show.
     * @param arguments The arguments to the fragment.
     */
    public void showFragment(Class<? extends Fragment> fragment, String[] arguments) {
        // Stays true unless a permission request is sent, in which case the result callback shows
        // the fragment instead.
        boolean showNow = true;

        // From Android API 23 (Android M) on, an explicit request for permissions is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> updated = new ArrayList<>();

            // If the fragment requires permissions, then acquire those permissions from the fragment.
            if (PermissionsFragment.class.isAssignableFrom(fragment)) {
                try {
                    // This instance exists only to read its required permissions; the fragment
                    // actually shown is created again below.
                    PermissionsFragment instance = (PermissionsFragment) fragment.newInstance();
                    updated.addAll(Arrays.asList(instance.requiredPermissions()));
                } catch (Exception e) {

                }
            }

            // If any permissions are needed then request them, otherwise show the fragment!
            if (updated.size() > 0) {
                boolean permission_granted = true;

                // If any of the requested permissions are not granted then we toss a flag
                for (String u : updated) {
                    if (checkSelfPermission(u) != PackageManager.PERMISSION_GRANTED) {
                        permission_granted = false;
                    }
                }

                // In the case that not all permission are granted, request them!
                // (Note: this shows the fragment if they are granted)
                if (!permission_granted) {
                    String[] permissions = new String[updated.size()];
                    requestPermissions((updated.toArray(permissions)), 1);

                    // Kept so onRequestPermissionsResult can show the same fragment with the same
                    // arguments.
                    this.pendingFragment = fragment;
                    this.pendingArgs = arguments;
                    showNow = false;
                }
            }
        }

        // This launches the fragment like normal.
        if (showNow) {
            try {
                Fragment created = fragment.newInstance();
                Bundle bundle = new Bundle();
                // Arguments go under the same dataKey key the launching intent used.
                bundle.putStringArray(MainActivity.dataKey, arguments);
                created.setArguments(bundle);

                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction
                        .replace(R.id.container, created);
                transaction.commit();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.container);

        // For a BackPressHandler fragment, back leaves the activity only when the browser allows
        // it; otherwise the press is consumed and the activity stays.
        if (fragment instanceof BackPressHandler) {
            if (((BrowserHost) fragment).shouldCloseOnBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
