/*
 * Binds MemberDecorate1 entries into one layout made of an icon, a number badge and up to two text
 * labels. The icon is sized from the item's dp width and height, centred horizontally, and loaded
 * with a placeholder. Each label takes its text size and colour string from the item. The second
 * label appears only when its text is non-empty. Colour strings go through Color.parseColor, which
 * throws IllegalArgumentException on a value it cannot parse.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdara.app.modes.MemberDecorate1;
import com.obdara.app.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.textview.badge.BadgeView;

public class MemberBottonsAdapter extends BaseRecyclerAdapter<MemberDecorate1> {

    private Context mContext;

    public MemberBottonsAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }
    @Override
    protected int getItemLayoutId(int viewType) {
            // Every viewType maps to the same layout, so all entries are bound the same way.
            return R.layout.native_item_bottons;
    }
    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, MemberDecorate1 item) {
        ImageView view=holder.getImageView(R.id.imageView);
        TextView text1=holder.getTextView(R.id.tv_title1);
        TextView text2=holder.getTextView(R.id.tv_title2);
        // The cast needs the icon's parent to be a LinearLayout; CENTER_HORIZONTAL then centres
        // the icon across the cell's width.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width= AppUtils.dpToPx(mContext,item.getWidth());
        layoutParams.height= AppUtils.dpToPx(mContext,item.getHeight());
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item.getImg()).placeholder(R.drawable.place).into(view);
       // One badge per icon, kept in the icon's tag and reused when the row is bound again. It
       // shows a non-empty badge string, which must parse as an int or parseInt throws
       // NumberFormatException; an empty one sets 0, which hides it.
       BadgeView badge = (BadgeView) view.getTag(R.id.imageView);
       if (badge == null) {
            badge = new BadgeView(mContext).bindTarget(view);
            view.setTag(R.id.imageView, badge);
       }
       badge.setBadgeNumber(TextUtils.isEmpty(item.getBadge()) ? 0 : Integer.parseInt(item.getBadge()))
                        .setBadgeGravity(Gravity.TOP| Gravity.END) // 位置
                        .setBadgeTextSize(8, true);
        text1.setText(item.getTxt());
        // Sizes from the item go to setTextSize in scaled pixels, which is the single-argument
        // default.
        text1.setTextSize(item.getSize());
        text1.setTextColor(Color.parseColor(item.getColor()));
         if(!TextUtils.isEmpty(item.getTxt1())){
             text2.setVisibility(View.VISIBLE);
             text2.setText(item.getTxt1());
             text2.setTextSize(item.getSize1());
             // The second colour is parsed only inside this branch, so it may be empty when txt1
             // is empty.
             text2.setTextColor(Color.parseColor(item.getColor1()));
         }else {
             // INVISIBLE rather than GONE keeps the second line's space, so cells with and without
             // it stay the same height.
             text2.setVisibility(View.INVISIBLE);
         }
    }
}
