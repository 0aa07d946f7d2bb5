/*
 * Drives SpeedThreeActivity with fixes fed north of a fixed point and reads its text: the speed
 * and, in mph, a step and a running total in metres. It follows the total as it grows and stops,
 * opens with every provider off, and switches units through SettingsActivity and ph.txt.
 */
package com.pelbelio.speeder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class SpeedThreeActivityTest extends AppTestBase 
{
	@Test
	public void odometerGrowsByEachFlooredStep()
	{
		ActivityController<SpeedThreeActivity> screen = open(R.id.open_three, SpeedThreeActivity.class);
		TextView speed = screen.get().findViewById(R.id.fullscreen_content);
		// No start point yet: the first moving fix becomes it.
		fix(1000, 0, 10f);
		assertEquals("22 0.0 0", speed.getText().toString());
		// The total takes floored whole metres per step: 25.5 m gives 25, and the next 25.5 m
		// gives 25 more, so 50 at 51 m.
		fix(1000, 25.5, 10f);
		assertEquals("22 0.0 25", speed.getText().toString());
		fix(1000, 51, 10f);
		assertEquals("22 0.0 50", speed.getText().toString());
		// 10.5 m past the last counted point shows as a 10.0 step that the total does not take
		// while moving.
		fix(1000, 61.5, 10f);
		assertEquals("22 10.0 50", speed.getText().toString());
		// Stopped, the 10 m left since the last step are more than 3 and are added, once.
		fix(1000, 63, 0f);
		assertEquals("0 0.0 60", speed.getText().toString());
		// A second stopped fix adds nothing.
		fix(1000, 64.5, 0f);
		assertEquals("0 0.0 60", speed.getText().toString());
		assertEquals(60, CommonJKW.distanceInt);
		// A closed screen no longer counts.
		screen.destroy();
		fix(1000, 100, 10f);
		assertEquals(60, CommonJKW.distanceInt);
	}

	@Test
	public void opensWithEveryProviderOffAndShowsFixesOnceOneIsOn()
	{
		LocationManager manager = locationManager();
		// The screen must open with no provider enabled; GPS is switched on only afterwards.
		for (String provider : manager.getAllProviders())
		{
			shadowOf(manager).setProviderEnabled(provider, false);
		}
		TextView speed = open(R.id.open_three, SpeedThreeActivity.class).get().findViewById(R.id.fullscreen_content);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix(1000, 0, 10f);
		assertEquals("22 0.0 0", speed.getText().toString());
	}

	@Test
	public void speedIsShownInTheUnitChosenInSettings() throws Exception
	{
		ActivityController<SpeedThreeActivity> screen = open(R.id.open_three, SpeedThreeActivity.class);
		TextView speed = screen.get().findViewById(R.id.fullscreen_content);
		// No ph.txt: mph, with the step and the total.
		assertEquals("mph", ((Button) screen.get().findViewById(R.id.dummy_button)).getText().toString());
		fix(1000, 0, 10f);
		assertEquals("22 0.0 0", speed.getText().toString());

		// At 10 m/s: 36 kmh, 32 fps, 10 mps and 19 knot, each truncated; back in mph the step is
		// 7.5 m from the start point, floored to 7.0, and the total stays 0.
		String[][] shown = { { "kmh", "36" }, { "fps", "32" }, { "mps", "10" }, { "knot", "19" }, { "mph", "22 7.0 0" } };
		double metres = 0;
		for (String[] unit : shown)
		{
			chooseUnit(screen, unit[0]);
			// ph.txt has no line end, so readLine returns the whole saved name.
			BufferedReader saved = new BufferedReader(new InputStreamReader(screen.get().openFileInput("ph.txt")));
			assertEquals(unit[0], saved.readLine());
			metres += 1.5;
			fix(1000, metres, 10f);
			assertEquals(unit[1], speed.getText().toString());
		}
	}
}
