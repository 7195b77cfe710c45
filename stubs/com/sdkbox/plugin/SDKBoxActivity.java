// Stand-in for SDKBox's activity (a plug-in host for outside SDKs, not rebuilt here): the engine's
// activity with no plug-in installed.
package com.sdkbox.plugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKBoxActivity extends Cocos2dxActivity {
}
