/*
 * ListView adapter base that keeps its own copy of the rows and can add one loading row with a
 * spinner after them. getView sends each position below items.size() through the subclass's
 * createHolder and convert, and the one extra position to getFooterView. That extra position is
 * counted only while showLoading is true. The two row kinds are reported as separate view types,
 * so the ListView recycles each only into its own kind.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, H extends ViewHolderHelper> extends BaseAdapter {
    protected final List<T> items;
    protected final Context context;
    protected final int layoutId;
    protected boolean showLoading=false;

    public BaseListAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; null
        // starts it empty.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract H createHolder(int position, View convertView, ViewGroup parent);

    protected abstract void convert(H holder, T item);

    public void addAll(List<T> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 items and showLoading true this is 4, and position 3 is the loading row.
        return items.size() + (showLoading ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The loading row cannot be clicked or selected.
        return position < items.size();
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a data row and type 1 the loading row; with 3 items, position 3 gives 1.
        return position >= items.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == 0) {
            H holder = createHolder(position, convertView, parent);
            T item = getItem(position);
            convert(holder, item);
            holder.setTag(item);
            view = holder.getConvertView();
        } else {
            view = getFooterView(convertView, parent);
        }
        return view;
    }

    private View getFooterView(View convertView, ViewGroup parent) {
        View view;
        // A non-null convertView here is a recycled loading row, because the view type is 1, so it
        // is reused as it is.
        if (convertView == null) {
            FrameLayout fl = new FrameLayout(context);
            view = fl;
            fl.setForegroundGravity(Gravity.CENTER);
            ProgressBar pb = new ProgressBar(context);
            fl.addView(pb);
        } else {
            view = convertView;
        }
        return view;
    }



}
