/*
 * One alert layout serves three prompts: an error message with retry (showError), an optional
 * update (showUpdate), and a forced update (showForceUpdate) that hides the normal panel and
 * leaves one button bound to the right listener. The constructor stores texts and listeners and
 * inflates the views at once, so the show methods can rewrite texts before showing. Each show
 * method shows only when the owning Activity is not finishing. The window is sized in onCreate and
 * again on every show.
 */
package com.obdara.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdara.app.utils.AppUtils;
import com.m2401612744.wcs.R;

public class MessageDialog extends Dialog implements Dialog.OnShowListener {

    private TextView messageView, leftButton, rightButton;

    /**
     * Button defaults, kept when the constructor gets null or empty texts.
     */
    private String message = "", leftText = "取消", rightText = "确定";
    private Context context;
    private View.OnClickListener leftListener, rightListener;

    private TextView contentView;
    private LinearLayout buttonLayout;
    private RelativeLayout rlNormalPanel;
    private TextView btnForceUpdate;

    /**
     * Passes null texts, so both buttons keep their default labels.
     */
    public MessageDialog(Context context, String message, View.OnClickListener left,View.OnClickListener right) {
        this(context, message, null, null, left, right);
    }

    public MessageDialog(Context context, String message, String leftText, String rightText, View.OnClickListener left,
                         View.OnClickListener right) {
        super(context, R.style.mystyle);

        this.context = context;
        this.leftListener = left;
        this.rightListener = right;
        this.message = message;

        if (!TextUtils.isEmpty(leftText)) {
            this.leftText = leftText;
        }

        if (!TextUtils.isEmpty(rightText)) {
            this.rightText = rightText;
        }

        initViews();
        setOnShowListener(this);

    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);

        messageView = view.findViewById(R.id.text);
        messageView.setText(message);

        leftButton = view.findViewById(R.id.tv_left);
        leftButton.setText(leftText);

        rightButton = view.findViewById(R.id.tv_right);
        rightButton.setText(rightText);

        // Provisional size; onCreate and onShow replace it with the computed width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);

        // Without a left listener the left button just dismisses; the right button gets no handler
        // when its listener is null, so tapping it does nothing.
        if (leftListener == null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            leftButton.setOnClickListener(leftListener);
        }

        if (rightListener != null)
            rightButton.setOnClickListener(rightListener);

        buttonLayout = view.findViewById(R.id.layout2);
        contentView = view.findViewById(R.id.tvContent);
        // Lets long update notes scroll inside the content view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        rlNormalPanel = view.findViewById(R.id.rlNormalPanle);
        btnForceUpdate = view.findViewById(R.id.btnForceUpdate);

        // The force-update button runs the same action as the right button.
        if(rightListener !=null){
            btnForceUpdate.setOnClickListener(rightListener);
        }
    }

    /**
     * An empty errorMsg shows "数据加载失败" and an empty rightMsg shows "重新加载", while an empty leftMsg
     * keeps the current left text; the message is put in both the body and the title.
     */
    public void showError(String errorMsg, String leftMsg, String rightMsg) {

        if (!TextUtils.isEmpty(errorMsg)) {
            message = errorMsg;
        } else {
            message = "数据加载失败";
        }

        if (!TextUtils.isEmpty(leftMsg)) {
            leftText = leftMsg;
        }

        if (!TextUtils.isEmpty(rightMsg)) {
            rightText = rightMsg;
        } else {
            rightText = "重新加载";
        }

        messageView.setText(message);
        TextView textView=findViewById(R.id.tvTitle);
        textView.setText(message);
        rightButton.setText(rightText);
        leftButton.setText(leftText);
        // context must be an Activity because of the cast; the dialog is not shown when that
        // Activity is finishing, since its window may already be going away.
        if(!((Activity)context).isFinishing())
            super.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        int screenWidth= AppUtils.getScreenWidth(getContext());
        int screenHeight = AppUtils.getScreenHeight(getContext());
        // Integer division comes first: a 1080 px wide screen gives 1080/6 = 180, times 5 = 900
        // px; the height ends as WRAP_CONTENT.
        attr.width = screenWidth/6 * 5;
        attr.height = screenHeight/5 *3;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attr);
    }

    /*
    * 显示时重新计算窗口大小
    * */
    @Override
    public void onShow(DialogInterface dialog) {
        updateWindowSize();
    }

    /**
     * Empty arguments fall back to "发现最新版本", "稍后再说" and "马上更新"; the plain message body is hidden
     * and the update notes and button row are shown.
     */
    public void showUpdate(String title, String lftBtnMsg, String rgtBtnMsg, String content) {
        if (!TextUtils.isEmpty(title)) {
            message = title;
        } else {
            message = "发现最新版本";
        }

        if (!TextUtils.isEmpty(lftBtnMsg)) {
            leftText = lftBtnMsg;
        } else {
            leftText = "稍后再说";
        }

        if (!TextUtils.isEmpty(rgtBtnMsg)) {
            rightText = rgtBtnMsg;
        } else {
            rightText = "马上更新";
        }

        messageView.setVisibility(View.GONE);
        TextView textView=findViewById(R.id.tvTitle);
        textView.setText(message);
        rightButton.setText(rightText);
        leftButton.setText(leftText);
        contentView.setText(content);
        buttonLayout.setVisibility(View.VISIBLE);

        if(!((Activity)context).isFinishing())
            super.show();
    }

    /**
     * Hides the normal two-button panel and shows the single force-update button; the title and
     * left and right texts are left as they were.
     */
    public void showForceUpdate(String content) {
        messageView.setVisibility(View.GONE);

        rlNormalPanel.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        btnForceUpdate.setVisibility(View.VISIBLE);
        contentView.setText(content);
        if(!((Activity)context).isFinishing())
            super.show();
    }

    /**
     * Repeats the onCreate sizing from the current screen size, so a change in screen dimensions
     * between shows is picked up.
     */
    public void updateWindowSize() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        int screenWidth= AppUtils.getScreenWidth(getContext());
        int screenHeight = AppUtils.getScreenHeight(getContext());
        attr.width = screenWidth/6 * 5;
        attr.height = screenHeight/5 * 3;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attr);
    }
}
