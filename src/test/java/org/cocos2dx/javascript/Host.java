package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches AppActivity as Android's launcher would, and reads what the game's script is told. */
final class Host {

    /**
     * Set only when no ANDROID_ID is set, so a value a test stored earlier is kept.
     */
    static final String ANDROID_ID = "1f2e3d4c5b6a7988";

    private static ActivityController<AppActivity> last;

    /**
     * Launches AppActivity in a new process on a device that has an ANDROID_ID (a test may have set
     * its own before). Firebase and Google sign-in keep their user for the JVM: each launch starts
     * signed out.
     */
    static ActivityController<AppActivity> launch() throws Exception {
        // The previous launch's activity is destroyed, which ends its polling thread.
        if (last != null && !last.get().isDestroyed()) {
            last.destroy();
        }
        Thread.sleep(50);
        // AppActivity's static state outlives the activity in this JVM, so each launch resets it
        // as a new process would.
        AppActivity.flag_list.clear();
        AppActivity.uuid = null;
        // Private static fields reached by reflection; these names must match AppActivity's.
        for (String ad : new String[] {"interstitialAd", "interstitialAd2", "rewardedAd"}) {
            Field field = AppActivity.class.getDeclaredField(ad);
            field.setAccessible(true);
            field.set(null, null);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, ANDROID_ID);
        }
        // setup runs create, start, postCreate and resume, and makes the activity visible.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        AppActivity.firebaseLogout();
        last = controller;
        return controller;
    }

    /** The messages logged under tag. */
    static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The script bridge's lines: the callbacks the game's script received. */
    static List<String> bridge() {
        return log("cocos2djs");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the game's script has received line, for at most 5 s. */
    static void await(String line) throws InterruptedException {
        await(() -> bridge().contains(line), line);
    }

    /** Runs the main looper until done holds, for at most 5 s; what names it when it doesn't. */
    static void await(BooleanSupplier done, String what) throws InterruptedException {
        // Wall-clock limit: idle() runs due tasks without moving the looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " in " + bridge());
            }
            idle();
            // Gives other threads time to post before the next idle.
            Thread.sleep(10);
        }
    }
}
