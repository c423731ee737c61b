package app.tabs.menu;

import a.b.j.a.n;
import a.b.j.a.y;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import java.util.List;

public class TabPagerAdapter extends y {
    public Fragment primaryFragment;
    public List<TabItem> tabs;
    public Context context;
    /**
     * Read once in the constructor, so a later change in layout direction is not picked up.
     */
    public boolean rtl = false;

    public TabPagerAdapter(n fm, List<TabItem> tabItems, Context context) {
        super(fm);
        tabs = tabItems;
        this.context = context;
        Configuration cfg = context.getResources().getConfiguration();
        rtl = cfg.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    // Number of pages
    @Override
    public int a() {
        return tabs.size();
    }

    // Makes the given fragment the visible page
    @Override
    public void b(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        // Remembers the page the pager last made primary.
        if (primaryFragment != paramObject) {
            primaryFragment = (Fragment) paramObject;
        }
        Fragment fragment = (Fragment) paramObject;
        // Visibility flags change only when the primary page actually changes. The old page loses
        // its menu and user-visible hint first.
        if (fragment != this.g) {
            if (this.g != null) {
                this.g.setMenuVisibility(false);
                this.g.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.g = fragment;
        }
    }

    // Creates the fragment for a page
    @Override
    public Fragment c(int i) {
        TabItem tab = tabs.get(i);
        Fragment fragment = null;
        try {
            // Requires a public no-argument constructor. If instantiation fails, the exception is
            // printed and null is returned for this page.
            fragment = tab.fragmentClass.newInstance();
            Bundle args = new Bundle();
            // The tab's args travel under MainActivity.FRAGMENT_ARGS. A null array is stored as
            // given.
            args.putStringArray(MainActivity.FRAGMENT_ARGS, tab.args);
            fragment.setArguments(args);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    // Page title, mirrored for right-to-left layouts
    @Override
    public CharSequence a(int position) {
        // In RTL, titles are read from the end. With 3 tabs, position 0 shows the title of
        // tabs[2].
        return tabs.get(rtl ? tabs.size() - 1 - position : position).getTitle(context);
    }

    // Removes a page's fragment and keeps its saved state
    @Override
    public void a(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (d == null) {
            d = c_4.a();
        }
        // Pads e with nulls so that set(position) has an index. At position 4 with two entries,
        // three nulls are added.
        while (e.size() <= position) {
            e.add(null);
        }
        // State is saved only for a fragment still added. Otherwise null is stored for that
        // position.
        e.set(position, fragment.isAdded() ? c_4.a(fragment) : null);
        f.set(position, null);
        d.c(fragment);
    }
}
