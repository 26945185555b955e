/*
 * Lists discovered receivers by name and opens ControlActivity for the one tapped, passing the
 * video URL given at construction. setDevices replaces the whole list and redraws every row. Each
 * bound row's name view gets a click listener that puts the URL and that row's receiver into the
 * intent under the keys ControlActivity reads.
 */
package com.allarel.lbtp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.DeviceViewHolder> {
    private Context context;
    private List<LelinkServiceInfo> devices;
    private LayoutInflater inflater;
    private String videoUrl;

    public EquipmentAdapter(Context context, String videoUrl) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.devices = new ArrayList<>();
        this.videoUrl = videoUrl;
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        final LelinkServiceInfo service = devices.get(position);
        // A null entry returns before binding, leaving the row's text and listener as they were.
        if (service == null) return;
        holder.nameText.setText(service.getName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ControlActivity.class);
                intent.putExtra("videourl", videoUrl);
                // Passed as a Parcelable; ControlActivity reads it with getParcelableExtra under
                // this same key.
                intent.putExtra("LelinkServiceInfo", service);
                context.startActivity(intent);
            }
        });
    }

    public void setDevices(List<LelinkServiceInfo> services) {
        // A null list is ignored and keeps the current rows, while an empty list clears them.
        if (services != null) {
            devices.clear();
            // Entries are copied into the adapter's own list, so later changes to the caller's
            // list do not change the rows.
            devices.addAll(services);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.equipment_item, parent, false);
        return new DeviceViewHolder(convertView);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
        }
    }


}
