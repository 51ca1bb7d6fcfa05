/*
 * Runs a command-typing lab. It loads the lab's steps and info from two raw XML resources, keyed
 * by the lab name from the intent, and shows each step's description, expected command, router
 * prompt and image. currentStep is the shared progress: only a correct Enter or button submission,
 * or loading a saved step, changes it. The seek bar and the image pager browse other steps without
 * changing it, and the back button or new typing snaps them back. Progress is saved to and loaded
 * from the database helper, and kept across recreation under the bundle key "step". onCreate must
 * read the intent, load data, build views and bind listeners before it sets totalSteps and
 * positions the bar.
 */
package com.calrovex.chunnanlin.ccna_lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovex.chunnanlin.ccna_lite.database.LabDatabaseHelper;
import com.calrovex.chunnanlin.ccna_lite.parser.LabCommandParser;
import com.calrovex.chunnanlin.ccna_lite.parser.LabInfoParser;
import com.calrovex.chunnanlin.ccna_lite.model.ItemInfo;
import com.calrovex.chunnanlin.ccna_lite.model.LabInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class LAB2 extends AppCompatActivity {
    // private variable
    private int currentStep=0;
    private int totalSteps=0;
    /**
     * Index of the page shown in the info dialog. It is reset to 0 each time the dialog opens.
     */
    private int infoPage=0;
    /**
     * Formats the timestamp stored with each saved lab step.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LabDatabaseHelper labStorage;
    TextView txtDesc, txtCommand, txtStepCount, txtRouterName, txtError, txtAllCommand;
    Button btnEnter, btnBack;
    SeekBar seekBar;
    EditText edtCommand;
    ViewPager viewPager;
    PageAdapter pageAdapter;

    private String labType;
    private String labName;
    private String labTitle;
    private List<ItemInfo> labSteps;
    private LabInfo labInfo;

    /**
     * Checking result, named after the feedback it drives while typing: green background, plain
     * white, or red background.
     */
    enum CheckResult {
        SUCCESS_GREEN,
        INCOMPLETE_WHITE,
        ERROR_RED;
    }

    // Compares the typed command word by word against the current step's command and description
    private CheckResult checkInput(String inputCommand) {
        boolean incomplete=false;
        ItemInfo it;
        it= labSteps.get(currentStep);
        String itemD= it.getDescription();
        String itemC= it.getCommand();
        if(inputCommand.equalsIgnoreCase(itemD) || inputCommand.equalsIgnoreCase(itemC)) return CheckResult.SUCCESS_GREEN;
        String[] input= inputCommand.split(" ");
        String[] desc= itemD.split(" ");
        String[] command= itemC.split(" ");

        int iMax;
        // Only the overlapping words are compared. If the input has extra words and all compared
        // words match, the result is INCOMPLETE, because the word counts differ.
        if(command.length<input.length) iMax=command.length;
        else iMax= input.length;
        for(int i=0; i < iMax; i++) {
            if( (command[i].toLowerCase().startsWith(input[i].toLowerCase().trim())) ||
                (desc[i].toLowerCase().startsWith(input[i].toLowerCase().trim())) ) {
                // A matching word shorter than the description word, or a word-count mismatch,
                // keeps the result from being green. The loop still goes on, so a later mismatch
                // can turn it to ERROR.
                if (input[i].trim().length() < desc[i].length() || (input.length != command.length)) {
                    incomplete = true;
                }
            } else {
                return CheckResult.ERROR_RED;
            }

        }

        if(incomplete) {
            return CheckResult.INCOMPLETE_WHITE;
        }

        return CheckResult.SUCCESS_GREEN;
    }

    /**
     * The intent supplies the lab identity and a starting step. A saved instance state overrides
     * that step. The database helper is created here because later save and load actions use it.
     */
    private void readIntent(Bundle savedInstanceState) {
        Intent intent= getIntent();
        labType = intent.getStringExtra("lab_type");
        labName= intent.getStringExtra("lab_name");
        currentStep= intent.getIntExtra("step", 0);

        labStorage = new LabDatabaseHelper(this);

        if(savedInstanceState != null)  {
            currentStep=savedInstanceState.getInt("step", 0);
        }

    }

    /**
     * At step 0 there is no progress to lose, so the activity closes without asking.
     */
    private void handleBack() {
        if(currentStep != 0) confirmExit();
        else finish();
    }

    /**
     * Must run after loadLabData, because the title comes from the loaded lab info. The adapter
     * reports totalSteps pages, which is still 0 here. onCreate refreshes it once the steps are
     * known.
     */
    private  void initViews() {
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(labTitle);

        txtDesc= (TextView) findViewById(R.id.textView_desc);
        txtCommand=(TextView) findViewById(R.id.textView_cmd);
        txtStepCount=(TextView) findViewById(R.id.textView_step_count);
        txtRouterName=(TextView) findViewById(R.id.textView_router_name);
        txtError=(TextView) findViewById(R.id.textView_error);
        txtAllCommand=(TextView) findViewById(R.id.textView_all_command);

        btnEnter=(Button) findViewById(R.id.btn_enter);
        btnBack=(Button) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.GONE);
        edtCommand=(EditText) findViewById(R.id.edittext_cmd);
        seekBar=(SeekBar) findViewById(R.id.seekBar2);
        viewPager=(ViewPager) findViewById(R.id.viewpager);
        pageAdapter=new PageAdapter(this);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * The command steps and the lab info come from two separate XML resources. Each resource is
     * parsed into a map, and only the entry for labName is kept. A parse or read exception is
     * caught and its branch leaves the field unassigned.
     */
    private void loadLabData() {
        InputStream stream;
        LabCommandParser ccParser = new LabCommandParser();
        try {
            stream = getResources().openRawResource(R.raw.lab_command_data);

            HashMap<String,List<ItemInfo>> labCommand = ccParser.parse(stream);
            labSteps= labCommand.get(labName);
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }

        LabInfoParser labParser = new LabInfoParser();
        try {
            stream = getResources().openRawResource(R.raw.lab_info);
            HashMap<String, LabInfo> labInfoHashMap = labParser.parse(stream);
            labInfo=labInfoHashMap.get(labName);
        } catch (XmlPullParserException e) {

        } catch (IOException e) {

        }
        labTitle=labInfo.getTitle();
    }

    private void bindListeners() {
        // This fires for user drags, pager swipes and any setProgress call. It shows the browsed
        // step's texts without touching currentStep. The back button appears in red whenever the
        // browsed step differs from currentStep.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The pager's page-selected callback sets the bar to this same position, so the
                // bar and the pager stay in step.
                viewPager.setCurrentItem(progress);

                ItemInfo item=labSteps.get(progress);
                txtDesc.setText(item.getDescription());
                txtCommand.setText(item.getCommand());
                txtRouterName.setText(item.getRouter()+item.getPrompt());
                txtStepCount.setText(String.valueOf(progress));

                if(seekBar.getProgress() != currentStep) {
                    btnBack.setTextColor(Color.RED);
                    btnBack.setVisibility(View.VISIBLE);
                }
                else  {
                    btnBack.setTextColor(Color.BLACK);
                    btnBack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any result that is not green counts as wrong on submit, including INCOMPLETE.
                String inputCommand=edtCommand.getText().toString().trim();
                if(inputCommand.length()>0) {

                    CheckResult result = checkInput(inputCommand);
                    ItemInfo currentItem = labSteps.get(currentStep);
                    if (result == CheckResult.SUCCESS_GREEN) {
                        // currentStep is raised before setProgress, so onProgressChanged sees the
                        // bar equal to currentStep and hides the back button.
                        currentStep++;
                        txtStepCount.setText(String.valueOf(currentStep));
                        seekBar.setProgress(currentStep);
                        ItemInfo nextItem = labSteps.get(currentStep);
                        txtDesc.setText(nextItem.getDescription());
                        txtCommand.setText(nextItem.getCommand());
                        txtRouterName.setText(nextItem.getRouter() + nextItem.getPrompt());
                        // Clearing the text runs afterTextChanged with empty input, which resets
                        // the colours.
                        edtCommand.setText("");
                        edtCommand.setBackgroundColor(Color.WHITE);

                        // Reaching the last index (totalSteps - 1) ends the lab. Input is
                        // disabled, so the final entry is shown but never typed. With 10 steps,
                        // the lab is done once step 9 is reached.
                        if (currentStep >= totalSteps - 1) {
                            edtCommand.setEnabled(false);
                            showCompletionDialog();
                        }
                    } else {
                        txtDesc.setText(currentItem.getDescription());
                        txtError.setTextColor(Color.RED);
                        txtError.setText("Not correct!");
                    }
                } else if(edtCommand.length()==0) {
                    edtCommand.setBackgroundColor(Color.WHITE);
                    txtError.setText("");
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(seekBar.getProgress()!= currentStep) {
                    seekBar.setProgress(currentStep);
                }
            }
        });

        // Enter on the keyboard submits the same way as the Enter button.
        edtCommand.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_ENTER) {
                        String inputCommand=edtCommand.getText().toString().trim();
                        if(inputCommand.length()>0) {
                            CheckResult result = checkInput(inputCommand);
                            ItemInfo currentItem = labSteps.get(currentStep);
                            if (result == CheckResult.SUCCESS_GREEN) {
                                currentStep++;
                                txtStepCount.setText(String.valueOf(currentStep));
                                seekBar.setProgress(currentStep);
                                ItemInfo nextItem = labSteps.get(currentStep);
                                txtDesc.setText(nextItem.getDescription());
                                txtCommand.setText(nextItem.getCommand());
                                txtRouterName.setText(nextItem.getRouter() + nextItem.getPrompt());
                                edtCommand.setText("");
                                edtCommand.setBackgroundColor(Color.WHITE);

                                if (currentStep>= totalSteps - 1) {
                                    edtCommand.setEnabled(false);
                                    showCompletionDialog();
                                }

                            } else {
                                txtDesc.setText(currentItem.getDescription());
                                txtError.setTextColor(Color.RED);
                                txtError.setText("Not correct!");
                            }
                        } else if(edtCommand.length()==0) {
                            edtCommand.setBackgroundColor(Color.WHITE);
                            txtError.setText("");
                        }

                        // The Enter key-down is consumed. Other keys and key-up events return
                        // false and are handled as usual.
                        return true;
                    }
                }

                return false;
            }
        });

        edtCommand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // check is correct
                // The user is browsing another step with the seek bar. Typing snaps back to the
                // current step and discards the text. Setting progress also fires
                // onProgressChanged, which reloads the step texts and hides the back button.
                // Clearing the text re-enters this method with progress now equal to currentStep.
                if( seekBar.getProgress()!=currentStep ) {
                    seekBar.setProgress(currentStep);
                    edtCommand.setBackgroundColor(Color.WHITE);
                    edtCommand.setText("");
                    txtError.setText("");
                } else {
                    // This is live feedback while typing. Green means the text would be accepted
                    // on submit, and white means it is a valid prefix so far.
                    String inputCommand = edtCommand.getText().toString().trim();
                    if (inputCommand.length() > 0) {
                        CheckResult result = checkInput(inputCommand);

                        if (result == CheckResult.SUCCESS_GREEN) {
                            edtCommand.setBackgroundColor(Color.GREEN);
                            txtError.setTextColor(Color.BLUE);
                            txtError.setText("  Correct!");
                        }
                        else if (result == CheckResult.INCOMPLETE_WHITE) {
                            edtCommand.setBackgroundColor(Color.WHITE);
                            txtError.setText("");
                        }
                        else {
                            edtCommand.setBackgroundColor(Color.RED);
                            txtError.setTextColor(Color.RED);
                            txtError.setText(" Input Error!");
                        }
                    }
                    else if(edtCommand.length()==0) {
                        edtCommand.setBackgroundColor(Color.WHITE);
                        txtError.setText("");
                    } else {
                        edtCommand.setBackgroundColor(Color.RED);
                        txtError.setTextColor(Color.RED);
                        txtError.setText(" Input Error!");
                    }
                }
            }
        });

    }

    private void showCompletionDialog()
    {
        // The message view can be looked up only after show(), because the dialog builds its views
        // then.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle(labTitle);

        builder.setPositiveButton("OK", null);
        builder.setMessage("Congratulation! you have finish this LAB!");

        AlertDialog dialog=builder.show();
        TextView msg = (TextView) dialog.findViewById(android.R.id.message);
        msg.setTextSize(22);
    }

    private void showLoadStepDialog()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        // The helper returns the stored record for this lab as a map. A missing "lab_step" value
        // means nothing was saved, and only an OK button is offered.
        Map<String, String> lab = labStorage.findLab(labName);
        String labStep = lab.get("lab_step");

        builder.setIcon(android.R.drawable.btn_star_big_on);
        if(labStep != null) {
            // The stored step is parsed before the dialog opens. The message shows both the
            // current step and the saved step, so the user can compare them.
            final int savedStep = Integer.parseInt(labStep);
            builder.setTitle(labTitle);
            builder.setMessage(String.format("Current LAB step is %d, would you want to load LAB step %d",
                    currentStep, savedStep));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // set saved step
                    currentStep = savedStep;
                    // The step texts and pager follow through onProgressChanged. Input opens
                    // again, unless the completion check below, the one used after a correct
                    // command, closes it.
                    seekBar.setProgress(currentStep);
                    edtCommand.setEnabled(true);
                    if( currentStep >= totalSteps - 1 ) {
                        edtCommand.setEnabled(false);
                        showCompletionDialog();
                    }
                }
            });
            // Cancel keeps the current step unchanged.
            builder.setNegativeButton("Cancel", null);
        }
        else {
            builder.setTitle("You have not yet practiced this LAB.");
            builder.setPositiveButton("OK", null);
        }
        builder.show();
    }

    public void showInfoDialog() {
        // The page count comes from the lab info steps. Each page is shown as "STEP: n/total"
        // followed by the step text, with n counted from 1.
        infoPage=0;
        final List<String> steps= labInfo.getSteps();

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle(labTitle);
        builder.setCancelable(true);
        // The buttons get null listeners here and real click handlers after show(). Those handlers
        // do not dismiss the dialog, so NEXT and PREV page through the text in place. Only CLOSE,
        // or cancelling, closes it.
        builder.setPositiveButton("NEXT", null);
        builder.setNegativeButton("PREV", null);
        builder.setNeutralButton("CLOSE", null);
        builder.setMessage(String.format("STEP: %d/%d\n\n",infoPage+1, steps.size()) + steps.get(infoPage)+"\n");
        final AlertDialog dialog = builder.show();

        TextView msg = (TextView) dialog.findViewById(android.R.id.message);
        msg.setTextSize(22);

        final Button btnNext = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button btnPrev=dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnClose=dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // The first page has no previous page. With a single page, NEXT stays enabled, but its
        // guard makes clicks do nothing.
        btnPrev.setEnabled(false);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(infoPage < steps.size()-1) {
                    infoPage++;
                    dialog.setMessage(String.format("STEP: %d/%d\n\n",infoPage+1, steps.size()) + steps.get(infoPage)+"\n");
                    // Reaching the last page disables NEXT, and any NEXT enables PREV. With 2
                    // pages, NEXT from 0 to 1 does both.
                    if(infoPage>= steps.size()-1)  btnNext.setEnabled(false);
                    btnPrev.setEnabled(true);
                }
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(infoPage>0) {
                    infoPage--;
                    dialog.setMessage(String.format("STEP: %d/%d\n\n",infoPage+1, steps.size()) + steps.get(infoPage)+"\n");
                    // Mirrors NEXT. Reaching page 0 disables PREV, and any PREV enables NEXT.
                    if(infoPage<=0)  btnPrev.setEnabled(false);
                    btnNext.setEnabled(true);
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers three choices: leave without saving, save the current step, total and timestamp
     * before leaving, or stay.
     */
    public void confirmExit() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Exit Lab?");
        builder.setMessage(" You have not complete this Lab, do you really exit?");

        builder.setCancelable(true);

        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setPositiveButton("Exit LAB",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNeutralButton("Save and Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                labStorage.saveLab(labType, labName, labTitle, currentStep, totalSteps, dateFormat.format(new Date()));
                finish();
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The order matters. Lab data must be loaded before views (for the title), and listeners must
     * be bound before setProgress, so that the bar's callback fills in the step texts and moves
     * the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);

        readIntent(savedInstanceState);
        loadLabData();
        // initialize views and bind event listeners
        initViews();
        bindListeners();

        // The adapter's page count is read from totalSteps, so it is refreshed once the steps are
        // known.
        totalSteps=labSteps.size();
        pageAdapter.notifyDataSetChanged();
        // Steps are indexed 0 to totalSteps - 1. With 10 steps the bar runs 0 to 9, and the total
        // label reads "/9 ".
        seekBar.setMax(totalSteps-1);
        // A step from the intent or a saved state moves the bar and, through onProgressChanged,
        // the pager.
        seekBar.setProgress(currentStep);

        // setting up current status
        txtAllCommand.setText("/" + String.valueOf(totalSteps-1) + " ");
        txtStepCount.setText(String.valueOf(currentStep));

        // The texts are also set directly. When currentStep is 0 the bar does not change from its
        // initial value, so its callback may not run.
        ItemInfo currentItem = labSteps.get(currentStep);
        txtDesc.setText(currentItem.getDescription());
        txtCommand.setText(currentItem.getCommand());
        txtRouterName.setText(currentItem.getRouter() + currentItem.getPrompt());
        txtError.setText("");
        showInfoDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        // Items: home acts like back, config opens the router configuration screen, info reopens
        // the step guide, save stores the current step, and load offers a saved step.
        switch(id) {
            case android.R.id.home:
                handleBack();
                return true;
            case R.id.menu_config:
                // start config Activity
                String routerName;
                // A router name starting with "R" is passed on. Any other value, for a step that
                // does not name a router, falls back to the lab's default router.
                if(labSteps.get(currentStep).getRouter().startsWith("R")) {
                    routerName = labSteps.get(currentStep).getRouter();
                } else {
                    routerName = labInfo.getDefaultRouter();
                }

                // The configuration screen gets the current step, lab name, title, router to show
                // and router count.
                Intent intentConfig = new Intent(this, Config.class);
                intentConfig.putExtra("step_now", currentStep);
                intentConfig.putExtra("lab_name",  labName);
                intentConfig.putExtra("lab_desc", labTitle);
                intentConfig.putExtra("show_router", routerName );
                intentConfig.putExtra("router_count", labInfo.getRouterCount());
                startActivity(intentConfig);
                return true;
            case R.id.menu_info:
                showInfoDialog();
                return true;
            case R.id.save_lab_step:
                // save lab step
                labStorage.saveLab(labType, labName, labTitle, currentStep, totalSteps, dateFormat.format(new Date()));
                return true;
            case R.id.load_lab_step:

                showLoadStepDialog();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onCreate has already read this same key through readIntent. The value is reassigned
        // here, but the views are not refreshed.
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState != null) {
            currentStep=savedInstanceState.getInt("step", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Stored under the key that readIntent and onRestoreInstanceState read back.
            outState.putInt("step", currentStep);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds one page per lab step, each showing the step's image. Pages are inflated on demand
     * and torn down when the pager drops them.
     */
    private class PageAdapter extends PagerAdapter {
        private Context context=null;
        private LayoutInflater inflater=null;

        /**
         * Maps a drawable id, written as a string, to a softly held bitmap. A reference cleared by
         * the garbage collector reads as null and leads to a fresh decode.
         */
        private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

        public PageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Opens the drawable as a raw resource stream and decodes it. Any exception leaves the
         * result null, and the page then shows no image.
         */
        private Bitmap decodeImage(int id) {
            Bitmap bitmap=null;
            try {
                InputStream is = context.getResources().openRawResource(id);
                bitmap = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
                is.close();
            } catch (Exception e) {

            }
            return bitmap;
        }

        @Override
        public int getCount() {
            // Stays 0 until onCreate sets totalSteps and notifies the adapter.
            return totalSteps;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rootView=inflater.inflate(R.layout.page, null);
            ItemInfo it = labSteps.get(position);
            ImageView img = (ImageView) rootView.findViewById(R.id.img);
            // The step's image name is resolved to a drawable resource id in this package. Its
            // string form is the cache key.
            int id = context.getResources().getIdentifier(it.getImage(), "drawable",
                    context.getPackageName());
            String key=String.valueOf(id);

            Bitmap bitmap = null;
            if( bitmapCache.get(key)!=null ) {
                bitmap = bitmapCache.get(key).get();
            }
            if(bitmap==null) {
                bitmap = decodeImage(id);
            }
            img.setImageBitmap(bitmap);
            container.addView(rootView);
            return rootView;
        }

        /**
         * Recycles the bitmap shown by the leaving page, releasing its pixel memory before the
         * view is removed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ImageView img = (ImageView) view.findViewById(R.id.img);
            BitmapDrawable bitmapDrawable=(BitmapDrawable) img.getDrawable();
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                bitmap.recycle();
            }
            container.removeView(view);
        }
    }

    /**
     * Swiping the pager moves the seek bar. The bar's callback then updates the step texts and the
     * back button.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            seekBar.setProgress(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
