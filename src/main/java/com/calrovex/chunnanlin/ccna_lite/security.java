/*
 * Menu screen for seven BGP labs, all behind the premium check. Each button builds a LAB2 intent
 * with lab_type "Security" and its own lab_name, and stores it in pendingIntent. It then starts
 * the purchase flow unless iabHelper reports premium, in which case it starts the lab directly.
 * The IabHelper is created and set up in onCreate, gets activity results in onActivityResult, and
 * is disposed in onDestroy. launchPendingLab starts the stored intent on the UI thread. Before
 * wiring the buttons, onCreate also sets iabHelper.tryToPurchase to false and logs the value
 * before and after.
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

public class security extends AppCompatActivity implements IabHelper.PurchaseListener {
    /**
     * Created in onCreate with this activity as the listener. Its isPremium field decides at each
     * click whether a lab opens or a purchase flow starts.
     */
    private IabHelper iabHelper;
    /**
     * Holds the lab clicked most recently. launchPendingLab starts it once the check reports
     * back, and it stays null until a button is clicked.
     */
    private Intent pendingIntent;
    /**
     * Starts as true and is not reassigned here, so each click's outcome depends on
     * iabHelper.isPremium.
     */
    private boolean checkPurchase = true;

    /**
     * Needs setContentView to have run first, because the toolbar is looked up in the activity
     * layout.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void launchPendingLab() {
        // The launch is wrapped in runOnUiThread so that whichever thread calls this,
        // startActivity runs on the main thread.
        runOnUiThread(
            new Runnable() {
            @Override
            public void run() {
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the IABUtil for handling.
        Log.d("onActivityResult-->", "onActivityResult(" + requestCode + ","+resultCode+","+data);

        // Without a helper, the result is dropped here and does not reach the superclass.
        if (iabHelper == null) return;

        // A true return means the helper consumed this result; any other result is passed on to
        // the default handling.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // IABUtil didn't handle this, so let the superclass handle it.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.e("=================", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setupToolbar and the button lookups, which all search this layout.
        setContentView(R.layout.activity_security);

        // BEGIN: Premium version
        iabHelper = new IabHelper(this);
        // Setup begins before any listener is attached, so it is under way before the first click
        // reads isPremium.
        iabHelper.startSetup();
        // END: Premium version

        setupToolbar();
        Button btnBgpAuth = (Button)findViewById(R.id.btn_bgp_auth);
        Button btnBgpLocalPref1 = (Button)findViewById(R.id.btn_bgp_local_pref_1);
        Button btnBgpLocalPref2 = (Button)findViewById(R.id.btn_bgp_local_pref_2);
        Button btnBgpMed = (Button)findViewById(R.id.btn_bgp_med);
        Button btnBgpNeighbor = (Button)findViewById(R.id.btn_bgp_neighbor);
        Button btnBgpNeighborLoopback = (Button)findViewById(R.id.btn_bgp_neighbor_loopback);
        Button btnBgpSummary = (Button)findViewById(R.id.btn_bgp_summary);

        // Every button on this screen goes through the premium check; none are wired as free.
        setTitle("IP Routing (4) [Premium only]");

        // BEGIN ALL VERSION
        Log.e("security.java", " onCreate");
        // Logs the flag before and after it is changed, so the value on entering this screen shows
        // up in the log.
        Log.e("try_to_purchase=",String.valueOf(iabHelper.tryToPurchase));
        // Cleared once per creation, before any button can start a purchase flow.
        iabHelper.tryToPurchase=false;
        Log.e("security.java", " onCreate");
        Log.e("change try_to_purchase=",String.valueOf(iabHelper.tryToPurchase));
        // BEGIN PREMIUM VERSION

            btnBgpAuth.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored before the check so launchPendingLab can launch it after a
                        // purchase flow.
                        pendingIntent = new Intent(security.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "Security");
                        pendingIntent.putExtra("lab_name", "bgp_auth");
                        // Trace: a non-premium user gets the purchase flow, with this lab left in
                        // pendingIntent. A premium user goes straight to LAB2 with lab_name
                        // "bgp_auth".
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

            btnBgpLocalPref1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same pattern as the other buttons: overwrite pendingIntent, then either
                        // purchase or launch. Only lab_name differs between buttons.
                        pendingIntent = new Intent(security.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "Security");
                        pendingIntent.putExtra("lab_name", "bgp_local_pref_1");
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

            btnBgpLocalPref2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingIntent = new Intent(security.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "Security");
                        pendingIntent.putExtra("lab_name", "bgp_local_pref_2");
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

            btnBgpMed.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingIntent = new Intent(security.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "Security");
                        pendingIntent.putExtra("lab_name", "bgp_med");
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

            btnBgpNeighbor.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingIntent = new Intent(security.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "Security");
                        pendingIntent.putExtra("lab_name", "bgp_neighbor");
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

            btnBgpNeighborLoopback.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingIntent = new Intent(security.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "Security");
                        pendingIntent.putExtra("lab_name", "bgp_neighbor_loopback");
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

            btnBgpSummary.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The last button follows the same gate. Clicking several premium labs
                            // before a purchase finishes leaves only the last one in
                            // pendingIntent.
                            pendingIntent = new Intent(security.this, LAB2.class);
                            pendingIntent.putExtra("lab_type", "Security");
                            pendingIntent.putExtra("lab_name", "bgp_summary");
                            if(checkPurchase && !iabHelper.isPremium) {
                                iabHelper.launchPurchaseFlow();
                            } else {
                                startActivity(pendingIntent);
                            }
                        }
                    }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes of the helper only if onCreate got as far as creating it.
        if (iabHelper != null) iabHelper.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button calls finish(), so the user returns to the screen that started this
            // one.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
