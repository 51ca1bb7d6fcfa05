/*
 * Drives every lab in MenusTest.LABS through LabTest's helpers. Each lab is opened at step 0 and
 * its config screen is checked. Then every step's text is typed, and the completion state and
 * config screen are checked again. Command data is read once from the raw resource and looked up
 * by lab name, so every name in LABS must also appear in lab_command_data.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static com.calrovex.chunnanlin.ccna_lite.LabTest.enter;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.message;
import static com.calrovex.chunnanlin.ccna_lite.LabTest.openLab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrovex.chunnanlin.ccna_lite.model.ItemInfo;
import com.calrovex.chunnanlin.ccna_lite.parser.LabCommandParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Every lab that the menus open runs in LAB2 to its completion dialog, its commands typed in
 * short and in full form, and Config shows each of its routers at the first and the last step.
 */
@RunWith(RobolectricTestRunner.class)
public class AllLabsTest {

    @Test
    public void everyLabRunsToItsEndWithItsConfig() throws Exception {
        Map<String, List<ItemInfo>> commands = new LabCommandParser().parse(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.lab_command_data));
        for (Object[] row : MenusTest.LABS) {
            // Only columns 1 and 3 of a row are used: the lab type given to openLab, and the lab
            // name that keys the command map.
            String name = (String) row[3];
            LAB2 lab = openLab((String) row[1], name, 0);
            checkConfig(lab, name);
            List<ItemInfo> steps = commands.get(name);
            // The last item is never typed, yet the lab must already be finished, so a list of 6
            // items means 5 typed steps. Even steps type the command and odd ones the description,
            // so both the short and the full form are exercised.
            for (int i = 0; i < steps.size() - 1; i++) {
                enter(lab, i % 2 == 0 ? steps.get(i).getCommand() : steps.get(i).getDescription());
            }
            assertFalse(name, lab.findViewById(R.id.edittext_cmd).isEnabled());
            assertEquals(name, "Congratulation! you have finish this LAB!", message());
            checkConfig(lab, name);
        }
    }

    private static void checkConfig(LAB2 lab, String name) {
        shadowOf(lab).clickMenuItem(R.id.menu_config);
        Intent intent = shadowOf(lab).getNextStartedActivity();
        Config config = Robolectric.buildActivity(Config.class, intent).setup().get();
        int shown = 0;
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            View button = config.findViewById(id);
            if (button.getVisibility() != View.VISIBLE) continue;
            shown++;
            button.performClick();
            assertTrue(name, config.getStepConfigText().length() > 0);
            assertTrue(name, config.getRunningConfigText().length() > 0);
        }
        // Each visible button is clicked, and the number of visible buttons must equal the
        // router_count extra sent to Config; that extra reads as 0 when it is missing.
        assertEquals(name, intent.getIntExtra("router_count", 0), shown);
    }
}
