package com.example.test;

import android.content.DialogInterface;

/** Dialog button listener forwarding to MainActivity; kind selects the handler. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kind 0 confirms. Every nonzero kind, including negatives, takes the cancel path.
        // which, the button index, is passed through unchanged.
        if (kind != 0) {
            MainActivity.onDialogCancel(activity, dialog, which);
        } else {
            MainActivity.onDialogConfirm(activity, dialog, which);
        }
    }
}
