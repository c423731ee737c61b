/*
 * Runs in two phases. doInBackground fetches the config text off the main thread, downloading it
 * when the source contains "http" and reading it locally otherwise, and parses it into a JSON
 * array. onPostExecute then builds the menu on the main thread and always reports success or
 * failure. The static helpers turn one config object into a TabItem naming the fragment class to
 * open and its string arguments, and look up drawables by name.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import app.launcher.ModuleLauncher;
import app.launcher.cards.host.CardsFragment;
import app.news.rss.webview.BrowserHost;
import app.news.wordpress.detail.PostListFragment;
import app.tabs.menu.DefaultTabMenu;
import app.tabs.menu.TabItem;
import app.util.CardUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the menu config (a JSON array of menu items, from a URL or an asset file), fills the menu
 * through MenuParseTask and reports to the callback whether anything failed. The statics turn one
 * tab or card of the config into a TabItem.
 */
public class CardParser extends AsyncTask<Void, Void, Void> {
    public String source;
    public DefaultTabMenu tabMenuManager;
    public Activity context;
    public ConfigLoadCallback callback;
    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    public boolean failed;
    /**
     * Stays null when parsing failed, and a null here skips building the menu.
     */
    public JSONArray items;

    public CardParser(String source, DefaultTabMenu tabMenuManager, Activity context, ConfigLoadCallback callback) {
        this.source = source;
        this.tabMenuManager = tabMenuManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        String json = source.contains("http") ? CardUtils.getDataFromUrl(source) : CardUtils.readLocal(context, source);
        try {
            // A null read becomes an empty string, which the JSONArray constructor rejects, so a
            // failed fetch ends as failed = true just like malformed JSON.
            items = new JSONArray(json == null ? "" : json);
        } catch (JSONException e) {
            e.printStackTrace();
            failed = true;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // The menu is changed on the main thread.
        if (items != null) {
            new MenuParseTask(this, items).run();
        }
        // Called even when nothing loaded, so the caller always hears the outcome.
        callback.onConfigLoaded(failed);
    }

    /**
     * A tab: "title", "provider" (web, wordpress, overview or launcher) and the string array
     * "arguments" handed to its fragment. A launcher's arguments are the target and its type (url,
     * app, activity or fragment), as ModuleLauncher.open takes them.
     */
    public static TabItem parseTab(Context context, JSONObject json) throws JSONException {
        // getString throws when "provider" is missing, so a tab without one fails like one with an
        // unknown provider.
        String provider = json.getString("provider");
        Class<? extends Fragment> fragmentClass;
        if (provider.equals("web")) {
            fragmentClass = BrowserHost.class;
        } else if (provider.equals("wordpress")) {
            fragmentClass = PostListFragment.class;
        } else if (provider.equals("overview")) {
            fragmentClass = CardsFragment.class;
        } else if (provider.equals("launcher")) {
            fragmentClass = ModuleLauncher.class;
        } else {
            throw new JSONException("Unknown provider: " + provider);
        }
        // Every entry is read with getString, so the fragment receives a String array as long as
        // the JSON array.
        JSONArray arguments = json.getJSONArray("arguments");
        String[] args = new String[arguments.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = arguments.getString(i);
        }
        return new TabItem(json.getString("title"), fragmentClass, args);
    }

    /** A card: a tab with an optional "image" URL, which makes it an image card. */
    public static TabItem parse(Activity activity, JSONObject json) throws JSONException {
        TabItem card = parseTab(activity, json);
        // optString with a null fallback leaves key null for a card without "image".
        card.key = json.optString("image", null);
        return card;
    }

    /** The id of the drawable with this resource name, or 0 when there is none. */
    public static int parseDrawable(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name, so callers must check for 0
        // before using the id.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public interface ConfigLoadCallback {
        void onConfigLoaded(boolean failed);
    }
}
