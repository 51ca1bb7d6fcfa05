/*
 * Checks that the manifest's launcher is MainActivity and that each of its six menu buttons starts
 * the screen at the same index in screens. It then builds that screen from the recorded intent, so
 * a crash during the screen's setup fails the test.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherMenuOpensEachScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        int[] buttons = {R.id.btn_switch1, R.id.btn_switch2, R.id.btn_ip_routing_3, R.id.btn_security,
                R.id.btn_topology, R.id.btn_history};
        Class<?>[] screens = {switch1.class, switch2.class, ip_routing_3.class, security.class,
                topology.class, HistoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Each click records one intent, and reading it here empties the queue, so the next
            // turn sees only its own button's intent.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }
}
