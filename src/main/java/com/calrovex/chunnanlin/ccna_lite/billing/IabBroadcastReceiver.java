/*
 * Forwards every broadcast it receives to the single listener given at construction, without
 * reading the context or intent.
 */
package com.calrovex.chunnanlin.ccna_lite.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver for in-app billing.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * Callback to trigger when a broadcast is received
     */
    public interface BroadcastListener {
        void onReceived();
    }

    private final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener l) {
        Log.e("=======","IabBroadcastReceiver create");
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constructor accepts a null listener, and in that case each broadcast is silently
        // dropped.
        if (listener != null) {
            listener.onReceived();
        }
    }
}
