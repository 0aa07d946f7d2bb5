/*
 * Drives SpeedPowerActivity through the start screen with GPS fixes fed north of a fixed point. It
 * checks the mph and horsepower text, the start point and stamps shared in CommonJKW, the
 * location-settings fallback and the menu.
 */
package com.pelbelio.speeder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpeedPowerActivityTest extends AppTestBase 
{
	@Test
	public void showsSpeedAndHorsepowerOverTheEighthMile() throws Exception
	{
		// A fix before opening gives the screen a cached position; without one it asks for
		// location settings instead.
		fix(0, 0, 0f);
		ActivityController<SpeedPowerActivity> screen = open(R.id.open_power, SpeedPowerActivity.class);
		TextView speed = screen.get().findViewById(R.id.myspeed);
		fix(1000, 0, 0f);
		assertEquals("0 ", speed.getText().toString());
		// 20 m/s is 44.7 mph, shown truncated as 44.
		fix(1000, 100.5, 20f);
		assertEquals("44 ", speed.getText().toString());
		// idle moves only the looper clock; the sleep lets the wall clock that stamps the run
		// advance, so the time in the horsepower formula is not zero.
		Thread.sleep(300);
		fix(1000, 190.5, 30f);
		// The expected figure is rebuilt from the shared stamps: 2000 ms would give t = 2 × 1.57 /
		// 5.825 ≈ 0.539 and 3200 / t³ ≈ 20428.
		String hp = String.valueOf(SpeedTwoActivityTest.horsepower(CommonJKW.jkwstart, CommonJKW.jkwend));
		assertEquals("67 " + hp, speed.getText().toString());
		assertEquals(hp, CommonJKW.trueHp);
		// A closed screen no longer moves the start point.
		screen.destroy();
		fix(1000, 300, 0f);
		assertEquals(LAT, CommonJKW.startLatLocation, 1e-9);
	}

	@Test
	public void withoutACachedFixOpensLocationSettings()
	{
		SpeedPowerActivity screen = open(R.id.open_power, SpeedPowerActivity.class).get();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void menuUpOpensMainAndReportOffHidesTheReport()
	{
		// With a cached fix no settings intent is started, so the next started intent is the one
		// from the menu.
		fix(0, 0, 0f);
		SpeedPowerActivity screen = open(R.id.open_power, SpeedPowerActivity.class).get();
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		View image = screen.findViewById(R.id.rptPotHole);
		View message = screen.findViewById(R.id.mess);
		assertEquals(View.VISIBLE, image.getVisibility());
		shadowOf(screen).clickMenuItem(R.id.action_reportoff);
		assertEquals(View.GONE, image.getVisibility());
		assertEquals(View.GONE, message.getVisibility());

		// Padding is left, top, right, bottom: 40, 30, 10 and 30 dp.
		View speed = screen.findViewById(R.id.myspeed);
		// Pixels per dp on this display; at a density of 1.5, 40 dp is 60 px.
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, screen.getResources().getDisplayMetrics());
		assertEquals((int) (40 * dp), speed.getPaddingLeft());
		assertEquals((int) (30 * dp), speed.getPaddingTop());
		assertEquals((int) (10 * dp), speed.getPaddingRight());
		assertEquals((int) (30 * dp), speed.getPaddingBottom());
	}
}
