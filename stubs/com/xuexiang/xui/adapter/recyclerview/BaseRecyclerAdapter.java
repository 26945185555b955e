// Stand-in for XUI's com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter (only the members this app calls).
package com.xuexiang.xui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Inflates the layout getItemLayoutId gives for the view type into a RecyclerViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends XRecyclerAdapter<T, RecyclerViewHolder> {

    protected abstract int getItemLayoutId(int viewType);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }
}
