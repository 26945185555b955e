/*
 * RecyclerView adapter that shows each MemberDecorate3 as one text row in native_item_surplus,
 * styled with that entry's own size and color.
 */
package com.obdara.app.adapterhelper;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdara.app.modes.MemberDecorate3;
import com.m2401612744.wcs.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public class SurplusAdapter extends BaseRecyclerAdapter<MemberDecorate3> {


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.native_item_surplus;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, MemberDecorate3 surplus) {
        TextView textView = holder.getTextView(R.id.text);
        textView.setTextSize(surplus.getSize());
        // The color string must be one that Color.parseColor accepts, or binding the row throws
        // IllegalArgumentException.
        textView.setTextColor(Color.parseColor(surplus.getColor()));
        textView.setText(surplus.getTxt());

    }
}
