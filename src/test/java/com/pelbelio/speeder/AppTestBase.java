package com.pelbelio.speeder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/**
 * What the tests and the start runner share: the app started from MainActivity, and GPS fixes
 * fed to the LocationManager along a road that runs north from a fixed point.
 */
abstract class AppTestBase 
{
	static final double LAT = 39.7392;
	static final double LON = -104.9903;
	// Metres in one degree of latitude at LAT.
	static final double METRES_PER_DEGREE = 111029.0;

	@Before
	public void forgetSharedState()
	{
		CommonJKW.startLatLocation = 40.07268;
		CommonJKW.startLonLocation = -105.93479;
		CommonJKW.distanceInt = 0;
		CommonJKW.jkwstart = "";
		CommonJKW.jkwend = "";
		CommonJKW.howBright = 0f;
	}

	/** Launches MainActivity, taps the button with this id and starts the screen it opens. */
	static <T extends Activity> ActivityController<T> open(int buttonId, Class<T> screen)
	{
		Activity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(buttonId).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup();
	}

	/** Taps the screen's unit button and picks this unit in the SettingsActivity it opens. */
	static void chooseUnit(ActivityController<? extends Activity> screen, String unit)
	{
		screen.get().findViewById(R.id.dummy_button).performClick();
		Intent started = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		screen.pause();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		ListView list = settings.getListView();
		int position = Arrays.asList(settings.getResources().getStringArray(R.array.units)).indexOf(unit);
		shadowOf(list).performItemClick(position);
		assertEquals(true, settings.isFinishing());
		screen.resume();
	}

	/** A GPS fix after delayMillis, metresNorth of the fixed point, at speed m/s. */
	static void fix(long delayMillis, double metresNorth, float speed)
	{
		fixAt(delayMillis, LAT + metresNorth / METRES_PER_DEGREE, LON, speed);
	}

	/** Lets millis pass on the main looper's clock, running what falls due. */
	static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static LocationManager locationManager()
	{
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static void fixAt(long delayMillis, double latitude, double longitude, float speed)
	{
		idle(delayMillis);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(speed);
		location.setAccuracy(5f);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager()).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
