/*
 * Lets the user browse external storage and pick either a folder or a file. Browsing starts at the
 * storage root, and each tap on a folder makes it the current path, clears the adapter and reloads
 * it. Each load lists the folders, then the files whose path matches a filter, sorted with folders
 * first and then by name. When the current path is not the root, a parent entry is added at the
 * top. Confirming reports the current folder when no filters were given, or else the selected
 * file's path.
 */
package com.obdara.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdara.app.adapterhelper.SimpleListAdapter;
import com.obdara.app.adapterhelper.ViewHolderHelper;
import com.m2401612744.wcs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderPickerDialog extends Dialog {

    private TextView titleText, cancelText, okText;
    private ListView folderList;
    private String currentPath;
    private FolderAdapter folderAdapter;
    private OnPickListener pickListener;
    private String[] fileFilters;

    /**
     * This root is both the starting folder and the stop for going up; no parent entry is offered
     * here.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().toString();

    public FolderPickerDialog(Context context, OnPickListener pickListener, String... fileFilters) {
        super(context);
        this.pickListener = pickListener;
        //筛选文件后缀名，如果根据后缀筛选文件，将返回选择文件路径;否则直接返回文件夹路径
        this.fileFilters = fileFilters == null || fileFilters.length == 0 ? null : fileFilters;
        initView(context);
    }

    private void setResult() {
        if (pickListener != null) {
            // Without filters the result is the folder being shown. With filters it is the file
            // tapped last, or null when none is selected.
            if (fileFilters == null) {
                pickListener.onPickEvent(currentPath);
            } else {
                // The selection is an index into the current listing. For example, after tapping
                // the third row, index 2 is looked up in the adapter; -1 gives null.
                File file = folderAdapter.getSelectedPosition() < 0 ? null : folderAdapter.getItem(folderAdapter.getSelectedPosition());
                pickListener.onPickEvent(file == null ? null : file.getAbsolutePath());
            }
            dismiss();
        }
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_folder_dialog);
        titleText = findViewById(R.id.title_tv);
        folderList = findViewById(R.id.folder_lv);
        cancelText = findViewById(R.id.cancel_tv);
        okText = findViewById(R.id.ok_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult();
                dismiss();
            }
        });
        // The order of these steps matters. The title view has to exist before setCurrentPath
        // writes the path, and the adapter has to exist before loadFiles adds entries to it.
        setCurrentPath(rootPath);
        folderAdapter = new FolderAdapter(context, R.layout.folder_item);
        loadFiles();
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A tap on a folder opens it; a tap on a file selects it for the confirm button.
                if (folderAdapter.getItem(pos).isDirectory()) {
                    setCurrentPath(folderAdapter.getItem(pos).getAbsolutePath());
                    // The list is cleared before reloading; a folder that cannot be read shows only
                    // the parent entry.
                    folderAdapter.clear();
                    loadFiles();
                    folderAdapter.notifyDataSetChanged();
                } else {
                    folderAdapter.setSelectedPosition(pos);
                }
            }
        });
    }

    private void setCurrentPath(String path) {
        currentPath = path;
        titleText.setText(path);
    }

    private void loadFiles() {
        List<File> files = new ArrayList<>();
        File[] currentFiles = new File(currentPath).listFiles();
        // listFiles returns null for a path that is not a readable directory; it is then listed
        // as empty, with the parent entry to go back up.
        if (currentFiles == null) {
            currentFiles = new File[0];
        }
        for (File file : currentFiles) {
            if (file.isDirectory()) {
                files.add(file);
            } else {
                // With no filters, plain files are dropped and only folders are listed, which
                // matches the folder-result mode.
                if (fileFilters == null || fileFilters.length <= 0) {
                    continue;
                }

                // A leading "*" accepts every file, and any other filters after it are ignored.
                if ("*".equals(fileFilters[0])) {
                    files.add(file);
                } else {
                    for (int i = 0; i < fileFilters.length; i++) {
                        // This is a case-sensitive suffix test on the full path. For example, the
                        // filter ".txt" matches "/x/notes.txt" but not "/x/NOTES.TXT".
                        if (file.getAbsolutePath().endsWith(fileFilters[i])) {
                            files.add(file);
                            break;
                        }
                    }
                }
            }
        }

        // Folders sort before files. Within each group, names are compared in lower case in
        // ascending order, so "apple" comes before "Banana".
        Collections.sort(files, new Comparator<File>() {

            @Override
            public int compare(File file1, File file2) {
                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                } else {
                    return -file2.getName().toLowerCase().compareTo(file1.getName().toLowerCase());
                }
            }
        });

        // The parent entry is added after sorting so that it stays at index 0, which is where
        // convert gives it its label.
        if (!isRootPath(currentPath)) {
            files.add(0, new File(currentPath).getParentFile());
        }

        folderAdapter.addAll(files);
        // The old selection index points into the previous listing, so it is cleared here.
        folderAdapter.setSelectedPosition(-1);
    }

    /**
     * This is an exact string match, so a path with a different form, such as one with a trailing
     * slash, is not treated as the root.
     */
    private boolean isRootPath(String path) {
        return rootPath.equals(path);
    }

    class FolderAdapter extends SimpleListAdapter<File> {

        /**
         * A value of -1 means that no file is selected.
         */
        private int selectedPosition = -1;

        public FolderAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        protected void convert(ViewHolderHelper helper, File item) {
            ImageView iconImg = helper.getView(R.id.icon);
            TextView nameTv = helper.getView(R.id.text);
            iconImg.setBackgroundResource(item.isFile() ? R.drawable.ic_file : R.drawable.folder);
            // Position 0 gets the parent label only when the current path is not the root, because
            // only then was a parent entry inserted.
            nameTv.setText(!isRootPath(currentPath) && helper.getPosition() == 0 ? "上级/" : item.getName());
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // The list is redrawn so that rows can reflect the new selection.
            notifyDataSetChanged();
        }
    }

    public interface OnPickListener {
        void onPickEvent(String path);
    }
}
