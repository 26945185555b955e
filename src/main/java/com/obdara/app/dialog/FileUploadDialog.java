/*
 * Builds a bottom sheet offering up to four upload sources (picture, video, camera, file) and
 * reports the tapped source's index to a listener. showForFragment wires the fragment as both the
 * cancel listener and the upload listener, builds the content with the fragment's context, and
 * shows the sheet. onCreate, which runs on that first show, sizes the window to full width and the
 * screen height minus the status bar. Each show then forces the sheet fully expanded. Each row is
 * shown only when its string resource is not blank.
 */
package com.obdara.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.fragment.WebFragment;
import com.obdara.app.utils.AppUtils;
import com.flyco.systembar.SystemBarHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m2401612744.wcs.R;

public class FileUploadDialog extends BottomSheetDialog {

    /**
     * Null until set; row taps do nothing while it is null, and the sheet then stays open.
     */
    private UploadDialogListener listener;
    /**
     * The constructor's context supplies the strings and icons used in row binding; the layout
     * itself is inflated with the fragment's context.
     */
    private Context context;

    public FileUploadDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a 2340 px screen and an 80 px status bar the window is 2260 px high; a difference
        // of exactly zero falls back to MATCH_PARENT.
        int heightPixels = AppUtils.getScreenHeight(context) - SystemBarHelper.getStatusBarHeight(getContext());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels == 0?  ViewGroup.LayoutParams.MATCH_PARENT : heightPixels);
        // Clears the decor view's padding so the sheet reaches the screen edges.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setUploadListener(UploadDialogListener listener) {
        this.listener = listener;
    }

    public void showForFragment(Fragment fragment) {
        // The fragment must also be a WebFragment, since it is cast to that type after the two
        // interface checks.
        if (fragment instanceof UploadDialogListener && fragment instanceof OnCancelListener) {
            WebFragment webFragment = (WebFragment) fragment;
            setOnCancelListener(webFragment);
            setUploadListener(webFragment);
        } else {
            throw new IllegalArgumentException("Fragment must implements UploadDialogListener and OnCancelListener");
        }
        // Content is inflated on every call, so each showForFragment builds a fresh view and
        // adapter.
        initContent(fragment.getContext());
        show();
    }

    class UploadViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView operator;
        LinearLayout itemLayout;

        public UploadViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            operator = itemView.findViewById(R.id.operator);
            itemLayout = itemView.findViewById(R.id.item_view);
        }
    }

    class UploadAdapter extends RecyclerView.Adapter<UploadViewHolder> {

        @NonNull
        @Override
        public UploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_item, parent, false);

            return new UploadViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UploadViewHolder holder, int position) {
            // Rows start hidden so a recycled row, or one whose label is blank, collapses;
            // positions are fixed as 0 picture, 1 video, 2 camera, 3 file.
            holder.itemLayout.setVisibility(View.GONE);
            // A label of only spaces counts as blank after trim, so setting upload_dialog_picture
            // to " " hides row 0.
            if (position == 0 && !TextUtils.isEmpty(context.getString(R.string.upload_dialog_picture).trim())) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.albm));
                holder.operator.setText(context.getString(R.string.upload_dialog_picture));
            } else if (position == 1 && !TextUtils.isEmpty(context.getString(R.string.upload_dialog_video).trim())) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                holder.operator.setText(context.getString(R.string.upload_dialog_video));
            } else if (position == 2 && !TextUtils.isEmpty(context.getString(R.string.upload_dialog_camera).trim())) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.camera));
                holder.operator.setText(context.getString(R.string.upload_dialog_camera));
            } else if (position == 3 && !TextUtils.isEmpty(context.getString(R.string.upload_dialog_file).trim())) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.file));
                holder.operator.setText(context.getString(R.string.upload_dialog_file));
            }

            // The listener gets the bind position, which always equals the source index because
            // the list never changes; the listener is called before the sheet is dismissed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUploadClick(position);
                        dismiss();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Always four rows, hidden ones included, so the adapter position stays equal to the
            // source index the listener receives.
            return 4;
        }
    }

    private void initContent(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.upload_dialog, null);
        setContentView(view);
        // The title is set both on the dialog and on the layout's own title view.
        setTitle(context.getString(R.string.upload_dialog_title));
        RecyclerView layout = view.findViewById(R.id.dialog_layout);
        TextView title = view.findViewById(R.id.dialog_title);
        title.setText(context.getString(R.string.upload_dialog_title));
        layout.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        layout.setAdapter(new UploadAdapter());

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Looks up the Material bottom sheet container on each show and expands it, so the
                // whole list is visible without dragging.
                FrameLayout frameLayout = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

    }

    /**
     * index is 0 for picture, 1 video, 2 camera, 3 file, matching the row positions.
     */
    public interface UploadDialogListener {
        void onUploadClick(int index);
    }
}
