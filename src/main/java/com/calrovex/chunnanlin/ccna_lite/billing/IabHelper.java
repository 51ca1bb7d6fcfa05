/*
 * Tracks whether the premium item is owned and buys it through BillingService. The owning activity
 * calls startSetup to register for purchase-change broadcasts and query ownership, passes its
 * onActivityResult calls to handleActivityResult, and calls dispose when done. isPremium is
 * refreshed at setup, on each broadcast and after a completed purchase. tryToPurchase is true from
 * launchPurchaseFlow until the matching result arrives.
 */
package com.calrovex.chunnanlin.ccna_lite.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.BillingService;

/**
 * Checks and buys the premium item through the app store's billing service. It is created with
 * a menu activity, which is also its listener.
 */
public class IabHelper implements IabBroadcastReceiver.BroadcastListener {
    /**
     * Called once a purchase of the premium item completes.
     */
    public interface PurchaseListener {
        void launchPendingLab();
    }

    public static final String SKU_PREMIUM = "premium";
    // Request code of the store's purchase screen; other results are not this helper's.
    static final int RC_REQUEST = 10001;

    public boolean isPremium = false;
    public boolean tryToPurchase = false;
    private Activity activity;
    private PurchaseListener listener;
    private IabBroadcastReceiver broadcastReceiver;

    public IabHelper(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException here if the activity does not implement
        // PurchaseListener.
        listener = (PurchaseListener) activity;
    }

    /**
     * Asks the store whether the premium item is owned, and asks again whenever the store
     * announces that purchases changed.
     */
    public void startSetup() {
        broadcastReceiver = new IabBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(BillingService.ACTION_PURCHASES_UPDATED);
        // The store's broadcast comes from another app, so on API 33 and later the receiver is
        // registered with the exported flag, which newer platform versions require for receivers
        // registered in code.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(broadcastReceiver, filter);
        }
        queryPremium();
    }

    private void queryPremium() {
        try {
            Bundle purchases = BillingService.getPurchases(activity.getPackageName());
            // A non-OK code throws before the owned list is read, so isPremium keeps its previous
            // value when the store answers with an error.
            checkResponse(purchases.getInt(BillingService.RESPONSE_CODE));
            isPremium = purchases.getStringArrayList(BillingService.OWNED_ITEMS).contains(SKU_PREMIUM);
        } catch (IabException e) {
            Log.e("IabHelper", "Failed to query purchases: " + e.getMessage());
        }
    }

    @Override
    public void onReceived() {
        queryPremium();
    }

    /**
     * Starts the store's purchase screen for the premium item; its result comes back through
     * handleActivityResult.
     */
    public void launchPurchaseFlow() {
        tryToPurchase = true;
        activity.startActivityForResult(BillingService.getBuyIntent(activity, SKU_PREMIUM), RC_REQUEST);
    }

    /**
     * Returns false for results that are not the purchase screen's. A completed purchase of the
     * premium item sets isPremium and calls the listener; a cancelled or failed one does nothing.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_REQUEST) return false;
        // This is cleared only after the request code check, so an unrelated result never ends a
        // pending purchase.
        tryToPurchase = false;
        try {
            if (resultCode != Activity.RESULT_OK || data == null) {
                // A cancelled screen or a missing result intent is turned into an exception, so it
                // is logged by the same catch as a store error and leaves isPremium unchanged.
                throw new IabException(BillingService.RESULT_USER_CANCELED, "Purchase canceled");
            }
            // A result with no response code counts as OK, so only the item id decides whether the
            // purchase is taken.
            checkResponse(data.getIntExtra(BillingService.RESPONSE_CODE, BillingService.RESULT_OK));
            if (SKU_PREMIUM.equals(data.getStringExtra(BillingService.ITEM_ID))) {
                isPremium = true;
                // isPremium is set before the listener runs, so the lab it launches already sees
                // the premium state.
                listener.launchPendingLab();
            }
        } catch (IabException e) {
            Log.e("IabHelper", "Purchase failed: " + e.getMessage());
        }
        return true;
    }

    private static void checkResponse(int response) throws IabException {
        if (response != BillingService.RESULT_OK) {
            throw new IabException(response, "Error answer from the store");
        }
    }

    /**
     * Stops listening to the store and lets go of the activity.
     */
    public void dispose() {
        if (broadcastReceiver != null) {
            // The null check lets dispose run twice, or before startSetup, without unregistering a
            // receiver that is not registered, which would throw IllegalArgumentException.
            activity.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        // After this, any method that uses activity or listener throws NullPointerException, so a
        // disposed helper cannot be reused.
        activity = null;
        listener = null;
    }
}
