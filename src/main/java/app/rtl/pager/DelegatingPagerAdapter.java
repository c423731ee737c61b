/*
 * Wraps another PagerAdapter and passes each overridden call straight to it. Page count, view
 * matching, the start and finish update brackets, saved state and observer registration all come
 * from the wrapped adapter.
 */
package app.rtl.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class DelegatingPagerAdapter extends PagerAdapter {

    public final PagerAdapter delegate;

    public DelegatingPagerAdapter(PagerAdapter pagerAdapter) {
        delegate = pagerAdapter;
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        delegate.startUpdate(viewGroup);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return delegate.isViewFromObject(view, obj);
    }

    /**
     * Observers registered through this wrapper live on the delegate, so the delegate's
     * notification is the one that reaches them.
     */
    @Override
    public void notifyDataSetChanged() {
        delegate.notifyDataSetChanged();
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        delegate.finishUpdate(viewGroup);
    }

    /**
     * The saved state belongs to the delegate; restoreState hands the same state back to the
     * delegate with the caller's class loader.
     */
    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    /**
     * Observers go to the delegate rather than the wrapper, so they hear its change notifications
     * directly.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        delegate.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        delegate.restoreState(parcelable, classLoader);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        delegate.unregisterDataSetObserver(dataSetObserver);
    }
}
