package app.tabs.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public Fragment primaryFragment;
    public List<TabItem> tabs;
    public Context context;
    /**
     * Read once in the constructor, so a later change in layout direction is not picked up.
     */
    public boolean rtl = false;

    public TabPagerAdapter(FragmentManager fm, List<TabItem> tabItems, Context context) {
        super(fm);
        tabs = tabItems;
        this.context = context;
        Configuration cfg = context.getResources().getConfiguration();
        rtl = cfg.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    // Number of pages
    @Override
    public int getCount() {
        return tabs.size();
    }

    // Makes the given fragment the visible page
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Remembers the page the pager last made primary.
        if (primaryFragment != object) {
            primaryFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    // Creates the fragment for a page
    @Override
    public Fragment getItem(int i) {
        TabItem tab = tabs.get(i);
        Fragment fragment = null;
        try {
            // Requires a public no-argument constructor. If instantiation fails, the exception is
            // printed and null is returned for this page.
            fragment = tab.fragmentClass.newInstance();
            Bundle args = new Bundle();
            // The tab's args travel under MainActivity.dataKey. A null array is stored as
            // given.
            args.putStringArray(MainActivity.dataKey, tab.args);
            fragment.setArguments(args);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    // Page title, in the same order as the pages (the pager itself shows them mirrored in RTL)
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle(context);
    }

    // Removes a page's fragment and keeps its saved state
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
