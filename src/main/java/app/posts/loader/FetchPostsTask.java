/*
 * Loads the feed's categories off the main thread through its provider and delivers them to the
 * CategorySlider that owns the callback, which must be a SliderCallback.
 */
package app.posts.loader;

import android.os.AsyncTask;

import app.posts.list.Category;
import app.posts.list.PostAdapter;

import java.util.ArrayList;

/**
 * This task is for fetching the categories asynchronously
 *
 */
public class FetchPostsTask extends AsyncTask<String, Void, ArrayList<Category>>
{
    public PostFeed feed;
    public LoadCallback callback;
    public FetchPostsTask(PostFeed feed, LoadCallback callback) {
        this.feed = feed;
        this.callback = callback;
    }

    @Override
    public void onPreExecute()
    {

    }

    @Override
    public ArrayList<Category> doInBackground(String... params)
    {
        return feed.provider.getCategories(feed);
    }

    @Override
    public void onPostExecute(ArrayList<Category> categories)
    {
        if(categories == null) {
            ((SliderCallback) callback).onNoResults();
        }else{
            SliderCallback sliderCallback = (SliderCallback)callback;
            CategorySlider slider = sliderCallback.owner;
            // Stored so that onLoaded can show them later if the list is still empty now.
            slider.categories = categories;
            PostAdapter adapter = slider.feed.adapter;
            // Showing the slider needs at least one post to insert after. Without one, the slider
            // waits as the feed listener until FeedController reports a loaded page.
            if(adapter != null && adapter.items.size() > 0) {
                sliderCallback.owner.showCategories(categories);
            }else{
                slider.feed.setOnLoadedListener(slider);
            }
        }
    }

    public interface LoadCallback {
    }
}
