/*
 * A serializable description of one tab: its title or title resource, fragment class, string
 * arguments and key.
 */
package app.tabs.menu;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class TabItem implements Serializable {
    public String title;
    public int titleResId;
    public String[] args;
    public String key;
    public Class<? extends Fragment> fragmentClass;

    public TabItem(String title, Class<? extends Fragment> fragmentClass, String[] args) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public String getTitle(Context ctx) {
        // A literal title wins. Otherwise titleResId is resolved, and the constructor never sets
        // it.
        return title != null ? title : ctx.getResources().getString(titleResId);
    }
}
