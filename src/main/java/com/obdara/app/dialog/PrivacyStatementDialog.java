/*
 * Builds a non-dismissable privacy statement dialog from string resources. The content string is
 * searched for each occurrence of two clause phrases, and each one becomes a clickable, coloured
 * span. Tapping a span opens its URL either in an external browser or in the app's WebActivity,
 * depending on AppConfig. The confirm and refuse buttons use the caller's listeners. A missing
 * confirm listener falls back to saving consent in preferences and closing the dialog.
 */
package com.obdara.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdara.app.activity.WebActivity;
import com.obdara.app.config.AppConfig;
import com.obdara.app.utils.AppUtils;
import com.obdara.app.utils.PrefsUtils;
import com.m2401612744.wcs.R;

public class PrivacyStatementDialog extends Dialog {

    public PrivacyStatementDialog(@NonNull final Context context, View.OnClickListener onRefuse,
                                  View.OnClickListener onSure) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_statement, null);

        setContentView(view);

        // The transparent window background lets only the inflated layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtContent = view.findViewById(R.id.txt_content);
        TextView btnSure = view.findViewById(R.id.tv_sure);
        TextView btnRefuse = view.findViewById(R.id.tv_refuse);

        String title = context.getResources().getString(R.string.privacy_statement_title);
        // An empty resource leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }

        String statement = context.getResources().getString(R.string.privacy_statement_content);
        if (!TextUtils.isEmpty(statement)) {
            // The "[n]" markers are replaced before the builder is made, so the indexes found
            // below are indexes into the same text the spans are set on.
            statement = statement.replace("[n]", "\n");
            String left = context.getString(R.string.privacy_statement_clause_left);
            String right = context.getString(R.string.privacy_statement_clause_right);
            String urlLeft = context.getString(R.string.privacy_statement_clause_url_left);
            String urlRight = context.getString(R.string.privacy_statement_clause_url_right);
            SpannableStringBuilder textSpan = new SpannableStringBuilder(statement);
            // 设置左侧可点击文字
            if (!TextUtils.isEmpty(left) && statement.contains(left)) {
                int start = 0;
                // Each pass finds the next occurrence. For example, in "A《x》B《x》" with left "《x》",
                // the first match spans 1 to 4, the search resumes at 5, the second match spans 5
                // to 8, and then start becomes 9, which ends the loop.
                while (start < statement.length()) {
                    if (statement.indexOf(left, start) == -1) {
                        break;
                    }
                    int startIndex = statement.indexOf(left, start);
                    int endIndex = startIndex + left.length();
                    start = endIndex + 1;
                    textSpan.setSpan(new ClickableSpan() {
                                         @Override
                                         public void onClick(@NonNull View widget) {
                                             // An empty URL resource makes the clause coloured but
                                             // inert.
                                             if (TextUtils.isEmpty(urlLeft)) {
                                                 return;
                                             }
                                             // With the external-browser option on, the link is
                                             // handed to AppUtils. Otherwise WebActivity is
                                             // started with the link in the "url" extra.
                                             if (AppConfig.getInstance(context).openExternalBrowser) {
                                                 AppUtils.openBrowser(context, urlLeft);
                                             } else {
                                                 Intent intent = new Intent(context, WebActivity.class);
                                                 Bundle bundle = new Bundle();
                                                 bundle.putString("url", urlLeft);
                                                 intent.putExtras(bundle);
                                                 context.startActivity(intent);
                                             }
                                         }

                                         @Override
                                         public void updateDrawState(@NonNull TextPaint ds) {
                                             super.updateDrawState(ds);
                                             // The span keeps the default link styling but takes
                                             // the clause colour and drops the underline.
                                             ds.setColor(context.getResources()
                                                     .getColor(R.color.privacy_statement_clauseText_color));
                                             ds.setUnderlineText(false);
                                         }
                                     },
                            startIndex, startIndex + left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 设置右侧可点击文字
            if (!TextUtils.isEmpty(right) && statement.contains(right)) {
                // The right clause gets the same search and span handling, with its own URL.
                int start = 0;
                while (start < statement.length()) {
                    if (statement.indexOf(right, start) == -1) {
                        break;
                    }
                    int startIndex = statement.indexOf(right, start);
                    int endIndex = startIndex + right.length();
                    start = endIndex + 1;
                    textSpan.setSpan(new ClickableSpan() {
                                         @Override
                                         public void onClick(@NonNull View widget) {
                                             if (TextUtils.isEmpty(urlRight)) {
                                                 return;
                                             }
                                             if (AppConfig.getInstance(context).openExternalBrowser) {
                                                 AppUtils.openBrowser(context, urlRight);
                                             } else {
                                                 Intent intent = new Intent(context, WebActivity.class);
                                                 Bundle bundle = new Bundle();
                                                 bundle.putString("url", urlRight);
                                                 intent.putExtras(bundle);
                                                 context.startActivity(intent);
                                             }
                                         }

                                         @Override
                                         public void updateDrawState(@NonNull TextPaint ds) {
                                             super.updateDrawState(ds);
                                             ds.setColor(context.getResources()
                                                     .getColor(R.color.privacy_statement_clauseText_color));
                                             ds.setUnderlineText(false);
                                         }
                                     },
                            startIndex, startIndex + right.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            txtContent.setText(textSpan);
            txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            // This replaces the scrolling method set just above. LinkMovementMethod extends
            // ScrollingMovementMethod, so the text still scrolls and the spans also receive taps.
            txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // With no refuse listener, the refuse button has no click handler from this class.
        if (onRefuse != null) {
            btnRefuse.setOnClickListener(onRefuse);
        }

        if (onSure != null) {
            btnSure.setOnClickListener(onSure);
        } else {
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent is recorded under "isAllow" as the string "1".
                    PrefsUtils.put(context, "isAllow", "1");
                    dismiss();
                }
            });
        }

        // Together with the key listener, this leaves the buttons as the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {
                // Every key, including Back, is consumed so that it cannot cancel the dialog.
                return true;
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The width is set to the full screen once content is attached.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
