/*
 * Builds the topology screen and checks its controls: the seek bar's progress shown as text, the
 * next and previous buttons both setting the same drawable, the floating button showing a message
 * found through Launch.find, and back finishing the screen.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopologyTest {

    @Test
    public void seekBarEchoesAndButtonsWork() {
        topology screen = Robolectric.buildActivity(topology.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(7);
        assertEquals("7", ((TextView) screen.findViewById(R.id.textView6)).getText().toString());

        ImageView image = (ImageView) screen.findViewById(R.id.imageView);
        for (int id : new int[]{R.id.btn_next, R.id.btn_prev}) {
            // Clearing the image first means the check below passes only if this click set it.
            image.setImageDrawable(null);
            screen.findViewById(id).performClick();
            assertEquals(R.drawable.dynat_topology, shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        screen.findViewById(R.id.fab).performClick();
        // Idling lets the click's posted work show the message before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Launch.find(screen.getWindow().getDecorView(), "Replace with your own action"));

        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
