/*
 * STAND-IN: the app store's billing service, which can't be had here (see README). It answers
 * unpaid: nothing is owned, and its purchase screen ends without a purchase. Only a test's own
 * call to setOwned marks an item owned.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class BillingService {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String OWNED_ITEMS = "OWNED_ITEMS";
    public static final String ITEM_ID = "ITEM_ID";
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static final ArrayList<String> owned = new ArrayList<String>();

    /** Answers which items the package owns. */
    public static Bundle getPurchases(String packageName) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, RESULT_OK);
        answer.putStringArrayList(OWNED_ITEMS, new ArrayList<String>(owned));
        return answer;
    }

    /** The store's purchase screen for one item. */
    public static Intent getBuyIntent(Context context, String itemId) {
        return new Intent(context, PurchaseActivity.class).putExtra(ITEM_ID, itemId);
    }

    /** For tests only: marks an item owned or not, and tells the apps that purchases changed. */
    public static void setOwned(Context context, String itemId, boolean isOwned) {
        owned.remove(itemId);
        if (isOwned) owned.add(itemId);
        context.sendBroadcast(new Intent(ACTION_PURCHASES_UPDATED));
    }

    /** The purchase screen: no payment can be made here, so it ends cancelled. */
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra(RESPONSE_CODE, RESULT_USER_CANCELED));
            finish();
        }
    }
}
