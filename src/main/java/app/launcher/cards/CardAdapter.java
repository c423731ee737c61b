/*
 * Adapts a list of TabItem entries to RecyclerView cards on top of BaseCardAdapter, which supplies
 * the load state, footer and error or loading rows. Entries without a key become text cards with a
 * cycling background colour, and entries with a key become image cards whose key is loaded by
 * Picasso. Each bound row gets a CardClickListener that reads this adapter's cards and listener
 * when tapped.
 */
package app.launcher.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseCardAdapter;
import app.util.CardUtils;
import app.tabs.menu.TabItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.List;

public class CardAdapter extends BaseCardAdapter {
	public Context context;
	/**
	 * The list reference passed in is kept, so entries added to it later show after
	 * notifyDataSetChanged.
	 */
	public List<TabItem> cards;
	/**
	 * CardClickListener casts this to CardsFragment.
	 */
	public CardListener listener;
	/**
	 * Starts at 0 and advances once per text-card bind, across all positions.
	 */
	public int colorIndex;

	public CardAdapter(List<TabItem> cards, Context context, CardListener listener) {
		super(context, null);
		this.cards = cards;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getContentViewType(int position) {
		// Text card without an image key, image card otherwise
		if (position < cards.size() && position >= 0) return cards.get(position).key == null || cards.get(position).key.isEmpty() ? 0 : 1;

		// CardsLoadTask sets loadState to 1 on success and 2 on failure.
		if (loadState == 2 ) return TYPE_ERROR;

		if (loadState == 3 ) return TYPE_LOADING;

		// The footer sits one past the last card, and only while hasMore is true.
		if (position == getContentCount() && hasMore) return TYPE_FOOTER;
		return getContentViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloader_fragment_overview_card_text, parent, false), null);
		}

		if (viewType == 1) {
			return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloader_fragment_overview_card_image, parent, false), null);
		}

		return null;
	}

	@Override
	public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The listener reads the holder's current position at click time, not the position bound
		// here.
		holder.itemView.setOnClickListener(new CardClickListener(this, holder));

		if (holder instanceof TextViewHolder) {
			TextViewHolder holderText = (TextViewHolder) holder;
			holderText.title.setText(cards.get(position).getTitle(context));
			// Cycles through the background colours 1 to 5
			holderText.background.setBackgroundResource(CardUtils.getCardBackground(++colorIndex == 6 ? colorIndex = 1 : colorIndex));

			return;
		}


		if (holder instanceof ImageViewHolder) {
			ImageViewHolder holderImage = (ImageViewHolder) holder;
			// The key serves as the image location; the translucent black placeholder shows until
			// loading finishes.
			RequestCreator thumb = Picasso.get().load(cards.get(position).key);
			thumb.placeholder(R.color.black_more_translucent);
			thumb.into(holderImage.image, null);
			holderImage.title.setText(cards.get(position).getTitle(context));

			return;
		}
	}

	@Override
	public int getContentCount() {
		return cards.size();
	}

	private class TextViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public View background;

		/**
		 * The listener argument is not stored; clicks are wired in onBindContentViewHolder.
		 */
		public TextViewHolder(View v, CardClickListener listener) {
			super(v);
			background = v.findViewById(R.id.background);
			title = v.findViewById(R.id.title);
		}
	}

	private class ImageViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public ImageView image;

		/**
		 * Like TextViewHolder, this ignores the listener argument.
		 */
		public ImageViewHolder(View v, CardClickListener listener) {
			super(v);
			title = v.findViewById(R.id.title);
			image = v.findViewById(R.id.image);
		}
	}

	/**
	 * Declares no methods; CardClickListener relies on the implementer being a CardsFragment.
	 */
	public interface CardListener {

	}
}
