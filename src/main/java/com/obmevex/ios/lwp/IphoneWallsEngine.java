/*
 * Runs a live wallpaper that shows a slideshow of drawable images, one full-screen bitmap per
 * redraw. The service creates TestPatternEngine instances, which keep redrawing through a Handler.
 * drawFrame locks the surface and calls drawPattern, which advances the shared count index and
 * paints the next image; drawFrame then posts mDrawPattern again after delay seconds while the
 * wallpaper is visible. The preferences file supplies delay, sound and doubleTap, and the engine
 * re-reads them whenever that file changes. A touch plays a sound once per press, and when enabled
 * a double tap skips to the next image at once.
 */
package com.obmevex.ios.lwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

public class IphoneWallsEngine extends WallpaperService implements View.OnTouchListener {

	/**
	 * Only valid between lockCanvas and unlockCanvasAndPost in drawFrame.
	 */
	Canvas c = null;
	/**
	 * count is the index last drawn in imagesWallpapers and delay is the number of seconds between
	 * images. Both belong to the service, so every engine it creates shares them.
	 */
	public int count = 1, delay = 5;
	public static int screenHeight;
	public static int screenWidth;
	/**
	 * Holds 47 entries. drawPattern wraps its index at the array's length.
	 */
	public static int[] imagesWallpapers = new int[] { R.drawable.iosimg1,
			R.drawable.iosimg2, R.drawable.iosimg3, R.drawable.iosimg4,
			R.drawable.iosimg5, R.drawable.iosimg6, R.drawable.iosimg7,
			R.drawable.iosimg8, R.drawable.iosimg9, R.drawable.iosimg10,
			R.drawable.iosimg11, R.drawable.iosimg12, R.drawable.iosimg13,
			R.drawable.iosimg14, R.drawable.iosimg15, R.drawable.iosimg16,
			R.drawable.iosimg17, R.drawable.iosimg18, R.drawable.iosimg19,
			R.drawable.iosimg20, R.drawable.iosimg21, R.drawable.iosimg22,
			R.drawable.iosimg23, R.drawable.iosimg24, R.drawable.iosimg25,
			R.drawable.iosimg26, R.drawable.iosimg27, R.drawable.iosimg28,
			R.drawable.iosimg29, R.drawable.iosimg47, R.drawable.iosimg31,
			R.drawable.iosimg46, R.drawable.iosimg33, R.drawable.iosimg40,
			R.drawable.iosimg35, R.drawable.iosimg36, R.drawable.iosimg37,
			R.drawable.iosimg38, R.drawable.iosimg39, R.drawable.iosimg34,
			R.drawable.iosimg41, R.drawable.iosimg42, R.drawable.iosimg43,
			R.drawable.iosimg44, R.drawable.iosimg45, R.drawable.iosimg32,
			R.drawable.iosimg30 };
	public boolean sound = true;
	public static final String SHARED_PREFS_NAME = "livewallpapersettings";
	public boolean first = true;
	public boolean doubleTap = true;

	public int iosimg = 1;
	/**
	 * touch gates the touch sound. isTouch marks that a press is in progress, so a sound plays
	 * only once until ACTION_UP clears it.
	 */
	public static boolean touch = true;
	MediaPlayer mp;
	public static boolean isTouch = false;
	public static float touchx, touchy;

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new TestPatternEngine();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	class TestPatternEngine extends WallpaperService.Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * Runs mDrawPattern. Every post is preceded by removeCallbacks, so at most one redraw is
		 * pending at a time.
		 */
		private final Handler mHandler = new Handler();
		private final Paint mPaint = new Paint();

		private final GestureDetector doubleTapDetector;
		private SharedPreferences mPreferences;

		private long mLastDrawTime = 0;
		private boolean mVisible;
		private boolean mTouchEvents = true;

		TestPatternEngine() {
			// Create a Paint to draw the lines for our test pattern.
			mPaint.setColor(Color.WHITE);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(2);

			backgroundImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.iosimg45);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStyle(Paint.Style.STROKE);

