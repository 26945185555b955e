/*
 * Shows the categories of a LinkageLeftDataModel, which the constructor loads once through
 * refresh. Whether a row is selected comes from the base adapter's select position, which is
 * compared on every bind.
 */
package com.obdara.app.adapterhelper;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.m2401612744.wcs.R;
import com.obdara.app.modes.LinkageLeftDataModel;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * The linkage page's categories; the selected one is drawn white with a blue title.
 */
public class LinkageLeftAdapter extends BaseRecyclerAdapter<LinkageLeftDataModel.LinkageLeftItem> {

    public LinkageLeftAdapter(LinkageLeftDataModel model) {
        refresh(model.getList());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.linkage_left_item;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, LinkageLeftDataModel.LinkageLeftItem item) {
        // Both colours are set on every bind, not only on the selected row, so a recycled row that
        // was selected goes back to grey.
        boolean selected = position == getSelectPosition();
        TextView title = holder.getTextView(R.id.linkage_title);
        title.setText(item.getTitle());
        title.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        holder.itemView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
    }
}
