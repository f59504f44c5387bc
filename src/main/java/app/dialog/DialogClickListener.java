/*
 * Routes a dialog button click to a static handler on one of two fragment types. The kind fixed by
 * the constructor picks onDialogClick, onDialogSecondaryClick or
 * MessageDialogFragment.onButtonClick, and each handler receives the stored fragment, the dialog
 * and the clicked button's which value.
 */
package app.dialog;

import android.content.DialogInterface;

import com.dornedor.revengers.sticker.ui.activity.AddStickerPackActivity;
import com.dornedor.revengers.sticker.ui.activity.BaseActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Typed Object so one field holds either fragment type; onClick casts it back, so kind and
     * target type must agree.
     */
    public final Object dialogTarget;
    public final int listenerKind;

    /**
     * Kind 0 selects onDialogClick and 1 onDialogSecondaryClick; any other value reaches the
     * default branch, whose MessageDialogFragment cast would throw.
     */
    public DialogClickListener(AddStickerPackActivity.StickerPackNotAddedMessageFragment stickerPackNotAddedMessageFragment, int kind) {
        this.listenerKind = kind;
        this.dialogTarget = stickerPackNotAddedMessageFragment;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.listenerKind) {
            case 0:
                AddStickerPackActivity.StickerPackNotAddedMessageFragment.onDialogClick((AddStickerPackActivity.StickerPackNotAddedMessageFragment) this.dialogTarget, dialogInterface, which);
                break;
            case 1:
                AddStickerPackActivity.StickerPackNotAddedMessageFragment.onDialogSecondaryClick((AddStickerPackActivity.StickerPackNotAddedMessageFragment) this.dialogTarget, dialogInterface, which);
                break;
            default:
                BaseActivity.MessageDialogFragment.onButtonClick((BaseActivity.MessageDialogFragment) this.dialogTarget, dialogInterface, which);
                break;
        }
    }

    /**
     * Always sets kind 2, so clicks reach onButtonClick.
     */
    public DialogClickListener(BaseActivity.MessageDialogFragment messageDialogFragment) {
        this.listenerKind = 2;
        this.dialogTarget = messageDialogFragment;
    }
}
