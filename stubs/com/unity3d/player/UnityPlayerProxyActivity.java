// Stand-in for Unity's UnityPlayerProxyActivity: Unity is the host and is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unity's UnityPlayer constructor sets currentActivity; this stub sets it here instead.
		UnityPlayer.currentActivity = this;
	}
}
