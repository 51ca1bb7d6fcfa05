/*
 * Follows a premium tap through the store: the menu starts the purchase screen for a result, and
 * what comes back decides whether the tapped lab opens. Ownership is changed through
 * BillingService.setOwned, whose broadcast reaches the receiver each menu registers while it
 * lives. Every premium tap records its intent in both of the menu's started queues, so each test
 * drains the plain one before checking what the result started.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static com.calrovex.chunnanlin.ccna_lite.MenusTest.LABS;
import static com.calrovex.chunnanlin.ccna_lite.MenusTest.assertOpensLab;
import static com.calrovex.chunnanlin.ccna_lite.MenusTest.open;
import static com.calrovex.chunnanlin.ccna_lite.MenusTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingService;
import com.calrovex.chunnanlin.ccna_lite.billing.IabBroadcastReceiver;
import com.calrovex.chunnanlin.ccna_lite.billing.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    // The first premium lab of each menu.
    static final Object[][] PREMIUM = {LABS[2], LABS[11], LABS[23], LABS[27]};

    @After
    public void unpaid() {
        // Owned items outlive a test, so marking SKU_PREMIUM unowned here keeps a failed owned
        // test from turning later premium taps into lab opens.
        BillingService.setOwned(RuntimeEnvironment.getApplication(), IabHelper.SKU_PREMIUM, false);
    }

    @SuppressWarnings("unchecked")
    static ShadowActivity.IntentForResult tapPremium(Activity menu, Object[] lab) {
        tap(menu, (Integer) lab[2]);
        return shadowOf(menu).getNextStartedActivityForResult();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theStoresPurchaseScreenEndsUnpaidAndOpensNothing() {
        for (Object[] lab : PREMIUM) {
            Activity menu = open((Class<? extends Activity>) lab[0]);
            ShadowActivity.IntentForResult store = tapPremium(menu, lab);
            shadowOf(menu).getNextStartedActivity();
            // The purchase screen is built from the very intent the menu sent, and its result is
            // read from its shadow as the system would.
            Activity screen = Robolectric.buildActivity(BillingService.PurchaseActivity.class, store.intent).setup().get();
            ShadowActivity result = shadowOf(screen);
            assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
            shadowOf(menu).receiveResult(store.intent, result.getResultCode(), result.getResultIntent());
            // A cancelled purchase must start nothing, not even the lab.
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aCompletedPurchaseOpensTheLabThatWasTapped() {
        for (Object[] lab : PREMIUM) {
            Activity menu = open((Class<? extends Activity>) lab[0]);
            ShadowActivity.IntentForResult store = tapPremium(menu, lab);
            shadowOf(menu).getNextStartedActivity();
            // No RESPONSE_CODE extra is put in, and the test expects the menu to take an OK result
            // naming the premium item as bought and to open the lab tapped before the store.
            shadowOf(menu).receiveResult(store.intent, Activity.RESULT_OK,
                    new Intent().putExtra(BillingService.ITEM_ID, IabHelper.SKU_PREMIUM));
            assertOpensLab(shadowOf(menu).getNextStartedActivity(), lab);
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anOwnedPremiumItemOpensTheLab() {
        for (Object[] lab : PREMIUM) {
            Activity menu = open((Class<? extends Activity>) lab[0]);
            // The store announces the change, and the helper set up by the menu asks again.
            BillingService.setOwned(menu, IabHelper.SKU_PREMIUM, true);
            // Idling delivers the broadcast and lets the menu finish asking again before the tap.
            shadowOf(Looper.getMainLooper()).idle();
            tap(menu, (Integer) lab[2]);
            assertOpensLab(shadowOf(menu).getNextStartedActivity(), lab);
            // Reset inside the loop so the next menu is built while nothing is owned.
            BillingService.setOwned(menu, IabHelper.SKU_PREMIUM, false);
        }
    }

    @Test
    public void errorAnswersAndOtherResultsOpenNothing() {
        switch1 menu = (switch1) open(switch1.class);
        // The real request code is kept so the forged results below can use it and the code one
        // past it.
        int requestCode = tapPremium(menu, LABS[2]).requestCode;
        shadowOf(menu).getNextStartedActivity();
        // An OK result whose answer is an error code is not a purchase.
        menu.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                .putExtra(BillingService.ITEM_ID, IabHelper.SKU_PREMIUM).putExtra(BillingService.RESPONSE_CODE, 7));
        // A result under another request code is not the helper's.
        menu.onActivityResult(requestCode + 1, Activity.RESULT_OK,
                new Intent().putExtra(BillingService.ITEM_ID, IabHelper.SKU_PREMIUM));
        assertNull(shadowOf(menu).getNextStartedActivity());
        // A later tap that still goes to the store shows that neither result marked the item
        // owned.
        tap(menu, (Integer) LABS[2][2]);
        assertEquals(BillingService.PurchaseActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheMenuStopsListeningToTheStore() {
        ActivityController<security> controller = Robolectric.buildActivity(security.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Setup registers exactly one IabBroadcastReceiver; receivers of other types are not
        // counted.
        assertEquals(1, countReceivers(app));
        // Destroy must unregister it, or the count stays at 1.
        controller.destroy();
        assertEquals(0, countReceivers(app));
    }

    private static int countReceivers(ShadowApplication app) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof IabBroadcastReceiver) count++;
        }
        return count;
    }
}
