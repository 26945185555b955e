/*
 * Loads each MainItem's image URL into an ImageView with Glide and shows the place drawable until
 * the image arrives. The MainData given at construction supplies one height that every row shares.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdara.app.modes.MainData;
import com.obdara.app.modes.MainItem;
import com.obdara.app.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * Style 116 "imgrow": one image per column. The section's height (dp), when set, is the height of
 * every image; otherwise the image keeps its layout height.
 */
public class ImageViewAdapter extends BaseRecyclerAdapter<MainItem> {
    private Context mContext;
    private MainData mMainData;

    public ImageViewAdapter(Context mContext, MainData mMainData) {
        this.mContext = mContext;
        this.mMainData = mMainData;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.image_view_item;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, MainItem item) {
        ImageView imageView = holder.getImageView(R.id.imageView);
        // A height of 0 or less keeps the layout's own height. A height set here stays on the view
        // when the row is recycled; that holds only because every row takes the same height.
        if (mMainData.getHeight() > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = AppUtils.dpToPx(mContext, mMainData.getHeight());
            imageView.setLayoutParams(params);
        }
        Glide.with(mContext).load(item.getImgurl()).placeholder(R.drawable.place).into(imageView);
    }
}
