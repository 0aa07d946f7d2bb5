package com.pelbelio.speeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpeedTwoActivityTest extends AppTestBase 
{
	static double horsepower(String start, String end)
	{
		double t = (Long.parseLong(end) - Long.parseLong(start)) / 1000.0 * 1.57 / 5.825;
		return Math.floor(3200 / (t * t * t));
	}

	@Test
	public void timesTheRunFromTheStopToTheEighthMile() throws Exception
	{
		fix(0, 0, 0f);
		ActivityController<SpeedTwoActivity> screen = open(R.id.open_two, SpeedTwoActivity.class);
		TextView speed = screen.get().findViewById(R.id.fullscreen_content);
		// The cached stop became the start point; this fix, 0 m from it, stamps the start.
		long before = System.currentTimeMillis();
		fix(1000, 0, 0f);
		long stamped = Long.parseLong(CommonJKW.jkwstart);
		assertTrue(stamped >= before && stamped <= System.currentTimeMillis());
		assertEquals("0 /  / 0.0", speed.getText().toString());

		fix(1000, 100.5, 20f);
		assertEquals("44 /  / 100.0", speed.getText().toString());
		assertEquals(String.valueOf(stamped), CommonJKW.jkwstart);
		Thread.sleep(300);
		fix(1000, 200.5, 30f);
		assertTrue(Long.parseLong(CommonJKW.jkwend) - stamped >= 300);
		String hp = String.valueOf(horsepower(CommonJKW.jkwstart, CommonJKW.jkwend));
		assertEquals("67 / " + hp + " / 200.0", speed.getText().toString());
		assertEquals(hp, CommonJKW.trueHp);

		// Past the band the last figure stays; a moving fix leaves the start point where it was.
		fix(1000, 220.5, 30f);
		assertEquals("67 / " + hp + " / 220.0", speed.getText().toString());
		// A closed screen no longer moves the start point.
		screen.destroy();
		fix(1000, 300, 0f);
		assertEquals(LAT, CommonJKW.startLatLocation, 1e-9);
	}

	@Test
	public void seekBarSetsBrightnessWhenReleased()
	{
		for (int i = 0; i < 2; i++)
		{
			Activity screen = fullScreen(i);
			SeekBar bar = screen.findViewById(R.id.seekBar5);
			bar.setProgress(7);
			assertEquals(-1f, screen.getWindow().getAttributes().screenBrightness, 0f);
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			assertEquals(0.7f, screen.getWindow().getAttributes().screenBrightness, 1e-6f);
			assertEquals(0.7f, CommonJKW.howBright, 1e-6f);
			assertEquals("0.7", CommonJKW.howBrightString);
			// Opened again, the bar stands at 7, and a touch that does not move it keeps 0.7.
			screen = fullScreen(i);
			bar = screen.findViewById(R.id.seekBar5);
			shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			assertEquals(0.7f, screen.getWindow().getAttributes().screenBrightness, 1e-6f);
			CommonJKW.howBright = 0f;
		}
	}

	/** Screen two for 0, screen three for 1; each test opens them one at a time, as a user does. */
	static Activity fullScreen(int i)
	{
		return i == 0 ? open(R.id.open_two, SpeedTwoActivity.class).get()
				: open(R.id.open_three, SpeedThreeActivity.class).get();
	}

	static void assertBars(Activity screen, boolean shown)
	{
		View content = screen.findViewById(R.id.fullscreen_content);
		View controls = screen.findViewById(R.id.fullscreen_content_controls);
		assertEquals(shown ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
				content.getSystemUiVisibility());
		assertTrue(controls.getHeight() > 0);
		assertEquals(shown ? 0f : controls.getHeight(), controls.getTranslationY(), 0.5f);
	}

	@Test
	public void barsAndControlsHideAndTapShowsThem()
	{
		for (int i = 0; i < 2; i++)
		{
			Activity screen = fullScreen(i);
			View content = screen.findViewById(R.id.fullscreen_content);
			idle(1000);
			assertBars(screen, false);
			content.performClick();
			idle(1000);
			assertBars(screen, true);
			// A touch on the unit button a second after showing puts the hide off to three
			// seconds from the touch.
			screen.findViewById(R.id.dummy_button).dispatchTouchEvent(
					MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			idle(2500);
			assertBars(screen, true);
			idle(1000);
			assertBars(screen, false);
			content.performClick();
			idle(500);
			content.performClick();
			idle(500);
			assertBars(screen, false);
			// The system brings the bars back by itself on a touch; the controls follow.
			content.setSystemUiVisibility(0);
			content.dispatchSystemUiVisibilityChanged(0);
			idle(1000);
			assertBars(screen, true);
		}
	}
}
