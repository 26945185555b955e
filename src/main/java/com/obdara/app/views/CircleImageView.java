package com.obdara.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.obdara.app.utils.IconResolver;

/**
 * An image view that shows its picture cut to a circle.
 */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the app's drawable of that name, or else the picture at that address.
     */
    public void setCircleImageView(String icon) {
        int drawableId = IconResolver.getDrawableId(getContext(), icon);
        Glide.with(this).load(drawableId > 0 ? (Object) drawableId : icon).circleCrop().into(this);
    }
}
