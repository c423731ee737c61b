/*
 * A concrete TabMenuManager that only stores the given menu and selection listener.
 */
package app.tabs.menu;

import android.view.Menu;

public class DefaultTabMenu extends TabMenuManager {
    public DefaultTabMenu(Menu menu, TabSelectListener listener) {
        this.menu = menu;
        this.listener = listener;
    }
}
