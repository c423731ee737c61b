/*
 * Keeps the news screen's tab content in step with its pager. Each time a page becomes selected,
 * its index goes to showTabFragment, while scroll progress and scroll state changes are ignored.
 */
package app.download.listeners;

import android.support.v4.view.ViewPager;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_News;

public class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final Activity_News newsActivity;

    public NewsPageChangeListener(Activity_News newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onPageSelected(int position) {
        newsActivity.showTabFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
