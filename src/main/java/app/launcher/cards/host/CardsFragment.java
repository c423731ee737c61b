/*
 * Builds a vertical card list in code, with no layout file, and starts an asynchronous load of the
 * card config. The config's source is the first string under MainActivity.dataKey. The cards list
 * is shared with the adapter, and the load task gets a callback holding this fragment. The
 * fragment also passes itself to the adapter as its card listener.
 */
package app.launcher.cards.host;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.cards.CardAdapter;
import app.launcher.cards.CardsLoadTask;
import app.tabs.menu.TabItem;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import java.util.ArrayList;

/**
 * Overview cards: the first argument is the cards file, a URL or a file in the app's assets.
 * Tapping a card opens its fragment in the holder screen.
 */
public class CardsFragment extends Fragment implements CardAdapter.CardListener {
    public ArrayList<TabItem> cards = new ArrayList<>();
    public CardAdapter adapter;
    public String source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a string array under that key with at least one entry, or this
        // throws.
        source = getArguments().getStringArray(MainActivity.dataKey)[0];
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CardAdapter(cards, getContext(), this);
        recyclerView.setAdapter(adapter);
        // Every new view starts a new load.
        new CardsLoadTask(source, getActivity(), new CardsLoadedCallback(this)).execute();
        return recyclerView;
    }
}
