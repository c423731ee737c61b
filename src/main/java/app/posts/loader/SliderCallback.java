package app.posts.loader;

/**
 * Callback of the FetchPostsTask. Its owner is the category slider.
 */
public class SliderCallback implements FetchPostsTask.LoadCallback
{
    /**
     * The slider that FetchPostsTask hands the fetched categories to.
     */
    public final CategorySlider owner;

    public SliderCallback(CategorySlider owner)
    {
        this.owner = owner;
    }

    public void onNoResults()
    {

    }
}
