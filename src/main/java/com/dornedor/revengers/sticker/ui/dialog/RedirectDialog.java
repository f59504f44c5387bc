/*
 * Shows a redirect prompt built from a RedirectModel's title and message, with cancel and install
 * buttons that report to a listener. Model and listener come only from the two-argument
 * constructor and must be set before showing. The dialog cannot be cancelled by back press or an
 * outside touch, so only its buttons close it.
 */
package com.dornedor.revengers.sticker.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.redirect.RedirectModel;

public class RedirectDialog extends DialogFragment {
    /**
     * Null means the instance came from the empty constructor.
     */
    private RedirectModel mRedirectModel;

    @BindView(R.id.text_title)
    public TextView tvTitle;
    @BindView(R.id.text_content)
    public TextView tvMsg;

    private Listener mListener;

    /**
     * Used for recreation; model and listener stay null here.
     */
    public RedirectDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The system recreates a shown dialog through the empty constructor, without model and
        // listener. That copy goes; the screen shows a new one itself when it is recreated.
        if (mRedirectModel == null) {
            dismiss();
            // A Dialog must still be returned, so the base class supplies a plain one while the
            // copy is dismissed.
            return super.onCreateDialog(savedInstanceState);
        }
        // Set only for a real dialog, after the null check; the listener therefore always hears
        // either OnCancel or OnRedirect when the user closes it.
        setCancelable(false);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogBG);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View mView = inflater.inflate(R.layout.dialog_redirect, null);
        // Has to come before the setText calls, which need the bound tvTitle and tvMsg.
        ButterKnife.bind(this, mView);

        tvTitle.setText(mRedirectModel.getTitle());
        tvMsg.setText(mRedirectModel.getMessage());

        mBuilder.setView(mView)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No explicit dismiss here; AlertDialog closes itself after a button
                        // click.
                        mListener.OnCancel();
                    }
                })
                .setPositiveButton(getString(R.string.install), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener runs before dismiss, while the fragment is still attached.
                        mListener.OnRedirect();
                        dismiss();
                    }
                });

        return mBuilder.create();
    }

    /**
     * The constructor to use when showing the dialog; a null listener would fail on the first
     * button press.
     */
    public RedirectDialog(RedirectModel model, Listener Listener) {
        this.mRedirectModel = model;
        this.mListener = Listener;
    }

    public interface Listener {
        void OnRedirect();
        void OnCancel();
    }
}
