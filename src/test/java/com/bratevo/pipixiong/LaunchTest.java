/*
 * Starts the app's launcher activity with the backend replacement on loopback and follows the
 * chain of activities it starts, up to five screens. Each activity is set up by Robolectric and
 * given four seconds of main-looper time. Its screen is then laid out at 1080x1920, printed as an
 * indented view tree and drawn to a PNG. The next screen is taken from that activity's own queue
 * of started intents.
 */
package com.bratevo.pipixiong;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the backend replacement on loopback, then the launcher activity from the manifest,
 * followed through every activity it starts; each shown screen's view tree is printed and saved
 * as a PNG under app/target/screenshots.
 *   mvn -q test -pl app -am -Dtest=LaunchTest -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends BackendTestBase {
    @Test
    public void launchToMainActivity() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        // The loop ends once a screen starts nothing that names a component, or after five
        // screens, so screens that keep starting one another cannot run forever.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Four seconds of looper time lets delayed posts run, so a screen that starts the next
            // one after a delay has done so before its queue is read; the looper's clock moves, no
            // real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Activity activity = controller.get();
            show(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class to build, so it is printed and passed
            // over.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("Started without a component: " + intent);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Views keep zero size until measured and laid out, so both steps come before the tree is
        // printed and drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder("Screen ").append(activity.getClass().getName()).append('\n');
        dump(activity.findViewById(android.R.id.content), 0, out);
        System.out.println(out);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // A relative path resolves against the working directory, the module directory under
        // Maven; there is one PNG per activity class, and a later screen of the same class
        // overwrites it.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // GONE views and their subtrees are left out, while INVISIBLE ones still print; each level
        // indents by two spaces.
        if (v.getVisibility() == View.GONE) return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for an
            // id that is no resource, such as one from View.generateViewId, so such a view prints
            // without a name.
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
