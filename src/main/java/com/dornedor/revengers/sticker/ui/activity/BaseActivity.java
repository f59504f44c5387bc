/*
 * Provides a shared activity base that hides the status bar and turns the action-bar Up button
 * into a back press, plus a simple message dialog fragment that any activity can show. The dialog
 * takes its title resource and message from its arguments bundle, so the same text is shown again
 * when the framework recreates the fragment. Its OK button gets a DialogClickListener built with
 * the fragment, and the static onButtonClick dismisses the fragment it is given.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.dialog.DialogClickListener;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // super.onCreate runs first, and subclasses call this before setContentView, so the
        // full-screen flag is on the window before any layout is shown.
        super.onCreate(savedInstanceState);

        //No notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back, and returning true tells the framework the navigation was
        // handled.
        onBackPressed();
        return true;
    }

    public static final class MessageDialogFragment extends DialogFragment {
        private static final String ARG_TITLE_ID = "title_id";
        private static final String ARG_MESSAGE = "message";

        /**
         * Title and message go into the arguments bundle rather than fields because the framework
         * restores arguments when it rebuilds a fragment through its implicit no-arg constructor.
         */
        public static DialogFragment newInstance(@StringRes int titleId, String message) {
            DialogFragment fragment = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE_ID, titleId);
            args.putString(ARG_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final int titleId = getArguments().getInt(ARG_TITLE_ID);
            final String message = getArguments().getString(ARG_MESSAGE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogClickListener(MessageDialogFragment.this));

            // A title id of 0 means no title, since getInt returns 0 for a missing key and 0 is
            // never a valid resource id; for example, newInstance(0, "Saved") shows only the
            // message.
            if (titleId != 0) {
                builder.setTitle(titleId);
            }

            return builder.create();
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            dismiss();
        }

        /**
         * Static entry point that reaches the private dismissDialog; the dialog and button
         * arguments are passed along but ignored.
         */
        public static void onButtonClick(MessageDialogFragment messageDialogFragment, DialogInterface dialog, int which) {
            messageDialogFragment.dismissDialog(dialog, which);
        }

    }
}
