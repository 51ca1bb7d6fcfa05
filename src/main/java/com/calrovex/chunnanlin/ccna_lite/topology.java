/*
 * Shows a topology image with a seek bar whose current value is echoed into a text view, plus
 * buttons that swap the image resource, close the screen or show a snackbar. All behaviour is
 * wired as anonymous listeners inside onCreate, which capture the views found there.
 */
package com.calrovex.chunnanlin.ccna_lite;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class topology extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topology);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Views used inside the listeners are declared final, because Java requires that for
        // locals captured by anonymous classes.
        final ImageView imageView =(ImageView)findViewById(R.id.imageView);

        final TextView textView=(TextView)findViewById(R.id.textView6);
        final SeekBar seekBar;
        seekBar=(SeekBar)findViewById(R.id.seekBar);
        final Button next_btn=(Button)findViewById(R.id.btn_next);
        Button prev_btn=(Button)findViewById(R.id.btn_prev);
        Button back_btn=(Button)findViewById(R.id.btn_back);
        // Every progress change, whether from the user or from code, writes the new number into
        // textView6, for example "42" at progress 42. The touch start and stop callbacks do
        // nothing.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(String.valueOf(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
       back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing pops this activity, so the user sees the previous activity again.
                    finish(); //return to previous Activity
                }
            });
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the ImageView's picture with the dynat_topology drawable.
                imageView.setImageResource(R.drawable.dynat_topology);
            }
        });
        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setImageResource(R.drawable.dynat_topology);
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Tapping the floating button shows a long snackbar anchored to it, with an action whose
        // listener is null.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

    }


}
