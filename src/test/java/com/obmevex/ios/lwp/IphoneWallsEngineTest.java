/*
 * Acts as the wallpaper host for IphoneWallsEngine under Robolectric and checks what it draws and
 * plays. start binds the service, allows drawing through reflection, then runs create, surface
 * created, a 480x800 surface change and visibility, in that order. Each test moves the paused main
 * looper's clock with idle, so the engine's delayed redraws fire, and reads the last drawable
 * named on the service's canvas. Settings reach the engine through the shared preferences that
 * setting writes.
 */
package com.obmevex.ios.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays the system's part: binds the service and calls its engine as the wallpaper host does. */
@RunWith(RobolectricTestRunner.class)
public class IphoneWallsEngineTest {

	IphoneWallsEngine service;
	WallpaperService.Engine engine;

	@Before
	public void start() throws Exception {
		// Gives every media source a 300 ms duration and no preparation delay, so
		// ShadowMediaPlayer can prepare and start the raw sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// isTouch is static and outlives a test, so it is reset before each service is built.
		IphoneWallsEngine.isTouch = false;
		service = Robolectric.buildService(IphoneWallsEngine.class).create().get();
		engine = service.onCreateEngine();
		// The Engine's hidden flag: while it is false, lockCanvas gives null, so nothing would
		// reach the canvas.
		field("mDrawingAllowed").setBoolean(engine, true);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
		engine.onVisibilityChanged(true);
	}

	static Field field(String name) throws Exception {
		Field f = WallpaperService.Engine.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** The image last drawn on the wallpaper's canvas. */
	String drawn() {
		// Takes the text after the last "drawable/" (9 characters) up to the next space, for
		// example "iosimg4".
		String all = shadowOf(service.c).getDescription();
		return all.substring(all.lastIndexOf("drawable/") + 9).split(" ")[0];
	}

	void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The system hands a touch to the engine only when its window takes touches. */
	void touch(int action, long millis) throws Exception {
		// Checks the flag the engine can set to refuse touches, so a touch is dropped exactly
		// where the system would drop it.
		if ((field("mWindowFlags").getInt(engine) & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
			long now = SystemClock.uptimeMillis();
			// eventTime is now plus millis, which spaces out the taps the engine sees; the point
			// (100, 100) is arbitrary.
			engine.onTouchEvent(MotionEvent.obtain(now, now + millis, action, 100, 100, 0));
		}
	}

	void setting(String key, boolean on) {
		// commit writes synchronously, so the engine sees the change before the next touch.
		service.getSharedPreferences(IphoneWallsEngine.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(key, on).commit();
	}

	@Test
	public void slideshowAdvancesEveryDelayWrapsAndStopsWhenHiddenOrDestroyed() throws Exception {
		// The surface change drew iosimg3, becoming visible the next one.
		assertEquals("iosimg4", drawn());
		// The default delay is 6 s: after 5 s the image is unchanged, and it changes at 6 s.
		idle(5);
		assertEquals("iosimg4", drawn());
		idle(1);
		assertEquals("iosimg5", drawn());

		idle(3);
		// Coming 3 s into a cycle, the offset change redraws iosimg5 and restarts the wait: the
		// next image comes 6 s later, not 3.
		engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -240, 0);
		idle(5);
		assertEquals("iosimg5", drawn());
		idle(1);
		assertEquals("iosimg6", drawn());

		// While the surface can't be drawn on, lockCanvas gives null: that redraw is skipped.
		field("mDrawingAllowed").setBoolean(engine, false);
		idle(6);
		field("mDrawingAllowed").setBoolean(engine, true);
		idle(6);
		// Two ticks, one of them with no canvas, leave the image only one step on.
		assertEquals("iosimg7", drawn());

		// Past the last image the next tick draws iosimg30 and the one after wraps to iosimg1.
		service.count = 45;
		idle(6);
		assertEquals("iosimg30", drawn());
		idle(6);
		assertEquals("iosimg1", drawn());

		engine.onVisibilityChanged(false);
		idle(60);
		assertEquals("iosimg1", drawn());
		// Becoming visible draws iosimg2 at once; after the surface is destroyed, 60 s bring no
		// further draw.
		engine.onVisibilityChanged(true);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		idle(60);
		assertEquals("iosimg2", drawn());
	}

	@Test
	public void doubleTapDrawsNextImageOnlyWhenOn() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			setting("doubletap", on);
			String before = drawn();
			// Two taps 150 ms apart, each held 50 ms, with the image compared before and after for
			// doubletap on and then off.
			touch(MotionEvent.ACTION_DOWN, 0);
			touch(MotionEvent.ACTION_UP, 50);
			touch(MotionEvent.ACTION_DOWN, 150);
			touch(MotionEvent.ACTION_UP, 200);
			assertEquals(on, !before.equals(drawn()));
		}
	}

	@Test
	public void pressPlaysSoundOnceAndNoneWhenOff() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 0);
		MediaPlayer played = service.mp;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played).getState());
		assertEquals(R.raw.s2, shadowOf(played).getSourceResId());
		// Presses that come while the first sound has 300 ms to run leave the same player in
		// place.
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_UP, 20);
		assertSame(played, service.mp);

		// Clearing mp lets the null check show that no player was made once sound is off.
		service.mp = null;
		setting("playsound", false);
		touch(MotionEvent.ACTION_DOWN, 500);
		touch(MotionEvent.ACTION_UP, 550);
		assertNull(service.mp);
	}
}
