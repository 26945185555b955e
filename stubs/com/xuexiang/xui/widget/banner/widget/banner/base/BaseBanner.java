// Stand-in for XUI's com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner (only the members this app calls).
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of its source at a time, moves to the next page every few seconds once
 * startScroll is called, and reports a tap on the page with its item and index.
 */
public abstract class BaseBanner<E> extends FrameLayout {

    public interface OnItemClickListener<E> {
        void onItemClick(View view, E item, int position);
    }

    private static final long SCROLL_DELAY_MS = 5000;

    protected List<E> mSource = new ArrayList<>();
    private int mCurrentPosition;
    private boolean mIsOnePageLoop = true;
    private OnItemClickListener<E> mListener;
    private View mPageView;
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mSource.isEmpty()) {
                return;
            }
            showPage((mCurrentPosition + 1) % mSource.size());
            postDelayed(this, SCROLL_DELAY_MS);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the view of one page, or binds the given one (the view of the page shown before).
     */
    protected abstract View onCreateItemView(View convertView, int position);

    public BaseBanner<E> setSource(List<E> source) {
        mSource = source;
        showPage(0);
        return this;
    }

    public BaseBanner<E> setOnItemClickListener(OnItemClickListener<E> listener) {
        mListener = listener;
        return this;
    }

    public BaseBanner<E> setIsOnePageLoop(boolean isOnePageLoop) {
        mIsOnePageLoop = isOnePageLoop;
        return this;
    }

    public void startScroll() {
        removeCallbacks(mScrollTask);
        if (mSource.size() > 1 || (mIsOnePageLoop && !mSource.isEmpty())) {
            postDelayed(mScrollTask, SCROLL_DELAY_MS);
        }
    }

    private void showPage(int position) {
        mCurrentPosition = position;
        if (mSource.isEmpty()) {
            removeAllViews();
            mPageView = null;
            return;
        }
        View view = onCreateItemView(mPageView, position);
        if (view != mPageView) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mPageView = view;
        }
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, mSource.get(mCurrentPosition), mCurrentPosition);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
