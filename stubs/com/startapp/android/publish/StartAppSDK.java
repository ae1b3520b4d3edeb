// Stand-in for the StartApp ad SDK, which is not served here: it shows no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Ignores every argument, where StartApp's init sets the SDK up with these ids.
	 */
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
