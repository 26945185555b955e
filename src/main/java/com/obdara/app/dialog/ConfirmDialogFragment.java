package com.obdara.app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

public class ConfirmDialogFragment extends DialogFragment {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public static ConfirmDialogFragment newInstance(View.OnClickListener cListener, View.OnClickListener lListener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.confirmListener = cListener;
        fragment.cancelListener = lListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The second listener becomes the dialog's sure-button handler. If it is null, that button
        // stores "isAllow" and dismisses.
        PrivacyStatementDialog alertDialog = new PrivacyStatementDialog(getActivity(), confirmListener, cancelListener);
        return alertDialog;
    }


}
