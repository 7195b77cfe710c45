// Stand-in for the Cocos2d-x engine's activity (the engine and its renderer are not rebuilt here):
// it loads the script bridge, puts the engine view in a frame and runs GL-thread work on the UI
// thread, since with no renderer there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {

    // A RelativeLayout, so that the layout rules of the views the game adds (a banner aligned to
    // the bottom) take effect.
    protected RelativeLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2djs");
        mFrameLayout = new RelativeLayout(this);
        mFrameLayout.addView(onCreateView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // UI thread here; the real engine queues it on the GL thread.
        runOnUiThread(runnable);
    }
}
