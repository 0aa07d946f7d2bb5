/*
 * Shows the current GPS speed in miles per hour and, once the car is a set distance from where it
 * last stopped, a horsepower estimate. onCreate sizes the views, picks a location provider, passes
 * any cached fix to the inner listener and subscribes it to updates. Each later fix then runs the
 * listener, which measures the distance to a start point and times the run from that point. The
 * start coordinates, the start and end timestamps and the result strings are kept in CommonJKW
 * fields, where other screens can read them. onDestroy unsubscribes the listener.
 */
package com.pelbelio.speeder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class SpeedPowerActivity extends Activity 
{

	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1001;
    private EditText metTextHint;
    private ListView mlvTextMatches;
    private Spinner msTextMatches;
    private Button mbtSpeak;
    private TextView choice;
    private LocationManager locationManager;
	private EditText mlatitude;
	private EditText mlongitude;
	ProgressDialog PD;
	/**
	 * Padding sizes in pixels, filled in onCreate from dp values so the padding has the same
	 * physical size at any screen density.
	 */
	int pxL = 0;
	int pxR = 0;
	int pxT = 0;
	int pxB = 0;
	ImageView rptPotHole;
	TextView mess;
	Location startingLocation;
	private Criteria criteria;
	private String provider;
	private MyLocationListener mylistener;
	private TextView mspeed;
	private TextView mmeter;
	String cruiseName;
	String cuStringLat;
	String cuStringLon;
	double curLat;
	double curLon;
	int curSpeed;
	String curStSpeed;
	String curStringLat;
	String curStringLon;
	String currentDate;
	int distanceMetersFromStop;
	double distanceRoundDown;
	String prevStSpeed;
	long ldiff;
	long lstart =0;
	long lend = 0;
	int prevSpeed = 0;
	  String hpTotal = "";
	boolean isrecordhp = false;
	boolean restarthp = false;
	int start = 0;
	int end = 0;
	int diff = 1;
	double startLat = 0.0;
	double startLon = 0.0;
	String startTime = "";
	String eighthTime = "";
	String startstop = "start";
	Boolean isInternetPresent = false;
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_fullscreen);
		Resources r = getApplicationContext().getResources();
		
		 // applyDimension multiplies the dp value by the display density, and the cast truncates
		 // it; at density 2.0, 40 dp becomes 80 px.
		 pxL = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());
		 pxR = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
		 pxT = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
		 pxB = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
		 
	    // Show the Up button in the action bar.
	    this.getActionBar().setDisplayHomeAsUpEnabled(true);

		this.mlatitude = (EditText) findViewById(R.id.edLat);
		this.mlongitude = (EditText) findViewById(R.id.edLon);
		this.mlatitude.setVisibility(View.GONE);
		this.mlongitude.setVisibility(View.GONE);
		EditText ed = (EditText) findViewById(R.id.edSpeed);
		ed.setVisibility(View.GONE);
		this.mspeed = (TextView) findViewById(R.id.myspeed);
		this.mspeed.setTextSize(TypedValue.COMPLEX_UNIT_SP,48);
		// setPadding takes left, top, right, bottom: 40, 30, 10 and 30 dp.
		this.mspeed.setPadding(this.pxL, this.pxT, this.pxR, this.pxB);
		this.mmeter = (TextView) findViewById(R.id.mymeters);
		this.mmeter.setTextSize(TypedValue.COMPLEX_UNIT_SP,38);
		this.mmeter.setPadding(this.pxL, this.pxT, this.pxR, this.pxB);
		this.rptPotHole = (ImageView) findViewById(R.id.rptPotHole);
		this.mess = (TextView) findViewById(R.id.mess);

		this.mmeter.setVisibility(View.GONE);
		
		this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		
		this.criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setCostAllowed(false);
		// Passing false lets a provider that is not yet enabled be chosen, so updates can begin
		// once the user turns it on.
		this.provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);
		this.mylistener = new MyLocationListener();
		// A cached fix is shown at once. Without one, the location settings screen opens so the
		// user can enable a source, and the subscription below is still made.
		if (location != null)
		{
		    mylistener.onLocationChanged(location);
		} else {
			Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		}
		// Asks for a fix at most every 200 ms and only after a move of at least 1 m. Each fix runs
		// onLocationChanged on the main thread, so it can update views directly.
		locationManager.requestLocationUpdates(provider, 200,1, mylistener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A closed screen stops its GPS updates.
		locationManager.removeUpdates(mylistener);
	}
	
	void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	  public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.speedo, menu);
			return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean returnval = false;
		// The report-off item hides the pothole image and its message and consumes the event. The
		// Up arrow opens MainActivity, and any other item goes to the framework.
		if(item.getItemId() == R.id.action_reportoff)
		{
			  this.rptPotHole.setVisibility(View.GONE);
			  this.mess.setVisibility(View.GONE);
			  returnval = true;

		}
		else
		{
			switch (item.getItemId()) {
			case android.R.id.home:
				
				Intent oneIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(oneIntent);
				returnval = true;
				
				break;
			default:
				returnval = super.onOptionsItemSelected(item);
			break;
			}
		}
	return returnval;
	}
	private class MyLocationListener implements LocationListener {

		/**
		 * The int cast truncates the speed, so 10 m/s gives 22.369 and shows as 22 mph. The
		 * distance is measured to the start point held in CommonJKW, and it decides whether this
		 * fix starts a run, continues one or ends it with a horsepower figure.
		 */
		public void onLocationChanged(Location location) 
		{

			// meters per second to miles per hour
			int speed = (int) (location.getSpeed()*2.2369);
			diff = 1;
			Location crntLocation=new Location("crntlocation");
			crntLocation.setLatitude(location.getLatitude());
			crntLocation.setLongitude(location.getLongitude());
			
		    // Rebuilt on every fix from the CommonJKW start coordinates, which an earlier slow fix
		    // may have moved.
		    startingLocation  = new Location("startingLocation");

	         try
	     	{
	        	 curLat = location.getLatitude();
	         }
	         catch(NumberFormatException e){}
	         try
	     	{
	         curLon = location.getLongitude();
	         }
	         catch(NumberFormatException e){}
	         try
	     	{
	        	 // The previous speed has to be copied before curSpeed is overwritten two steps
	        	 // later.
	        	 prevSpeed = curSpeed;
	         }
	         catch(NumberFormatException e){}
	         try
	     	{
	        	 prevStSpeed = String.valueOf(prevSpeed);
	         }
	         catch(NumberFormatException e){}
	         try
	     	{
	         curSpeed = speed;
	         }
	         catch(NumberFormatException e){}

			//convert l/l to string
	         try
	     	{
			 cuStringLat = Double.toString(curLat);
	         }
	         catch(NumberFormatException e){}
	         try
	     	{
			 cuStringLon = Double.toString(curLon);
	         }
	         catch(NumberFormatException e){}
	         
	         //set current speed
	         try
	     	{
			 curStSpeed = String.valueOf(speed);
	         }
	         catch(NumberFormatException e){}

			//convert crnt location obj to string
	         try
	     	{
			 curStringLat = String.valueOf(crntLocation.getLatitude());
	         }
	         catch(NumberFormatException e){}
	         try
	     	{
			 curStringLon = String.valueOf(crntLocation.getLongitude());
	         }
	         catch(NumberFormatException e){}
	         //store the current time
	         currentDate = DateFormat.format("hhmmss", new Date()).toString();
		         
		         try
		     	{
				startingLocation.setLatitude(CommonJKW.startLatLocation);
		         }
		         catch(NumberFormatException e){}
		         try
		     	{
				startingLocation.setLongitude(CommonJKW.startLonLocation);
		         }
		         catch(NumberFormatException e){}
		         try
		     	{
				// distanceTo returns meters. Flooring and then casting to int turns 201.8 into
				// 201.
				float distanceTo=crntLocation.distanceTo(startingLocation);
				distanceRoundDown = Math.floor(distanceTo);
		         }
		         catch(NumberFormatException e){}
				  
				int distMeters = (int)distanceRoundDown;
				distanceMetersFromStop = distMeters;
				
				// At 3 mph or less, this fix becomes the start point, but only from the next fix
				// on, because the distance above was already measured to the old point.
				if(speed <= 3)
				{
					CommonJKW.stoppedCount = CommonJKW.stoppedCount + 1;
					CommonJKW.startLatLocation = location.getLatitude();
					CommonJKW.startLonLocation = location.getLongitude();
				}
				

				
				String distString = "";
				try
		     	{
				// Double.toString of an int adds a decimal, so 12 becomes "12.0".
				distString = Double.toString(distMeters);
		         }
		         catch(NumberFormatException e){}

				 // A fix exactly at the start point stamps the start time in milliseconds. That
				 // fix also falls into the "less than 2" branch below.
				 if(distMeters == 0.0)
				 {
			            long unixTime = System.currentTimeMillis();
			            startTime = String.valueOf(unixTime);
			            isrecordhp = true;
					CommonJKW.currentDistanceFromStarted = "started at " + startTime;
					CommonJKW.jkwstart = startTime;

				 }
				 if(distMeters > 2)
				 {
			            isrecordhp = true;
						CommonJKW.currentDistanceFromStarted = "more than 2 " + startTime;
						restarthp = false;

				 }
				 else
				 {
					 CommonJKW.currentDistanceFromStarted = "less than 2 " + startTime;

				 }
				 // The run ends when the distance is 186 to 214 meters. Every fix inside that
				 // window stamps a new end time and recomputes, so the last value computed is the
				 // one kept.
				 if(distMeters > 185 && distMeters < 215)
				 {
					 CommonJKW.recordRightNow = true;

					 restarthp = true;
			         isrecordhp = false;
			        long eighth = System.currentTimeMillis();
			        eighthTime = String.valueOf(eighth);
					CommonJKW.currentDistanceFromStarted = "eighth at" + eighthTime;
					CommonJKW.jkwend = eighthTime;
			        
			        try
			     	{
			        // If either parse fails, lstart and lend keep their earlier values, which are
			        // 0 at first.
			        lstart = Long.valueOf(CommonJKW.jkwstart);
			        lend = Long.valueOf(CommonJKW.jkwend);
			        }
			        catch(NumberFormatException e){}
			        catch(Exception e){}
			        
			        // This local ldiff hides the field of the same name, which stays unchanged.
			        long ldiff = lend - lstart;
			        
			        double diffdouble = 1;
			        try
			     	{
			        diffdouble = ldiff;
			        }
			        catch(NumberFormatException e){}
			        catch(Exception e){}
			        // estimate horsepower from the elapsed time and a fixed weight
			        diffdouble = diffdouble / 1000;
			        // Worked example: 10000 ms gives 10 s, then 15.7, then 2.6953. Cubed that is
			        // 19.58, 3200 / 19.58 is 163.4, and the floor gives "163.0".
			        diffdouble = diffdouble * 1.57;
			        diffdouble = diffdouble / 5.825;
			        diffdouble = diffdouble * diffdouble * diffdouble;
			        double weight = 3200.0;
			        // An elapsed time of zero makes the divisor 0, so the result is Infinity.
			        diffdouble = weight / diffdouble;
			        diffdouble = Math.floor(diffdouble);
			        try
			     	{
			        hpTotal = String.valueOf(diffdouble);
			        }
			        catch(NumberFormatException e){}
			        catch(Exception e){}
			        CommonJKW.trueHp = hpTotal;
				 }
				CommonJKW.currentDistanceFromLastStop = distString;
		        // The last horsepower figure stays on screen next to the speed until a new run
		        // replaces it. It is empty before the first run.
		        mspeed.setText(String.valueOf(speed) + " " + hpTotal);

		}
		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {}
		@Override
		public void onProviderEnabled(String s) {}
		@Override
		public void onProviderDisabled(String s) {}
	}
}
