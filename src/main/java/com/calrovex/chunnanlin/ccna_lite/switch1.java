/*
 * Shows the Switching (1) lab menu and opens the LAB2 activity for the tapped button, passing
 * lab_type "Switching(1)" and a lab_name that picks the lab. The two TACACS labs start straight
 * away. The other seven store their intent in the shared pendingIntent field and start it only
 * when iabUtil reports isPremium; otherwise they ask iabUtil to launch its purchase flow. The
 * activity hands itself to IabHelper as its PurchaseListener, so the helper can later call
 * launchPendingLab to open the lab last stored in pendingIntent. The helper is created and set up
 * in onCreate, given activity results in onActivityResult, and disposed in onDestroy.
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

public class switch1 extends AppCompatActivity implements IabHelper.PurchaseListener {
    /**
     * Billing helper created in onCreate with this activity as its listener. Every premium button
     * reads its isPremium flag, and onDestroy disposes it.
     */
    private IabHelper iabUtil;
    /**
     * Intent for the premium lab tapped most recently, kept so launchPendingLab can open it later.
     * Each premium click overwrites it, so only the last choice is remembered. It stays null until
     * the first premium click.
     */
    private Intent pendingIntent;
    /**
     * Master switch for the premium gate. While it is true, premium buttons consult
     * iabUtil.isPremium; if it were false they would open their lab directly. Nothing in this
     * class changes it.
     */
    private boolean checkPurchase=true;
    /**
     * Installs the layout's toolbar as the action bar and shows its up arrow, whose tap arrives in
     * onOptionsItemSelected as android.R.id.home. It must run after setContentView, because
     * findViewById needs the inflated layout.
     */
    private void setUpToolbar() {
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * PurchaseListener callback that opens the stored premium lab. Posting through runOnUiThread
     * makes startActivity run on the main thread, whichever thread the helper calls from. The null
     * check covers a call made before any premium button was tapped.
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
        // Guard for a result that arrives while iabUtil is unset; the method then returns before
        // any routing.
        if(iabUtil==null) {
            return ;
        }
        // The helper gets the first claim on every result, such as the one from its purchase flow.
        // Only results it reports as not its own are passed on to the superclass.
        if(!iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.e("=================", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch1);
        // Passing this registers the activity as the helper's PurchaseListener. Setup starts
        // before the buttons are wired, so no click can reach iabUtil before startSetup has been
        // called.
        iabUtil = new IabHelper(this);
        iabUtil.startSetup();
        setUpToolbar();

        // Nine buttons from activity_switch1. The two TACACS labs are free, and the remaining
        // seven go through the premium gate.
        Button tacacs_switch_btn=(Button)findViewById(R.id.btn_tacacs_switch);
        Button tacacs_router_btn=(Button)findViewById(R.id.btn_tacacs_router);
        Button radius_switch_btn=(Button)findViewById(R.id.btn_radius_switch);
        Button radius_router_btn=(Button)findViewById(R.id.btn_radius_router);
        Button reset_router_btn=(Button)findViewById(R.id.btn_reset_router);
        Button reset_switch_btn=(Button)findViewById(R.id.btn_reset_switch);
        Button telnet_btn=(Button)findViewById(R.id.btn_telnet);
        Button ssh_btn=(Button)findViewById(R.id.btn_ssh);
        Button res_access_btn=(Button)findViewById(R.id.btn_restrict_access);
        setTitle("Switching (1) [Free]/[Premium]");

        Log.e("switch1.java" , " onCreate");
        Log.e("try_to_purchase=", String.valueOf(iabUtil.tryToPurchase));
        // Clears the helper's tryToPurchase flag right after construction. The log lines around it
        // record the value before and after.
        iabUtil.tryToPurchase = false;
        Log.e("switch1.java" , " onCreate");
        Log.e("change try_to_purchase=", String.valueOf(iabUtil.tryToPurchase));

        tacacs_switch_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Free lab: a fresh local intent is started at once, and pendingIntent is left
                // untouched.
                Intent myIntent = new Intent();
                myIntent.setClass(switch1.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(1)");
                myIntent.putExtra("lab_name", "tacacs_switch");
                startActivity(myIntent);
            }
        });
        tacacs_router_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)             {
                Intent myIntent = new Intent();
                myIntent.setClass(switch1.this, LAB2.class);
                myIntent.putExtra("lab_type", "Switching(1)");
                myIntent.putExtra("lab_name", "tacacs_router");
                startActivity(myIntent);
            }
        });
        // Premium labs: non-premium users are sent to the purchase flow instead
        radius_switch_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The intent is stored before the gate is checked, so launchPendingLab still has
                // this lab to open if the helper calls it after the purchase flow.
                pendingIntent=new Intent(switch1.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(1)");
                pendingIntent.putExtra("lab_name", "radius_switch");
                // Example: with checkPurchase true and isPremium false, a tap only calls
                // launchPurchaseFlow and no activity starts. With isPremium true, the lab opens
                // immediately.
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
        radius_router_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same gate as the radius_switch button, but the stored intent carries lab_name
                // radius_router.
                pendingIntent=new Intent(switch1.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(1)");
                pendingIntent.putExtra("lab_name", "radius_router");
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
        reset_router_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reset, telnet and ssh buttons repeat this pattern: store the intent, then
                // start it or launch the purchase flow depending on isPremium.
                pendingIntent=new Intent(switch1.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(1)");
                pendingIntent.putExtra("lab_name", "reset_router");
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
        reset_switch_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingIntent=new Intent(switch1.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(1)");
                pendingIntent.putExtra("lab_name", "reset_switch");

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
        telnet_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pendingIntent=new Intent(switch1.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(1)");
                pendingIntent.putExtra("lab_name", "telnet");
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
        ssh_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                pendingIntent=new Intent(switch1.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(1)");
                pendingIntent.putExtra("lab_name", "ssh");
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
        res_access_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                pendingIntent=new Intent(switch1.this, LAB2.class);
                pendingIntent.putExtra("lab_type", "Switching(1)");
                pendingIntent.putExtra("lab_name", "restrict_access");

                if(!checkPurchase)
                {   startActivity(pendingIntent);
                }
                else{
                    // Logs the premium flag before the branch. This branch tests isPremium
                    // directly rather than negated, but the outcome matches the other premium
                    // buttons.
                    Log.e("iabManager.mIsPremium=",String.valueOf(iabUtil.isPremium));
                    if(iabUtil.isPremium) //if Premium, then start the LAB
                    {
                        Log.e("User is PREMIUM", "Start the restrict_access LAB");
                        startActivity(pendingIntent);
                    }
                    else
                    {
                        iabUtil.launchPurchaseFlow();
                    }
                }
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper when the activity is destroyed. The null check guards against a
        // helper that was never assigned.
        if (iabUtil != null) {
            iabUtil.dispose();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and finishes this activity, which
        // returns to whatever started it. Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
