// Stand-in for the Cocos2d-x engine's view (the renderer is not rebuilt here): a GLSurfaceView with
// no renderer that logs the EGL configuration asked of it.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        super.setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
        Log.i("Cocos2dxGLSurfaceView", "EGL config red " + red + ", green " + green + ", blue " + blue
                + ", alpha " + alpha + ", depth " + depth + ", stencil " + stencil);
    }
}
