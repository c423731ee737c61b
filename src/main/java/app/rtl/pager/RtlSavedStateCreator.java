package app.rtl.pager;

import android.os.Parcel;

import com.duolingo.open.rtlviewpager.RtlViewPager;

/**
 * Recreates the saved state from a parcel with the supplied class loader, and sizes arrays on
 * request.
 */
public final class RtlSavedStateCreator implements a.b.j.f.c_2<RtlViewPager.SavedState> {
    @Override public RtlViewPager.SavedState a(Parcel parcel, ClassLoader loader) {
        return new RtlViewPager.SavedState(parcel, loader, null);
    }

    @Override public RtlViewPager.SavedState[] a(int size) {
        return new RtlViewPager.SavedState[size];
    }
}
