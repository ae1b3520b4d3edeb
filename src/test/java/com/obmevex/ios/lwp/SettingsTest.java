/*
 * Opens the Settings activity and checks two things. Changes made through its preferences reach a
 * separately built IphoneWallsEngine's delay, sound and doubleTap fields, and back finishes the
 * screen. Each link preference starts the intent Utility builds; the test reads it from
 * Robolectric's record of started activities.
 */
package com.obmevex.ios.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	ActivityController<Settings> controller;
	Settings settings;

	@Before
	public void open() {
		// setup runs create, start and resume, so the preference screen exists and can be clicked.
		controller = Robolectric.buildActivity(Settings.class).setup();
		settings = controller.get();
	}

	@Test
	public void settingsReachRunningEngineAndScreenClosesOnBack() {
		IphoneWallsEngine service = Robolectric.buildService(IphoneWallsEngine.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		// Holds before any change: the delay starts at 6.
		assertEquals(6, service.delay);

		((ListPreference) settings.findPreference("livewallpaper_testpattern")).setValue("10");
		((CheckBoxPreference) settings.findPreference("playsound")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("doubletap")).setChecked(false);
		// The list stores the string "10", and the service holds it as the number 10.
		assertEquals(10, service.delay);
		assertFalse(service.sound);
		assertFalse(service.doubleTap);

		// Pauses before back, as a real back press would come while the activity is paused.
		controller.pause();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		engine.onDestroy();
	}

	@Test
	public void eachLinkStartsItsIntent() {
		String details = "market://details?id=";
		// Each row holds a key, the expected action and the expected data; the chooser carries no
		// data, so its data is null.
		String[][] links = {
				{ "autumn", Intent.ACTION_VIEW, details + "com.obmevex.autumn.lwp" },
				{ "birds", Intent.ACTION_VIEW, details + "com.obmevex.birds.lwp" },
				{ "ioslock", Intent.ACTION_VIEW, details + "com.obmevex.ios.lock" },
				{ "material", Intent.ACTION_VIEW, details + "com.obmevex.material.lwp" },
				{ "rate", Intent.ACTION_VIEW, details + "com.obmevex.ios.lwp" },
				{ "moreapps", Intent.ACTION_VIEW, "market://search?q=pub:Sample Studio" },
				{ "write_to_us", Intent.ACTION_SENDTO, Utility.MAIL },
				{ "shareus", Intent.ACTION_CHOOSER, null } };
		// Kept outside the loop so the last intent, the share chooser, can be checked after it.
		Intent started = null;
		for (String[] link : links) {
			settings.findPreference(link[0]).performClick(settings.getPreferenceScreen());
			started = shadowOf(settings).getNextStartedActivity();
			assertEquals(link[0], link[1], started.getAction());
			assertEquals(link[0], link[2], started.getDataString());
		}
		// The chooser carries the ACTION_SEND intent as EXTRA_INTENT, and that intent's text is
		// the store link for this package.
		Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(details + "com.obmevex.ios.lwp", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
