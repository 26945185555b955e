/*
 * RecyclerView adapter whose single viewType, fixed at construction, picks both the row layout in
 * getItemLayoutId and the binding branch in bindData for every row. Most branches load the item's
 * main image with Glide and bind three or four of its NativeItemInfo entries through bindItemInfo,
 * which writes the text and the optional side icons. Types 106, 108, 111 and 113 also align the
 * row's linear container to the right. Type 117 instead fills a nested vertical RecyclerView with
 * a TextImageItemAdapter over the item's entries.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.modes.MainItem;
import com.obdara.app.modes.NativeItemInfo;
import com.obdara.app.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 原生列表 Adapter，按样式绑定 MainItem
 * */

public class NativeShareListAdapter extends BaseRecyclerAdapter<MainItem> {
    /**
     * Used for every Glide load and every AppUtils.dpToPx size conversion in this adapter.
     */
    private Context context;
    /**
     * Holds one of 101, 102, 106, 107, 108, 110 to 113 or 117; every row of this adapter uses it,
     * whatever its position.
     */
    private int viewType;

    public NativeShareListAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, MainItem item) {
        if (viewType == 101) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.text(R.id.classTxt, item.getTitle());
                // setTextSize with a plain float takes the value in sp.
                holder.getTextView(R.id.classTxt).setTextSize(item.getTitlesize());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the title color must be a valid color string whenever the title is set.
                holder.getTextView(R.id.classTxt).setTextColor(Color.parseColor(item.getTitlecolor()));
            }
            ImageView view = holder.getImageView(R.id.classImg);
            // Width and height are dp values held as strings; both must be present, and a
            // non-numeric one makes Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(item.getWidth()) && !TextUtils.isEmpty(item.getHeight())) {
                NativeMainAdapter.resizeLinear(view, AppUtils.dpToPx(context, Integer.parseInt(item.getWidth())), AppUtils.dpToPx(context, Integer.parseInt(item.getHeight())));
            }
            // The placeholder drawable shows until the image arrives or if the load fails.
            Glide.with(context).load(item.getImgurl()).placeholder(R.drawable.place).into(view);
        }else if (viewType == 102) {
            setStyle2(holder, item);
        }else if (viewType == 110 || viewType == 111) {
            // Because the adapter has only one view type, a holder never needs its gravity set
            // back for a left-aligned row.
            if (viewType == 111){
                LinearLayout linear = holder.findViewById(R.id.linear);
                linear.setGravity(Gravity.RIGHT);
            }
            // Only the first four entries are bound, each to a fixed text and icon pair. Entries
            // past index 3 are ignored; a missing entry is bound empty, so a recycled row keeps
            // nothing of the item it showed before.
            List<NativeItemInfo> itemInfos = item.getTitles();
            for (int i = 0; i < 4; i++) {
                NativeItemInfo itemInfo = i < itemInfos.size() ? itemInfos.get(i) : new NativeItemInfo();
                switch (i){
                    case 0:
                        // In types 110 and 111 every entry gets only a left icon; no right icon
                        // slot is passed.
                        bindItemInfo(itemInfo, holder.getTextView(R.id.content), holder.getImageView(R.id.icon), null);
                        break;
                    case 1:
                        bindItemInfo(itemInfo, holder.getTextView(R.id.title1), holder.getImageView(R.id.icon1), null);
                        break;
                    case 2:
                        bindItemInfo(itemInfo, holder.getTextView(R.id.title2), holder.getImageView(R.id.icon2), null);
                        break;
                    case 3:
                        bindItemInfo(itemInfo, holder.getTextView(R.id.title3), holder.getImageView(R.id.icon3), null);
                        break;
                    default:
                        break;
                }
            }
            // The main image is loaded after the entries, into its own view.
            ImageView view = holder.getImageView(R.id.imageView);
            Glide.with(context).load(item.getImgurl()).placeholder(R.drawable.place).into(view);

        } else if (viewType == 112 || viewType == 113) {
            if (viewType == 113){
                LinearLayout linear = holder.findViewById(R.id.linear);
                linear.setGravity(Gravity.RIGHT);
            }
            ImageView view = holder.getImageView(R.id.imageView);
            Glide.with(context).load(item.getImgurl()).placeholder(R.drawable.place).into(view);
            List<NativeItemInfo> itemInfos = item.getTitles();
            for (int i = 0; i < 4; i++) {
                NativeItemInfo itemInfo = i < itemInfos.size() ? itemInfos.get(i) : new NativeItemInfo();
                switch (i){
                    case 0:
                        // In types 112 and 113 the first entry is text only; passing null leaves
                        // its icon views untouched.
                        bindItemInfo(itemInfo, holder.getTextView(R.id.content), null, null);
                        break;
                    case 1:
                        bindItemInfo(itemInfo, holder.getTextView(R.id.title1), holder.getImageView(R.id.icon1), null);
                        break;
                    case 2:
                        bindItemInfo(itemInfo, holder.getTextView(R.id.title2), holder.getImageView(R.id.icon2), null);
                        break;
                    case 3:
                        bindItemInfo(itemInfo, holder.getTextView(R.id.title3), holder.getImageView(R.id.icon3), null);
                        break;
                    default:
                        break;
                }
            }
        } else if (viewType == 106 || viewType == 107 || viewType == 108) {
            // Types 106 to 108 share one binding but not one layout: 106 uses native_item_style_2,
            // while 107 and 108 use native_item_style_3.
            setStyle4(holder, item);
        } else if (viewType == 117) {
            setStyle7(holder, item);
        }

    }

    /**
     * Binds one entry's text and optional side icons. A null view skips that side. A non-null view
     * is shown and sized in dp only when its image url is non-empty, and is otherwise set GONE so
     * it takes no space. The text, its color and size are written only when the text is non-empty;
     * an empty text clears the view.
     */
    private void bindItemInfo(NativeItemInfo itemInfo, TextView textView, ImageView leftView, ImageView rightView) {
        if (!TextUtils.isEmpty(itemInfo.getText())) {
            textView.setText(itemInfo.getText());
            // The color is parsed only when there is text, so an empty entry needs no valid color.
            textView.setTextColor(Color.parseColor(itemInfo.getTextcolor()));
            textView.setTextSize(itemInfo.getTextsize());
        } else {
            // Only the text is cleared; the color and size from an earlier bind stay on the view.
            textView.setText("");
        }
        if (leftView != null) {
            if (!TextUtils.isEmpty(itemInfo.getImgleft())) {
                leftView.setVisibility(View.VISIBLE);
                // Width and height are dp values, turned into pixels by AppUtils.dpToPx before the
                // view is resized.
                NativeMainAdapter.resizeLinear(leftView, AppUtils.dpToPx(context, itemInfo.getImgleftwidth()), AppUtils.dpToPx(context, itemInfo.getImgleftheight()));
                Glide.with(context).load(itemInfo.getImgleft()).into(leftView);
            } else {
                leftView.setVisibility(View.GONE);
            }
        }
        if (rightView != null) {
            if (!TextUtils.isEmpty(itemInfo.getImgright())) {
                rightView.setVisibility(View.VISIBLE);
                NativeMainAdapter.resizeLinear(rightView, AppUtils.dpToPx(context, itemInfo.getImgrightwidth()), AppUtils.dpToPx(context, itemInfo.getImgrightheight()));
                Glide.with(context).load(itemInfo.getImgright()).into(rightView);
            } else {
                rightView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds three entries, the first with a left icon, the second text only and the third with
     * icons on both sides, then loads the goods image.
     */
    private void setStyle2(RecyclerViewHolder holder, MainItem item) {
        if (viewType == 106|| viewType == 108){
            LinearLayout linear = holder.findViewById(R.id.linear);
            linear.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        List<NativeItemInfo> itemInfos = item.getTitles();
        for (int i = 0; i < 3; i++) {
            NativeItemInfo itemInfo = i < itemInfos.size() ? itemInfos.get(i) : new NativeItemInfo();
            switch (i){
                case 0:
                    bindItemInfo(itemInfo, holder.getTextView(R.id.content1), holder.getImageView(R.id.icon), null);
                    break;
                case 1:
                    bindItemInfo(itemInfo, holder.getTextView(R.id.content2), null, null);
                    break;
                case 2:
                    // The third entry is the only one with two icons: icon1 on the left and icon2
                    // on the right.
                    bindItemInfo(itemInfo, holder.getTextView(R.id.content3), holder.getImageView(R.id.icon1), holder.getImageView(R.id.icon2));
                    break;
                default:
                    break;
            }
        }
        ImageView imageView = holder.getImageView(R.id.goodsImg);
        Glide.with(context).load(item.getImgurl()).placeholder(R.drawable.place).into(imageView);
    }

    /**
     * Same binding as setStyle2; for 106 and 108 the container is aligned right and centered
     * vertically, while 107 keeps the layout's own gravity.
     */
    private void setStyle4(RecyclerViewHolder holder, MainItem item){
        if (viewType == 106|| viewType == 108){
            LinearLayout linear = holder.findViewById(R.id.linear);
            linear.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        List<NativeItemInfo> itemInfos = item.getTitles();
        for (int i = 0; i < 3; i++) {
            NativeItemInfo itemInfo = i < itemInfos.size() ? itemInfos.get(i) : new NativeItemInfo();
            switch (i){
                case 0:
                    bindItemInfo(itemInfo, holder.getTextView(R.id.content1), holder.getImageView(R.id.icon), null);
                    break;
                case 1:
                    bindItemInfo(itemInfo, holder.getTextView(R.id.content2), null, null);
                    break;
                case 2:
                    bindItemInfo(itemInfo, holder.getTextView(R.id.content3), holder.getImageView(R.id.icon1), holder.getImageView(R.id.icon2));
                    break;
                default:
                    break;
            }
        }
        ImageView imageView = holder.getImageView(R.id.goodsImg);
        Glide.with(context).load(item.getImgurl()).placeholder(R.drawable.place).into(imageView);
    }

    private void setStyle7(RecyclerViewHolder holder, MainItem item){
        RecyclerView recyclerView = holder.findViewById(R.id.recyclerView);
        // 内层列表的触摸事件交给外层 item 处理
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the item view's result means that whenever the row consumes the event,
                // the inner RecyclerView's own touch handling is skipped.
                return holder.itemView.onTouchEvent(event);
            }
        });
        // A new layout manager and adapter are made on every bind, so a recycled row drops the
        // nested list of the item it showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TextImageItemAdapter adapter = new TextImageItemAdapter(context);
        recyclerView.setAdapter(adapter);
        // refresh puts the item's entries into the nested list, one row of TextImageItemAdapter
        // for each.
        adapter.refresh(item.getTitles());
    }

    /**
     * 按样式返回 item 布局
     */
    @Override
    protected int getItemLayoutId(int position) {
        // The argument is ignored; the layout depends on viewType alone.
        if (viewType == 101) {
            return R.layout.gride_item;
        } else if (viewType == 102 || viewType == 106) {
            return R.layout.native_item_style_2;
        } else if (viewType == 107 || viewType == 108) {
            return R.layout.native_item_style_3;
        } else if (viewType == 110 || viewType == 111) {
            return R.layout.native_item_style_6;
        } else if (viewType == 112 || viewType == 113) {
            return R.layout.native_item_style_5;
        } else if (viewType == 117) {
            return R.layout.native_item_view_8;
        }
        // Any other viewType falls through to 0, which names no layout, so the adapter must be
        // built with one of the values listed above.
        return 0;
    }

}
