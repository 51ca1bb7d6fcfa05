/*
 * Menu screen for the IP Routing (3) labs. Each button starts LAB2 with lab_type "IP Routing(3)"
 * and a lab_name that tells LAB2 which lab to run. Five buttons open their lab directly. The other
 * four store their intent in pendingIntent, then either start it or, while iabHelper does not
 * report premium, start the purchase flow instead. onCreate creates and sets up the IabHelper,
 * onActivityResult passes results on to it, and onDestroy disposes of it. launchPendingLab, the
 * PurchaseListener method, starts whatever intent was stored.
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

public class ip_routing_3 extends AppCompatActivity implements IabHelper.PurchaseListener {
    /**
     * Created in onCreate with this activity as its listener. Its isPremium field is read on every
     * premium button click.
     */
    private IabHelper iabHelper;
    /**
     * The premium lab clicked most recently; each premium click overwrites it. It stays null until
     * one is clicked, and the free buttons never set it.
     */
    private Intent pendingIntent;
    /**
     * Starts as true and is not reassigned in this class, so the premium gate in practice depends
     * only on iabHelper.isPremium.
     */
    private boolean checkPurchase = true;

    /**
     * Must run after setContentView, because it finds the toolbar in the inflated layout and then
     * reads it back through getSupportActionBar().
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void launchPendingLab() {
        // startActivity is posted to the UI thread, so this method can be called from any thread.
        // The null check means nothing starts if no premium lab has been clicked yet.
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
        Log.d("==================", "onActivityResult(" + requestCode + ","+resultCode+","+data);

        // If the helper does not exist, the result goes neither to the helper nor to the
        // superclass.
        if (iabHelper == null) return;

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

        // The layout is set first so that setupToolbar and the findViewById calls below can find
        // their views.
        setContentView(R.layout.activity_ip_routing_3);

        // BEGIN: Premium version
        iabHelper = new IabHelper(this);
        // Setup is started at creation, before any click can read isPremium.
        iabHelper.startSetup();
        // END: Premium version

        setupToolbar();
        Button btnOspfSummaryAbr = (Button)findViewById(R.id.btn_ospf_summary_abr);
        Button btnOspfSummaryAsbr = (Button)findViewById(R.id.btn_ospf_summary_asbr);
        Button btnRedisRipRoute = (Button)findViewById(R.id.btn_redis_rip_route);
        Button btnRedisStaticRoute = (Button)findViewById(R.id.btn_redis_static_route);
        Button btnRipRouteFilter = (Button)findViewById(R.id.btn_rip_route_filter);
        Button btnOspfv3VirtualLink = (Button)findViewById(R.id.btn_ospfv3_virtual_link);
        Button btnPolicyBaseRoute = (Button)findViewById(R.id.btn_policy_base_route);
        Button btnRipng = (Button)findViewById(R.id.btn_ripng);
        Button btnInterVlanRouting = (Button)findViewById(R.id.btn_inter_vlan_routing);

        // The title marks this screen as a mix of free and premium labs, matching the ungated and
        // gated buttons below.
        setTitle("IP Routing (3) [Free]/[Premium]");

        // BEGIN FREE VERSION
        btnOspfSummaryAbr.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Free labs skip pendingIntent and the premium gate and start LAB2
                        // straight away. No step extra is sent here, unlike when a lab is loaded
                        // from history.
                        Intent intent = new Intent();
                        intent.setClass(ip_routing_3.this, LAB2.class);
                        intent.putExtra("lab_type", "IP Routing(3)");
                        intent.putExtra("lab_name", "ospf_summary_abr");
                        startActivity(intent);
                    }
                }
        );

        btnOspfSummaryAsbr.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(ip_routing_3.this, LAB2.class);
                        intent.putExtra("lab_type", "IP Routing(3)");
                        intent.putExtra("lab_name", "ospf_summary_asbr");
                        startActivity(intent);
                    }
                }
        );

        btnRedisRipRoute.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(ip_routing_3.this, LAB2.class);
                        intent.putExtra("lab_type", "IP Routing(3)");
                        intent.putExtra("lab_name", "ospf_redis_rip_route");
                        startActivity(intent);
                    }
                }
        );

        btnRedisStaticRoute.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(ip_routing_3.this, LAB2.class);
                        intent.putExtra("lab_type", "IP Routing(3)");
                        intent.putExtra("lab_name", "ospf_redis_static_route");
                        startActivity(intent);
                    }
                }
        );

        btnRipRouteFilter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(ip_routing_3.this, LAB2.class);
                        intent.putExtra("lab_type", "IP Routing(3)");
                        intent.putExtra("lab_name", "rip_route_filter");
                        startActivity(intent);
                    }
                }
        );

        // BEGIN PREMIUM VERSION

        btnOspfv3VirtualLink.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent is stored before the check so that, if a purchase flow
                        // starts, launchPendingLab can launch it afterwards.
                        pendingIntent = new Intent(ip_routing_3.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "IP Routing(3)");
                        pendingIntent.putExtra("lab_name", "ospfv3_virtual_link");
                        // Trace: with checkPurchase true and isPremium false, the purchase flow
                        // starts and the intent waits in pendingIntent for launchPendingLab. With
                        // isPremium true, the lab starts at once.
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

        btnPolicyBaseRoute.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingIntent = new Intent(ip_routing_3.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "IP Routing(3)");
                        pendingIntent.putExtra("lab_name", "policy_base_route");
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

        btnRipng.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingIntent = new Intent(ip_routing_3.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "IP Routing(3)");
                        pendingIntent.putExtra("lab_name", "ripng");
                        if(checkPurchase && !iabHelper.isPremium) {
                            iabHelper.launchPurchaseFlow();
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                }
        );

        btnInterVlanRouting.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingIntent = new Intent(ip_routing_3.this, LAB2.class);
                        pendingIntent.putExtra("lab_type", "IP Routing(3)");
                        pendingIntent.putExtra("lab_name", "inter_vlan_routing");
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
        // Releases the helper created in onCreate. The null check covers the case where onCreate
        // did not get as far as creating it.
        if (iabHelper != null) iabHelper.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button finishes this activity, returning to whatever screen started it rather
            // than navigating to a declared parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
