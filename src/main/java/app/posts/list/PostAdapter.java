/*
 * Turns a list of Post objects into RecyclerView rows on top of BaseCardAdapter by filling its
 * getContentCount, getContentViewType, onCreateContentViewHolder and onBindContentViewHolder
 * hooks. getContentViewType picks a layout for each post from flatList, the post's kind, its
 * position and the ApiFlavor type. onCreateContentViewHolder inflates the matching holder, and
 * onBindContentViewHolder fills it from the post at that position. The slider row reuses the
 * sliderView that CategorySlider sets before it notifies, and every other row forwards taps
 * through a PostClickListener to itemClickListener.
 */
package app.posts.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.Attachment;
import app.news.wordpress.detail.PostListFragment;

import app.util.ApiFlavor;
import app.util.BaseCardAdapter;
import app.util.CardUtils;
import com.squareup.picasso.Picasso;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;

public class PostAdapter extends BaseCardAdapter {
    public ArrayList<Post> items;
    public ApiFlavor apiFlavor;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Picks a card background for text highlights. It starts at 0 and is never reset, so a row's
     * colour depends on the order of binds, not on its position.
     */
    public int highlightCounter;
    public boolean flatList;
    public Context context;
    /**
     * CategorySlider.showCategories sets this before it notifies, and the type 4 holder wraps this
     * single view. FeedController clears it on reload so that the slider row can be inserted
     * again.
     */
    public View sliderView;

