/*
 * Collects the regular files directly inside two folders into FileInfo entries. It passes them to
 * the fragment as its "file_data" argument. The fragment is added only on a first creation; after
 * a recreation the fragment manager restores it with its arguments, and adding it again would
 * stack a second copy.
 */
package com.obdara.app.activity;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.obdara.app.fragment.FolderDataFragment;
import com.obdara.app.modes.FileInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts FolderDataFragment with the files offered for upload: those in the app's files folder and
 * in Downloads. The fragment finishes it with result 10137 and the picked FileInfo.
 */
public class FolderDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArrayList<FileInfo> files = new ArrayList<>();
            addFiles(files, getExternalFilesDir(null));
            addFiles(files, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("file_data", files);
            FolderDataFragment fragment = new FolderDataFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    private static void addFiles(ArrayList<FileInfo> files, File folder) {
        // A null folder, such as getExternalFilesDir gives when external storage is not available,
        // adds no entries and throws nothing. So does a folder that listFiles cannot read.
        // Subfolders are skipped, not searched.
        File[] list = folder == null ? null : folder.listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.isFile()) {
                    files.add(new FileInfo(file.getName(), file.getAbsolutePath()));
                }
            }
        }
    }
}
