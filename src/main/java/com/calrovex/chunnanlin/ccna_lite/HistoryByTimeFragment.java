/*
 * Shows the user's lab history as a list with alternating row colours, and lets them reopen a lab
 * or reset its saved step. onCreateView inflates the layout and finds the ListView.
 * onActivityCreated then creates the shared row list and the adapter. Each onResume refills the
 * list from the hosting HistoryActivity's historyStore. Each row is a map with the string keys
 * lab_type, lab_desc, lab_name, lab_step, lab_count and exercise_time. A tap opens an options
 * dialog, which either starts LAB2 at the saved step or asks to confirm a reset that sets the
 * stored step to zero.
 */
package com.calrovex.chunnanlin.ccna_lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryByTimeFragment extends Fragment {
    /**
     * The adapter holds this same list object, so after onActivityCreated() creates it the list is only cleared
     * and refilled, never reassigned.
     */
    private List<Map<String, String>> historyItems;
    private ListView listView;

    /**
     * Reads the same list as historyItems, so each change to that list here is followed by
     * notifyDataSetChanged() to redraw the rows.
     */
    private HistoryAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // Refills in place rather than replacing the list, so the adapter keeps seeing the rows.
        // The cast needs getActivity() to be a HistoryActivity, and a null history list would make addAll
        // throw.
        historyItems.clear();
        historyItems.addAll(((HistoryActivity)getActivity()).historyStore.listLabs());
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.history_by_time_fragment, container, false);

        // bind views
        listView = (ListView)view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView must already be set by onCreateView(), otherwise setAdapter throws a NullPointerException.
        historyItems = new ArrayList<Map<String, String>>();
        adapter = new HistoryAdapter(getActivity(), historyItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Empties only the shown rows. historyStore is not touched here, so the next onResume() loads the
     * stored history again.
     */
    public void clearHistory() {
        historyItems.clear();
        adapter.notifyDataSetChanged();
    }

    private void showResetConfirm(final int position) {
        // The row map is captured as final before the dialog opens, so the title, message and
        // lab_name used in the Reset callback all come from the row that was tapped.
        final Map<String, String> item = historyItems.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Reset Lab Step: " + item.get("lab_desc"));
        builder.setMessage("Current Lab Step is :" + item.get("lab_step") + " , would you want to reset LAB step to zero ?");
        builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A result above zero from resetLabStep counts as success. Only then is the row's
                // lab_step set to "0" in memory, so the list shows the reset without reloading
                // from historyStore.
                if(((HistoryActivity)getActivity()).historyStore.resetLabStep(item.get("lab_name")) > 0) {
                    historyItems.get(position).put("lab_step", "0");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // With a null listener, Cancel only dismisses the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void showLabOptions(final int position) {
        final Map<String, String> item = historyItems.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Lab Name: " + item.get("lab_desc"));
        // The value of which follows this array's order: 0 loads the lab, 1 opens the reset
        // confirmation, and 2 (Cancel) matches neither branch, so it just closes the dialog.
        builder.setItems(new String[]{"Load LAB step", "Reset Lab Step", "Cancel"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    Intent intent = new Intent(getActivity(), LAB2.class);
                    intent.putExtra("lab_type", item.get("lab_type"));
                    intent.putExtra("lab_name", item.get("lab_name"));
                    // The stored step is a string, so it is parsed here. For example "3" becomes
                    // 3, and a row reset to "0" starts LAB2 at step 0. A value that is not an
                    // integer string makes parseInt throw NumberFormatException.
                    intent.putExtra("step", Integer.parseInt(item.get("lab_step")));
                    startActivity(intent);
                } else if(which == 1) {
                    showResetConfirm(position);
                }

            }
        });
        builder.show();
    }

    /*
     * Define ItemClick Listener Class
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showLabOptions(position);
        }
    }

    /*
     * Define history list view adapter
     */
    class HistoryAdapter extends BaseAdapter {
        private List<Map<String, String>> items;
        private LayoutInflater inflater;

        public HistoryAdapter(Context context, List<Map<String, String>> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the maps carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Map<String, String> item = getItem(position);

            // A fresh row view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_history_by_time, viewGroup, false);

            String color = "#FFFFCC";
            // Rows alternate by the parity of their position: 0, 2, 4 get #FFFFCC and 1, 3, 5 get
            // #CCFF99. The default set above is always replaced by one of these branches.
            if(position%2 == 0) {
                color = "#FFFFCC";
            } else {
                color = "#CCFF99";
            }
            view.setBackgroundColor(Color.parseColor(color));

            // bind views
            TextView txt_lab_type = (TextView)view.findViewById(R.id.lab_type);
            TextView txt_lab_desc = (TextView)view.findViewById(R.id.lab_desc);
            TextView txt_lab_step = (TextView)view.findViewById(R.id.lab_step);
            TextView txt_exercise_time = (TextView)view.findViewById(R.id.exercise_time);

            // bind data
            txt_lab_type.setText("Lab Class: " + item.get("lab_type"));
            txt_lab_desc.setText("Lab Name: " + item.get("lab_desc"));
            // Shows progress as step over total. For example lab_step "3" and lab_count "10" give
            // "Last Step: 3/10", and a missing key prints as "null".
            txt_lab_step.setText("Last Step: " + item.get("lab_step") + "/" + item.get("lab_count"));
            txt_exercise_time.setText("Time: " + item.get("exercise_time"));

            return view;
        }
    }
}
