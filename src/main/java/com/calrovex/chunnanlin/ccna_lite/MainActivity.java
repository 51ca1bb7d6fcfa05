/*
 * Builds the main menu and wires each of its six buttons to start one screen through an explicit
 * intent that carries no extras. No state is kept here and no result is read back from the screens
 * it starts, so a new menu entry needs only a button in activity_main and one more listener like
 * these.
 */
package com.calrovex.chunnanlin.ccna_lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

/**
 * The launcher's main menu: one button for each section menu, the topology and the history.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout's own toolbar becomes the action bar, so the title set next shows there.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("CCNA Lab Practice");

        // None of these lookups is checked for null, so every id must exist in activity_main, or
        // onCreate fails with a NullPointerException when its listener is set.
        Button switch1_btn = (Button) findViewById(R.id.btn_switch1);
        Button switch2_btn = (Button) findViewById(R.id.btn_switch2);
        Button ip_routing_3_btn = (Button) findViewById(R.id.btn_ip_routing_3);
        Button security_btn = (Button) findViewById(R.id.btn_security);
        Button topology_btn = (Button) findViewById(R.id.btn_topology);
        Button history_btn = (Button) findViewById(R.id.btn_history);

        // Each listener starts its target on top of this menu, and nothing here finishes the menu,
        // so it stays below the started screen.
        switch1_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, switch1.class));
            }
        });
        switch2_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, switch2.class));
            }
        });
        ip_routing_3_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ip_routing_3.class));
            }
        });
        security_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, security.class));
            }
        });
        topology_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, topology.class));
            }
        });
        history_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });
    }
}
