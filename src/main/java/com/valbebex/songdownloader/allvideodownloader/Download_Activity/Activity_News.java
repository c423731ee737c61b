/*
 * Hosts a news reader whose drawer menu and tabs are built from a JSON config. onCreate queues a
 * JSON request on the app's shared Volley queue, picks the phone or wide-tablet layout and creates
 * menuHelper. It then either calls onConfigLoaded at once, when AdFlags.premiumEnabled is true, or
 * starts a CardParser with this activity as its load callback. onConfigLoaded picks a tab list and
 * passes it to onItemSelected. That method requests any runtime permissions the tab fragments
 * declare, then either opens a module or installs a new TabPagerAdapter and configures the toolbar
 * through showTabFragment. A pending permission request parks the list in pendingActions and
 * pendingPosition, and onSaveInstanceState stores the open tabs for restore.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import app.util.AppHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.ads.splash.InterstitialAds;
import app.download.listeners.NewsConfigErrorListener;
import app.download.listeners.NewsConfigResponseListener;
import app.download.listeners.NewsJsonRequest;
import app.download.listeners.NewsPageChangeListener;
import app.menu.AdFlags;
import app.menu.CardParser;
import app.menu.PrefsHelper;
import app.markers.CollapseControllingFragment;
import app.markers.ConfigurationChangeFragment;
import app.markers.PermissionsFragment;
import app.launcher.ModuleLauncher;
import app.news.rss.webview.BrowserHost;
import app.tabs.menu.DefaultTabMenu;
import app.tabs.menu.TabItem;
import app.tabs.menu.TabPagerAdapter;
import app.tabs.menu.TabSelectListener;
import app.util.CardUtils;


import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_util.layout.NewsDisableableViewPager;
import com.valbebex.songdownloader.allvideodownloader.MyApplication;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class Activity_News extends AppCompatActivity implements TabSelectListener, CardParser.ConfigLoadCallback {
    /**
     * Static, and replaced with a new instance on every onCreate; it supplies the menu items and
     * the first tabs used throughout this class.
     */
    public static DefaultTabMenu menuHelper;
    /**
     * Static, and replaced with a new PrefsHelper on every onCreate.
     */
    public static PrefsHelper newsStorage;
    public DrawerLayout drawerLayout;
    public JSONArray jsonArray = null;
    public NewsDisableableViewPager newsPager;
    public TabPagerAdapter newsAdapter;
    public NavigationView navigationView;
    public Bundle savedState;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    /**
     * Tag used when queuing the JSON request. MyApplication substitutes its own tag only when this
     * one is empty.
     */
    public String requestTag = "jobj_req";
    /**
     * The tab list and menu item id from an onItemSelected call that a permission request
     * interrupted. onRequestPermissionsResult replays them once every permission is granted.
     */
    public List<TabItem> pendingActions;
    public String adName;
    public int pendingPosition;
    public int adTime;

    @Override
    public void onConfigLoaded(boolean error) {

        // On a config error, or when there are no first tabs, no tabs are built. The toast appears
        // only if CardUtils allows it. State saved before any tabs were shown holds none, so the
        // first tabs open then too.
        if (error || menuHelper.getFirstTabs() == null) {
            if (CardUtils.shouldShowConfigError(this)) {
                Toast.makeText(this, R.string.invalid_configuration, Toast.LENGTH_LONG).show();
            }

        } else if (this.savedState == null || this.savedState.getSerializable("ACTIONS") == null) {
            // The 0 is matched against menu item ids, so only an item whose id is 0 becomes
            // checked.
            onItemSelected(menuHelper.getFirstTabs(), 0, false);
        } else {
            // Restores the tab list, the checked menu item id and the pager page that
            // onSaveInstanceState saved. setCurrentItem must come after onItemSelected, because
            // that call installs the adapter the position refers to.
            ArrayList arrayList = (ArrayList) this.savedState.getSerializable("ACTIONS");
            onItemSelected(arrayList, this.savedState.getInt("MENUITEMINDEX"), false);
            this.newsPager.setCurrentItem(this.savedState.getInt("VIEWPAGERPOSITION"));
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the checkallnews flag that onCreate set, so it is true only between onCreate and
        // a back press.
        saveFlag("checkallnews", false);
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads a boolean resource, so the value can differ by screen configuration. It chooses the
     * layout and decides whether a drawer exists.
     */
    public boolean isWideTablet() {
        return getResources().getBoolean(R.bool.isWideTablet);
    }

    public void unlockDrawer() {
        // drawerLayout is null on the wide tablet layout.
        if (this.drawerLayout != null) {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Fragments implementing ConfigurationChangeFragment handle the change themselves. For any
        // other fragment, and only once tabs exist, the activity is recreated.
        if (this.newsAdapter != null && !(this.newsAdapter.primaryFragment instanceof ConfigurationChangeFragment)) {
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Kept so that onConfigLoaded and onItemSelected can tell whether state is being restored.
        this.savedState = bundle;
        AppHelper.applyTheme(this);
        Activity_News.newsStorage = new PrefsHelper(getApplicationContext());
        getString(R.string.statappadstime);

        // Method 0 is a Volley GET. The response and error are handled by listener classes that
        // each receive this activity.
        NewsJsonRequest jsonObjectRequest = new NewsJsonRequest(this, 0, "https://ads.example/get_all_admobfb.php", null, new NewsConfigResponseListener(this), new NewsConfigErrorListener(this));

        // Queued under requestTag on the app-wide queue, which MyApplication creates on first use.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, requestTag);
        if (isWideTablet()) {
            setContentView(R.layout.downloader_activity_news_tablet);
            CardUtils.applyThemeColor(this, AppHelper.getPrimaryDarkColor(this));
        } else {
            setContentView(R.layout.downloader_activity_news);
        }
        this.toolbar = findViewById(R.id.news_toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The drawer exists only in the phone layout. On tablets drawerLayout stays null, which
        // unlockDrawer and onItemSelected check for.
        if (!isWideTablet()) {
            this.drawerLayout = findViewById(R.id.news_drawer);
        }
        // Set true here and cleared in onBackPressed.
        saveFlag("checkallnews", true);
        this.tabLayout = findViewById(R.id.news_tabs);
        this.newsPager = findViewById(R.id.news_viewpager);
        this.navigationView = findViewById(R.id.news_nav_view);
        // menuHelper must exist before either branch below, since the premium branch calls
        // onConfigLoaded immediately and that method reads menuHelper.
        menuHelper = new DefaultTabMenu(this.navigationView.getMenu(), this);
        if (AdFlags.premiumEnabled) {
            onConfigLoaded(false);
        } else {
            new CardParser("https://ads.example/config.json", menuHelper, this, this).execute();
        }
        // setupWithViewPager follows later adapter changes, so it works whether or not
        // onItemSelected has already set an adapter.
        this.tabLayout.setupWithViewPager(this.newsPager);
        if (!isWideTablet()) {
            this.drawerLayout.setStatusBarBackgroundColor(AppHelper.getPrimaryDarkColor(this));
        }
        unlockDrawer();
        // Page changes are handled by NewsPageChangeListener, which receives this activity.
        this.newsPager.addOnPageChangeListener(new NewsPageChangeListener(this));
        InterstitialAds.showInterstitial();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every non-null fragment held by the support fragment manager, so
        // a tab fragment that started an activity receives its result.
        List fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            Iterator it = fragments.iterator();
            while (it.hasNext()) {
                Fragment fragment = (Fragment) it.next();
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the request code onItemSelected uses for tab permissions; every other code goes
        // to the default handler.
        if (requestCode != 123) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = grantResults.length > 0;
        // Any non-zero result counts as a denial, and so does an empty grantResults array (the
        // request was cancelled).
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            // Replays the interrupted selection. onItemSelected checks the permissions again,
            // finds them granted and builds the tabs.
            onItemSelected(this.pendingActions, this.pendingPosition, false);
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.permissions_required), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stays 0 when no menu item is checked.
        int i = 0;
        // Nothing is saved before tabs have been shown, so on restore onConfigLoaded opens the
        // first tabs.
        if (this.newsAdapter != null) {
            Iterator it = menuHelper.menuItems.iterator();
            while (it.hasNext()) {
                MenuItem menuItem = (MenuItem) it.next();
                if (menuItem.isChecked()) {
                    i = menuItem.getItemId();
                    break;
                }
            }
            // The cast requires tabs to be an ArrayList, which is Serializable; any other List
            // type would throw ClassCastException here.
            bundle.putSerializable("ACTIONS", (ArrayList) this.newsAdapter.tabs);
            // Stores the checked item's id, not its position, matching how onItemSelected compares
            // it.
            bundle.putInt("MENUITEMINDEX", i);
            bundle.putInt("VIEWPAGERPOSITION", this.newsPager.getCurrentItem());
        }
    }

    public final void saveFlag(String flagName, Boolean value) {
        // Written to the private ALLNEWS preferences file; apply() saves in the background.
        SharedPreferences.Editor edit = getSharedPreferences("ALLNEWS", MODE_PRIVATE).edit();
        edit.putBoolean(flagName, value.booleanValue());
        edit.apply();
    }

    @Override
    public void onItemSelected(List<TabItem> list, int menuItemIndex, boolean refresh) {
        boolean proceed;
        boolean openOnStart = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("menuOpenOnStart", false);
        // The first branch runs only on a phone layout, on first launch, with "menuOpenOnStart"
        // set.
        if (this.drawerLayout != null) {
            boolean firstLaunch = this.savedState == null && this.newsAdapter == null;
            if (openOnStart && !isWideTablet() && firstLaunch) {
                this.drawerLayout.openDrawer(Gravity.START);
            } else {
                this.drawerLayout.closeDrawer(Gravity.START);
            }
        }
        proceed = true;
        // Runtime permissions exist only from API 23, Android 6.0; on older versions proceed stays
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList arrayList = new ArrayList();
            for (TabItem tabItem : list) {
                // Each fragment class that declares permissions is instantiated only to ask for
                // its list. A class that can't be created is skipped, and if requiredPermissions
                // throws, the permissions added before the failure are kept.
                if (PermissionsFragment.class.isAssignableFrom(tabItem.fragmentClass)) {
                    PermissionsFragment permissionsFragment;
                    try {
                        permissionsFragment = (PermissionsFragment) tabItem.fragmentClass.newInstance();
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        for (String permission : permissionsFragment.requiredPermissions()) {
                            // Duplicates across tabs are dropped, so two tabs that need the same
                            // permission produce one request entry.
                            if (!arrayList.contains(permission)) {
                                arrayList.add(permission);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (arrayList.size() > 0) {
                boolean allGranted = true;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    if (checkSelfPermission((String) it.next()) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    proceed = allGranted;
                } else {
                    // The list and index are stored so onRequestPermissionsResult can resume.
                    // Setting proceed to false stops the tabs from being built now.
                    requestPermissions((String[]) arrayList.toArray(new String[0]), 123);
                    this.pendingActions = list;
                    this.pendingPosition = menuItemIndex;
                    proceed = false;
                }
            }
        }
        if (proceed) {
            TabItem launcherItem = null;
            boolean launched = false;
            // If several tabs are launchers, the last one wins. A launcher tab opens through
            // ModuleLauncher.open instead, and the current pager and adapter are left as they
            // were.
            for (TabItem tabItem : list) {
                if (ModuleLauncher.class.isAssignableFrom(tabItem.fragmentClass)) {
                    launcherItem = tabItem;
                }
            }
            if (launcherItem != null) {
                launched = true;
                ModuleLauncher.open(this, launcherItem.args);
            }
            if (!launched) {
                for (MenuItem menuItem : menuHelper.menuItems) {
                    // Here menuItemIndex is compared with menu item ids, not with list positions.
                    if (menuItem.getItemId() == menuItemIndex) {
                        menuItem.setChecked(true);
                    } else {
                        menuItem.setChecked(false);
                    }
                }
                // Each selection replaces the previous adapter with a new one.
                this.newsAdapter = new TabPagerAdapter(getSupportFragmentManager(), list, this);
                this.newsPager.setAdapter(this.newsAdapter);
                // A single tab hides the tab strip and disables swiping; two or more tabs show the
                // strip and allow swiping.
                if (list.size() == 1) {
                    this.tabLayout.setVisibility(View.GONE);
                    this.newsPager.setPagingEnabled(false);
                } else {
                    this.tabLayout.setVisibility(View.VISIBLE);
                    this.newsPager.setPagingEnabled(true);
                }
                System.out.println("tabs_open" + menuItemIndex);
                List menuItems = menuHelper.menuItems;
                System.out.println("menuiteam_selected" + menuItems.get(menuItemIndex));
                // Configures the toolbar for position 0, the page the new adapter shows first.
                showTabFragment(0);
            }
        }
    }

    /**
     * Instantiates the tab's fragment only to configure the toolbar, passing its args under
     * MainActivity.dataKey. If instantiation fails, fragment stays null and the tab is treated as
     * non-collapsing.
     */
    public void showTabFragment(int i) {
        // i must be a valid position in the adapter's tab list.
        TabItem tabItem = this.newsAdapter.tabs.get(i);
        Fragment fragment = null;
        try {
            fragment = tabItem.fragmentClass.newInstance();
            Bundle bundle = new Bundle();
            bundle.putStringArray(MainActivity.dataKey, tabItem.args);
            fragment.setArguments(bundle);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        boolean collapsing = fragment instanceof CollapseControllingFragment;
        boolean scrollable;
        // Collapsing fragments are cast to BrowserHost, so any CollapseControllingFragment
        // reaching here must also implement it. Their toolbar gets scroll flags 0.
        if (collapsing) {
            ((BrowserHost) fragment).prepareToolbar();
            ((AppBarLayout.LayoutParams) this.toolbar.getLayoutParams()).setScrollFlags(0);
        } else {
            // Above KitKat, API 19, the toolbar scrolls off with the content and comes back on any
            // downward scroll. On KitKat and older it stays fixed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                scrollable = true;
            } else {
                scrollable = false;
            }
            // Toolbar scroll flags: 0 keeps it fixed.
            if (scrollable) {
                ((AppBarLayout.LayoutParams) this.toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            } else {
                ((AppBarLayout.LayoutParams) this.toolbar.getLayoutParams()).setScrollFlags(0);
            }
        }
        // For a collapsing fragment, refreshToolbar runs after its scroll flags were cleared
        // above.
        if (collapsing) {
            ((BrowserHost) fragment).refreshToolbar();
            this.toolbar.requestLayout();
        } else if (!AppHelper.isLightStatusBar(this)) {
            this.toolbar.requestLayout();
        } else {
            this.toolbar.requestLayout();
        }
        ((AppBarLayout) this.toolbar.getParent()).setExpanded(true, true);
    }

    public void onFragmentsCleared() {
    }
}
