/*
 * Shows a list of FileInfo entries passed in under the "file_data" argument and hands the one the
 * user taps back to the hosting activity. onCreateView inflates the layout and keeps the
 * RecyclerView. onActivityCreated then runs initData, which needs that view, and builds a linear
 * list whose adapter reports taps to onFileSelected. The picked entry goes back under the same
 * "file_data" key in the result intent.
 */
package com.obdara.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.adapterhelper.FolderDataRecycleAdapter;
import com.obdara.app.modes.FileInfo;
import com.m2401612744.wcs.R;

import java.util.ArrayList;

public class FolderDataFragment extends Fragment   implements FolderDataRecycleAdapter.FileSelectListener {
    private RecyclerView  recyclerView;
    private void  initData(){
        Bundle arguments = getArguments();
        // The fragment must be created with arguments that hold the list under "file_data", since
        // the bundle is used without a null check.
        ArrayList<FileInfo>  data= arguments.getParcelableArrayList("file_data");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        FolderDataRecycleAdapter adapter = new FolderDataRecycleAdapter(getActivity(), data,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFileSelected(FileInfo info) {
            Intent intent = new Intent();
            intent.putExtra("file_data",info);
            // result code for a picked file
            getActivity().setResult(10137,intent);
            // Finishing right after setResult is what delivers the intent with the picked file to
            // the caller.
            getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_doc, container, false);
        recyclerView = root.findViewById(R.id.rv_doc);

        return root;
    }
}
