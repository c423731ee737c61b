/*
 * Runnable that turns a JSON array of menu entries into tabs registered with the parser's tab menu
 * manager, grouping adjacent entries that name the same submenu under one SubMenuBuilder. It reads
 * its context and manager from the given CardParser.
 */
package app.menu;

import android.content.Context;

import app.tabs.menu.SubMenuBuilder;
import app.tabs.menu.TabItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items are parsed in order, and each becomes a tab entry. The first malformed item stops the loop
 * and sets parser.failed, while entries already added stay.
 */
public class MenuParseTask implements Runnable {

    public final JSONArray items;
    public final CardParser parser;

    public MenuParseTask(final CardParser parser, final JSONArray items) {
        this.parser = parser;
        this.items = items;
    }

    @Override
    public void run() {
        int index = 0;
        // Kept across iterations so adjacent entries with the same submenu title share one
        // builder; titles A, A, B give two builders, and A, none, A also give two, since an entry
        // without a submenu resets it.
        SubMenuBuilder subMenu = null;
        while (index < this.items.length()) {
            try {
                JSONObject jsonMenu = this.items.getJSONObject(index);
                // A missing title makes getString throw, which fails this item.
                final String label = jsonMenu.getString("title");
                int drawable = 0;
                // A missing, empty or "0" drawable leaves drawable at 0; any other value is
                // resolved through CardParser.parseDrawable.
                if (jsonMenu.has("drawable") && jsonMenu.getString("drawable") != null && !jsonMenu.getString("drawable").isEmpty() && !jsonMenu.getString("drawable").equals("0")) {
                    drawable = CardParser.parseDrawable(this.parser.context, jsonMenu.getString("drawable"));
                }
                if (jsonMenu.has("submenu") && jsonMenu.getString("submenu") != null && !jsonMenu.getString("submenu").isEmpty()) {
                    final String submenu = jsonMenu.getString("submenu");
                    if (subMenu == null || !subMenu.title.equals(submenu)) {
                        subMenu = new SubMenuBuilder(this.parser.tabMenuManager, submenu);
                    }
                } else {
                    subMenu = null;
                }
                boolean iap = false;
                // iap defaults to false when absent; a value that is not a boolean throws and ends
                // parsing.
                if (jsonMenu.has("iap")) {
                    iap = jsonMenu.getBoolean("iap");
                }
                final ArrayList<TabItem> tabItems = new ArrayList<>();
                // A missing tabs key throws JSONException and fails this item.
                final JSONArray tabs = jsonMenu.getJSONArray("tabs");

                // Read for each item; with the ALLNEWS preference off, the default, only the first
                // tab of each entry is used, and an empty tabs array then throws at index 0 and
                // stops parsing.
                boolean allNewsEnabled = this.parser.context.getSharedPreferences("ALLNEWS", Context.MODE_PRIVATE).getBoolean("checkallnews", false);
                if (allNewsEnabled) {
                    for (int i = 0; i < tabs.length(); i++) {
                        tabItems.add(CardParser.parseTab(this.parser.context, tabs.getJSONObject(i)));
                    }
                } else {
                    tabItems.add(CardParser.parseTab(this.parser.context, tabs.getJSONObject(0)));
                }
                // Entries in a submenu go to that builder's menu under its subMenu; all others go
                // to the manager's top-level menu.
                if (subMenu != null) {
                    subMenu.menu.addTab(subMenu.subMenu, label, drawable, tabItems, iap);
                }else {
                    this.parser.tabMenuManager.addTab(this.parser.tabMenuManager.menu, label, drawable, tabItems, iap);
                }
                index++;
            } catch (final JSONException e) {
                e.printStackTrace();
                this.parser.failed = true;
                return;
            }
        }
    }

}
