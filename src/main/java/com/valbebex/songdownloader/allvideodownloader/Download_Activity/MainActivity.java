/*
 * Runs a browser-based video downloader screen: a home grid of sources, a WebView for two video
 * sites, drawer tabs built from a remote configuration, and a bottom sheet of downloadable
 * formats. onCreate wires the views and listeners, then loads the tab configuration. It does this
 * either at once or through CardParser, which calls onConfigLoaded, which in turn calls
 * onItemSelected to fill the ViewPager. As pages load, PageWebViewClient records the URL and title
 * through startPage, updatePage and finishPage, and for matching sites starts FormatParseTask,
 * whose results arrive in onFormatsParsed. videoItems, pageUrl and pageTitle are shared state,
 * read by showVideoDialog and by the listener classes, which all receive this activity.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import android.support.design.widget.BottomSheetDialog;
import app.util.AppHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import app.permissions.PermissionHelper;
import app.ads.splash.InterstitialAds;
import app.download.listeners.DownloadManagerLauncher;
import app.download.listeners.DownloadCompleteReceiver;
import app.download.listeners.FinishOnClickListener;
import app.download.listeners.DismissOnClickListener;
import app.download.listeners.SourceItemClickListener;
import app.download.listeners.DownloadButtonClickListener;
import app.download.listeners.SearchQueryListener;
import app.download.listeners.BottomNavigationListener;
import app.download.listeners.AdConfigResponseListener;
import app.download.listeners.AdConfigErrorListener;
import app.download.listeners.AppInfoJsonRequest;
import app.download.listeners.ScrollListener;
import app.download.listeners.WhatsappStatusAction;
import app.download.listeners.DownloadClickListener;
import app.download.listeners.ContentLengthTask;
import app.download.parse.FormatParseTask;
import app.download.callback.FormatParseCallback;
import app.ui.adapters.DownloaderGridAdapter;
import app.menu.AdFlags;
import app.menu.PrefsHelper;
import app.menu.CardParser;
import app.util.CardUtils;
import app.tabs.menu.TabItem;
import app.tabs.menu.TabSelectListener;
import app.tabs.menu.TabPagerAdapter;
import app.tabs.menu.DefaultTabMenu;
import app.markers.PermissionsFragment;
import app.launcher.ModuleLauncher;

import com.bumptech.glide.Glide;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_util.layout.NewsDisableableViewPager;
import com.valbebex.songdownloader.allvideodownloader.MyApplication;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the callback for format parsing, tab selection, config loading and drawer clicks, so
 * each of those reports straight into this activity.
 */
