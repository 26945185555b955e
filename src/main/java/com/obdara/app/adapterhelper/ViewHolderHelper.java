/*
 * Holder for ListView rows. obtain either inflates a new row and stores the helper as that view's
 * tag, or takes the helper back from a recycled view's tag and updates its position. Child views
 * are looked up by id once and then cached, so repeated setText and getView calls avoid walking
 * the view tree again.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps an inflated list item view and caches its child views.
 *
 */
public class ViewHolderHelper {
    /** position  of the data associated in the data set. */
    private int position;
    /** Child views already looked up, keyed by view id. */
    private final SparseArray<View> views;
    /** The inflated item view associated with this holder. */
    private View convertView;



    protected ViewHolderHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets obtain recover this helper when the ListView hands the view back
        // for reuse.
        convertView.setTag(this);
    }

    static ViewHolderHelper obtain(Context context, View convertView, ViewGroup parent,
                                   int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolderHelper(context, parent, layoutId, position);
        } else {
            // This relies on the recycled view having been inflated by this class; a view whose
            // tag is not a ViewHolderHelper would throw ClassCastException here.
            ViewHolderHelper helper = (ViewHolderHelper) convertView.getTag();
            helper.position = position;
            return helper;
        }
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        View v = views.get(viewId);
        if(v == null) {
            v = convertView.findViewById(viewId);
            // A later lookup of the same id is served from the cache.
            views.put(viewId, v);
        }
        return (T) v;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    /**
     * Returns this helper, so several setText calls can be chained.
     */
    public ViewHolderHelper setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public void setTag(Object object){

    }

    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException(
                    "Use ViewHolderHelper constructor " +
                            "with position if you need to retrieve the position.");
        }
        return position;
    }


}
