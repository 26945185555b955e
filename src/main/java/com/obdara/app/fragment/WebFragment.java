/*
 * Shows a page in a WebView that is built once and kept across view recreations, with JavaScript
 * and DOM storage on. A WebFragmentHook is registered when the view is first made, unregistered in
 * onDestroyView and registered again by onBackStackChanged. Each finished load passes the page
 * title to the navigation bar through the hook. A page's file input flows through
 * FileUploadDialog, onUploadClick, onActivityResult and answerFileChooser, which hands the pick or
 * null back to the page.
 */
package com.obdara.app.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdara.app.activity.FolderDataActivity;
import com.obdara.app.dialog.FileUploadDialog;
import com.obdara.app.eventbus.HookLifecycle;
import com.obdara.app.eventbus.WebFragmentHook;
import com.obdara.app.modes.FileInfo;

import java.io.File;

/**
 * A web page: loads its "url" argument in a web view, with the loading dialog of BaseFragment while
 * a page loads in the tab on screen.
 */
public class WebFragment extends BaseFragment implements FileUploadDialog.UploadDialogListener, DialogInterface.OnCancelListener {

    private WebView webView;
    private WebFragmentHook hook;
    private String url;

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same web view, with its history, is reused on later onCreateView calls; it is first
        // detached from its old parent, since a view can have only one parent.
        if (webView == null) {
            hook = new WebFragmentHook();
            hook.onCreateFragment(this);
            url = getArguments() == null ? null : getArguments().getString("url");
            webView = new WebView(requireContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Fragment tab = getParentFragment();
                    // The dialog shows only when the page has no parent fragment or its tab is on
                    // screen, so a load in a hidden tab shows nothing.
                    if (loadingView != null && (tab == null || tab.getUserVisibleHint())) {
                        loadingView.show();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissLoading();
                    // Sets a shown bar titled with the document's title, with colours and icons
                    // null; the hook applies it only while registered and on screen.
                    hook.setConfig(true, view.getTitle(), null, null, null, null, null, null);
                }
            });
            webView.setWebChromeClient(fileChooserClient());
            if (url != null) {
                webView.loadUrl(url);
            }
        } else if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While the page has no view, its hook gets no menu or share events.
        hook.onDestroy();
    }

    public HookLifecycle getEventBus() {
        return hook;
    }

    public WebView getWebView() {
        return webView;
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    /**
     * Registers the hook again only if onDestroyView unregistered it; before the first
     * onCreateView there is no hook and nothing happens.
     */
    public void onBackStackChanged() {
        if (hook != null && !hook.isRegistered()) {
            hook.onCreateFragment(this);
        }
    }

    public String getUrl() {
        // Before a page has loaded, this is the "url" argument, so a share still has an address.
        return webView == null || webView.getUrl() == null ? url : webView.getUrl();
    }

    /**
     * The page's file input waiting for a pick, if any.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private Uri cameraUri;

    /**
     * A page's file input opens FileUploadDialog; the pick goes back to the page.
     */
    private WebChromeClient fileChooserClient() {
        return new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true means the app must answer this callback, so every path out of the
                // dialog, including cancel, ends in answerFileChooser.
                filePathCallback = callback;
                new FileUploadDialog(requireContext()).showForFragment(WebFragment.this);
                return true;
            }
        };
    }

    /**
     * 0 picture, 1 video, 2 camera, 3 file; the index is also the request code.
     */
    @Override
    public void onUploadClick(int index) {
        Intent intent;
        if (index == 0 || index == 1) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(index == 0 ? "image/*" : "video/*");
        } else if (index == 2) {
            // An empty MediaStore image entry is made first so the camera writes the photo there;
            // its Uri is kept for onActivityResult.
            cameraUri = requireContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            intent = new Intent(requireContext(), FolderDataActivity.class);
        }
        startActivityForResult(intent, index);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        answerFileChooser(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Request 3 needs result code 10137 and a "file_data" FileInfo, whose path becomes a file
        // Uri. For example, request 1 with RESULT_OK and data gives data.getData(), while a
        // cancelled camera answers null.
        if (requestCode == 3 && resultCode == 10137) {
            FileInfo info = data.getParcelableExtra("file_data");
            uri = Uri.fromFile(new File(info.getFilePath()));
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            uri = cameraUri;
        } else if (requestCode < 2 && resultCode == Activity.RESULT_OK && data != null) {
            uri = data.getData();
        }
        answerFileChooser(uri == null ? null : new Uri[]{uri});
    }

    private void answerFileChooser(Uri[] result) {
        // Clearing it makes a second answer do nothing and frees the slot for the next file input.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }
}
