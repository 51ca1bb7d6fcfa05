/*
 * Shows one lab's device configuration as text in a horizontally paged view, and lets the user
 * switch between devices and between two views of the text. Launch extras choose the lab, the
 * device, the current step and how many device buttons appear. loadIntentData must run before
 * initViews, because initViews takes the title from labDesc and the pager's pages read the parsed
 * configs and the router field. Even pages hold step-dependent text and odd pages the full
 * configured text. The two mode buttons, horizontal swipes on the text field and page changes all
 * keep mode, flipped and the button colours matched to page parity.
 */
package com.calrovex.chunnanlin.ccna_lite;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calrovex.chunnanlin.ccna_lite.parser.XmlConfigParser;
import com.calrovex.chunnanlin.ccna_lite.model.ConfigLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class Config extends AppCompatActivity {

    private Button configButton;
    private Button answerButton;
    /**
     * Tracks which mode button the next swipe presses. Swipes toggle it, and each page change sets
     * it to the page shown.
     */
    private boolean flipped = false;
    /**
     * X coordinate of the last touch-down, compared with upX to measure how far a horizontal swipe
     * travelled.
     */
    private float downX = 0;
    private float upX = 0;

    /**
     * Lab step reached so far; in the step view, a line whose step is below this value shows its
     * configured form.
     */
    private int stepNow;
    /**
     * Line lists keyed by device name for the chosen lab, filled by loadIntentData and read by
     * both text builders.
     */
    private Map<String, List<ConfigLine>> configs;
    String labName = "";
    String labDesc = "";
    /**
     * Device whose lines are shown; the device buttons change it and then refresh the pages.
     */
    String router;
    /**
     * How many of the four device buttons onCreate makes visible.
     */
    private int routerCount;
    private List<Button> routerButtons = new ArrayList<>();
    ViewPager pager;
    /**
     * Set to "run" or "answer" by the mode buttons and by page changes.
     */
    String mode;
    ConfigPagerAdapter pagerAdapter;



    /**
     * Sets up the toolbar with an up arrow, then the endless pager, whose listener keeps the mode
     * buttons matched to the page shown.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(labDesc);

        pager = (ViewPager) findViewById(R.id.viewpager);

        pagerAdapter = new ConfigPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener());

        // Start near the middle of the effectively endless pager, on an even (running config) page
        int initPosition = 1073741824;
        pager.setCurrentItem(initPosition);

    }

    /**
     * Reads the launch extras, then parses the raw running_config XML, which maps each lab name to
     * its own device-name map, and keeps only this lab's entry.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        stepNow = intent.getIntExtra("step_now", 0) ;
        labName = intent.getStringExtra("lab_name");
        labDesc = intent.getStringExtra("lab_desc");
        router = intent.getStringExtra("show_router");
        routerCount = intent.getIntExtra("router_count", 0);

        XmlConfigParser xmlConfigParser = new XmlConfigParser();
        try {
            configs = xmlConfigParser.parse(getResources().openRawResource(R.raw.running_config)).get(labName);
        } catch (XmlPullParserException | IOException e) {
        }
    }

    /**
     * Joins every configured line of the current device, one per text line; an empty line adds
     * nothing, not even a newline, so blank entries leave no gaps.
     */
    String getRunningConfigText() {
        List<ConfigLine> routerConfig = configs.get(router);
        StringBuilder configBuilder = new StringBuilder();
        for (ConfigLine configLine : routerConfig) {

            String s = configLine.getConfiguredLine();
            configBuilder.append(s);
            if (s.length() > 0) {
                configBuilder.append("\n");
            }
        }
        return configBuilder.toString();
    }

    /**
     * Builds the listing as a snapshot at stepNow: lines with step -1, or a step below stepNow,
     * show the configured form and the rest show the pending form. With stepNow 3, a step-2 line
     * shows configured, while step-3 and step-5 lines show pending. A step value that is not an
     * integer makes parseInt throw NumberFormatException.
     */
    String getStepConfigText() {
        List<ConfigLine> routerConfig = configs.get(router);
        StringBuilder configBuilder = new StringBuilder();
        for (ConfigLine configLine : routerConfig) {
            int configStep = Integer.parseInt(configLine.getStep()) ;
            String s;

            if (configStep == -1 || stepNow > configStep) {
                s = configLine.getConfiguredLine();
            } else {
                s = configLine.getPendingLine();
            }

            configBuilder.append(s);
            if (s.length() > 0) {
                configBuilder.append("\n");
            }
        }
        return configBuilder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        loadIntentData();

        final EditText editText = (EditText) findViewById(R.id.editText);
        // A null key listener makes the field read-only while it still receives touches for the
        // swipe listener.
        editText.setKeyListener(null);
        editText.setOnTouchListener(new SwipeTouchListener());


        answerButton =(Button) findViewById(R.id.btn_answer);
        configButton = (Button) findViewById(R.id.btn_config);
        configButton.setTextColor(Color.MAGENTA);
        answerButton.setTextColor(Color.GRAY);

        initViews();
        final Button btnR1 =(Button) findViewById(R.id.btn1);
        final Button btnR2 = (Button) findViewById(R.id.btn2);
        final Button btnR3 =(Button) findViewById(R.id.btn3);
        final Button btnR4 = (Button) findViewById(R.id.btn4);

        btnR1.setVisibility(View.GONE);
        btnR2.setVisibility(View.GONE);
        btnR3.setVisibility(View.GONE);
        btnR4.setVisibility(View.GONE);

        routerButtons.add(btnR1);
        routerButtons.add(btnR2);
        routerButtons.add(btnR3);
        routerButtons.add(btnR4);
        // Shows the first routerCount buttons in order, except with a single device, where the one
        // button shown is that device's own. For example, routerCount 1 with router R2 shows only
        // the second button, and a lone R1 also has its button disabled.
        for (int i = 0; i < routerCount; i++) {
            Button btn = routerButtons.get(i);
            if (routerCount == 1 && router.equals("R2")) {
                btn = routerButtons.get(1);
            }
            if (routerCount == 1 && router.equals("R1")) {
                btn = routerButtons.get(0);
                btnR1.setEnabled(false);
            }
            btn.setVisibility(View.VISIBLE);
        }

        // Highlights the current device's button in blue; any other name leaves all buttons in
        // their default colour.
        if (router.equals("R1")) {
            Button btn1 = routerButtons.get(0);
            btn1.setTextColor(Color.BLUE);
        } else if (router.equals("R2")) {
            Button btn2 = routerButtons.get(1);
            btn2.setTextColor(Color.BLUE);
        } else if (router.equals("R3")) {
            Button btn3 = routerButtons.get(2);
            btn3.setTextColor(Color.BLUE);
        }else if (router.equals("R4")) {
            Button btn4 = routerButtons.get(3);
            btn4.setTextColor(Color.BLUE);
        }

        // Switch labs label the first two buttons S1 and S2, while the device keys they set stay
        // R1 and R2.
        if (labName.equals("tacacs_switch")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("radius_switch")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("reset_switch")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("ssh")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("telnet")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("pagp_l2")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("pagp_l3")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("lacp_l2")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }
        if (labName.equals("lacp_l3")) {
            btnR1.setText("S1");
            btnR2.setText("S2");
        }

        // The answer view lives on odd pages: from an odd page nothing moves, and from an even
        // page the pager steps forward one page, after which onPageSelected reapplies the colours.
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode="answer";
                editText.setTextColor(Color.BLUE);
                configButton.setTextColor(Color.GRAY);
                answerButton.setTextColor(Color.MAGENTA);
                int position = pager.getCurrentItem();
                if (position%2 == 1) {
                    return;
                } else {
                    pager.setCurrentItem(position+1);
                }
            }
        });
        // The config view lives on even pages; from an odd page the pager also steps forward,
        // never back, so positions only grow, for example 1073741824 to 1073741825 via answer,
        // then to 1073741826 via config.
        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode="run";
                editText.setTextColor(Color.BLACK);
                configButton.setTextColor(Color.MAGENTA);
                answerButton.setTextColor(Color.GRAY);
                int position = pager.getCurrentItem();
                if (position%2 == 0) {
                    return;
                } else {
                    pager.setCurrentItem(position+1);
                }
            }
        });

        editText.setTextColor(Color.BLACK);

        btnR1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                router = "R1";
                btnR1.setTextColor(Color.BLUE);
                btnR2.setTextColor(Color.BLACK);
                btnR3.setTextColor(Color.BLACK);
                btnR4.setTextColor(Color.BLACK);
                // Together with getItemPosition, this rebuilds the pages so they show the newly
                // chosen device.
                pagerAdapter.notifyDataSetChanged();
            }
        });

        btnR2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                router = "R2";
                btnR1.setTextColor(Color.BLACK);
                btnR2.setTextColor(Color.BLUE);
                btnR3.setTextColor(Color.BLACK);
                btnR4.setTextColor(Color.BLACK);
                pagerAdapter.notifyDataSetChanged();
            }
        });

        btnR3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                router = "R3";
                btnR1.setTextColor(Color.BLACK);
                btnR2.setTextColor(Color.BLACK);
                btnR3.setTextColor(Color.BLUE);
                btnR4.setTextColor(Color.BLACK);
                pagerAdapter.notifyDataSetChanged();
            }
        });

        btnR4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                router = "R4";
                btnR1.setTextColor(Color.BLACK);
                btnR2.setTextColor(Color.BLACK);
                btnR3.setTextColor(Color.BLACK);
                btnR4.setTextColor(Color.BLUE);
                pagerAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Turns a horizontal drag of at least 150 pixels in either direction into a press of a mode
     * button, toggling flipped first; flipped true presses answer and false presses config.
     */
    class SwipeTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    upX = event.getX();

                    float dX = upX - downX;
                    if (dX != 0 && Math.abs(dX) >=  150) {
                        flipped = !flipped;
                        ((flipped) ? answerButton : configButton).performClick();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the field keeps its own touch
            // handling.
            return false;
        }

    }

    /**
     * Builds each page on demand from its position alone; a count of Integer.MAX_VALUE, with a
     * start near the middle, lets the user swipe practically without end in either direction.
     */
    private class ConfigPagerAdapter extends PagerAdapter {


        public ConfigPagerAdapter() { }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        // Position none: pages are always recreated on refresh
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new read-only field: even positions show the step view on light cyan,
            // and odd ones the full configuration on light yellow.
            EditText editText = new EditText(Config.this);
            editText.setKeyListener(null);
            String color;
            if (position % 2 == 0) {
                editText.setText(getStepConfigText());
                color = "#ccffff";
            } else {
                editText.setText(getRunningConfigText());
                color = "#ffffcc";
            }
            editText.setBackgroundColor(Color.parseColor(color));
            container.addView(editText);
            return editText;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so removal here and the identity check below
            // both use it directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private class  PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position%2 == 0) {
                mode = "run";
                flipped = false;
                configButton.setTextColor(Color.MAGENTA);
                answerButton.setTextColor(Color.GRAY);
            } else {
                mode = "answer";
                flipped = true;
                configButton.setTextColor(Color.GRAY);
                answerButton.setTextColor(Color.MAGENTA);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}
