/*
 * Wraps the privacy statement dialog in a DialogFragment and passes it the refuse and confirm
 * click listeners when the fragment builds its dialog.
 */
package com.obdara.app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

public class ConfirmDialogFragment extends DialogFragment {

    private View.OnClickListener refuseListener;
    private View.OnClickListener sureListener;

    /**
     * The listeners are kept in plain fields rather than in the arguments bundle. A null confirm
     * listener makes the dialog use its own handler, which stores consent and closes.
     */
    public static ConfirmDialogFragment newInstance(View.OnClickListener refuseListener, View.OnClickListener sureListener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.refuseListener = refuseListener;
        fragment.sureListener = sureListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new PrivacyStatementDialog(getActivity(), refuseListener, sureListener);
    }


}
