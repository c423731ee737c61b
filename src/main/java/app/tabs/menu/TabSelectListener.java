/*
 * Called with a clicked item's tab list, item id and keep-other-menus flag.
 */
package app.tabs.menu;

import java.util.List;

public interface TabSelectListener {
    void onItemSelected(List<TabItem> tabs, int id, boolean keepOtherMenus);
}
