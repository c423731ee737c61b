/*
 * Builds the horizontal row of category chips and splices it into the feed's post list as a SLIDER
 * placeholder post. FetchPostsTask stores the categories and either calls showCategories at once
 * or registers this object as the feed listener. In the second case FeedController calls onLoaded,
 * and thus showCategories, after a page arrives.
 */
package app.posts.loader;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.posts.list.Category;
import app.posts.list.Post;
import app.posts.list.PostAdapter;

import app.util.CardUtils;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;

/**
 * The category slider shows the categories of a feed as a
 * horizontal row of chips inside the post list.
 *
 */
public class CategorySlider implements PostFeed.FeedListener
{
    public PostFeed feed;
    public ArrayList<Category> categories;

    public CategorySlider(PostFeed feed)
    {
        this.feed = feed;
    }

    public void showCategories(ArrayList<Category> categories)
    {
        LayoutInflater inf = LayoutInflater.from(feed.activity);
        HorizontalScrollView sliderView = (HorizontalScrollView)inf.inflate(R.layout.downloader_listview_slider, null);
        for(Category category : categories)
        {
            FrameLayout categoryView = (FrameLayout) inf.inflate(R.layout.downloader_listview_slider_chip, null);
            TextView name = categoryView.findViewById(R.id.category_chip);
            TextView count = categoryView.findViewById(R.id.category_chip_number);
            name.setText(category.name);
            count.setText(CardUtils.formatCount(category.postCount));
            name.setOnClickListener(new CategoryClickListener(CategorySlider.this, category));


            // Every chip is added to the same slider_content container of this one scroll view.
            LinearLayout content = sliderView.findViewById(R.id.slider_content);
            content.addView(categoryView);
        }
        PostAdapter postAdapter = feed.adapter;
        // The placeholder goes in at index 1, just under the first post. It is added only while no
        // slider view is set, never for flavor type 2, and only when a post exists, since add(1,
        // …) on an empty list would throw.
        if(postAdapter.sliderView == null && postAdapter.apiFlavor.getType() != 2 && postAdapter.items.size() > 0) {
            postAdapter.items.add(1, new Post(Post.Kind.SLIDER));
        }
        // Set before notifying so that the type 4 holder the adapter creates wraps this new view.
        postAdapter.sliderView = sliderView;
        postAdapter.notifyDataSetChanged();
        //Animate:
        sliderView.setAlpha(0);
        sliderView.animate()
                .alpha(1f)
                .setDuration(500).start();
    }

    @Override
    public void onLoaded()
    {
        showCategories(categories);
    }
}
