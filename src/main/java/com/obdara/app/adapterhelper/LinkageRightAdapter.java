/*
 * Binds each item's title and Glide-loaded image into linkage_right_item. Unlike the left adapter,
 * it starts empty: the constructor loads no items.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;
import com.obdara.app.modes.LinkageRightDataModel;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * The linkage page's items of the selected category: an image over a title.
 */
public class LinkageRightAdapter extends BaseRecyclerAdapter<LinkageRightDataModel.LinkageRightItem> {

    private final Context mContext;

    public LinkageRightAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.linkage_right_item;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, LinkageRightDataModel.LinkageRightItem item) {
        holder.text(R.id.linkage_title, item.getTitle());
        // Glide shows the place drawable until the image loads, and a new load into the same view
        // replaces the load that a recycled row started.
        Glide.with(mContext).load(item.getImg()).placeholder(R.drawable.place).into(holder.getImageView(R.id.linkage_img));
    }
}
