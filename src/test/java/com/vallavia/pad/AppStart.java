/*
 * A single JUnit method drives the whole run. It picks the first intent and launches it through
 * launch, then steps the main looper, replacing the current activity whenever the application
 * records a newly started one. When the loop ends, printTexts walks the last activity's decor view
 * recursively, and the same view is drawn into a bitmap. Earlier activities stay created but are
 * never read again.
 */
package com.vallavia.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start (not a test): boots the app under Robolectric as Android's launcher does, with the stand-in server
 * running, lets it run, follows each activity it starts, then prints the visible texts of the last screen and
 * saves it as target/start.png. Run it with the README's start command:
 * -Dstart.component=com.vallavia.pad/.ui.activity.X starts an exported component instead of the launcher
 * activity; -Dstart.seconds=N sets how long the app runs (default 8).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the first launch, so it is already running when the first activity is
        // created.
        StandInServer.start();
        // An absent property gives the empty string, which selects the launcher intent below.
        String component = System.getProperty("start.component", "");
        Intent intent;
        if (component.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // unflattenFromString accepts the package/.Class short form and expands the leading
            // dot against the package.
            intent = new Intent().setComponent(ComponentName.unflattenFromString(component));
        }
        Activity activity = launch(intent);
        // Wall-clock deadline. Integer.getInteger returns 8 when the property is unset or not a
        // number, giving 8000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 8);
        while (System.currentTimeMillis() < end) {
            // Advances the main looper by 100 ms of virtual time, running messages that are posted
            // or fall due. The real sleep after it gives background threads time to progress
            // against the wall-clock deadline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // getNextStartedActivity removes the recorded intent as it returns it, so each start
            // is handled once, and only one is taken per pass.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no explicit component are skipped, because launch needs a class name.
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
        }
        // One final idle runs whatever is queued at this moment before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height, as with a view that was never laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start.png");
        // try-with-resources closes the stream even if compress throws. The target directory must
        // already exist, or FileOutputStream fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("== start " + intent.getComponent().flattenToShortString());
        // The cast is unchecked, so nothing here verifies that the class is an Activity. A missing
        // class throws ClassNotFoundException out of the run.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() moves the activity through create, start, post-create, resume and visible, so
        // the returned activity is already showing its layout.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as Button or EditText, is printed, and empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth first in index order, which follows the view tree rather
            // than their positions on screen.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
