package com.bravitro.good.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host as Android does - MainApplication (Robolectric creates it from the
 * manifest), the launcher activity, then each activity that one starts - against the local
 * backend the test run starts (app.network.LocalBackend), passes the privacy dialog and the
 * permission request as a user would, waits out the splash and opens the four tabs, writing a PNG
 * of each screen to target/screens/ (Robolectric's native graphics draw the windows). Not part of
 * the normal test run (no Test in its name): mvn -B -ntp test -Dtest=StartScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {

    private final File dir = new File("target/screens");

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        settle(5);
        save(welcome, "privacy");
        DialogFragment privacy = (DialogFragment) ((WelcomeActivity) welcome).getSupportFragmentManager().getFragments().get(0);
        privacy.getView().findViewById(R.id.privactAgressTxt).performClick();
        settle(5);
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        save(welcome, "welcome");
        Activity main = welcome;
        // the splash's own timers, then the activity it starts
        for (int i = 0; i < 50 && !(main instanceof MainActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            // (the permission request goes to the system's installer, not to this app)
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                main = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        String[] names = {"sport", "scratch", "money", "mine"};
        for (int i = 0; i < names.length; i++) {
            bar.getChildAt(i).performClick();
            settle(30);
            save(main, "main-" + names[i]);
            // the dialogs a tab opens (the new user's welcome, the sign-in) closed with back, as a user would
            for (int d = 0; d < 5 && !dialogs(main).isEmpty(); d++) {
                dialogs(main).get(0).onBackPressed();
                settle(10);
            }
        }
    }

    private static List<Dialog> dialogs(Activity activity) {
        return dialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), new ArrayList<>());
    }

    /** The dialogs the activity's fragments and their children show. */
    private static List<Dialog> dialogs(List<Fragment> fragments, List<Dialog> shown) {
        for (Fragment f : fragments) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                shown.add(dialog);
            }
            if (f.isAdded()) {
                dialogs(f.getChildFragmentManager().getFragments(), shown);
            }
        }
        return shown;
    }

    /** Runs the main looper while the backend answers (replies come on OkHttp's threads). */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's window, with the windows of the dialogs it shows drawn over it. */
    private void save(Activity activity, String name) throws IOException {
        dir.mkdirs();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        for (Dialog dialog : dialogs(activity)) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(Math.round(255 * dialog.getWindow().getAttributes().dimAmount) << 24);
            canvas.save();
            canvas.translate((window.getWidth() - top.getWidth()) / 2f, (window.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png"));
    }
}
