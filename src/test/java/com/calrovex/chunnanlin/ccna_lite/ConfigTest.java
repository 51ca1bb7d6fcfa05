/*
 * Checks the config screen opened from a lab's menu. It covers the title, the router buttons and
 * their highlight, the step view against the fully configured view, and how buttons and swipes
 * switch between the two. openConfig builds Config from the very intent the lab starts for the
 * menu item, so the extras are exactly what the lab sends.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static com.calrovex.chunnanlin.ccna_lite.LabTest.enter;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.openLab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    static Config openConfig(LAB2 lab) {
        shadowOf(lab).clickMenuItem(R.id.menu_config);
        Intent intent = shadowOf(lab).getNextStartedActivity();
        return Robolectric.buildActivity(Config.class, intent).setup().get();
    }

    static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Only a down and an up event are sent, at the same time and the same y, so calls differ
        // only in where the gesture starts and ends horizontally.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void showsEachRouterAtTheStepAndFullyConfigured() {
        LAB2 lab = openLab("IP Routing(3)", "ospf_summary_abr", 0);
        enter(lab, "conf t");
        enter(lab, "router ospf 1");
        Config config = openConfig(lab);
        assertEquals("OSPF Summary on the ABR", config.getTitle().toString());
        // The lab has three routers, so btn3 is shown and btn4 is gone; btn2 starts in blue, the
        // highlight for the router on display.
        assertEquals(View.VISIBLE, config.findViewById(R.id.btn3).getVisibility());
        assertEquals(View.GONE, config.findViewById(R.id.btn4).getVisibility());
        assertEquals(Color.BLUE, ((Button) config.findViewById(R.id.btn2)).getCurrentTextColor());

        // Step 2 types the area range, so it shows only in the fully configured view.
        String summary = " area 1 range 172.16.0.0 255.255.252.0";
        assertFalse(config.getStepConfigText().contains(summary));
        assertTrue(config.getRunningConfigText().contains(summary));
        ViewPager pager = (ViewPager) config.findViewById(R.id.viewpager);
        // Positions are compared modulo 2, so the test does not depend on the pager's starting
        // page number, only on which of the two views is showing.
        assertEquals(0, pager.getCurrentItem() % 2);
        config.findViewById(R.id.btn_answer).performClick();
        assertEquals(1, pager.getCurrentItem() % 2);
        config.findViewById(R.id.btn_config).performClick();
        assertEquals(0, pager.getCurrentItem() % 2);

        // A swipe of at least 150 pixels flips the view; a shorter one doesn't.
        View swipeArea = config.findViewById(R.id.editText);
        // 100 to 200 moves only 100 pixels and changes nothing, while 300 to 100 moves 200 pixels
        // the other way and switches to the odd page.
        swipe(swipeArea, 100, 200);
        assertEquals(0, pager.getCurrentItem() % 2);
        swipe(swipeArea, 300, 100);
        assertEquals(1, pager.getCurrentItem() % 2);

        config.findViewById(R.id.btn3).performClick();
        // Clicking another router replaces the step view with that router's config and moves the
        // blue highlight to its button.
        assertTrue(config.getStepConfigText().startsWith("hostname R3"));
        assertEquals(Color.BLUE, ((Button) config.findViewById(R.id.btn3)).getCurrentTextColor());
    }

    @Test
    public void switchLabsNameTheirButtonsS1AndS2() {
        // Opened from the Switching(1) menu, the buttons are labelled S1 and S2, and S1's config
        // is shown first.
        Config config = openConfig(openLab("Switching(1)", "telnet", 0));
        assertEquals("S1", ((Button) config.findViewById(R.id.btn1)).getText().toString());
        assertEquals("S2", ((Button) config.findViewById(R.id.btn2)).getText().toString());
        assertTrue(config.getStepConfigText().startsWith("hostname S1"));
    }
}
