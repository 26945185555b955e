/*
 * Adapter for the nested list of a type 117 row, where each NativeItemInfo becomes one row with a
 * left and a right text. Each text has an image on either side. Each image is shown, sized in dp
 * and loaded with Glide only when its url is non-empty, and is set GONE otherwise so it takes no
 * space. A text, its color and its size are written only when the text is non-empty; when it is
 * empty, the view keeps whatever it held.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdara.app.modes.NativeItemInfo;
import com.obdara.app.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public class TextImageItemAdapter extends BaseRecyclerAdapter<NativeItemInfo> {
    /**
     * Used for the Glide loads and for turning dp sizes into pixels with AppUtils.dpToPx.
     */
    private Context context;

    public TextImageItemAdapter(Context context){
        this.context = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.native_item_view_7;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, NativeItemInfo item) {
        // Fields prefixed left_ fill the left half of the row: imageleft1, text1 and imageright1.
        ImageView imageLeft1 = holder.getImageView(R.id.imageleft1);
        if (!TextUtils.isEmpty(item.getLeft_imgleft())) {
            imageLeft1.setVisibility(View.VISIBLE);
            NativeMainAdapter.resizeLinear(imageLeft1, AppUtils.dpToPx(context, item.getLeft_imgleftwidth()), AppUtils.dpToPx(context, item.getLeft_imgleftheight()));
            Glide.with(context).load(item.getLeft_imgleft()).into(imageLeft1);
        } else {
            imageLeft1.setVisibility(View.GONE);
        }
        ImageView imageRight1 = holder.getImageView(R.id.imageright1);
        if (!TextUtils.isEmpty(item.getLeft_imgright())) {
            imageRight1.setVisibility(View.VISIBLE);
            NativeMainAdapter.resizeLinear(imageRight1, AppUtils.dpToPx(context, item.getLeft_imgrightwidth()), AppUtils.dpToPx(context, item.getLeft_imgrightheight()));
            Glide.with(context).load(item.getLeft_imgright()).into(imageRight1);
        } else {
            imageRight1.setVisibility(View.GONE);
        }
        TextView text1 = holder.getTextView(R.id.text1);
        if (!TextUtils.isEmpty(item.getLeft_text())) {
            text1.setText(item.getLeft_text());
            // The color is parsed only when the text is present, so it must then be a string that
            // Color.parseColor accepts.
            text1.setTextColor(Color.parseColor(item.getLeft_textcolor()));
            text1.setTextSize(item.getLeft_textsize());
        }

        // Fields prefixed right_ fill the right half in the same way: imageleft2, text2 and
        // imageright2.
        ImageView imageLeft2 = holder.getImageView(R.id.imageleft2);
        if (!TextUtils.isEmpty(item.getRight_imgleft())) {
            imageLeft2.setVisibility(View.VISIBLE);
            NativeMainAdapter.resizeLinear(imageLeft2, AppUtils.dpToPx(context, item.getRight_imgleftwidth()), AppUtils.dpToPx(context, item.getRight_imgleftheight()));
            Glide.with(context).load(item.getRight_imgleft()).into(imageLeft2);
        } else {
            imageLeft2.setVisibility(View.GONE);
        }
        ImageView imageRight2 = holder.getImageView(R.id.imageright2);
        if (!TextUtils.isEmpty(item.getRight_imgright())) {
            imageRight2.setVisibility(View.VISIBLE);
            NativeMainAdapter.resizeLinear(imageRight2, AppUtils.dpToPx(context, item.getRight_imgrightwidth()), AppUtils.dpToPx(context, item.getRight_imgrightheight()));
            Glide.with(context).load(item.getRight_imgright()).into(imageRight2);
        } else {
            imageRight2.setVisibility(View.GONE);
        }
        TextView text2 = holder.getTextView(R.id.text2);
        if (!TextUtils.isEmpty(item.getRight_text())) {
            text2.setText(item.getRight_text());
            text2.setTextColor(Color.parseColor(item.getRight_textcolor()));
            text2.setTextSize(item.getRight_textsize());
        }
    }

}
