/*
 * Shows a full-window, non-cancelable alert with a title, content, two info lines and a single
 * button. The constructor inflates the views and wires the button. Calling showDetails fills in
 * the text and shows the dialog.
 */
package com.obdara.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m2401612744.wcs.R;

public class SingleAlertDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private TextView siteText;
    private TextView companyText;
    private TextView okButton;
    private Context context;
    /**
     * This label is used unless the constructor receives a non-empty one.
     */
    private String okLabel = "确定";

    private View.OnClickListener clickListener;

    public SingleAlertDialog(Context context, String label, View.OnClickListener clickListener) {
        super(context, R.style.Transparent);
        this.context = context;
        this.clickListener = clickListener;
        if (!TextUtils.isEmpty(label)) {
            okLabel = label;
        }
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.single_alert_dialog, null);

        contentText = contentView.findViewById(R.id.tvContent);
        okButton = contentView.findViewById(R.id.tv_ok);
        okButton.setText(okLabel);

        // The window is stretched to the full screen, and the Transparent style lets the layout
        // control what is visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        // Back and outside taps do not close the dialog; only the button does.
        setCancelable(false);

        if (clickListener == null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The default handler hides the dialog rather than dismissing it, so the same
                    // instance can be shown again through showDetails.
                    hide();
                }
            });
        } else {
            okButton.setOnClickListener(clickListener);
        }

        titleText = contentView.findViewById(R.id.tvTitle);
        siteText = contentView.findViewById(R.id.tvSite);
        companyText = contentView.findViewById(R.id.tvCompany);
    }

    /**
     * The views must already exist, which the constructor guarantees. Unlike the constructor, this
     * method applies the label as given, even when it is empty.
     */
    public void showDetails(String title, String content, String site, String company, String label) {
        okLabel = label;
        titleText.setText(title);
        contentText.setText(content);
        siteText.setText(site);
        companyText.setText(company);
        okButton.setText(label);
        super.show();
    }
}
