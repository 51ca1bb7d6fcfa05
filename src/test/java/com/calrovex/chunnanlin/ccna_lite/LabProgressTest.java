/*
 * Follows one lab's saved progress through the lab screen's menu items and exit dialogs, reading
 * the database directly to see what was written. The database persists across the lab instances
 * this test opens, so each later part relies on the step the previous part stored.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static com.calrovex.chunnanlin.ccna_lite.LabTest.dialog;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.enter;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.message;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.openLab;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.press;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.calrovex.chunnanlin.ccna_lite.database.LabDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LabProgressTest {

    @Test
    public void saveLoadAndExitKeepTheStep() {
        LAB2 lab = openLab("Switching(1)", "tacacs_switch", 0);
        // Before anything is saved, loading only shows a title dialog and changes nothing.
        shadowOf(lab).clickMenuItem(R.id.load_lab_step);
        assertEquals("You have not yet practiced this LAB.", shadowOf(dialog()).getTitle().toString());

        enter(lab, "conf t");
        enter(lab, "username admin secret cisco");
        // Saving after two entries stores step 2 together with the lab's command total, type and
        // title, all as strings.
        shadowOf(lab).clickMenuItem(R.id.save_lab_step);
        Map<String, String> saved = new LabDatabaseHelper(lab).findLab("tacacs_switch");
        assertEquals("2", saved.get("lab_step"));
        assertEquals("6", saved.get("lab_count"));
        assertEquals("Switching(1)", saved.get("lab_type"));
        assertEquals("TACACS+ Login on a Switch", saved.get("lab_desc"));

        LAB2 again = openLab("Switching(1)", "tacacs_switch", 0);
        shadowOf(again).clickMenuItem(R.id.load_lab_step);
        // A new instance at step 0 offers the saved step 2; confirming jumps there and shows that
        // step's command.
        assertEquals("Current LAB step is 0, would you want to load LAB step 2", message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2", text(again, R.id.textView_step_count));
        assertEquals("aaa new-model", text(again, R.id.textView_desc));

        // Past step 0, leaving asks first: Cancel stays, Save and Exit saves the step.
        enter(again, "aaa new-model");
        // Back and the home menu item open the same exit dialog, so each is tried with one button;
        // three entries mean step 3 is stored.
        again.onBackPressed();
        assertEquals("Exit Lab?", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(again.isFinishing());
        shadowOf(again).clickMenuItem(android.R.id.home);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(again.isFinishing());
        assertEquals("3", new LabDatabaseHelper(lab).findLab("tacacs_switch").get("lab_step"));

        // Exit LAB leaves without saving; at step 0 there is nothing to ask.
        LAB2 third = openLab("Switching(1)", "tacacs_switch", 1);
        third.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(third.isFinishing());
        assertEquals("3", new LabDatabaseHelper(lab).findLab("tacacs_switch").get("lab_step"));
        LAB2 fresh = openLab("Switching(1)", "tacacs_switch", 0);
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());

        // After the lab is finished, loading the saved step lets the user type again.
        LAB2 done = openLab("Switching(1)", "tacacs_switch", 4);
        enter(done, "aaa authentication login default group tacacs+ local");
        assertFalse(done.findViewById(R.id.edittext_cmd).isEnabled());
        shadowOf(done).clickMenuItem(R.id.load_lab_step);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(done.findViewById(R.id.edittext_cmd).isEnabled());
    }
}
