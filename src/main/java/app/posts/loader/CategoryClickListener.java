/*
 * Opens a new post list for one category when its chip is tapped, passing the slider feed's base
 * url and the category id to News_HolderActivity.launch for PostListFragment.
 */
package app.posts.loader;

import android.view.View;

import app.news.wordpress.detail.PostListFragment;
import app.posts.list.Category;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;

/**
 * This is the click listener for the categories
 */
public class CategoryClickListener implements View.OnClickListener
{
    public final CategorySlider slider;
    public final Category category;
    public CategoryClickListener(CategorySlider slider, Category category) {
        this.slider = slider;
        this.category = category;
    }
    @Override
    public void onClick(View view)
    {
        PostFeed feed = slider.feed;
        News_HolderActivity.launch(feed.activity, PostListFragment.class, new String[] { feed.baseUrl, category.id });
    }
}
