/*
 * Shows the Switching (2) lab menu and opens LAB2 with lab_type "Switching(2)" and a lab_name
 * chosen by the tapped button. Seven labs (PAgP, MST, STP priority, the guard labs and VLAN
 * pruning) start immediately from a local intent. The two LACP labs store their intent in
 * pendingIntent and start it only if iabUtil reports isPremium; otherwise they launch the helper's
 * purchase flow. The activity is the helper's PurchaseListener, so the helper can call
 * launchPendingLab to open the last stored lab. The helper is built and set up in onCreate,
 * receives activity results first in onActivityResult, and is disposed in onDestroy.
 */
package com.calrovex.chunnanlin.ccna_lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import com.calrovex.chunnanlin.ccna_lite.billing.IabHelper;

public class switch2 extends AppCompatActivity implements IabHelper.PurchaseListener {
    /**
     * Billing helper owned by this activity. It is set up in onCreate, queried for isPremium by
     * the LACP buttons, and disposed in onDestroy.
     */
    private IabHelper iabUtil;
    /**
     * Last LACP lab tapped, held for launchPendingLab. It is null until a premium button is
     * pressed, and each press replaces it.
     */
    private Intent pendingIntent;
    /**
     * Gate switch for the premium buttons. While it is true, isPremium decides; nothing in this
     * class sets it to false.
     */
    private boolean checkPurchase=true;
    /**
     * Makes the layout's toolbar the action bar with an up arrow. It depends on setContentView
     * having inflated the layout first.
     */
    private void setUpToolbar() {
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Callback through which the helper can open the stored lab. runOnUiThread keeps startActivity
     * on the main thread, and the null check skips the call when no premium lab was chosen.
     */
    @Override
    public void launchPendingLab()
    {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(pendingIntent!=null)
                    startActivity(pendingIntent);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult-->","onActivityResult("+requestCode+","+resultCode+","+data);
        // Returns early when iabUtil is unset, so neither the helper nor the superclass sees the
        // result.
        if(iabUtil==null) {
            return ;
        }
        // The helper inspects each result first; results it does not claim fall through to the
        // superclass handling.
        if(!iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.e("=================", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch2);
        // Constructing with this makes the activity the purchase listener. startSetup runs before
        // any click handler exists, so every gated tap comes after setup was started.
        iabUtil = new IabHelper(this);
        iabUtil.startSetup();

        setUpToolbar();

        // Nine lab buttons from activity_switch2. Only lacp_l2 and lacp_l3 are gated.
        Button pagp_l2_btn=(Button)findViewById(R.id.btn_pagp_l2);
        Button pagp_l3_btn=(Button)findViewById(R.id.btn_pagp_l3);
        Button lacp_l2_btn=(Button)findViewById(R.id.btn_lacp_l2);
        Button lacp_l3_btn=(Button)findViewById(R.id.btn_lacp_l3);
        Button mst_btn=(Button)findViewById(R.id.btn_mst);
        Button stp_priority_btn=(Button)findViewById(R.id.btn_stp_priority);
        Button bptu_guard_btn=(Button)findViewById(R.id.btn_bptu_guard);
        Button root_guard_btn=(Button)findViewById(R.id.btn_root_guard);
        Button vlan_pruning_btn=(Button)findViewById(R.id.btn_vlan_pruning);
        setTitle("Switching (2) [Free]/[Premium]");
       pagp_l2_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Free lab: a local intent is started directly and pendingIntent is not touched.
                Intent myIntent = new Intent();
                myIntent.setClass(switch2.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(2)");
                myIntent.putExtra("lab_name", "pagp_l2");

                startActivity(myIntent);
            }
        });
        pagp_l3_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)             {
                Intent myIntent = new Intent();
                myIntent.setClass(switch2.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(2)");
                myIntent.putExtra("lab_name", "pagp_l3");
                startActivity(myIntent);
            }
        });
        // Premium labs: non-premium users are sent to the purchase flow instead
        lacp_l2_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The intent is stored before checking premium status, so launchPendingLab can
                // open it if the helper calls back after a purchase flow.
                pendingIntent=new Intent(switch2.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(2)");
                pendingIntent.putExtra("lab_name", "lacp_l2");
                // Example: a non-premium tap with checkPurchase true calls launchPurchaseFlow and
                // nothing starts; once isPremium is true, the same tap opens lacp_l2 at once.
                if(!checkPurchase)
                {
                    startActivity(pendingIntent);
                }
                else{
                    if(!iabUtil.isPremium)
                    {
                        iabUtil.launchPurchaseFlow();
                    }
                    else
                        startActivity(pendingIntent);
                }

            }
        });
        lacp_l3_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same gate as lacp_l2, with lab_name lacp_l3 stored in pendingIntent.
                pendingIntent=new Intent(switch2.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(2)");
                pendingIntent.putExtra("lab_name", "lacp_l3");
                if(!checkPurchase)
                {
                    startActivity(pendingIntent);
                }
                else{
                    if(!iabUtil.isPremium)
                    {
                        iabUtil.launchPurchaseFlow();
                    }
                    else
                        startActivity(pendingIntent);
                }
            }
        });
        mst_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(switch2.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(2)");
                myIntent.putExtra("lab_name", "mst");
                startActivity(myIntent);
            }
        });
        stp_priority_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(switch2.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(2)");
                myIntent.putExtra("lab_name", "stp_priority");
                startActivity(myIntent);
            }
        });
        bptu_guard_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(switch2.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(2)");
                myIntent.putExtra("lab_name", "bptu_guard");
                startActivity(myIntent);
            }
        });
        root_guard_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(switch2.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(2)");
                myIntent.putExtra("lab_name", "root_guard");
                startActivity(myIntent);
            }
        });
        vlan_pruning_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(switch2.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(2)");
                myIntent.putExtra("lab_name", "vlan_pruning");
                startActivity(myIntent);
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the helper after the superclass teardown, skipping the call if it was never
        // created.
        if (iabUtil != null) {
            iabUtil.dispose();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow (android.R.id.home) finishes the activity; any other item is left to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
