/*
 * Builds the intent that hands WhatsApp a pack identifier, this app's provider authority and the
 * pack name, and starts it for a result. Subclasses call addStickerPackToWhatsApp; the answer
 * comes back in onActivityResult under request code ADD_PACK, where a cancelled result logs any
 * validation error and shows a dialog that offers to update WhatsApp.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dornedor.revengers.sticker.BuildConfig;
import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.util.LogUtil;

import app.dialog.DialogClickListener;

/**
 * Base of the screens that add a pack to WhatsApp through its ENABLE_STICKER_PACK intent.
 */
public abstract class AddStickerPackActivity extends BaseActivity {
    private static final String TAG = "AddStickerPackActivity";
    /**
     * onActivityResult matches on this value, so another request started with 200 that ends
     * cancelled would also show the not-added dialog.
     */
    protected static final int ADD_PACK = 200;

    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_ID, identifier);
        // The authority tells WhatsApp which content provider to query for this pack's metadata
        // and files.
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_AUTHORITY, BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_NAME, stickerPackName);
        // Neither WhatsApp nor WhatsApp Business is there to take the pack.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.whatsapp_not_installed, Toast.LENGTH_LONG).show();
            return;
        }
        // The result arrives in onActivityResult with requestCode ADD_PACK.
        startActivityForResult(intent, ADD_PACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WhatsApp answers RESULT_CANCELED when the pack was not added; a validation error is
        // meant for the developer only, so it is logged.
        if (requestCode == ADD_PACK && resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.getStringExtra("validation_error") != null) {
                LogUtil.e(TAG, "Validation failed: " + data.getStringExtra("validation_error"));
            }
            // This also shows when the user simply leaves WhatsApp without adding, because an
            // activity that finishes without setting a result reports RESULT_CANCELED.
            new StickerPackNotAddedMessageFragment().show(getSupportFragmentManager(), "sticker_pack_not_added");
        }
    }

    public static final class StickerPackNotAddedMessageFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // setCancelable(true) lets back or an outside tap close the dialog without pressing
            // either button.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.add_pack_fail_prompt_update_whatsapp)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new DialogClickListener(this, 0))
                    .setNeutralButton(R.string.add_pack_fail_prompt_update_play_link, new DialogClickListener(this, 1))
                    .create();
        }

        public static void onDialogClick(StickerPackNotAddedMessageFragment fragment, DialogInterface dialog, int which) {
            fragment.dismiss();
        }

        // Opens WhatsApp's store page so the user can update it.
        public static void onDialogSecondaryClick(StickerPackNotAddedMessageFragment fragment, DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
            try {
                // Started from the fragment; when no app can open the link,
                // ActivityNotFoundException is caught and an error toast is shown instead.
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(fragment.getActivity(), R.string.unknown_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
