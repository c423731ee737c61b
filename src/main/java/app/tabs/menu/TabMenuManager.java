/*
 * Keeps a menu, a selection listener, and parallel lists of the tab lists and menu items added
 * through addTab.
 */
package app.tabs.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TabMenuManager {
    public Menu menu;
    public TabSelectListener listener;
    public ArrayList<List<TabItem>> tabLists = new ArrayList<>();
    public ArrayList<MenuItem> menuItems = new ArrayList<>();

    public MenuItem addTab(Menu menu, String title, int iconResId, List<TabItem> tabs,
                          boolean keepOtherMenus) {
        // The id is the count before appending, so ids 0, 1 and 2 match the indexes into tabLists
        // and menuItems. The item goes into the menu argument, not the field.
        MenuItem item = menu.add(R.id.main_group, menuItems.size(), Menu.NONE, title)
                .setCheckable(false)
                .setOnMenuItemClickListener(new MenuItemClickHandler(this, tabs, keepOtherMenus));

        if (iconResId != 0) {
            item.setIcon(iconResId);
        }
        tabLists.add(tabs);
        menuItems.add(item);
        return item;
    }

    public List<TabItem> getFirstTabs() {
        // Null when no tab has been added.
        return tabLists.size() < 1 ? null : tabLists.get(0);
    }
}
