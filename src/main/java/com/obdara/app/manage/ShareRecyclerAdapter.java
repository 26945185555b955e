/*
 * Adapter that shows each PlatformBean from showShareDialog as a labelled button in the share
 * grid, with its icon above the text. A tap hands that bean's platform to the owning
 * ShareManager's shareToPlatform, which closes the dialog and shares the stored content.
 */
package com.obdara.app.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.modes.PlatformBean;
import com.m2401612744.wcs.R;

import java.util.List;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.MyViewHolder> {
    List<PlatformBean> platforms;
    Context context;
    ShareManager shareManager;

    public ShareRecyclerAdapter(Context context, List<PlatformBean> recyclerData, ShareManager shareManager) {
        this.context = context;
        this.platforms = recyclerData;
        this.shareManager = shareManager;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.button.setText(platforms.get(position).getPlatformName());
        // The icon is set as the top compound drawable at its own size, so it sits above the
        // label.
        holder.button.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context,platforms.get(position).getPlatformIcon()) , null, null);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareManager.shareToPlatform(platforms.get(position).getPlatform());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One tile per bean; duplicates in the list give duplicate tiles.
        return platforms.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public Button button;
        public MyViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.mBtn);
        }
    }
}
