/*
 * Shows an update notice whose title and message come from an UpdateModel, with a cancel button
 * and an update-now button. The two-argument constructor supplies the model and listener, which
 * onCreateDialog then reads, so they must be set before the fragment is shown. Update-now notifies
 * the listener and then closes the dialog; cancel only closes it.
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
import com.dornedor.revengers.sticker.config.update.UpdateModel;

public class AppUpdateNotiDialog extends DialogFragment {
    /**
     * Null only when the empty constructor was used; onCreateDialog takes that as a copy to
     * discard.
     */
    private UpdateModel mUpdateModel;

    @BindView(R.id.text_title)
    public TextView tvTitle;
    @BindView(R.id.text_content)
    public TextView tvMsg;

    private Listener mListener;

    /**
     * Leaves model and listener null, which onCreateDialog checks for.
     */
    public AppUpdateNotiDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The system recreates a shown dialog through the empty constructor, without model and
        // listener. That copy goes; the screen shows a new one itself when it is recreated.
        if (mUpdateModel == null) {
            dismiss();
            // onCreateDialog must still return a non-null Dialog, so a plain one from the base
            // class is handed back for the dismissed copy.
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogBG);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is given because the builder attaches the view through setView.
        View mView = inflater.inflate(R.layout.dialog_app_update_noti, null);
        // Must run before the setText calls below, since it is what fills tvTitle and tvMsg;
        // without it they stay null.
        ButterKnife.bind(this, mView);

        tvTitle.setText(mUpdateModel.getTitle());
        tvMsg.setText(mUpdateModel.getMessage());

        mBuilder.setView(mView)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so a non-null model needs a
                        // non-null listener beside it.
                        mListener.OnUpdateNow();
                        dismiss();
                    }
                });

        return mBuilder.create();
    }

    /**
     * The constructor to use when showing the dialog.
     */
    public AppUpdateNotiDialog(UpdateModel model, Listener Listener) {
        this.mUpdateModel = model;
        this.mListener = Listener;
    }

    public interface Listener {
        void OnUpdateNow();
    }
}