			mPreferences = IphoneWallsEngine.this.getSharedPreferences(
					SHARED_PREFS_NAME, MODE_PRIVATE);
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			// Called with a null key to load all three settings before the first frame. This
			// replaces the field default delay of 5 with the stored value, or with 6 when none is
			// stored.
			onSharedPreferenceChanged(mPreferences, null);
			doubleTapDetector = new GestureDetector(IphoneWallsEngine.this,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDoubleTap(MotionEvent e) {
							if (mTouchEvents) {
								// Drawing right away shows the next image without waiting, and
								// drawFrame restarts the delay from this moment.
								mLastDrawTime = 0;
								drawFrame();

								return true;
							}
							return false;
						}
					});
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this the engine receives no onTouchEvent calls, so neither the sound nor the
			// double tap would respond.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawPattern);
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			mHandler.removeCallbacks(mDrawPattern);
			// Scrolling across home screens cancels the pending change and restarts the full
			// delay, so the image stays put while scrolling continues.
			mHandler.postDelayed(mDrawPattern, delay * 1000);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// All three values are read on any change, whatever the key. The delay is stored as a
			// string: "10" gives 10 seconds, and a non-numeric string makes parseInt throw.
			delay = Integer.parseInt(prefs.getString(
					"livewallpaper_testpattern", "6"));
			sound = prefs.getBoolean("playsound", true);
			doubleTap = prefs.getBoolean("doubletap", true);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mLastDrawTime = 0;
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible stops drawFrame from rescheduling after the surface is gone.
			mVisible = false;
			mHandler.removeCallbacks(mDrawPattern);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawPattern);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// The detector only sees events when the preference is on; the plain touch handling
			// below runs either way.
			if (doubleTap) {
				doubleTapDetector.onTouchEvent(event);
			}
			WindowManager mngr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// The static display size fields are refreshed on every touch event.
			screenHeight = mngr.getDefaultDisplay().getHeight();
			screenWidth = mngr.getDefaultDisplay().getWidth();
			if (touch ) {
				// Because isTouch is set here, repeated ACTION_DOWN events before ACTION_UP do not
				// replay the sound.
				if (event.getAction() == MotionEvent.ACTION_DOWN && !isTouch) {
					isTouch = true;
					touchx = event.getX();
					touchy = event.getY();
					playsound();

				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				isTouch = false;
			}
		}

		public void playsound() {
			if (sound) {
				// A new player is created for each press, and its completion listener stops and
				// releases it once playback ends.
				mp = MediaPlayer.create(IphoneWallsEngine.this,  R.raw.s2);
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();

					}
				});

			}
		}

		private Rect mRectFrame;
		Bitmap backgroundImage;
		private Bitmap frameImage;

		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			c = null;
			try {
				// lockCanvas returns null while the surface is not ready; in that case nothing is
				// drawn, but the next redraw is still scheduled.
				c = holder.lockCanvas();
				if (c != null)
					drawPattern(c);
			} finally {
				// Posting in finally unlocks the surface even if drawPattern throws.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			mHandler.removeCallbacks(mDrawPattern);
			// Reschedule the next redraw while visible
			if (mVisible) {
				// With delay 6, the next frame comes 6000 ms later.
				mHandler.postDelayed(mDrawPattern, delay * 1000);
			}
		}

		void drawPattern(Canvas c) {
			// The index advances before drawing. Since count starts at 1, the first frame shows
			// index 2; after index 46, count becomes 47 and wraps to 0.
			count++;
			if(count>=imagesWallpapers.length)
				count=0;
			c.save();
			c.drawColor(Color.BLACK);
			Paint p = new Paint();
	
			WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			window.getDefaultDisplay().getMetrics(metrics);
			// The destination is the whole display, and the null source rect scales the entire
			// bitmap into it without keeping its aspect ratio.
			mRectFrame = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
			
			// Each frame decodes its image afresh and recycles it right after drawing, so only one
			// decoded frame is held at a time.
			frameImage = BitmapFactory.decodeResource(getResources(),
					imagesWallpapers[count]);
			
			c.drawBitmap(frameImage, null, mRectFrame, p);
			frameImage.recycle();	
			System.gc();
			c.restore();

		}

		private final Runnable mDrawPattern = new Runnable() {
			public void run() {
				// drawFrame posts this runnable again, which keeps the slideshow looping while the
				// wallpaper is visible.
				mHandler.removeCallbacks(mDrawPattern);
				drawFrame();
			}
		};

	};

	/**
	 * Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
