package app.rtl.pager;

import a.b.j.j.m;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards every overridden call unchanged to the wrapped delegate, so behaviour matches the
 * delegate exactly and any method not overridden here uses the inherited version instead.
 */
public class DelegatingPagerAdapter extends m {

    /**
     * Set once in the constructor and never replaced; it is not null-checked, so a null here fails
     * on first use.
     */
    public final m delegate;

    public DelegatingPagerAdapter(m pagerAdapter) {
        delegate = pagerAdapter;
    }

    @Override
    public void a(ViewGroup viewGroup) {
        delegate.a(viewGroup);
    }

    @Override
    public boolean a(View view, Object obj) {
        return delegate.a(view, obj);
    }

    @Override
    public void b() {
        delegate.b();
    }

    @Override
    public void b(ViewGroup viewGroup) {
        delegate.b(viewGroup);
    }

    @Override
    public Parcelable c() {
        return delegate.c();
    }

    @Override
    public void a(DataSetObserver dataSetObserver) {
        delegate.a(dataSetObserver);
    }

    @Override
    public void a(Parcelable parcelable, ClassLoader classLoader) {
        delegate.a(parcelable, classLoader);
    }

    @Override
    public int a() {
        return delegate.a();
    }

    @Override
    public void c(DataSetObserver dataSetObserver) {
        delegate.c(dataSetObserver);
    }
}
