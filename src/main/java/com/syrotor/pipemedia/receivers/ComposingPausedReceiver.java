/*
 * Supplies the explicit Intent that targets this receiver: createIntent hands the context, this
 * receiver class, an account and a user to EntityIntentBuilder and returns what it builds.
 * onReceive reads neither the context nor any value the intent carries.
 */
package com.syrotor.pipemedia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syrotor.pipemedia.database.intent.EntityIntentBuilder;

/**
 * Receives the composing-paused broadcast; currently only logs it.
 */
public class ComposingPausedReceiver extends BroadcastReceiver {

    private static final String TAG = ComposingPausedReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(TAG, " ComposingPausedReceiver  === onReceive **** ");
    }

    public static Intent createIntent(Context context, String account, String user) {
        return new EntityIntentBuilder(context, ComposingPausedReceiver.class)
                .setAccount(account)
                .setUser(user)
                .build();
    }
}
