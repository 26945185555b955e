/*
 * BaseListAdapter whose rows are built by ViewHolderHelper.obtain from the adapter's single
 * layoutId, so a subclass only supplies convert. A recycled convertView brings back its existing
 * helper instead of being inflated again.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseListAdapter<T, ViewHolderHelper> {

    public SimpleListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public SimpleListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    protected ViewHolderHelper createHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolderHelper.obtain(context, convertView, parent, layoutId, position);
    }
}
