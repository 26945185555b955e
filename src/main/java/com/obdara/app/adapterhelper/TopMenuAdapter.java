/*
 * RecyclerView adapter for top menu entries. Each LayoutItem becomes a top_menu_item row with its
 * title centered and its own text size when one is given. A shared text color is applied to every
 * title, and a shared background color to every divider. A click on the row's container passes the
 * bound LayoutItem to the MenuItemClickListener taken from the constructor's Context.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.views.MenuItemClickListener;
import com.m2401612744.wcs.R;

import java.util.List;

public class TopMenuAdapter extends RecyclerView.Adapter<TopMenuAdapter.MenuViewHolder> {
    private List<LayoutItem> menuItems;
    private MenuItemClickListener listener;
    private String textColor;
    private String backgroundColor;

    public TopMenuAdapter(Context context, List<LayoutItem> menuItems, String textColor,String backgroundColor){
        this.menuItems = menuItems;
        // The Context must implement MenuItemClickListener, or this cast throws
        // ClassCastException; a null Context gives a null listener.
        this.listener = (MenuItemClickListener) context;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return menuItems == null ? 0 : menuItems.size();
    }
    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final LayoutItem item = menuItems.get(position);
        if (!TextUtils.isEmpty(item.getTextSize())){
            // The size arrives as a string, so "14" becomes 14 sp; a non-numeric value makes
            // Float.parseFloat throw NumberFormatException.
            holder.title.setTextSize(Float.parseFloat(item.getTextSize()));
        }
        if (!TextUtils.isEmpty(textColor)){
            holder.title.setTextColor(Color.parseColor(textColor));
        }
        holder.title.setGravity(Gravity.CENTER);
        holder.title.setText(item.getTitle());
        // A new listener is set on every bind and captures this position's item, so a recycled
        // holder reports the entry it shows now.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null only when the adapter was built with a null Context.
                if (listener != null)
                    listener.menuItemClick(item);
            }
        });
        if (!TextUtils.isEmpty(backgroundColor)){
            // The background color goes to the divider view, not to the whole row.
            holder.divider.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View divider;
        View container;
        /**
         * The three child views are looked up once, when the holder is created.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            divider = itemView.findViewById(R.id.ivDivider);
            container = itemView.findViewById(R.id.rlView);
        }
    }
}
