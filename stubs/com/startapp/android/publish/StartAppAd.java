// Stand-in for the StartApp ad SDK, which is not served here: it shows no ads.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Does nothing, where StartApp's showSlider shows a slider ad over the activity.
	 */
	public static void showSlider(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
