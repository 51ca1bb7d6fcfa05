/*
 * Checks the history screen over a database filled directly through LabDatabaseHelper. It covers
 * the rows listed, what each row's options do, and the delete-all menu item. row renders one
 * adapter position to read a field. tapRow clicks a row and picks an option from the dialog that
 * click opens. The main looper is idled after setup and after clicks, so posted work has run
 * before asserting.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static com.calrovex.chunnanlin.ccna_lite.LabTest.dialog;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.press;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.text;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovex.chunnanlin.ccna_lite.database.LabDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    static String row(ListView list, int position, int id) {
        // Building the row view straight from the adapter reads its text without laying the list
        // out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tapRow(ListView list, int position, int option) {
        // The view passed is null and the position also serves as the id, so the item click
        // handler has only the position to go on.
        list.performItemClick(null, position, position);
        shadowOf(dialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNewestFirstLoadsResetsAndDeletesAll() {
        LabDatabaseHelper store = new LabDatabaseHelper(RuntimeEnvironment.getApplication());
        store.saveLab("Switching(1)", "tacacs_switch", "TACACS+ Login on a Switch", 2, 6, "2026-12-01 10:00:00");
        store.saveLab("Security", "bgp_med", "BGP MED", 3, 5, "2026-12-02 09:00:00");
        // Saving a lab again updates its one row.
        store.saveLab("Switching(1)", "tacacs_switch", "TACACS+ Login on a Switch", 3, 6, "2026-11-30 10:00:00");

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sort By Time", ((TabLayout) history.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        ListView list = (ListView) history.findViewById(R.id.listview);
        // There are two rows, not three, because the second tacacs_switch save replaced the first.
        // BGP MED comes first because its time sorts after the updated row's, so order follows
        // saved time, not insert order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lab Name: BGP MED", row(list, 0, R.id.lab_desc));
        assertEquals("Lab Class: Switching(1)", row(list, 1, R.id.lab_type));
        assertEquals("Last Step: 3/6", row(list, 1, R.id.lab_step));
        assertEquals("Time: 2026-11-30 10:00:00", row(list, 1, R.id.exercise_time));

        // Option 0 loads the row: history starts the lab with lab_name, and the lab opens at the
        // saved step 3 showing that step's description.
        tapRow(list, 1, 0);
        Intent load = shadowOf(history).getNextStartedActivity();
        assertEquals("tacacs_switch", load.getStringExtra("lab_name"));
        LAB2 lab = Robolectric.buildActivity(LAB2.class, load).setup().get();
        assertEquals("3", text(lab, R.id.textView_step_count));
        assertEquals("tacacs-server host 10.1.1.10 key Tac123", text(lab, R.id.textView_desc));
        // The seek bar and pager start at the loaded step, so typing keeps the text.
        assertEquals(3, ((SeekBar) lab.findViewById(R.id.seekBar2)).getProgress());
        assertEquals(3, ((ViewPager) lab.findViewById(R.id.viewpager)).getCurrentItem());
        type(lab, "tacacs");
        assertEquals("tacacs", text(lab, R.id.edittext_cmd));

        // Option 1 resets the row after a confirm. The stored step returns to 0, the total stays
        // 6, and the visible row updates without reopening the screen.
        tapRow(list, 1, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", store.findLab("tacacs_switch").get("lab_step"));
        assertEquals("Last Step: 0/6", row(list, 1, R.id.lab_step));

        // Delete all also asks first; once confirmed, both the table and the adapter are empty.
        shadowOf(history).clickMenuItem(R.id.action_delete_all_records);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(store.listLabs().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }
}
