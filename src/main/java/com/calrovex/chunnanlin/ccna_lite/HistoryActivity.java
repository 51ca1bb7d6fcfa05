/*
 * Shows the lab practice history in a tabbed pager and offers a menu action that wipes it.
 * onCreate creates the LabDatabaseHelper and an adapter holding one history-by-time fragment, then
 * binds the tabs to the pager. Choosing the delete-all menu item opens a confirmation dialog, and
 * only its Yes button deletes the stored records and clears the first tab. The menu is created
 * after onCreate, so historyStore already exists when the dialog can be reached.
 */
package com.calrovex.chunnanlin.ccna_lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.calrovex.chunnanlin.ccna_lite.database.LabDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    private SectionsPagerAdapter sectionsAdapter;
    private ViewPager viewPager;
    public LabDatabaseHelper historyStore;

    public void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Delete all LAB practice !!");
        builder.setMessage(" Would you want to delete all LAB practice history records?");
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.btn_star_big_on);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records are deleted and the first tab's rows are cleared, so it shows an empty list.
                // The cast relies on position 0 holding a HistoryByTimeFragment.
                historyStore.deleteAll();
                ((HistoryByTimeFragment) sectionsAdapter.getItem(0)).clearHistory();
            }
        });
        // Cancel has no listener, and the cancelable setting lets back or an outside tap dismiss
        // the dialog, so only Yes changes the records.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        historyStore = new LabDatabaseHelper(this);
        setTitle("Lab Practice History");

        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.GRAY);
        // Tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_delete_all_records: {
                showDeleteAllDialog();
                return true;
            }
            // The up arrow closes the history screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds its fragment list once in the constructor, so getItem returns the same instance each
     * time; the delete dialog relies on this when it casts position 0.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new HistoryByTimeFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * The tab count follows the list, which holds one fragment, so one tab appears.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Titles are defined for positions 0 and 1; any other position gets null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: {
                    return "Sort By Time";
                }
                case 1: {
                    return "Sort By Class";
                }
            }
            return null;
        }
    }
}
