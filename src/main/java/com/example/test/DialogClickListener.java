package com.example.test;

import android.content.DialogInterface;

/** Dialog button listener forwarding to MainActivity; kind selects the handler. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        MainActivity mainActivity = this.activity;
        // Only kind 0 confirms. Every nonzero kind, including negatives, takes the cancel path.
        // The button index i is passed through unchanged.
        if (i2 != 0) {
            MainActivity.onDialogCancel(mainActivity, dialogInterface, i);
        } else {
            MainActivity.onDialogConfirm(mainActivity, dialogInterface, i);
        }
    }
}
