// Stand-in for XUI's com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder (only the members this app calls).
package com.xuexiang.xui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that looks views up by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int id) {
        return findViewById(id);
    }

    public TextView getTextView(int id) {
        return findViewById(id);
    }

    public RecyclerViewHolder text(int id, CharSequence text) {
        getTextView(id).setText(text);
        return this;
    }
}
