/*
 * Shows the wallpaper's settings screen, bound to the same preferences file the engine listens to,
 * so edits made here reach the running wallpaper. The StartAppAd object is forwarded the
 * activity's resume, pause and back events. onCreate sets up the SDK and the slider before
 * building the screen. Eight preference entries are each wired to a Utility call that receives
 * this activity.
 */
package com.obmevex.ios.lwp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Display;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	Preference leafColor;
	static int width, height;
	/**
	 * Built with this activity during field initialization, before onCreate runs.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Changes need no handling here; the engine's own listener on the same file applies them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
    }
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing with the registration in onCreate.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
    	// The ad receives the back event before super.onBackPressed finishes the activity.
    	startAppAd.onBackPressed();
		super.onBackPressed();	
	}
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // init runs before showSlider, so the SDK is set up when the slider is requested.
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        StartAppAd.showSlider(this);
		// The name must be set before addPreferencesFromResource so the XML preferences read and
		// write the file IphoneWallsEngine opens.
		getPreferenceManager().setSharedPreferencesName(
				IphoneWallsEngine.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.livewallpaper_settings);

		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		Display display = getWindowManager().getDefaultDisplay();
		// The display size is kept in static fields of this class.
		width = display.getWidth();
		height = display.getHeight();
		// The anonymous listeners below pass settings, because this inside them refers to the
		// listener, not the activity.
		final Settings settings = this;
		
		
		{
			// Each block scopes its own prefs variable. The key must exist in the XML, because
			// findPreference returns null otherwise and the next call would throw.
			Preference prefs = findPreference("autumn");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Utility.autumn(settings);
					// Returning true marks the click as handled.
					return true;
				}
			});
		}
		{
			Preference prefs = findPreference("birds");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Utility.birds(settings);
					return true;
				}
			});
		}
		{
			Preference prefs = findPreference("ioslock");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Utility.ioslock(settings);
					return true;
				}
			});
		}


		{
			Preference prefs = findPreference("shareus");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Utility.share(settings);
					return true;
				}
			});
		}

		{
			Preference prefs = findPreference("rate");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Utility.rate(settings);
					return true;
				}
			});
		}

		{
			Preference prefs = findPreference("write_to_us");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Utility.feedback(settings);
					return true;
				}
			});
		}

		{
			Preference prefs = findPreference("moreapps");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					// Passes a fixed name string along with the activity.
					Utility.moreapps(settings, "Sample Studio");
					return true;
				}
			});
		}

		{
			Preference prefs = findPreference("material");
			prefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Utility.material(settings);
					return true;
				}
			});
		}

	}

}
