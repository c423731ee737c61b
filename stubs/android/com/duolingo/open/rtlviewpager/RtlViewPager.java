/*
 * Stands in for com.duolingo.open.rtlviewpager.RtlViewPager (not served by the registries): a
 * ViewPager that, in a right-to-left layout, shows its adapter's pages in reverse through
 * app.rtl.pager.DelegatingPagerAdapter, while its callers keep using the adapter's own positions
 * (current item, page listeners). Only the members the app uses.
 */
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.rtl.pager.DelegatingPagerAdapter;
import app.rtl.pager.RtlSavedStateCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the adapter's pages last to first, but only when the layout direction is right-to-left at
 * the time setAdapter runs, by wrapping the adapter in ReversingAdapter. Callers still see the
 * adapter's own order: getAdapter unwraps it, current-item calls and page listeners map each
 * position p to count - 1 - p, and the map of listeners lets removal find the wrapper it added.
 * Saved state keeps the current item in the adapter's order. If no adapter is set yet when that
 * state is restored, the position waits in restoredPosition until the next setAdapter, which then
 * sets it back to 0.
 */
public class RtlViewPager extends ViewPager {
    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();
    private int restoredPosition;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isReversed() {
        return super.getAdapter() instanceof ReversingAdapter;
    }

    /** Maps a position between the adapter's order and the order shown. */
    private int reverse(int position) {
        return isReversed() ? super.getAdapter().getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        super.setAdapter(adapter != null && rtl ? new ReversingAdapter(adapter) : adapter);
        setCurrentItem(restoredPosition, false);
        restoredPosition = 0;
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).delegate : adapter;
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener wrapper = new ReversingListener(listener);
        listeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener wrapper = listeners.remove(listener);
        if (wrapper != null) {
            super.removeOnPageChangeListener(wrapper);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), getCurrentItem());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (super.getAdapter() != null) {
            setCurrentItem(saved.position, false);
        } else {
            restoredPosition = saved.position;
        }
    }

    /** Shows the delegate's pages last to first. */
    private static class ReversingAdapter extends DelegatingPagerAdapter {
        ReversingAdapter(PagerAdapter delegate) {
            super(delegate);
        }

        private int reverse(int position) {
            return getCount() - 1 - position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return delegate.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            delegate.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            delegate.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(reverse(position));
        }

        @Override
        public int getItemPosition(Object object) {
            int position = delegate.getItemPosition(object);
            return position < 0 ? position : reverse(position);
        }
    }

    /** Hands page events on in the adapter's order. */
    private class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (isReversed() && offset > 0) {
                // Between shown pages p and p+1 lie the adapter's pages reverse(p)-1 and reverse(p).
                listener.onPageScrolled(reverse(position) - 1, 1 - offset, getWidth() - offsetPixels);
            } else {
                listener.onPageScrolled(reverse(position), offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** The view's state and its current item in the adapter's order. */
    public static class SavedState extends AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new RtlSavedStateCreator());
        final int position;

        SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
