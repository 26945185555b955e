/*
 * Lets the user pick an installed app that handles browsable http links and opens the url given to
 * setUrl in it. onCreate queries the package manager for those activities. onCreateView shows them
 * in a RecyclerView whose adapter reads the same list. A row tap records selectedPosition, and the
 * OK button builds an explicit VIEW intent for the chosen package. setUrl must be called before
 * OK, or the user only gets a toast.
 */
package com.obdara.app.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.utils.LogUtil;
import com.m2401612744.wcs.R;

import java.util.List;

public class BrowserListDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Filled in onCreate; the adapter and the OK handler both index it by position, so it must not
     * change while the dialog is shown.
     */
    private List<ResolveInfo> browsers;
    private String url;
    private PackageManager packageManager;
    private LayoutInflater inflater;
    /**
     * -1 means no row chosen; it is written by row taps and read by the OK handler.
     */
    private int selectedPosition = -1;
    private LinearLayoutManager layoutManager;
    private Button okButton,cancelButton;
    private RecyclerView recyclerView;
    private BrowserAdapter browserAdapter;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnOk){
            // Without a choice or a url the dialog stays open after the toast, so the user can
            // still pick one.
            if(selectedPosition == -1 || TextUtils.isEmpty(url)){
                Toast.makeText(getContext(),"请选择浏览器",Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // The package comes from the chosen row; the class comes from that package's launcher
            // activity, resolved to a concrete component, so the VIEW intent is explicit.
            String packageName = browsers.get(selectedPosition).activityInfo.packageName;
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            // An app without a launcher activity gets it at the activity that answered the query.
            ComponentName component = launchIntent == null
                    ? new ComponentName(packageName, browsers.get(selectedPosition).activityInfo.name)
                    : launchIntent.resolveActivity(packageManager);
            String className = component.getClassName();
            LogUtil.debug(className);
            intent.setClassName(packageName, className);
            getContext().startActivity(intent);
        }
        // Reached after a successful launch and for the Cancel button, whose click falls through
        // the OK check.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment choose the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        packageManager = getContext().getPackageManager();
        browsers = queryBrowsers();
        // Kept for onCreateViewHolder, which inflates rows with it rather than with the parent's
        // inflater.
        inflater = LayoutInflater.from(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_list_layout,container,false);
        recyclerView = view.findViewById(R.id.rvBrowerList);
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        browserAdapter = new BrowserAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(browserAdapter);
        cancelButton = view.findViewById(R.id.btnCancel);
        okButton = view.findViewById(R.id.btnOk);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        return view;
    }

    class BrowserViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public BrowserViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAppIcon);
            name = itemView.findViewById(R.id.tvAppName);
        }
    }

    class BrowserAdapter extends RecyclerView.Adapter<BrowserViewHolder> {

        @Override
        public void onBindViewHolder(BrowserViewHolder holder, int position) {
            // Icon and label are loaded from the package manager on each bind, not cached.
            Drawable drawable = browsers.get(position).activityInfo.loadIcon(packageManager);
            holder.icon.setImageDrawable(drawable);
            LogUtil.info(browsers.get(position).activityInfo.packageName);
            String label = packageManager.getApplicationLabel(browsers.get(position).activityInfo.applicationInfo).toString();
            holder.name.setText(label);
            // A recycled row shows the selection of the position it now holds.
            holder.itemView.setSelected(position == selectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old row's highlight is cleared (it is bound again, on screen or not)
                    // before this one is marked, so at most one row appears selected.
                    if (selectedPosition != holder.getLayoutPosition()) {
                        if (selectedPosition > -1) {
                            notifyItemChanged(selectedPosition);
                        }
                        // The position is read at click time with getLayoutPosition, not taken
                        // from the bind, so it matches the row's current place in the list.
                        holder.itemView.setSelected(true);
                        selectedPosition = holder.getLayoutPosition();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // An absent list shows zero rows instead of throwing.
            return browsers == null ? 0 : browsers.size();
        }

        @NonNull
        @Override
        public BrowserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.browser_list_item, parent, false);
            return new BrowserViewHolder(view);
        }
    }

    private List<ResolveInfo> queryBrowsers() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("http://");
        intent.setData(uri);
        return packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
    }

    /**
     * Read only when OK is tapped, so it may be set before or after the dialog is shown.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
