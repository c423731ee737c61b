/*
 * Gallery widget built in code: a ViewPager taking the height that is left, above a horizontal
 * strip of square thumbnails. Callers set the thumbnail size, the zoom flag and the fragment
 * manager through the chained setters, then call addMedia. addMedia appends items, builds a
 * clickable thumbnail for each and creates the pager adapter on first use. Each page is an
 * ImageFragment made from the item's image URL and the zoom flag, and PinchZoom scales it when
 * zoom is on. The fragment manager must be set before the first addMedia, because the adapter is
 * built with it then.
 */
package com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_attachmentviewer.News_widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.modules.shared.core.content.attachments.gallery.GalleryItem;

import com.squareup.picasso.Picasso;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images above a strip of their thumbnails; tapping a thumbnail shows its image. With
 * zoom on, two fingers scale the shown image.
 */
public class NewsScrollGalleryView extends LinearLayout {
    public ViewPager pager;
    public HorizontalScrollView thumbnailStrip;
    public LinearLayout thumbnails;
    public int thumbnailSize;
    public boolean zoom;
    public FragmentManager fragmentManager;
    public ArrayList<GalleryItem> items = new ArrayList<>();

    public NewsScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // The pager's fragments are placed into the pager by its view id, so the pager needs one.
        pager.setId(R.id.gallery_pager);
        // Height 0 with weight 1 lets the pager take all the height the thumbnail strip leaves.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        thumbnailStrip = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        thumbnailStrip.addView(thumbnails);
        addView(thumbnailStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public NewsScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public NewsScrollGalleryView setZoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public NewsScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public NewsScrollGalleryView addMedia(List<GalleryItem> media) {
        for (GalleryItem item : media) {
            // The index is taken before the add, so the thumbnail of the third item ever added
            // opens page 2.
            final int position = items.size();
            items.add(item);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
            // thumbnailSize must be set before addMedia; thumbnails added while it is 0 get no
            // width or height.
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            Picasso.get().load(item.getThumbnailUrl()).into(thumbnail);
        }
        // The adapter is created only once. Later calls just notify it, so getCount reads the
        // grown items list.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new ImagePagerAdapter());
        } else {
            pager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public void hideThumbnails(boolean hide) {
        thumbnailStrip.setVisibility(hide ? GONE : VISIBLE);
    }

    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter() {
            // This reads the outer fragmentManager when the adapter is constructed, which happens
            // on the first addMedia.
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("url", items.get(position).getImageUrl());
            // zoom is read as each page is created, so changing it later affects only pages built
            // after the change.
            args.putBoolean("zoom", zoom);
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /** One page: the image fitted to the screen. */
    public static class ImageFragment extends Fragment {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The arguments come from the pager adapter's getItem and are kept when the system
            // recreates the fragment.
            Picasso.get().load(getArguments().getString("url")).into(image);
            if (getArguments().getBoolean("zoom")) {
                image.setOnTouchListener(new PinchZoom(image));
            }
            return image;
        }
    }

    /** Scales the image between 1x and 4x around the point between the fingers. */
    public static class PinchZoom extends ScaleGestureDetector.SimpleOnScaleGestureListener implements OnTouchListener {
        public final ImageView image;
        public final ScaleGestureDetector detector;
        public float scale = 1f;

        public PinchZoom(ImageView image) {
            this.image = image;
            this.detector = new ScaleGestureDetector(image.getContext(), this);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getPointerCount() > 1) {
                // keeps the pager from taking a pinch for a swipe
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            detector.onTouchEvent(event);
            // Returning true keeps the whole touch stream coming to this listener, so the detector
            // sees every pointer event.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: at scale 3, a factor of 1.5 gives 4.5, which is clamped to 4; at scale 1, a
            // factor of 0.8 stays at 1. The scale carries over from one gesture to the next.
            scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
            // The pivot is the focus point between the fingers, so the image grows from that
            // point.
            image.setPivotX(detector.getFocusX());
            image.setPivotY(detector.getFocusY());
            image.setScaleX(scale);
            image.setScaleY(scale);
            return true;
        }
    }
}
