/*
 * Binds the FileInfo list to rows of the platform's one-line list layout. Each bind sets the row's
 * text and a click listener that passes that row's FileInfo to the listener given at construction.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.modes.FileInfo;

import java.util.ArrayList;

/**
 * One row per offered file, showing its name; a tap hands the file to the FileSelectListener.
 */
public class FolderDataRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<FileInfo> data;
    private final FileSelectListener listener;

    public FolderDataRecycleAdapter(Context context, ArrayList<FileInfo> data, FileSelectListener listener) {
        this.context = context;
        // A null list is treated as empty, so getItemCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<>() : data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // An anonymous holder is enough because each bind looks up the row's text view through
        // itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileInfo info = data.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(info.getFileName());
        // The click listener is replaced on every bind, so a recycled row reports the file it now
        // shows and not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onFileSelected(info));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface FileSelectListener {
        void onFileSelected(FileInfo info);
    }
}
