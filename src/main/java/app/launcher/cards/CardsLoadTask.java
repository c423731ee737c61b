/*
 * Loads card definitions off the UI thread as a JSON array, from a URL or a local source, and
 * parses each element into a TabItem. On the UI thread, results go to the CardsFragment held by
 * the callback, which must be a CardsLoadedCallback. Success appends the cards and marks the
 * adapter loaded; failure shows a toast and marks it errored, except for a remote source while
 * offline.
 */
package app.launcher.cards;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.menu.CardParser;
import app.util.CardUtils;
import app.launcher.cards.host.CardsFragment;
import app.launcher.cards.host.CardsLoadedCallback;
import app.tabs.menu.TabItem;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CardsLoadTask extends AsyncTask<Void, Void, Void> {
	public Activity activity;
	public String source;
	/**
	 * A single bad element sets this, and then every parsed card is dropped.
	 */
	public boolean failed;
	public TaskCallback callback;
	public ArrayList<TabItem> cards;

	public CardsLoadTask(String source, Activity context, TaskCallback callback) {
		this.source = source;
		this.activity = context;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public Void doInBackground( Void... voids) {
		String json;
		JSONArray jsonArray = null;

		try {
			// Any source containing "http" anywhere counts as remote.
			if(source.contains("http")){
				jsonArray = new JSONArray(CardUtils.getDataFromUrl(source));
			} else {
				json = CardUtils.readLocal(activity, source);

				// A null local read leaves jsonArray null, which sets failed below.
				if(json!=null)
					jsonArray = new JSONArray(json);
			}
		} catch (JSONException e) {
			failed = true;
			e.printStackTrace();
		}

		if(jsonArray != null) {

			cards = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					cards.add(CardParser.parse(activity, jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
					failed = true;
				}
			}
		} else {
			failed = true;
		}

		return null;
	}

	@Override
	public void onPostExecute(Void aVoid) {
		if (callback != null) {
			CardsFragment fragment = ((CardsLoadedCallback) callback).fragment;
			if (!failed) {
				// Cards are appended, not replaced, so running twice on one fragment duplicates
				// them.
				fragment.cards.addAll(cards);
				CardAdapter adapter = fragment.adapter;
				adapter.loadState = 1;
				adapter.notifyDataSetChanged();
			} else if (!fragment.source.contains("http") || CardUtils.isOnline(fragment.getActivity())) {
				Toast.makeText(fragment.getActivity(), R.string.invalid_configuration, Toast.LENGTH_LONG).show();
				CardAdapter adapter = fragment.adapter;
				adapter.loadState = 2;
				adapter.notifyDataSetChanged();
			}
		}
	}

	public interface TaskCallback {

	}

}
