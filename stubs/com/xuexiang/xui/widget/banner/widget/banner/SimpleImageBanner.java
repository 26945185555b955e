// Stand-in for XUI's com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner (only the members this app calls).
package com.xuexiang.xui.widget.banner.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

/**
 * Banner whose pages are images loaded from their urls; its height is its width times the scale.
 */
public class SimpleImageBanner extends BaseBanner<BannerItem> {

    private double mScale;

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(double scale) {
        mScale = scale;
        requestLayout();
    }

    @Override
    protected View onCreateItemView(View convertView, int position) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(mSource.get(position).getImgUrl()).into(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale > 0) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * mScale);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
