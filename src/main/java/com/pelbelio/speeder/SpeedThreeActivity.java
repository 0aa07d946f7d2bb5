package com.pelbelio.speeder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbelio.speeder.util.SystemUiHider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SpeedThreeActivity extends Activity 
{
	private static final boolean AUTO_HIDE = true;
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
	private static final int HIDER_FLAGS = SystemUiHider.FLAG_STATUS_BAR | SystemUiHider.FLAG_NAVIGATION_BAR;
	private static final boolean TOGGLE_ON_CLICK = true;
	private SystemUiHider mSystemUiHider;
    private Criteria criteria;
	private LocationManager locationManager;
    TextView tvSpeed;
	private String provider;
	private MyLocationListener mylistener;
	double distanceRoundDown = 0.0;
	double distanceMetersFromStop = 0.0;
	float distance = 0.0f;
	float distance10 = 0.0f;

	Location lastStopped;
	
	SeekBar seekBarBright;
	int brightInt = 0;
	String cuStringLat;
	String cuStringLon;
	
	String phSetting;
	String altitudeString = "";
	Location lastTen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_speed);
		
		CommonJKW.currentPH = phFromFile();
		if(CommonJKW.currentPH.equals(""))
		{
			CommonJKW.currentPH = "mph";
			
		}
		final View controlsView = findViewById(R.id.fullscreen_content_controls);
		final View contentView = findViewById(R.id.fullscreen_content);
		
		this.tvSpeed = (TextView) findViewById(R.id.fullscreen_content);
		tvSpeed.setText("Aquiring GPS");
		tvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP,80);

		// Set up an instance of SystemUiHider to control the system UI for
		// this activity.
		mSystemUiHider = SystemUiHider.getInstance(this, contentView,
				HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider
				.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
					// Cached values.
					int mControlsHeight;
					int mShortAnimTime;

					@Override
					@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
					public void onVisibilityChange(boolean visible) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
							// If the ViewPropertyAnimator API is available
							// (Honeycomb MR2 and later), use it to animate the
							// in-layout UI controls at the bottom of the
							// screen.
							if (mControlsHeight == 0) {
								// Read lazily; a height of 0, as before layout, is read again on
								// the next call.
								mControlsHeight = controlsView.getHeight();
							}
							if (mShortAnimTime == 0) {
								mShortAnimTime = getResources().getInteger(
										android.R.integer.config_shortAnimTime);
							}
							controlsView
									.animate()
									.translationY(visible ? 0 : mControlsHeight)
									.setDuration(mShortAnimTime);
						} else {
							// If the ViewPropertyAnimator APIs aren't
							// available, simply show or hide the in-layout UI
							// controls.
							controlsView.setVisibility(visible ? View.VISIBLE
									: View.GONE);
						}

						if (visible && AUTO_HIDE) {
							// Schedule a hide().
							delayedHide(AUTO_HIDE_DELAY_MILLIS);
						}
					}
				});

		// Set up the user interaction to manually show or hide the system UI.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TOGGLE_ON_CLICK) {
					mSystemUiHider.toggle();
				} else {
					mSystemUiHider.show();
				}
			}
		});

		// Upon interacting with UI controls, delay any scheduled hide()
		// operations to prevent the jarring behavior of controls going away
		// while interacting with the UI.
		findViewById(R.id.dummy_button).setOnTouchListener(mDelayHideTouchListener);
	    this.seekBarBright =(SeekBar) findViewById(R.id.seekBar5);
	    // The stored brightness times 10 gives the bar position, e.g. 0.5 becomes 5.
	    brightInt =  (int)(CommonJKW.howBright * 10);
	    this.seekBarBright.setProgress(brightInt);
	    this.seekBarBright.setOnSeekBarChangeListener(
	    	      new SeekBar.OnSeekBarChangeListener()
	    	      {
	    	    	// Starts at the bar's position, so a touch that does not move it keeps the brightness.
	    	    	int progress = brightInt;
	    	        @Override
	    	        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) 
	    	        {
	    	            progress = progresValue;
	    	        }
	    	 
	    	        @Override
	    	        public void onStartTrackingTouch(SeekBar seekBar) 
	    	        {
	    	        }
	    	 
	    	        @Override
	    	        public void onStopTrackingTouch(SeekBar seekBar) 
	    	        {
	    	        	// Float division keeps the fraction: position 7 gives 0.7, where integer
	    	        	// division would give 0. Brightness is applied only when the finger lifts,
	    	        	// not while dragging.
	    	        	float pr = (float)progress / 10;

	    	        	WindowManager.LayoutParams layout = getWindow().getAttributes();
	    		        layout.screenBrightness = pr ;
	    		        getWindow().setAttributes(layout);
	    		        CommonJKW.howBright = pr;
	    		        CommonJKW.howBrightString = Float.toString(pr);
	    	        }
	    	      });
	    
		this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		
		this.criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setCostAllowed(true);
		// Passing true limits the choice to enabled providers; with none enabled, the best of all is
		// taken, so fixes arrive once it is turned on.
		this.provider = locationManager.getBestProvider(criteria, true);
		if (provider == null)
		{
			provider = locationManager.getBestProvider(criteria, false);
		}
		Location location = locationManager.getLastKnownLocation(provider);
		this.mylistener = new MyLocationListener();
		if (location != null)
		{
		    mylistener.onLocationChanged(location);
		}
		// Same 200 ms and 1 m request as the other screen. Here no settings screen opens when
		// there is no cached fix.
		locationManager.requestLocationUpdates(provider, 200,1, mylistener);
		Button unitButton = (Button)findViewById(R.id.dummy_button);
		unitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{

	            
	            Intent oneIntent = new Intent(getApplicationContext(), SettingsActivity.class);
	            startActivity(oneIntent);
			}
		});
		// The label shows the unit read at creation.
		unitButton.setText(CommonJKW.currentPH);

	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide(100);
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Reread on every resume, so a unit chosen in SettingsActivity applies from the next fix.
		CommonJKW.currentPH = phFromFile();
		if(CommonJKW.currentPH.equals(""))
		{
			CommonJKW.currentPH = "mph";
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen stops its GPS updates.
		locationManager.removeUpdates(mylistener);
	}
	// reads the saved speed unit, empty when none is stored
	public String phFromFile()
	{
		
		String filename = "ph.txt";
		StringBuffer stringBuffer = new StringBuffer();
		try {
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(
					openFileInput(filename)));
			String inputString;
			while ((inputString = inputReader.readLine()) != null) {
				stringBuffer.append(inputString);
			}
			inputReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// All lines are joined and every whitespace character is removed, so " kmh\n" gives "kmh".
		// A missing file throws FileNotFoundException, which is an IOException, so the result is
		// then empty.
		phSetting = stringBuffer.toString().replaceAll("\\s+","");
		return phSetting;
	}
	/**
	 * Touch listener to use for in-layout UI controls to delay hiding the
	 * system UI. This is to prevent the jarring behavior of controls going away
	 * while interacting with activity UI.
	 */
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{if (AUTO_HIDE) {
				delayedHide(AUTO_HIDE_DELAY_MILLIS);
			}
			
			// Returning false leaves the touch unconsumed, so the button still gets its click.
			return false;
		}
	};

	Handler mHideHandler = new Handler();
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			mSystemUiHider.hide();
		}
	};

	private void delayedHide(int delayMillis) {
		// Cancelling first keeps only one pending hide, so each call restarts the delay instead of
		// stacking hides.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}


    /**
     * Shows speed in the chosen unit and adds travelled distance to CommonJKW.distanceInt in
     * steps. Each step is measured from a start point that moves whenever a step is added.
     */
    private class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location location) 
        {

			// Each unit is truncated to a whole number: 10 m/s shows as 22 mph, 36 km/h, 32 fps,
			// 19 knots or 10 mps.
			int curSpeedMPH  = (int) (location.getSpeed() * 2.2369);
			int curSpeedKMH  = (int) (location.getSpeed() * 3.6);
			int curSpeedFPS  = (int) (location.getSpeed() * 3.28084);
			int curSpeedKnot = (int) (location.getSpeed() * 1.94384);
			int curSpeedMPS = (int) (location.getSpeed());
			
			Location crntLocation=new Location("crntlocation");
			crntLocation.setLatitude(location.getLatitude());
			crntLocation.setLongitude(location.getLongitude());
			
			lastStopped = new Location("lastStopped");
			lastTen = new Location("lastTen");

			// Distance is only measured while moving. At 0 mph, distanceRoundDown keeps the value
			// from the last moving fix, so the checks below reuse it.
			if(curSpeedMPH != 0)
			{
				
				
	   		      try
		     	  {
				   lastStopped.setLatitude(CommonJKW.startLatLocation);
	              }
	              catch(NumberFormatException e){}
				  try
		     	  {
					lastStopped.setLongitude(CommonJKW.startLonLocation);
	              }
	              catch(NumberFormatException e){}
				  // While the start latitude still equals the fixed 40.07268 value, there is no
				  // start point yet: this fix becomes it, and distanceRoundDown keeps its value.
				  if(CommonJKW.startLatLocation == 40.07268)
				  {
					  CommonJKW.startLatLocation = location.getLatitude();
					  CommonJKW.startLonLocation = location.getLongitude();
				  }
				  else
				  {
					  try
					  {
						  distance = crntLocation.distanceTo(lastStopped);
						  distanceRoundDown = Math.floor(distance);
				      }
				      catch(NumberFormatException e){}

				  }
			}
			int distMeters = (int)distanceRoundDown;
			distanceMetersFromStop = distMeters;
			
			
				// add the distance since the last stop to the total and restart from here
				if(distMeters > 20)
				{
						// For example, a fix 25.7 m from the start floors to 25 and adds 25 to the
						// total. The start point then moves here, so the next step is measured
						// from this fix.
						CommonJKW.distanceInt = CommonJKW.distanceInt + distMeters;
						distMeters = 0;
					    CommonJKW.startLatLocation = location.getLatitude();
					    CommonJKW.startLonLocation = location.getLongitude();
				}
				if(curSpeedMPH == 0)
				{
					// When stopped, the threshold drops from more than 20 m to more than 3 m.
					if(distMeters > 3)
					{
						CommonJKW.distanceInt = CommonJKW.distanceInt + distMeters;
						distMeters = 0;
					    CommonJKW.startLatLocation = location.getLatitude();
					    CommonJKW.startLonLocation = location.getLongitude();

					}
				}
				// A step taken is not taken again by the next stopped fix.
				distanceRoundDown = distMeters;

			
			String distString = "";
			
			// After a step has been added, distMeters is 0, so the per-step figure shows 0.0.
	    	try
		    {			
				distString = Double.toString(distMeters);
		    }
		    catch(NumberFormatException e){}
			
			CommonJKW.currentDistanceFromLastStop = distString;

			///mph
			if(CommonJKW.currentPH.equals("mph"))
			{
				String stDi = String.valueOf(CommonJKW.distanceInt);

				// Only mph also shows the current step and the running total; the other units show
				// speed alone. The unit compare is case-sensitive, and a value matching none of
				// these leaves the text unchanged, e.g. still the GPS message.
				tvSpeed.setText(String.valueOf(curSpeedMPH) + " " + CommonJKW.currentDistanceFromLastStop + " " + stDi);
			}
			if(CommonJKW.currentPH.equals("kmh"))
			{
				tvSpeed.setText(String.valueOf(curSpeedKMH));
			}
			if(CommonJKW.currentPH.equals("fps"))
			{
				tvSpeed.setText(String.valueOf(curSpeedFPS));
			}
			if(CommonJKW.currentPH.equals("mps"))
			{
				tvSpeed.setText(String.valueOf(curSpeedMPS));
			}
			if(CommonJKW.currentPH.equals("knot"))
			{
				tvSpeed.setText(String.valueOf(curSpeedKnot));
			}
			}


		@Override
		public void onStatusChanged(String s, int i, android.os.Bundle bundle) {}
		@Override
		public void onProviderEnabled(String s) {}
		@Override
		public void onProviderDisabled(String s) {}
	}

}
