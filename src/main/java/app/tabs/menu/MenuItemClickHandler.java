/*
 * Forwards a menu item click to the manager's TabSelectListener, passing the item's tab list, id
 * and keep flag.
 */
package app.tabs.menu;

import android.view.MenuItem;

import java.util.List;

public class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public final TabMenuManager menu;
    public final List tabs;
    public final boolean keepSubMenus;

    public MenuItemClickHandler(TabMenuManager menu, List tabs, boolean keepOthers) {
        this.menu = menu;
        this.tabs = tabs;
        this.keepSubMenus = keepOthers;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The listener is read at click time, so one set on the manager after construction is the
        // one used.
        TabSelectListener listener = menu.listener;
        listener.onItemSelected(tabs, menuItem.getItemId(), keepSubMenus);
        return true;
    }
}
