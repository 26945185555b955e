/*
 * Shows the MainItem rows of one section in a RecyclerView, using the layout chosen by the
 * section's MainData type string. Type "1" gives a grid cell with a title and an image. Any other
 * type gives a row with a title and optional left and right images, each sized from the item's dp
 * values. getItemViewType returns the same parsed type for every position, so getItemLayoutId and
 * bindData always agree on the layout. A type string that is not an integer makes Integer.parseInt
 * throw NumberFormatException.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.obdara.app.modes.MainData;
import com.obdara.app.modes.MainItem;
import com.obdara.app.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public class MemberAdapter extends BaseRecyclerAdapter<MainItem> {

    private Context mContext;
    /**
     * Holds the section whose type decides the layout of every row; the row items themselves reach
     * bindData one by one.
     */
    private MainData mMainData;

    public MemberAdapter(Context mContext, MainData mMainData) {
        super();
        this.mContext = mContext;
        this.mMainData = mMainData;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The viewType argument is ignored and the type is parsed again; it matches
        // getItemViewType, so for example type "1" gives gride_item and "2" or "3" give
        // member_item.
        if(Integer.parseInt(mMainData.getType())==1){
            return R.layout.gride_item;
        }else {
        return R.layout.member_item;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows of this adapter share one layout and
        // RecyclerView keeps a single pool of views.
        return Integer.parseInt(mMainData.getType());
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, MainItem item) {
        // Grid cells show the placeholder drawable until Glide has loaded the image, so an empty
        // cell does not collapse while loading.
        if (getItemViewType(position) == 1) {
            holder.text(R.id.classTxt,item.getTitle());
            ImageView imageView= holder.getImageView(R.id.classImg);
            Glide.with(mContext).load(item.getImgurl()).placeholder(R.drawable.place).into(imageView);
        }else {
            holder.text(R.id.className, item.getTitle());
            ImageView img_left = holder.getImageView(R.id.img_left);
            ImageView img_right = holder.getImageView(R.id.img_right);
            // Side images are sized and loaded only when a URL is present; otherwise the image is
            // cleared and the sizes from the layout are set again, so a recycled row keeps nothing
            // of the item it showed before.
            if(!TextUtils.isEmpty(item.getImgleft())) {
                // The cast needs the left image's parent to be a LinearLayout, or a
                // ClassCastException is thrown; the item's width and height are in dp and are
                // turned into pixels here.
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) img_left.getLayoutParams();
                leftParams.width = AppUtils.dpToPx(mContext, item.getImgleftwidth());
                leftParams.height =  AppUtils.dpToPx(mContext, item.getImgleftheight());
                img_left.setLayoutParams(leftParams);
                Glide.with(mContext).load(item.getImgleft()).into(img_left);
            } else {
                Glide.with(mContext).clear(img_left);
                // Both width and height get the same dimension resource, so the cleared left slot
                // is square.
                img_left.getLayoutParams().width = img_left.getLayoutParams().height =
                        mContext.getResources().getDimensionPixelSize(R.dimen.memberItemLeftIcon);
            }
            if(!TextUtils.isEmpty(item.getImgright())) {
                // Unlike the left image, the right image sits in a RelativeLayout, so its params
                // are cast to that type.
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) img_right.getLayoutParams();
                rightParams.width =  AppUtils.dpToPx(mContext, item.getImgrightwidth());
                rightParams.height =  AppUtils.dpToPx(mContext, item.getImgrightheight());
                img_right.setLayoutParams(rightParams);
                Glide.with(mContext).load(item.getImgright()).into(img_right);
            } else {
                Glide.with(mContext).clear(img_right);
                // The cleared right slot is also made square, using its own dimension resource.
                img_right.getLayoutParams().width = img_right.getLayoutParams().height =
                        mContext.getResources().getDimensionPixelSize(R.dimen.memberItemRightIcon);
            }
        }
    }
}
