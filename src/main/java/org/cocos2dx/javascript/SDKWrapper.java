package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

/**
 * Hands the activity's lifecycle on to the SDKs that the game wraps. AppActivity drives each of its
 * SDKs itself, so none is wrapped here: each call is logged, so that a run shows what it was handed.
 */
public class SDKWrapper {

    /**
     * Created when the class loads, so every caller gets this same object.
     */
    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return instance;
    }

    /**
     * Tests read these lines under this tag and match the call names exactly, so renaming a string
     * breaks them.
     */
    private void log(String call) {
        Log.i("SDKWrapper", call);
    }

    public void init(Context context) { log("init"); }

    public void setGLSurfaceView(GLSurfaceView view, Context context) { log("setGLSurfaceView"); }

    public void onResume() { log("onResume"); }

    public void onPause() { log("onPause"); }

    public void onDestroy() { log("onDestroy"); }

    /**
     * Only requestCode is logged; resultCode and data are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult " + requestCode); }

    public void onNewIntent(Intent intent) { log("onNewIntent"); }

    public void onRestart() { log("onRestart"); }

    public void onStop() { log("onStop"); }

    public void onBackPressed() { log("onBackPressed"); }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }

    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }

    public void onStart() { log("onStart"); }
}
