/*
 * Lets touch paging be turned off: while pagingEnabled is false both touch hooks return false
 * without passing the event on to RtlViewPager, so no drag or fling moves the pages; page changes
 * made from code do not go through these overrides.
 */
package com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.duolingo.open.rtlviewpager.RtlViewPager;

/**
 * A pager whose swiping can be switched off (one tab): touches then pass through untouched.
 */
public class NewsDisableableViewPager extends RtlViewPager {
    public boolean pagingEnabled = true;

    public NewsDisableableViewPager(Context context) {
        super(context);
    }

    public NewsDisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // False here also means the pager never claims a gesture from its children.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