    public PostAdapter(Context context, ArrayList<Post> items, BaseCardAdapter.DataLoadListener loadListener, AdapterView.OnItemClickListener itemClickListener, boolean flatList) {
        super(context, loadListener);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.flatList = flatList;
        this.items = items;
        // The getType value of this flavor drives both the choice of row layout and the thumbnail
        // lookup during binding.
        apiFlavor = new ApiFlavor(context, PostListFragment.class);
    }

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    // View types: 0 and 1 are post rows, 2 an image highlight, 3 a text highlight, 4 the category slider
    @Override
    public int getContentViewType(int position) {
        // A flat list ignores post kind and position, so every row uses type 0.
        if(flatList) {
            return 0;
        }
        Post wordPressPost = this.items.get(position);

        if(wordPressPost.type == Post.Kind.SLIDER) {
            return 4;
        }else if (position == 0 || apiFlavor.getType() == 2) {
            // The first post, or every post when the flavor type is 2, becomes a highlight: the
            // image card (2) if it has an image url, otherwise the text card (3). For example, a
            // first post with an empty excerpt, no attachments and a url of "(null)" has no image
            // url and gets type 3.
            return ((wordPressPost.getImageUrl() == null) || wordPressPost.getImageUrl().equals("")) ? 3 : 2;
        } else if (apiFlavor.getType() == 1) {
             return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                break;
            case 3:
                TextHighlightHolder textHighlightHolder = new TextHighlightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloader_listview_highlight_text, parent, false));
                trackHolder(textHighlightHolder);
                return textHighlightHolder;
            case 2:
                ImageHighlightHolder holder = new ImageHighlightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloader_listview_highlight, parent, false));
                trackHolder(holder);
                return holder;
            case 4:
                // Nothing is inflated here: the slider row wraps the view CategorySlider built, so
                // sliderView must be set before this type is requested.
                SliderHolder sliderHolder = new SliderHolder(sliderView);
                trackHolder(sliderHolder);
                return sliderHolder;
            case 1:
                PostHolder postHolder = new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloader_downloader_listview_row, parent, false));
                return postHolder;
            case 0:
                PostHolder jetpackHolder = new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloader_fragment_wordpress_list_row, parent, false));
                return jetpackHolder;
        }
        return null;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        Post post = items.get(position);
        if(holder instanceof ImageHighlightHolder) {
            ImageHighlightHolder imageHighlightHolder = (ImageHighlightHolder) holder;
            // Clearing first keeps a recycled view from showing the previous post's image while
            // Picasso loads the new one.
            imageHighlightHolder.imageView.setImageBitmap(null);
            Picasso.get().load(post.getImageUrl()).placeholder(R.drawable.placeholder).fit().centerCrop().into(imageHighlightHolder.imageView);
            imageHighlightHolder.highlightView.setText(post.title);
            // A post without a date shows none. The time is relative down to seconds, and absolute
            // once it is over a week old.
            imageHighlightHolder.dateView.setText(post.date == null ? "" : DateUtils.getRelativeDateTimeString(context, post.date.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));

        }else if(holder instanceof TextHighlightHolder) {
            TextHighlightHolder textHighlightHolder = (TextHighlightHolder) holder;
            View highlightBg = textHighlightHolder.itemView.findViewById(R.id.background);
            // Wraps to 1 after 5, so backgrounds cycle 1, 2, 3, 4, 5, 1 over successive text
            // highlight binds.
            highlightCounter++;
            if(highlightCounter == 6)
                highlightCounter = 1;
            highlightBg.setBackgroundResource(CardUtils.getCardBackground(highlightCounter));
            textHighlightHolder.highlightView.setText(post.title);
            textHighlightHolder.dateView.setText(post.date == null ? "" : DateUtils.getRelativeDateTimeString(context, post.date.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));

        }else if(holder instanceof SliderHolder) {
            //Nothing to do

        }else if(holder instanceof PostHolder) {
            PostHolder postHolder = (PostHolder) holder;
            postHolder.thumbnail.setImageBitmap(null);
            postHolder.title.setText(post.title);
            if(post.date != null) {
                postHolder.date.setVisibility(View.VISIBLE);
                postHolder.date.setText(DateUtils.getRelativeDateTimeString(context, post.date.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
            }else{
                postHolder.date.setVisibility(View.GONE);
            }


            // The thumbnail is hidden by default and shown again only when an image uri is found,
            // so a recycled row never keeps an empty thumbnail slot.
            postHolder.thumbnail.setVisibility(View.GONE);

            int type = apiFlavor.getType();
            String imgUri = null;
            // Flavor type 1 uses Post.getImageUrl. The other types check url first, then excerpt,
            // then the first attachment's thumbnail, then its image url, which is nearly the
            // reverse of getImageUrl's order.
            if (type == 1) {
                imgUri = post.getImageUrl();
            } else if(post.url != null && !post.url.equals("") && ! post.url.equals("(null)")) {
                imgUri = post.url;
            } else if(post.excerpt != null && !post.excerpt.equals("")) {
                imgUri = post.excerpt;
            }else if(post.media.size() > 0 && post.media.get(0).thumbnailUrl != null) {
                imgUri = post.media.get(0).thumbnailUrl;
            }else if(post.media.size() > 0 && post.media.get(0).mimeType.startsWith(Attachment.IMAGE_PREFIX)) {
                imgUri = post.media.get(0).url;
            }
            if(imgUri != null && !imgUri.equals("")) {
                postHolder.thumbnail.setVisibility(View.VISIBLE);

                Picasso.get().load(imgUri).fit().centerInside().into(postHolder.thumbnail);
            }
        }

        if(! (holder instanceof SliderHolder)) {
            // The listener captures the position at bind time. The slider gets none because its
            // chips carry their own CategoryClickListener.
            holder.itemView.setOnClickListener(new PostClickListener(this, holder, position));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an insert such as the slider at index 1 shifts the id of every
        // row after it.
        return position;
    }

    private static class SliderHolder extends RecyclerView.ViewHolder {
        public SliderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row holder for types 0 and 1; both layouts must provide the title, date and thumbImage
     * views.
     */
    private static class PostHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;
        public ImageView thumbnail;

        public PostHolder(View itemView) {
            super(itemView);
            title= itemView.findViewById(com.bumptech.glide.R.id.title);
            date = itemView.findViewById(R.id.date);
            thumbnail= itemView.findViewById(R.id.thumbImage);
        }
    }

    /**
     * Shared by both highlight layouts, which must hold the date, highlight text and image views.
     * Binding a text highlight never touches imageView.
     */
    private abstract static class BaseHighlightHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView highlightView;
        public ImageView imageView;

        public BaseHighlightHolder(View itemView) {
            super(itemView);
            this.dateView = itemView.findViewById(R.id.textViewDate);
            this.highlightView = itemView.findViewById(R.id.textViewHighlight);
            this.imageView = itemView.findViewById(R.id.imageViewHighlight);
        }
    }

    private static class TextHighlightHolder extends BaseHighlightHolder {
        public TextHighlightHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ImageHighlightHolder extends BaseHighlightHolder {
        public ImageHighlightHolder(View itemView) {
            super(itemView);
        }
    }
}
