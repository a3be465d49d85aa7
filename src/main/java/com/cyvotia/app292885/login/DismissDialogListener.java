/*
 * Closes the dialog it is attached to when a button is clicked; LoginActivity uses it for the
 * single button of its error dialog.
 */
package com.cyvotia.app292885.login;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    private LoginActivity activity;



    DismissDialogListener(final LoginActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton)
    {
        dialog.dismiss();
    }
}
