/*
 * Drives sharing to social platforms and the system share sheet. setShareData or shareWithPlatform
 * store the share content in instance fields; shareToPlatform then routes it to the component for
 * the chosen SHARE_MEDIA, either directly or from the bottom-sheet grid built by showShareDialog,
 * whose tiles call back through ShareRecyclerAdapter. The components exist only after initWechat
 * or initTencent, so those must run before a WEIXIN, WEIXIN_TIMELINE, QQ or QZONE share. Static
 * helpers build send intents with content addresses from shareUri. A second static path keeps a
 * parsed ShareItem and its host context between shareFromJson and shareStoredItem, which must run
 * in that order.
 */
package com.obdara.app.manage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.activity.MainActivity;
import com.obdara.app.component.WeiboComponent;
import com.obdara.app.component.qq.TencentComponent;
import com.obdara.app.component.wx.WechatComponent;
import com.obdara.app.dialog.ShareDialog;
import com.obdara.app.fragment.WebFragment;
import com.obdara.app.modes.PlatformBean;
import com.obdara.app.modes.SHARE_MEDIA;
import com.obdara.app.modes.ShareItem;
import com.obdara.app.utils.AppUtils;
import com.obdara.app.utils.ImageDownloader;
import com.obdara.app.utils.MainThreadHandler;
import com.obdara.app.utils.ShareLauncher;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.m2401612744.wcs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    /**
     * Current share content: written by setShareData or shareWithPlatform, and read by
     * shareToPlatform when a platform is picked.
     */
    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;
    private int shareScene;

    /**
     * Key handed to the SINA share; set by setSinaAppKey.
     */
    String sinaAppKey;
    /**
     * Created only by initWechat; while it is null, the WEIXIN and WEIXIN_TIMELINE shares are
     * skipped.
     */
    private WechatComponent wechatComponent;
    /**
     * Created only by initTencent, which must run before a QQ or QZONE share reaches it.
     */
    private TencentComponent tencentComponent;

    /**
     * The context of the latest getInstance call. Later code casts it to Activity and MainActivity,
     * so it must be the MainActivity.
     */
    private static Context appContext;

    /**
     * Replaced whenever getInstance sees a different context; the new instance starts with no
     * content, components or dialog.
     */
    private static ShareManager instance;
    BottomSheetDialog bottomSheetDialog; // 这个用来显示分享界面的弹出框(多平台)

    private ShareManager(Context context) {
        appContext = context;
    }

    /**
     * 单例模式
     */
    public static ShareManager getInstance(Context context) {
        // Another context (e.g. MainActivity recreated on rotation) gets an instance of its own, so
        // no dialog or cast uses a destroyed activity.
        if (instance == null || appContext != context) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    public ShareManager configure(String key,String secret) {
        return instance;
    }

    /**
     * Each call builds a new component with the latest context; shareWithPlatform calls this on
     * every WEIXIN or WEIXIN_TIMELINE share.
     */
    public ShareManager initWechat(String appId,String appSecret) {
        wechatComponent = new WechatComponent(appContext, appId, appSecret);

        return instance;
    }

    /**
     * Rebuilt with the latest context on every QQ or QZONE share that goes through
     * shareWithPlatform.
     */
    public ShareManager initTencent(String appId,String appSecret) {
        tencentComponent = new TencentComponent(appContext, appId);
        return instance;
    }

    /**
     * Stores the content and sets ShareLauncher's static callback name. It then initialises the
     * matching component from string resources and shares at once, without showing the grid.
     */
    public void shareWithPlatform(SHARE_MEDIA platform, String title, String content, String URL, String iconURL, int shareScene, String callbackMethod) {
        this.title = title;
        this.content = content;
        this.targetUrl = URL;
        this.imageUrl = iconURL;
        this.shareScene = shareScene;
        ShareLauncher.callbackMethod = callbackMethod; //设置回调方法
        // With appContext passed back in, getInstance returns the current instance unchanged; the
        // content above was written to this object.
        ShareManager shareManager = ShareManager.getInstance(appContext);
        // Each branch compares platform.toString() case-insensitively with a fixed name; a
        // platform matching none of the five returns without sharing.
        if ("WEIXIN".equalsIgnoreCase(platform.toString())) {
             shareManager.initWechat(appContext.getResources().getString(R.string.WX_APP_ID), appContext.getResources().getString(R.string.WX_AppSecret));
        } else if ("WEIXIN_TIMELINE".equalsIgnoreCase(platform.toString())) {
            shareManager.initWechat(appContext.getResources().getString(R.string.WX_APP_ID), appContext.getResources().getString(R.string.WX_AppSecret));
        } else if ("QQ".equalsIgnoreCase(platform.toString())) {
           shareManager.initTencent(appContext.getResources().getString(R.string.QQ_APP_ID), appContext.getResources().getString(R.string.QQ_AppSecret));
        }else if ("qzone".equalsIgnoreCase(platform.toString())) {
            shareManager.initTencent(appContext.getResources().getString(R.string.QQ_APP_ID), appContext.getResources().getString(R.string.QQ_AppSecret));
        }
        else if ("sina".equalsIgnoreCase(platform.toString())) {
            shareManager.setSinaAppKey(appContext.getResources().getString(R.string.SINA_APP_KEY));
        }else{
            return ;
        }
        shareManager.shareToPlatform(platform);
    }

    public void shareToPlatform(SHARE_MEDIA platform) {
        // Closes the share grid first, so picking a tile dismisses the sheet before the platform
        // opens.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss(); // 如果有这个弹出框，则关闭
        }

        switch (platform) {
            case WEIXIN: // 微信
                shareToWechat(appContext,title, content, targetUrl, imageUrl, shareScene);
                break;
            case WEIXIN_TIMELINE: //朋友圈
                shareToWechatTimeline(appContext,title, content, targetUrl, imageUrl, shareScene);
                break;
            case QQ: // qq分享
                shareToQQ(appContext,title,content,targetUrl,imageUrl,shareScene);
                break;
            case QZONE: // qq空间
                shareToQZone(appContext,title,content,targetUrl,imageUrl,shareScene);
                break;
            case SINA:
                // Casts the context to Activity, so the instance must have been created with one.
                WeiboComponent.shareSina((Activity) appContext,sinaAppKey,title,content,targetUrl,imageUrl, R.mipmap.ic_launcher,shareScene);
                break;
            case COPY:
                String url = "";
                // COPY needs the context to be the MainActivity; with no web fragment, the empty
                // string is copied.
                WebFragment webFragment = ((MainActivity) appContext).getWebFragment();
                if(webFragment != null) {
                    url = webFragment.getUrl();
                }
                AppUtils.copyToClipboard(appContext, url);
                break;
        }
    }
    public void setShareData(String title, String content, String imageUrl, String targetUrl, int shareScene) {
        // A null or empty title falls back to app_name.
        this.title = TextUtils.isEmpty(title) ? appContext.getResources().getString(R.string.app_name): title ;
        this.content =content;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.shareScene = shareScene;
    }


    /**
     * Returns the current instance for chaining, which is this one unless getInstance has since
     * replaced it.
     */
    public ShareManager setSinaAppKey(String sinaAppKey) {
        this.sinaAppKey = sinaAppKey;
        return instance;
    }

    public void showShareDialog(SHARE_MEDIA ...platforms) {
        // Null entries are skipped and unknown values fall to default, so only listed platforms
        // get tiles, in the order given; a duplicate gives a second tile.
        List<PlatformBean> platformBeans = new ArrayList<>();
        for (SHARE_MEDIA platform : platforms) {
            if (platform == null) {
                continue;
            }
            switch (platform) {
                case WEIXIN: // 微信
                    platformBeans.add(new PlatformBean(SHARE_MEDIA.WEIXIN, "发送给朋友", R.drawable.share_wechat));
                    break;
                case WEIXIN_TIMELINE: //朋友圈
                    platformBeans.add(new PlatformBean(SHARE_MEDIA.WEIXIN_TIMELINE, "微信朋友圈", R.drawable.share_circle));
                    break;
                case QQ: // qq好友
                    platformBeans.add(new PlatformBean(SHARE_MEDIA.QQ, "QQ好友", R.drawable.share_qq));
                    break;
                case QZONE: // qq空间
                    platformBeans.add(new PlatformBean(SHARE_MEDIA.QZONE, "QQ空间", R.drawable.share_qzone));
                    break;
                case SINA: // 新浪微博
                    platformBeans.add(new PlatformBean(SHARE_MEDIA.SINA, "新浪微博", R.drawable.share_sina));
                    break;
                case COPY: // 复制Url
                    platformBeans.add(new PlatformBean(SHARE_MEDIA.COPY, "复制当前链接", R.drawable.share_copy));
                    break;
                default:
                    break;
            }
        }

        // A new dialog is built on every call and replaces the field, so shareToPlatform later
        // dismisses only the newest one.
        bottomSheetDialog = new ShareDialog(appContext);


        // 通过LayoutInflater将编写的布局转换为View
        @SuppressLint("InflateParams") View view
                = LayoutInflater.from(appContext).inflate(R.layout.bottom_sheet_dialog, null);
        // 将转换好的布局添加到dialog中
        bottomSheetDialog.setContentView(view);

        // 取消按钮
        View tvCancel = view.findViewById(R.id.mTvCancle);
        // Cancel only dismisses; the stored content is kept for the next share.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出当前dialog
                bottomSheetDialog.dismiss();
            }
        });

        RecyclerView mRlv = view.findViewById(R.id.mRlv);

        // Four tiles per row; more platforms wrap onto further rows.
        mRlv.setLayoutManager(new GridLayoutManager(appContext,4));
        // The adapter gets this instance, so a tile share uses the content stored here.
        ShareRecyclerAdapter shareRecyclerAdapter = new ShareRecyclerAdapter(appContext,platformBeans,this);
        mRlv.setAdapter(shareRecyclerAdapter);

        // On show, the sheet is forced to fully expanded, so every row is visible rather than only
        // the peek height.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        } else {
            bottomSheetDialog.show();
        }


    }

    /**
     * 系统分享(多图、多文件)(手机自带的分享界面)
     *
     * @param context 上下文件
     *
     * @param paths         分享图片的路径list
     */
    public static void shareImages(Context context,  List<String> paths) {
        // Each path becomes a content address through shareUri, and the read grant lets the chosen
        // app open them. An empty list still opens the chooser.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < paths.size(); i++) {
            imageUris.add(shareUri(context, new File(paths.get(i))));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * 系统分享 (分享单张图片)(类似上面的方法，但是这里只有一条数据)
     */
    public static void shareImage(Context context, String path) {
        // FileProvider throws if the file lies outside the configured provider paths, before any
        // chooser appears.
        Uri imageUri = shareUri(context, new File(path));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, ""));

    }

    /**
     * A content address through which the receiving app may read a file under this app's external
     * files folder (xml/share_paths); a file address would be refused on Android 7 and later.
     */
    private static Uri shareUri(Context context, File file) {
        // The authority is the package name plus .fileprovider and must match the provider
        // declared in the manifest.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 系统分享 (分享文本)
     */
    public static void shareText(Context context, String content) {
        // Sends plain text only, under EXTRA_TEXT, and the chooser title is empty.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, ""));
    }
    /**
     * hostContext and shareItem carry state from shareFromJson to shareStoredItem. Both stay null
     * until shareFromJson runs, so shareStoredItem must come after it.
     */
    private static Context hostContext;
    private static ShareItem shareItem;
    /**
     * 传入一个布局，解析分享数据并处理这个view生成的图片
     *
     * @param shareData
     * @param groupView
     */
    public static void shareFromJson(final String shareData, ViewGroup groupView) {
        // Set before the try, so the error toast below has a context even when parsing fails.
        hostContext=groupView.getContext();
        try{
            Gson gson=new Gson();
            shareItem = gson.fromJson(shareData,ShareItem.class);
            // Renders groupView to an image file and passes its path on; the cast needs groupView
            // to sit in an Activity.
            String path = AppUtils.saveViewImage(groupView, hostContext);
            AppUtils.processShareImage((Activity) hostContext, path);
        }catch (Exception e){
            AppUtils.showToast(hostContext, "分享数据格式错误！");
        }
    }
    /**
     * 使用本地生成的图片路径分享已存储的分享数据
     */
    public static void shareStoredItem(){
        // The share uses this fixed file under the external files folder as its image, whatever
        // imageurl the JSON held.
        String localSharePath  = hostContext.getExternalFilesDir(null) + "/shareData/"+"code.jpg";
        shareItem.imageurl = localSharePath;
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // With a platform name, the first SHARE_MEDIA value that matches it
                // case-insensitively goes through shareWithPlatform with scene 2, and a name
                // matching none shares nothing. With no name, ShareLauncher shares the item
                // instead.
                if(!TextUtils.isEmpty(shareItem.platform)){
                    SHARE_MEDIA[] media = SHARE_MEDIA.values();
                    for (SHARE_MEDIA platform : media) {
                        if(platform.toString().equalsIgnoreCase(shareItem.platform)){
                            // getInstance with the stored host context may replace the singleton
                            // if the last caller used another context.
                            getInstance(hostContext).shareWithPlatform(platform,
                                    shareItem.title, shareItem.content, shareItem.targetUrl, shareItem.imageurl,
                                    2, shareItem.callbackMethod);
                            return ;
                        }
                    }
                    return ;
                }
                ShareLauncher.share(hostContext, shareItem, 2);
            }
        });
    }

    public static void downloadAndShare(Context context, final ShareItem item) {
        // The image is saved as shareData/shareImae.png under the external files folder.
        // ShareImageCallback then puts that path into the item and shares with scene 1 through
        // ImageUrlUpdateTask.
        final String imgCachePath  = context.getExternalFilesDir(null) + "/shareData/";
        ImageDownloader.download(context, true, item.imageurl, imgCachePath, "shareImae.png", new ShareImageCallback(item, context));
    }

    /**
     * 分享Url,在APP上面显示的样式
     */
    public void shareToWechat(Context context,String title,String content,String targetUrl,String imageUrl, int shareScene ) {
        // If initWechat has not run, nothing is shared and no message is shown.
        if(wechatComponent!=null){
            wechatComponent.shareWX(title,content,targetUrl,imageUrl,shareScene);
        }
    }

    /**
     * 分享Url,在朋友圈上面显示的样式
     */
    public void shareToWechatTimeline(Context context,String title,String content,String targetUrl,String imageUrl ,int shareScene) {
        // Same rule as shareToWechat: no component, no share.
        if(wechatComponent!=null){
            wechatComponent.shareWXTimeline(title,content,targetUrl,imageUrl,shareScene);
        }

    }

    /**
     * 分享Url到QQ空间
     */
    public void shareToQZone(Context context,String title,String content,String targetUrl,String imageUrl,int shareScene) {
        // Casts the context to Activity; tencentComponent comes from initTencent, which must have
        // run.
        tencentComponent.qqShareToZone((Activity) context,imageUrl,targetUrl,title,content,shareScene);
    }
    /**
     * 分享Url到QQ好友
     *
     */
    public void shareToQQ(Context context,String title,String content,String targetUrl,String imageUrl,int shareScene ) {
        // The argument order differs from this method's: the image and target address come before
        // the title and content.
        tencentComponent.qqShare((Activity) context, imageUrl,targetUrl,title,content,shareScene);
    }

    /**
     * 分享微信的多张图片
     *
     * @param context 上下文环境
     * @param paths 分享的图片路径列表
     */
    public static void shareImagesToWechat(Context context, List<String> paths){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < paths.size(); i++) {
            imageUris.add(shareUri(context, new File(paths.get(i))));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        // The explicit component sends the images to that single named activity instead of any
        // image handler.
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(componentName);
        context.startActivity(Intent.createChooser(intent, "分享图片"));
    }

    /**
     * 分享微信的图片到朋友圈
     * @param description 描述
     * @param paths 分享的图片路径
     */
    public static void shareImagesToTimeline(Context context, String description, List<String> paths) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ArrayList<Uri> photoUris = new ArrayList<>();
        for(String path : paths){
            File file = new File(path);
            // Missing files are dropped; if none remain, a toast is shown and nothing starts.
            if (file.exists()) {
                photoUris.add(shareUri(context, file));
            }
        }
        if (photoUris.size() == 0) {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setType("image/*");
        // The list goes in as one EXTRA_STREAM value, and the description goes under the
        // Kdescription key.
        intent.putExtra(Intent.EXTRA_STREAM, photoUris);
        intent.putExtra("Kdescription", description);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Started directly without a chooser, so it throws ActivityNotFoundException if no such
        // activity is installed.
        context.startActivity(intent);
    }

}
