/*
 * Launches AppActivity once with the log streamed to standard output. It then prints the root
 * frame and its child views with size and visibility, each file released into the files directory
 * with its path and size, and the device id and app version. Nothing is asserted: the output only
 * reports what a launch produced.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The program's start: AppActivity launched under Robolectric as Android's launcher would, with the
 * log (the script bridge's lines among it) on standard output. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Set before the launch so that the launch's own log lines are printed too.
        ShadowLog.stream = System.out;
        AppActivity activity = Host.launch().get();
        Host.idle();

        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("frame " + frame.getClass().getSimpleName() + " " + frame.getWidth() + "x" + frame.getHeight());
        for (int i = 0; i < frame.getChildCount(); i++) {
            View view = frame.getChildAt(i);
            System.out.println("  view " + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
                    + view.getHeight() + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
        }
        printFiles(activity.getFilesDir(), "");
        System.out.println("device id " + AppActivity.getDeviceUuid() + ", app version " + AppActivity.getAppVersion());
    }

    /**
     * Walks folders depth first, adding each folder's name and a slash to path, so every file is
     * printed by its path under the files directory.
     */
    private static void printFiles(File dir, String path) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                printFiles(file, path + file.getName() + "/");
            } else {
                System.out.println("  released " + path + file.getName() + " (" + file.length() + " bytes)");
            }
        }
    }
}
