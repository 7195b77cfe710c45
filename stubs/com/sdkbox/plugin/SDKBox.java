// Stand-in for SDKBox (a plug-in host for outside SDKs, not rebuilt here): no plug-in is
// installed, so none takes the back key.
package com.sdkbox.plugin;

public class SDKBox {

    public static boolean onBackPressed() {
        return false;
    }
}
