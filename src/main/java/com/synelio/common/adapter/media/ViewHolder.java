/*
 * Holds one inflated row for CommonAdapter and caches its child views by id. get inflates a new
 * row the first time and stores the holder in the row's tag. Later calls with a recycled row read
 * the holder back from that tag, so the rows passed in must come from this class. The setters find
 * their views through getView and return the holder, so calls can be chained.
 */
package com.synelio.common.adapter.media;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelio.common.tools.ImageloaderUtils;

/**
 * The row holder of {@link CommonAdapter}: finds views by id once and keeps them in the row's tag.
 */
public class ViewHolder {

    /**
     * Keyed by view id and filled lazily, the first time each id is asked for.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflating against the parent without attaching it gives the row the parent's layout
        // params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row carries the holder that its constructor put in the tag.
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    /**
     * The cast is unchecked, so asking for a type the view is not fails with ClassCastException
     * where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, and SparseArray returns null for it again, so lookups for that
        // id repeat findViewById on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /** Shows a local image file (path) in the image view. */
    public ViewHolder loadImage(int viewId, String path) {
        ImageloaderUtils.displayImg("file://" + path, (ImageView) getView(viewId));
        return this;
    }

    /** As above, decoded at the given size (px). */
    public ViewHolder loadImage(int viewId, String path, int size) {
        // The same size is passed as both width and height.
        ImageloaderUtils.displayImg("file://" + path, (ImageView) getView(viewId), size, size, false);
        return this;
    }
}
