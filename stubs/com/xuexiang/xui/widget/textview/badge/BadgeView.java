// Stand-in for XUI's com.xuexiang.xui.widget.textview.badge.BadgeView (only the members this app calls).
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a number in a red circle over the corner (badge gravity) of the view it is bound to.
 * The badge lives in the overlay of the target's parent and follows the target's bounds.
 */
public class BadgeView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTarget;
    private int mNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private final OnLayoutChangeListener mFollowTarget = (v, l, t, r, b, ol, ot, or, ob) -> layout(l, t, r, b);

    public BadgeView(Context context) {
        super(context);
        mBgPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
    }

    /**
     * This stub adds the badge to the parent's overlay and finds an earlier badge through the
     * target's tag; XUI's BadgeView puts the target in a container that takes its place.
     */
    public BadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (target.getTag() instanceof BadgeView) {
            BadgeView old = (BadgeView) target.getTag();
            target.removeOnLayoutChangeListener(old.mFollowTarget);
            parent.getOverlay().remove(old);
        }
        target.setTag(this);
        mTarget = target;
        parent.getOverlay().add(this);
        target.addOnLayoutChangeListener(mFollowTarget);
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        return this;
    }

    public BadgeView setBadgeNumber(int number) {
        mNumber = number;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return mNumber;
    }

    public BadgeView setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    public BadgeView setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative number is drawn here as its digits, whereas XUI's BadgeView shows a dot
        // without text.
        if (mTarget == null || mNumber == 0) {
            return;
        }
        String text = mNumber > 99 ? "99+" : String.valueOf(mNumber);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int size = (int) Math.max(fm.descent - fm.ascent, mTextPaint.measureText(text)) + 4;
        Rect badge = new Rect();
        Gravity.apply(mGravity, size, size, new Rect(0, 0, getWidth(), getHeight()), badge, getLayoutDirection());
        canvas.drawCircle(badge.exactCenterX(), badge.exactCenterY(), size / 2f, mBgPaint);
        canvas.drawText(text, badge.exactCenterX(), badge.exactCenterY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
