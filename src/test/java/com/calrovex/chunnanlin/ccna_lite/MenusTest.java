/*
 * Runs every row of LABS through a freshly built menu. Tapping a free lab must start LAB2 with the
 * row's lab_type and lab_name extras, while a premium lab must start the store's purchase screen
 * for a result, since nothing is owned. The helpers open, tap and assertOpensLab are shared with
 * PurchaseTest, which also picks rows of LABS by index, so reordering rows changes what that test
 * covers.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * In each LABS row, index 0 is the menu class to build, 1 and 3 are the extras LAB2 must receive,
 * 2 is the button to click and 4 says whether the store must come first. The expected lab_name
 * need not echo the button id: btn_redis_rip_route expects "ospf_redis_rip_route".
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    // menu, lab_type, button, lab_name, premium
    static final Object[][] LABS = {
        {switch1.class, "Switching(1)", R.id.btn_tacacs_switch, "tacacs_switch", false},
        {switch1.class, "Switching(1)", R.id.btn_tacacs_router, "tacacs_router", false},
        {switch1.class, "Switching(1)", R.id.btn_radius_switch, "radius_switch", true},
        {switch1.class, "Switching(1)", R.id.btn_radius_router, "radius_router", true},
        {switch1.class, "Switching(1)", R.id.btn_reset_router, "reset_router", true},
        {switch1.class, "Switching(1)", R.id.btn_reset_switch, "reset_switch", true},
        {switch1.class, "Switching(1)", R.id.btn_telnet, "telnet", true},
        {switch1.class, "Switching(1)", R.id.btn_ssh, "ssh", true},
        {switch1.class, "Switching(1)", R.id.btn_restrict_access, "restrict_access", true},
        {switch2.class, "Switching(2)", R.id.btn_pagp_l2, "pagp_l2", false},
        {switch2.class, "Switching(2)", R.id.btn_pagp_l3, "pagp_l3", false},
        {switch2.class, "Switching(2)", R.id.btn_lacp_l2, "lacp_l2", true},
        {switch2.class, "Switching(2)", R.id.btn_lacp_l3, "lacp_l3", true},
        {switch2.class, "Switching(2)", R.id.btn_mst, "mst", false},
        {switch2.class, "Switching(2)", R.id.btn_stp_priority, "stp_priority", false},
        {switch2.class, "Switching(2)", R.id.btn_bptu_guard, "bptu_guard", false},
        {switch2.class, "Switching(2)", R.id.btn_root_guard, "root_guard", false},
        {switch2.class, "Switching(2)", R.id.btn_vlan_pruning, "vlan_pruning", false},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_ospf_summary_abr, "ospf_summary_abr", false},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_ospf_summary_asbr, "ospf_summary_asbr", false},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_redis_rip_route, "ospf_redis_rip_route", false},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_redis_static_route, "ospf_redis_static_route", false},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_rip_route_filter, "rip_route_filter", false},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_ospfv3_virtual_link, "ospfv3_virtual_link", true},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_policy_base_route, "policy_base_route", true},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_ripng, "ripng", true},
        {ip_routing_3.class, "IP Routing(3)", R.id.btn_inter_vlan_routing, "inter_vlan_routing", true},
        {security.class, "Security", R.id.btn_bgp_auth, "bgp_auth", true},
        {security.class, "Security", R.id.btn_bgp_local_pref_1, "bgp_local_pref_1", true},
        {security.class, "Security", R.id.btn_bgp_local_pref_2, "bgp_local_pref_2", true},
        {security.class, "Security", R.id.btn_bgp_med, "bgp_med", true},
        {security.class, "Security", R.id.btn_bgp_neighbor, "bgp_neighbor", true},
        {security.class, "Security", R.id.btn_bgp_neighbor_loopback, "bgp_neighbor_loopback", true},
        {security.class, "Security", R.id.btn_bgp_summary, "bgp_summary", true},
    };

    static Activity open(Class<? extends Activity> screen) {
        // Built without an intent of ours, so the screen sees no extras.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, so any screen it starts is recorded before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks only the target class and two extras; other extras or flags on the intent are not
     * examined.
     */
    static void assertOpensLab(Intent intent, Object[] lab) {
        assertEquals(LAB2.class.getName(), intent.getComponent().getClassName());
        assertEquals(lab[1], intent.getStringExtra("lab_type"));
        assertEquals(lab[3], intent.getStringExtra("lab_name"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void freeLabsOpenAndPremiumLabsGoToTheStoreUnpaid() {
        for (Object[] lab : LABS) {
            // A new menu per row keeps one row's recorded intents out of the next row's checks.
            Activity menu = open((Class<? extends Activity>) lab[0]);
            tap(menu, (Integer) lab[2]);
            ShadowActivity shadow = shadowOf(menu);
            // Premium rows pass only while nothing is owned; PurchaseTest's @After restores that
            // after it marks an item owned.
            if ((Boolean) lab[4]) {
                ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
                assertEquals(BillingService.PurchaseActivity.class.getName(), store.intent.getComponent().getClassName());
                // The same call is recorded in the plain queue too, and taking it here lets the
                // next check demand that nothing else was started.
                assertEquals(store.intent, shadow.getNextStartedActivity());
            } else {
                assertOpensLab(shadow.getNextStartedActivity(), lab);
            }
            // Each tap must start exactly one screen.
            assertNull(shadow.getNextStartedActivity());
        }
    }
}
