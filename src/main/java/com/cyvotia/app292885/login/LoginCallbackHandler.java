package com.cyvotia.app292885.login;

import android.content.Intent;

import com.cyvotia.app292885.Action;
import com.cyvotia.app292885.activity.MainActivity;

final class LoginCallbackHandler implements Action
{
    private SubmitClickListener activity;



    LoginCallbackHandler(final SubmitClickListener activity)
    {
        this.activity = activity;
    }



    @Override
    public final void run()
    {
        final Intent mainActivityIntent = new Intent(activity.activity, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.activity.startActivity(mainActivityIntent);
        activity.activity.finish();
        activity.activity.overridePendingTransition(0, 0);
    }



    @Override
    public final void runWithId(final int id)
    {
        switch (id)
        {
            case 1:
            {
                activity.activity.passwordField.setText("");

                break;
            }
        }

        activity.activity.errorCode = id;

        activity.activity.removeDialog(0);
        activity.activity.removeDialog(1);
        activity.activity.showDialog(1);
    }
}
