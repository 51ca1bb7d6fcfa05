/*
 * Drives the app through Robolectric shadows, idling the main looper after each step so posted
 * work and started activities are recorded before they are read. The local activity is the screen
 * the next tap acts on, and it moves forward only when a started screen stays open. Its decor view
 * is finally printed and drawn into a bitmap, which is why the class asks for native graphics.
 */
package com.calrovex.chunnanlin.ccna_lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a user does, under Robolectric (README): launches the manifest's launcher
 * activity, taps the buttons whose words -Dtap lists (comma-separated, optional), hands the result
 * of a screen that ends at once back to the one that started it, then prints the texts that the
 * screen shows and saves a picture of it to -Dpng (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // An unset property gives "", which splits to one empty entry, and "a,,b" gives an empty
        // middle one; the check below skips both.
        for (String words : System.getProperty("tap", "").split(",")) {
            if (words.isEmpty()) continue;
            // Text that matches no TextView leaves find null, so the click throws
            // NullPointerException and the run stops.
            find(activity.getWindow().getDecorView(), words.trim()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The for-result record is read before the plain one. A startActivityForResult call
            // lands in both queues, as MenusTest checks, so taking both keeps them in step.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) continue;
            Activity opened = open(next);
            if (!opened.isFinishing()) {
                activity = opened;
                continue;
            }
            // The opened screen has already ended: as the system does, show the one that started
            // it again, handing it the result if it was started for one.
            int result = shadowOf(opened).getResultCode();
            Intent data = shadowOf(opened).getResultIntent();
            System.out.println("[ended] " + next.getComponent().getClassName() + ", result "
                    + (result == Activity.RESULT_OK ? "RESULT_OK" : result == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : result)
                    + (data != null && data.getExtras() != null ? ", data " + data.getExtras() : ""));
            // As in Android, a negative request code means no result was asked for; receiveResult
            // matches the stored intent and calls the starter's onActivityResult.
            if (started.requestCode >= 0) {
                shadowOf(activity).receiveResult(next, result, data);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        View screen = activity.getWindow().getDecorView();
        print(screen);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        // The size comes from the layout done by setup, and createBitmap throws when either side
        // is zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The default path is relative to the working folder, and FileOutputStream throws
        // FileNotFoundException if that folder is missing.
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png);
    }

    /**
     * Needs an explicit component. Setup takes the screen to resumed and visible, and idling then
     * lets its posted work finish.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first search that returns the first TextView, buttons included, whose text equals
     * words exactly, case and spacing counted; it returns null when none does.
     */
    static View find(View view, String words) {
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), words);
            if (found != null) return found;
        }
        return null;
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk for its whole subtree, since its children can't be
        // seen either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
