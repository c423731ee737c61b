/*
 * Creates a submenu with the given title in the DefaultTabMenu's menu as soon as it is
 * constructed.
 */
package app.tabs.menu;

import android.view.SubMenu;

public class SubMenuBuilder {
    public String title;
    public SubMenu subMenu;
    public DefaultTabMenu menu;

    public SubMenuBuilder(DefaultTabMenu menu, String title) {
        this.menu = menu;
        this.title = title;

        subMenu = menu.menu.addSubMenu(title);
    }
}
