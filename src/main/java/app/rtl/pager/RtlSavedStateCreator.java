/*
 * Creator callbacks that rebuild RtlViewPager.SavedState from a parcel, passing along the given
 * class loader. They also allocate typed arrays when a Parcelable array is unpacked.
 */
package app.rtl.pager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import com.duolingo.open.rtlviewpager.RtlViewPager;

public final class RtlSavedStateCreator implements ParcelableCompatCreatorCallbacks<RtlViewPager.SavedState> {
    @Override public RtlViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new RtlViewPager.SavedState(parcel, loader);
    }

    @Override public RtlViewPager.SavedState[] newArray(int size) {
        return new RtlViewPager.SavedState[size];
    }
}
