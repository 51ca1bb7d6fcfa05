/*
 * Exercises the lab screen and supplies the helpers the other tests import. openLab starts LAB2
 * with the lab_type, lab_name and step extras and idles the main looper, so start-up dialogs
 * exist. type only sets the input text. enter also clicks Enter and idles, so step changes and
 * dialogs are in place before the next assertion. dialog, press and message all act on the latest
 * alert dialog, so a test must read or press one before another is shown.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LabTest {

    static LAB2 openLab(String type, String name, int step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LAB2.class)
                .putExtra("lab_type", type).putExtra("lab_name", name).putExtra("step", step);
        // setup takes the activity through create, start and resume, the state a user would see.
        LAB2 lab = Robolectric.buildActivity(LAB2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return lab;
    }

    static String text(LAB2 lab, int id) {
        return ((TextView) lab.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Only the most recently shown dialog is returned, so earlier ones cannot be reached
        // through this helper.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Only the text is set, with no Enter press; the colour and error line checked after it must
     * change from the text alone.
     */
    static void type(LAB2 lab, String command) {
        ((EditText) lab.findViewById(R.id.edittext_cmd)).setText(command);
    }

    static void enter(LAB2 lab, String command) {
        type(lab, command);
        lab.findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int colour(LAB2 lab) {
        // The input's background must be a plain ColorDrawable, or this cast throws
        // ClassCastException.
        return ((ColorDrawable) lab.findViewById(R.id.edittext_cmd).getBackground()).getColor();
    }

    @Test
    public void practiceTacacsSwitchToTheEnd() {
        LAB2 lab = openLab("Switching(1)", "tacacs_switch", 0);
        assertEquals("TACACS+ Login on a Switch", lab.getTitle().toString());

        AlertDialog info = dialog();
        // The info dialog pages through three steps: Back is disabled on page 1, the positive
        // button moves forward, and the neutral one closes it.
        assertTrue(message().startsWith("STEP: 1/3"));
        assertFalse(info.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(message().startsWith("STEP: 2/3"));
        assertTrue(info.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        info.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(message().startsWith("STEP: 1/3"));
        info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertFalse(info.isShowing());

        assertEquals("configure terminal", text(lab, R.id.textView_desc));
        assertEquals("conf t", text(lab, R.id.textView_cmd));
        assertEquals("S1#", text(lab, R.id.textView_router_name));
        assertEquals("0", text(lab, R.id.textView_step_count));
        // The count reads 0 of 5, while the pager holds 6 pages, one more than the commands to
        // type.
        assertEquals("/5 ", text(lab, R.id.textView_all_command));
        ViewPager pager = (ViewPager) lab.findViewById(R.id.viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        // Page 0 must already hold a drawable after start-up.
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.img)).getDrawable());

        type(lab, "conf");
        // A prefix of the command leaves the input white, and the full command turns it green.
        // Pressing Enter then moves to step 1 and changes the prompt to config mode.
        assertEquals(Color.WHITE, colour(lab));
        type(lab, "conf t");
        assertEquals(Color.GREEN, colour(lab));
        assertEquals("  Correct!", text(lab, R.id.textView_error));
        lab.findViewById(R.id.btn_enter).performClick();
        assertEquals("1", text(lab, R.id.textView_step_count));
        assertEquals("S1(config)#", text(lab, R.id.textView_router_name));

        // The Enter key advances like the button.
        type(lab, "username admin secret cisco");
        lab.findViewById(R.id.edittext_cmd).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("2", text(lab, R.id.textView_step_count));
        // A wrong command leaves the step at 2 and shows the error line.
        enter(lab, "aaa old-model");
        assertEquals("Not correct!", text(lab, R.id.textView_error));
        assertEquals("2", text(lab, R.id.textView_step_count));

        // Browsing another step shows it with a back button that returns to the current step.
        SeekBar seekBar = (SeekBar) lab.findViewById(R.id.seekBar2);
        Button back = (Button) lab.findViewById(R.id.btn_back);
        // setProgress from code reports the change with fromUser false, so this checks that the
        // lab reacts to changes the user did not drag.
        seekBar.setProgress(0);
        assertEquals("configure terminal", text(lab, R.id.textView_desc));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(2, seekBar.getProgress());
        assertEquals("aaa new-model", text(lab, R.id.textView_desc));
        assertEquals(View.GONE, back.getVisibility());

        enter(lab, "aaa new-model");
        enter(lab, "tacacs-server host 10.1.1.10 key Tac123");
        enter(lab, "aaa authentication login default group tacacs+ local");
        // Five entries finish the lab: input is disabled and the completion dialog appears.
        assertEquals("5", text(lab, R.id.textView_step_count));
        assertFalse(lab.findViewById(R.id.edittext_cmd).isEnabled());
        assertEquals("Congratulation! you have finish this LAB!", message());
    }

    @Test
    public void twoPageInfoDialogPagesBothWays() {
        openLab("Switching(1)", "tacacs_router", 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(message().startsWith("STEP: 2/2"));
        // With two pages, forward is disabled on the last page and Back on the first.
        assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(message().startsWith("STEP: 1/2"));
        assertTrue(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
    }

    @Test
    public void inputColouringRules() {
        LAB2 lab = openLab("Switching(1)", "tacacs_switch", 0);
        // Matching ignores case, so the full command in capitals turns green.
        type(lab, "CONFIGURE TERMINAL");
        assertEquals(Color.GREEN, colour(lab));
        // An abbreviated word stays incomplete unless the whole command matches.
        type(lab, "configure t");
        assertEquals(Color.WHITE, colour(lab));
        // Extra words after a complete command stay white, while a word that cannot begin the
        // expected one turns the input red with an error line.
        type(lab, "conf t now");
        assertEquals(Color.WHITE, colour(lab));
        type(lab, "conf x");
        assertEquals(Color.RED, colour(lab));
        assertEquals(" Input Error!", text(lab, R.id.textView_error));
        // Clearing the input resets both the colour and the error text.
        type(lab, "");
        assertEquals(Color.WHITE, colour(lab));
        assertEquals("", text(lab, R.id.textView_error));
        // Typing while another step is shown returns to the current step and drops the text.
        ((SeekBar) lab.findViewById(R.id.seekBar2)).setProgress(3);
        // Any typing while browsing counts: a single letter returns the bar to step 0 and clears
        // the field.
        type(lab, "c");
        assertEquals(0, ((SeekBar) lab.findViewById(R.id.seekBar2)).getProgress());
        assertEquals("", text(lab, R.id.edittext_cmd));
    }
}