public class MainActivity extends AppCompatActivity implements FormatParseCallback, TabSelectListener, CardParser.ConfigLoadCallback, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Formats found for the current page, kept unique by URL; cleared when a new page starts and
     * when a new parse result arrives.
     */
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    public WebView webView;
    public CardView downloadButton;
    public ImageView fabDownload;
    public String pageTitle = "";
    /**
     * Last URL and title reported by the WebView client. The title may be cut after a "status"
     * marker. Both are read by showVideoDialog.
     */
    public String pageUrl = "";
    public ProgressBar progressBar;
    /**
     * Bottom sheet that shows the formats; each showVideoDialog call replaces it.
     */
    public BottomSheetDialog dialog = null;
    public long downloadId;
    public JSONArray jsonArray = null;
    /**
     * Registered for download-complete broadcasts in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    public BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    /**
     * Tag passed with the ad settings request when it is queued.
     */
    public String requestTag = "jobj_req";
    /**
     * Titles for the home grid, in the order the grid adapter receives them.
     */
    public String[] stringGridViewValues = {"Vimeo", "DailyMotion", "Whatsapp", "My Downloads"};
    public LinearLayout homeLayout;
    public NewsDisableableViewPager viewPager;
    public SearchView searchView;
    public GridView gridView;
    public TabLayout tabLayout;
    public BottomNavigationView bottomNavigation;
    public ArrayList<String> titleList;
    public DownloaderGridAdapter gridAdapter;
    public Toolbar toolbar;
    public static String targetKey = "transation_target";
    public static String dataKey = "transaction_data";
    /**
     * Static so that isAdsTimeExpired can reach it; it stays null until onCreate has run.
     */
    public static PrefsHelper prefs = null;
    /**
     * Minimum seconds between ads, held as text. onCreate replaces it from a string resource, and
     * isAdsTimeExpired parses it with Integer.parseInt.
     */
    public static String adsTime = "1";
    /**
     * Tabs and item id held while a permission request is open, so onRequestPermissionsResult can
     * retry the same selection.
     */
    public List<TabItem> pendingTabs;
    public int pendingPosition;
    /**
     * Built in onCreate from the navigation drawer menu; onItemSelected and onSaveInstanceState
     * walk its menuItems.
     */
    public static DefaultTabMenu tabMenu = null;
    /**
     * Set only once tabs are shown. onSaveInstanceState treats it being non-null as the sign that
     * there is state to save.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Bundle given to onCreate, kept so that onConfigLoaded, which may run later, can restore the
     * tabs.
     */
    public Bundle savedState;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public long lastTime;
    public String adName;
    public int adTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the soft input mode on the window before the content view exists, so it applies
        // from the first layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        AppHelper.applyTheme(this);
        prefs = new PrefsHelper(getApplicationContext());
        // The resource value replaces the static default before any ad timing check reads it.
        adsTime = getString(R.string.statappadstime);
        // The request's listeners receive this activity. It is queued on the application-wide
        // queue under requestTag.
        AppInfoJsonRequest jsonRequest = new AppInfoJsonRequest(this, 0, "http://ads.sample-host.example/get_all_admobfb.php", null, new AdConfigResponseListener(this), new AdConfigErrorListener(this));

        MyApplication.getInstance().addToRequestQueue(jsonRequest, requestTag);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.downloader_activity_main);
        initViews();
        registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        InterstitialAds.showInterstitial();

        // The grid and download button listeners need the views that initViews has just found.
        gridView.setOnItemClickListener(new SourceItemClickListener(this));


        downloadButton.setOnClickListener(new DownloadButtonClickListener(this));


        // Resets this flag in the "ALLNEWS" preferences to false every time the activity is
        // created.
        saveFlag("checkallnews", false);

        this.drawerLayout = findViewById(R.id.main_drawer);
        // Uses toolbar, which initViews has already installed as the action bar.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        // Sync the drawer indicator with the drawer's current open state
        this.drawerToggle.syncState();
        this.navigationView = findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        // tabMenu must exist before either config path below, because onConfigLoaded reads its
        // first tabs.
        tabMenu = new DefaultTabMenu(this.navigationView.getMenu(), this);
        // With premium on, no remote config is fetched and onConfigLoaded runs at once. Otherwise
        // CardParser loads the config in the background and later calls onConfigLoaded, since this
        // activity is its callback.
        if (AdFlags.premiumEnabled) {
            onConfigLoaded(false);
        } else {
            new CardParser("http://ads.sample-host.example/config.json", tabMenu, this, this).execute();
        }

        searchView = findViewById(R.id.searchView);

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        tabLayout.setupWithViewPager(viewPager);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationListener(this));
    }


    /**
     * These static forwarders let code that holds only a MainActivity reference call saveFlag,
     * showVideoDialog and initViews.
     */
    public static void saveFlagFor(MainActivity mainActivity, String flagName, Boolean value) {
        mainActivity.saveFlag(flagName, value);

    }

    public static void showVideoDialogFor(MainActivity mainActivity, ArrayList videos) {
        mainActivity.showVideoDialog(videos);
    }

    public static void initViewsFor(MainActivity mainActivity) {
        mainActivity.initViews();
    }


    /**
     * Finds the shared views and sets the start state: home grid shown, WebView gone, and download
     * button and progress bar invisible, so they keep their space until a site is opened.
     */
    public final void initViews() {
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        homeLayout = findViewById(R.id.homelayout);
        homeLayout.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.webView);
        downloadButton = findViewById(R.id.download_btn);
        fabDownload = findViewById(R.id.fab_download);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        progressBar = findViewById(R.id.webview_progress);
        this.tabLayout.setupWithViewPager(this.viewPager);
        webView.setVisibility(View.GONE);
        downloadButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // Turns on JavaScript, DOM storage and the app cache so the video sites can run their
        // pages inside the WebView.
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // Both clients receive null for a constructor argument they ignore; their callbacks reach
        // the activity as inner classes.
        webView.setWebViewClient(new PageWebViewClient(null));
        webView.setWebChromeClient(new ProgressChromeClient(null));
        // The scroll listener is added only from API 23, the level at which
        // View.setOnScrollChangeListener exists; older devices get no scroll callbacks.
        int i = Build.VERSION.SDK_INT;
        if (i != Build.VERSION_CODES.KITKAT) {
            if (i >= Build.VERSION_CODES.M) {
                webView.setOnScrollChangeListener(new ScrollListener(this));
            }
        }
        gridView = findViewById(R.id.screenGridView);

        // Copies the array into a new list, so the adapter gets a list of its own.
        titleList = new ArrayList<String>(Arrays.asList(stringGridViewValues));

        gridAdapter = new DownloaderGridAdapter(this, titleList);
        gridView.setAdapter(gridAdapter);

    }


    @Override
    public void onConfigLoaded(boolean hasErrors) {
        // There are three outcomes. A load error or missing first tabs shows the
        // invalid-configuration toast, if CardUtils allows it. A fresh start shows the first tabs
        // with item id 0. A restored state reopens the saved tabs, checked item and pager page.
        if (hasErrors || tabMenu.getFirstTabs() == null) {
            if (CardUtils.shouldShowConfigError(this)) {
                Toast.makeText(this, R.string.invalid_configuration, Toast.LENGTH_LONG).show();
            }
        } else if (savedState == null || savedState.getSerializable("ACTIONS") == null) {
            onItemSelected(tabMenu.getFirstTabs(), 0, false);
        } else {
            onItemSelected((ArrayList) savedState.getSerializable("ACTIONS"), savedState.getInt("MENUITEMINDEX"), false);
            // Runs after onItemSelected has installed the new adapter, so the page index applies
            // to the restored tabs.
            viewPager.setCurrentItem(savedState.getInt("VIEWPAGERPOSITION"));
        }
    }

    @Override
    public void onItemSelected(List<TabItem> tabItems, int menuItemIndex, boolean saveConfig) {
        boolean check = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsList = new ArrayList();
            Iterator it = tabItems.iterator();
            while (it.hasNext()) {
                TabItem tabItem = (TabItem) it.next();
                if (PermissionsFragment.class.isAssignableFrom(tabItem.fragmentClass)) {
                    PermissionsFragment instance = null;
                    // A fragment that cannot be instantiated, or whose permission list throws,
                    // simply adds no permissions.
                    try {
                        instance = (PermissionsFragment) tabItem.fragmentClass.newInstance();
                    } catch (Exception e) {

                    }
                    if (instance != null) {
                        try {
                            for (String permission : instance.requiredPermissions()) {
                                if (!permissionsList.contains(permission)) {
                                    permissionsList.add(permission);
                                }
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            }
            if (permissionsList.size() > 0) {
                boolean hasPermissions = true;
                Iterator permissionIt = permissionsList.iterator();
                while (permissionIt.hasNext()) {
                    // checkSelfPermission sits before the && so every permission is still checked.
                    // The result is true only if all are granted: granted, denied, granted gives
                    // false.
                    hasPermissions = checkSelfPermission((String) permissionIt.next()) == PackageManager.PERMISSION_GRANTED && hasPermissions;
                }
                if (!hasPermissions) {
                    requestPermissions(permissionsList.toArray(new String[0]), 123);
                    pendingTabs = tabItems;
                    pendingPosition = menuItemIndex;
                    check = false;
                }
            }
        }
        if (check) {
            // If any tab is a ModuleLauncher, the last such tab is opened with its args instead of
            // the pager, and the menu and pager stay as they were.
            Iterator tabIt = tabItems.iterator();
            TabItem item = null;
            while (tabIt.hasNext()) {
                TabItem tabItem = (TabItem) tabIt.next();
                if (ModuleLauncher.class.isAssignableFrom(tabItem.fragmentClass)) {
                    item = tabItem;
                }
            }
            if (item != null) {
                ModuleLauncher.open(this, item.args);
                return;
            }
            // menuItemIndex is compared with item ids, not list positions. The item whose id
            // matches is checked and every other item is cleared.
            for (MenuItem menuItem : tabMenu.menuItems) {
                if (menuItem.getItemId() == menuItemIndex) {
                    menuItem.setChecked(true);
                } else {
                    menuItem.setChecked(false);
                }
            }

            // A new adapter for each selection replaces the previous tabs' fragments.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems, this);
            viewPager.setAdapter(pagerAdapter);
            // With a single tab, the tab strip is hidden and swiping is turned off, so the pager
            // acts as a plain container.
            if (tabItems.size() == 1) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setPagingEnabled(false);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setPagingEnabled(true);
            }

            // Only logs. The id is used here as a list position, and any exception this throws is
            // caught and printed.
            try {
                System.out.println("tabs_open"+menuItemIndex);
                final List<MenuItem> menuItems = tabMenu.menuItems;

                System.out.println("menuiteam_selected"+menuItems.get(menuItemIndex));
            } catch (Exception e3) {
                e3.printStackTrace();
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The shown tabs and the checked menu item come back in onConfigLoaded; nothing is saved
        // before the tabs are shown.
        if (pagerAdapter != null) {
            // If several items are checked, the last one's id is saved. If none is checked, id 0
            // is saved, the same default a fresh start uses.
            int index = 0;
            for (MenuItem menuItem : tabMenu.menuItems) {
                if (menuItem.isChecked()) {
                    index = menuItem.getItemId();
                }
            }
            // Copies the tabs into an ArrayList so they can be stored as a Serializable.
            bundle.putSerializable("ACTIONS", new ArrayList<TabItem>(pagerAdapter.tabs));
            bundle.putInt("MENUITEMINDEX", index);
            bundle.putInt("VIEWPAGERPOSITION", viewPager.getCurrentItem());
        }
    }

    /**
     * Writes one boolean to the "ALLNEWS" preferences; apply stores it in the background without
     * waiting.
     */
    public final void saveFlag(String flagName, Boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("ALLNEWS", MODE_PRIVATE).edit();
        editor.putBoolean(flagName, value.booleanValue());
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // Back works in three steps. While the WebView has history, it goes back, shows the
        // browser and greys the button, since the formats belong to the old page. Otherwise, an
        // open browser is closed and the home grid returns. Otherwise, the exit dialog is shown.
        if (webView.canGoBack()) {
            webView.goBack();
            setDownloadButtonGrey();
            webView.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            homeLayout.setVisibility(View.GONE);
        } else if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            homeLayout.setVisibility(View.VISIBLE);
        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {
        // Requests an interstitial before building the dialog. Yes and No are handled by listener
        // classes that hold this activity.
        InterstitialAds.showInterstitial();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Exit Alert");
        alertDialog.setMessage("Are You Sure Want To Exit?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new FinishOnClickListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DismissOnClickListener(this));
        alertDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the drawer menu into the toolbar menu, then removes main_group so those items
        // do not appear in the toolbar.
        getMenuInflater().inflate(R.menu.dow_activity_main_drawer, menu);
        menu.removeGroup(R.id.main_group);
        return true;
    }

    public void startPage(String url, String title) {
        // A new page greys the button and drops the previous page's formats, so the dialog never
        // offers videos from an earlier page.
        setDownloadButtonGrey();
        videoItems.clear();
        pageUrl = url;
        pageTitle = title;
    }

    public void updatePage(String url, String title) {
        // Only the URL and title change here; the formats found so far are kept.
        pageUrl = url;
        pageTitle = title;
    }

    public void finishPage(String url, String title) {
        pageUrl = url;
        pageTitle = title;
    }

    public void setDownloadButtonGrey() {
        // Errors from getColor are caught and printed, and the button keeps its current color.
        try {
            downloadButton.setCardBackgroundColor(getResources().getColor(R.color.grey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDownloadButtonPrimary() {
        try {
            downloadButton.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void highlightDownloadButton() {
        // The primary color plus a short shake signal that a parse result has arrived.
        setDownloadButtonPrimary();
        shakeButton(fabDownload);
    }

    public void shakeButton(View v) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_btn_anim);
        // Fifty milliseconds overrides whatever duration the animation resource sets.
        shake.setDuration(50);
        v.startAnimation(shake);
    }

    public void fetchVideoInfo(String url) {
        // Encodes the page URL into the query of a lookup service. FormatParseTask fetches it in
        // the background and reports to onFormatsParsed or onError on this activity.
        String infoUrl = "https://topvideodownloader.com/?url=" + encodeQueryValue(url);
        FormatParseTask formatParseTask = new FormatParseTask();
        formatParseTask.listener = this;
        formatParseTask.execute(infoUrl);
    }

    private static String encodeQueryValue(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback to the raw
            // value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onFormatsParsed(ArrayList<VideoItem> results) {
        // Replaces the list with the new results, dropping repeated URLs: results with URLs A, B,
        // A become A, B. The button is highlighted even when the results are empty.
        videoItems.clear();
        highlightDownloadButton();
        for (int i = 0; i < results.size(); i++) {
            if (!containsVideo(videoItems, results.get(i))) {
                videoItems.add(results.get(i));
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Site items open the browser with progress shown. Storage items go through
        // PermissionHelper with an action object. The remaining items start other activities. The
        // drawer always closes and true is returned, marking the item as handled.
        int id = item.getItemId();
        if (id == R.id.action_dailymotion) {
            homeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            webView.loadUrl("https://www.dailymotion.com");

        } else if (id == R.id.action_vimeo) {
            homeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            webView.loadUrl("https://vimeo.com");

        } else if (id == R.id.action_whatsapp) {
            // Both storage items ask for the same two permissions and pass the follow-up to a
            // different action class.
            PermissionHelper.getInstance().request(this,
                    new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, new WhatsappStatusAction(this));

        } else if (id == R.id.action_mydownload) {
            PermissionHelper.getInstance().request(this,
                    new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, new DownloadManagerLauncher(this));

        } else if (id == R.id.action_setting) {
            startActivity(new Intent(MainActivity.this, Activity_Setting.class));

        } else if (id == R.id.action_shareapp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.action_feedback) {
            // No recipient is set, so the user picks one in the chosen mail app.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/email");
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            startActivity(Intent.createChooser(email, "Send Feedback:"));
        } else if (id == R.id.action_privatepolicy) {
            String url = "http://www.google.com";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    public void reset() {
    }

    /**
     * Hides the progress view once the ad settings request has answered.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Told of every scroll of the web view; nothing follows from it.
     */
    public void onScrolled() {
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the request code used when asking for the tabs' permissions
        if (requestCode == 123) {
            // An empty result array counts as denied; otherwise every entry must be granted.
            boolean hasPermissions = grantResults.length > 0;
            for (int grantResult : grantResults) {
                hasPermissions = hasPermissions && grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (hasPermissions) {
                // Retries with the tabs and id stored when the request was made.
                onItemSelected(pendingTabs, pendingPosition, false);
                return;
            } else {
                Toast.makeText(this, getResources().getString(R.string.permissions_required), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Other codes go to PermissionHelper first. The framework handler runs only when
        // PermissionHelper returns false.
        if (PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reports page events to startPage, updatePage and finishPage. It starts a format lookup
     * whenever visited history changes to a URL containing either site name.
     */
    private class PageWebViewClient extends WebViewClient {
        public PageWebViewClient(SourceItemClickListener sourceItemClickListener) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            updatePage(url, view.getTitle());
            // The lookup runs on history updates, so moving to another page within a site also
            // starts a new parse.
            if (url.contains("dailymotion.com") || url.contains("vimeo.com")) {

                fetchVideoInfo(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A title containing "status" is cut to the text after that word plus two more
            // characters. In "abc status: xyz" the word starts at 4, so the title becomes the text
            // from index 12, "xyz". Math.min keeps the start inside the title, which gives an
            // empty title when nothing follows.
            if (view.getTitle().contains("status")) {
                int i = view.getTitle().indexOf("status");
                if (i != -1) {
                    startPage(url, view.getTitle().substring(Math.min(i + 6 + 2, view.getTitle().length()), view.getTitle().length()));
                    return;
                }
                return;
            }
            startPage(url, view.getTitle());
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (view.getTitle().contains("status")) {
                int i = view.getTitle().indexOf("status");
                if (i != -1) {
                    updatePage(url, view.getTitle().substring(Math.min(i + 6 + 2, view.getTitle().length()), view.getTitle().length()));
                    return;
                }
                return;
            }
            updatePage(url, view.getTitle());
        }


        @Override
        public void onPageFinished(WebView view, String theUrl) {
            super.onPageFinished(view, theUrl);
            // Records the full title first, then replaces it with the cut title when the marker is
            // present.
            finishPage(theUrl, view.getTitle());
            if (view.getTitle().contains("status")) {
                int i = view.getTitle().indexOf("status");
                if (i != -1) {
                    finishPage(theUrl, view.getTitle().substring(Math.min(i + 6 + 2, view.getTitle().length()), view.getTitle().length()));
                }
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the default, so the WebView itself loads every link.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Shows load progress in the progress bar, keeping it visible below 100 and hiding it when
     * loading completes.
     */
    private class ProgressChromeClient extends WebChromeClient {
        public ProgressChromeClient(SourceItemClickListener sourceItemClickListener) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        // Focus leaves the search view and the first bottom item is checked again on every resume;
        // errors from the menu lookup are only printed.
        searchView.clearFocus();
        try {
            bottomNavigation.getMenu().getItem(0).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    @Override
    public void onError(String error) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Lists formats in the bottom sheet. Each row shows quality and format, a size that
     * ContentLengthTask fills in later, and a download button bound to the row position.
     */
    public class VideoListAdapter extends RecyclerView.Adapter {
        public MainActivity activity;
        public ArrayList<VideoItem> videos;
        public BottomSheetDialog dialog;

        public VideoListAdapter(MainActivity activity, ArrayList<VideoItem> vlist, BottomSheetDialog dialog) {
            this.activity = activity;
            this.videos = vlist;
            this.dialog = dialog;
        }

        @Override
        public int getItemCount() {
            return this.videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int i) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) itemHolder;
            videoViewHolder.quality.setText(this.videos.get(i).quality);
            videoViewHolder.format.setText(this.videos.get(i).format);
            String url = this.videos.get(i).url;
            TextView sizeView = videoViewHolder.size;
            Activity act = this.activity;
            // A new size task starts on every bind, including rebinds from scrolling or refresh.
            new ContentLengthTask(this, url, act, sizeView).execute();
            videoViewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.downloader_many_vdownload_item, viewGroup, false));
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView format;
            public Button downloadButton;
            public TextView quality;
            public TextView size;

            public VideoViewHolder(View v) {
                super(v);
                quality = v.findViewById(R.id.dVideoQulity);
                format = v.findViewById(R.id.dVideoFormat);
                size = v.findViewById(R.id.dVideoSize);
                downloadButton = v.findViewById(R.id.dVideobtn);
            }
        }

        /**
         * Chooses the unit by powers of 1024 and formats with a resource pattern. 500 gives 500 as
         * bytes, 1536 gives 1.5 as KiB, and 5242880 gives 5.0 as MiB. A null activity gives an
         * empty string.
         */
        public String formatSize(long sizeBytes, Activity act) {
            if (act == null) {
                return "";
            }
            if (sizeBytes < 1024) {
                return String.format(act.getString(R.string.app_size_b), new Object[]{Double.valueOf((double) sizeBytes)});
            }
            if (((double) sizeBytes) < Math.pow(1024.0d, 2.0d)) {
                return String.format(act.getString(R.string.app_size_kib), new Object[]{Double.valueOf(((double) sizeBytes) / 1024)});
            }
            if (((double) sizeBytes) < Math.pow(1024.0d, 3.0d)) {
                return String.format(act.getString(R.string.app_size_mib), new Object[]{Double.valueOf(((double) sizeBytes) / Math.pow(1024.0d, 2.0d))});
            }
            return String.format(act.getString(R.string.app_size_gib), new Object[]{Double.valueOf(((double) sizeBytes) / Math.pow(1024.0d, 3.0d))});
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        public void createFolder() {
            // Creates the fixed folder and any missing parents; the result of mkdirs is ignored.
            new File("/storage/emulated/0/Video Downloader HD/").mkdirs();
        }
    }




    /**
     * Returns true at most once per interval. The first call only stores the current time in
     * LAST_DATE_ADS and returns false. Later calls compare the elapsed seconds with adsTime; when
     * exceeded, they store the new time and return true. With adsTime 30, a call 45 seconds after
     * the stored time sees 45 > 30, returns true and moves the stamp to now.
     */
    public static boolean isAdsTimeExpired() {
        final String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        if (prefs.getValue("LAST_DATE_ADS").equals("")) {
            System.out.println("lastdate_null" + prefs.getValue("LAST_DATE_ADS"));
            prefs.editor.putString("LAST_DATE_ADS", format);
            prefs.editor.commit();
        } else {
            System.out.println("lastdate" + prefs.getValue("LAST_DATE_ADS"));
            try {
                final Date parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(prefs.getValue("LAST_DATE_ADS"));
                System.out.println(parse);
                final long n = (new Date().getTime() - parse.getTime()) / 1000L;
                System.out.println("lastdate_diff_seconds" + n);
                System.out.println("lastdate_diff_seconds" + n);
                if (n > Integer.parseInt(MainActivity.adsTime)) {
                    prefs.editor.putString("LAST_DATE_ADS", format);
                    prefs.editor.commit();
                    System.out.println("lastdate_diff_seconds_true" + n);
                    return true;
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Matches by URL only, so items with equal URLs but different quality or format count as the
     * same video.
     */
    public boolean containsVideo(ArrayList<VideoItem> items, VideoItem videoItem) {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).url.equals(videoItem.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One downloadable format: its direct URL plus the quality, format and title strings shown for
     * it.
     */
    public static class VideoItem {
        public String format;
        public String quality;
        public String title;
        public String url;

        public VideoItem(String url, String quality, String format, String title) {
            this.url = url;
            this.quality = quality;
            this.format = format;
            this.title = title;
        }
    }

    /**
     * Builds a new bottom sheet on each call, stores it in dialog and passes it to the adapter.
     * Glide loads the thumbnail from the page URL with a placeholder, and the title comes from
     * pageTitle, not from the items.
     */
    public final void showVideoDialog(ArrayList<VideoItem> v) {
        String title = pageTitle;
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.downloader_many_vdownload_dialog, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(customView);
        RecyclerView recyclerView = customView.findViewById(R.id.rmanyVideoList);
        recyclerView.setLayoutManager(layoutManager);
        ImageView img = customView.findViewById(R.id.manyDVideoThumb);
        TextView ttl = customView.findViewById(R.id.manyDVideoTitle);
        TextView size = customView.findViewById(R.id.manyDVideoSize);
        Glide.with(this).load(pageUrl).placeholder(R.drawable.icon_splash).into(img);
        ttl.setText(title);
        recyclerView.setAdapter(new VideoListAdapter(this, v, dialog));
        dialog.show();
    }



}
