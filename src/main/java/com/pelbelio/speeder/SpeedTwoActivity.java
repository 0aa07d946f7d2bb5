/*
 * Shows a full-screen live speed readout from GPS and, after a standing start, times a run over
 * roughly 200 metres to estimate horsepower. onCreate reads the unit setting, wires the
 * auto-hiding system UI and the brightness bar, then registers MyLocationListener. On each fix the
 * listener converts speed to mph and measures distance from the last point where speed was at or
 * under 3. It records a start time when that distance floors to 0 and an end time inside the
 * 185–215 m window, then writes speed, estimate and distance to the screen. Stop point,
 * timestamps, brightness and unit are shared through static CommonJKW fields.
 */
package com.pelbelio.speeder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelbelio.speeder.util.SystemUiHider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class SpeedTwoActivity extends Activity 
{
	ProgressDialog PD;
	String currentDate;
	int curSpeed;
	private Criteria criteria;
	private LocationManager locationManager;
	private String provider;
    long ldiff;

    int pxT;
	int pxL;
	int pxB;
	int pxR;

    TextView mess;
    /**
     * Last horsepower estimate as text, empty before the first run; it stays on screen across
     * fixes until the 185–215 m window produces a new one.
     */
    String hpTotal = "";
    /**
     * Epoch milliseconds parsed from CommonJKW.jkwstart and jkwend; if parsing fails they keep
     * their earlier values, 0 at first.
     */
    long lstart = 0;
    long lend = 0;
    
	SeekBar seekBarBright;
	/**
	 * Floor of the metres from the current fix to the stored stop point, e.g. 200.7 becomes 200.0.
	 */
	double distanceRoundDown;
	Location startingLocation;
    private MyLocationListener mylistener;

	double curLat;					
	double curLon;
	/**
	 * Previous fix's mph, copied from curSpeed before curSpeed is overwritten.
	 */
	int prevSpeed=0;

    int start = 0;
    int end = 0;
    /**
     * Reset to 1 on every fix; the elapsed run time is held in a local of the same name inside
     * onLocationChanged.
     */
    int diff = 1;

    double startLat = 0.0;
    double startLon = 0.0;

    /**
     * Epoch milliseconds as strings, set when a run starts at 0 m and when it reaches the 185–215
     * m window.
     */
    String startTime = "";
    String eighthTime = "";
	
	String prevStSpeed;
	String curStSpeed;
	String curStringLat;
	String curStringLon;
	String cuStringLat;
	String cuStringLon;
	
	String phSetting;
	String cruiseName;
	
	int distanceMetersFromStop;
	
	String startstop = "start";
	Boolean isInternetPresent = false;

	private TextView mspeed;
	private TextView mmeter;
	private EditText mlatitude;
	private EditText mlongitude;
    private EditText metTextHint;
    private Spinner msTextMatches;
    private ListView mlvTextMatches;
    private Button mbtSpeak;
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1001;
    ImageView rptPotHole;
    private TextView choice;

    /**
     * With AUTO_HIDE on, each show of the system UI and each touch on the unit button schedules a
     * hide after AUTO_HIDE_DELAY_MILLIS.
     */
    private static final boolean AUTO_HIDE = true;

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private static final boolean TOGGLE_ON_CLICK = true;

    private static final int HIDER_FLAGS = SystemUiHider.FLAG_STATUS_BAR | SystemUiHider.FLAG_NAVIGATION_BAR;

    private SystemUiHider mSystemUiHider;
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speed);

        // An empty result means ph.txt was absent or blank; mph is the fallback so the unit button
        // gets a label.
        CommonJKW.currentPH = phFromFile();
        if (CommonJKW.currentPH.equals(""))
        {
        	CommonJKW.currentPH = "mph";
        }

        final View controlsView = findViewById(R.id.fullscreen_content_controls);

        final View contentView = findViewById(R.id.fullscreen_content);
        // Same view as contentView, so tapping the speed readout also toggles the system UI.
        tvSpeed = (TextView) findViewById(R.id.fullscreen_content);
        tvSpeed.setText("Aquiring GPS");
        tvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP,80);
        mSystemUiHider = SystemUiHider.getInstance(this, contentView,HIDER_FLAGS);
        mSystemUiHider.setup();
        mSystemUiHider
                .setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener()
                {
                    // Cached values.
                    int mControlsHeight;
                    int mShortAnimTime;

                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
                    public void onVisibilityChange(boolean visible)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
                        {
                            // Height is 0 until the view is laid out, so it is re-read on each
                            // call until a real value is cached.
                            if (mControlsHeight == 0)
                            {
                                mControlsHeight = controlsView.getHeight();
                            }
                            if (mShortAnimTime == 0)
                            {
                                mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                            }
                            // Slides the controls down by their own height to hide them and back
                            // to 0 to show them.
                            controlsView.animate()
                                    .translationY(visible ? 0 : mControlsHeight)
                                    .setDuration(mShortAnimTime);
                        }
                        else
                        {
                            // Without view animation the controls simply switch between visible
                            // and gone.
                            controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }

                        if (visible && AUTO_HIDE)
                        {
                            delayedHide(AUTO_HIDE_DELAY_MILLIS);
                        }
                    }
                });

        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                mSystemUiHider.toggle();
            }
        });
        // Touching the unit button restarts the hide countdown so the controls stay up while it is
        // used.
        findViewById(R.id.dummy_button).setOnTouchListener(mDelayHideTouchListener);
        
        
        seekBarBright = (SeekBar) findViewById(R.id.seekBar5);
        
        // Brightness is kept as a fraction in CommonJKW and the bar works in tenths, e.g. 0.7
        // becomes progress 7; the int cast truncates.
        brightInt = (int) (CommonJKW.howBright*10);
        seekBarBright.setProgress(brightInt);
        
        seekBarBright.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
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
                 // Applied only when the finger lifts, e.g. progress 6 gives a window brightness
                 // of 0.6, which is also stored in CommonJKW.
                 float brightnessValue = progress/10f;
                  
                  WindowManager.LayoutParams layout = getWindow().getAttributes();
                  layout.screenBrightness = brightnessValue;
                  getWindow().setAttributes(layout);
                  
                  CommonJKW.howBright = brightnessValue;
                  CommonJKW.howBrightString = Float.toString(brightnessValue);
            }
        });
        

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setCostAllowed(false);
        // With enabledOnly false a provider can be chosen while disabled, and getLastKnownLocation
        // may return null, hence the check below.
        provider = locationManager.getBestProvider(criteria, false);
        Location location = locationManager.getLastKnownLocation(provider);
        
        // Initialize the location fields
        mylistener = new MyLocationListener();
        if (location != null)
        {
            // Passing the cached fix through the listener fills the readout before the first live
            // update.
            mylistener.onLocationChanged(location);
        }
        // Asks for fixes at most every 200 ms and only after at least 1 m of movement.
        locationManager.requestLocationUpdates(provider, 200, 1, mylistener);
        
        Button unitButton = (Button)findViewById(R.id.dummy_button);

        unitButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) 
          {
        	        // Opens settings; onResume re-reads ph.txt when this screen returns.
        	        Intent oneIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(oneIntent);
          }
        });
        
        unitButton.setText(CommonJKW.currentPH);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) 
    {
        super.onPostCreate(savedInstanceState);
        // A short delay hides the system UI soon after launch so the screen starts full-screen.
        delayedHide(100);
    }
    
	@Override
	public void onResume()
	{
	   super.onResume();
	// Re-reads the unit file each time the screen comes to the foreground, with the same mph
	// fallback as onCreate.
	CommonJKW.currentPH = phFromFile();
	if (CommonJKW.currentPH.equals(""))
	{
		CommonJKW.currentPH = "mph";
	}
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A closed screen stops its GPS updates.
		locationManager.removeUpdates(mylistener);
	}
	
	public String phFromFile()
	{
		        
    	        // Opened from the app's private files directory through openFileInput.
    	        String filename = "ph.txt";
    	        
    	        StringBuffer stringBuffer = new StringBuffer();
    	        
    	        try 
    	        {
                    BufferedReader inputReader = new BufferedReader(new InputStreamReader(openFileInput(filename)));
                    String inputString;
                    // Lines are joined with no separator and all whitespace is then removed, e.g.
                    // a file holding "mph" plus a newline yields "mph".
                    while ((inputString = inputReader.readLine()) != null) 
                    {
                        stringBuffer.append(inputString);
                    }
                    inputReader.close();
    	        } 
    	        catch (IOException e) 
    	        {
    	            // A missing file raises FileNotFoundException, an IOException, so the method
    	            // returns an empty string instead of failing.
    	            e.printStackTrace();
    	        }
    	        
			phSetting = stringBuffer.toString().replaceAll("\\s+","");
    	        return phSetting;
	}
	
    View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() 
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) 
        {
            if (AUTO_HIDE) 
            {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            // Returning false leaves the touch unconsumed, so the button's click listener still
            // runs.
            return false;
        }
    };
    
    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
            mSystemUiHider.hide();
        }
    };
    
    private void delayedHide(int delayMillis) 
    {
        // Removing the pending runnable first keeps at most one hide queued; each call restarts
        // the countdown.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }
    
    /**
     * Readout view, assigned in onCreate before the listener is first called.
     */
    TextView tvSpeed;
    boolean isrecordhp = false;
    boolean restarthp = false;
    
    
    private class MyLocationListener implements LocationListener
    {
        public void onLocationChanged(Location location)
        {
        	// Converts metres per second to mph and truncates, e.g. 20 m/s gives 44.738, shown as
        	// 44.
        	int gpsSpeed = (int)(2.2369*location.getSpeed());

            diff = 1;
            double diffdouble = 1.0;
            

            // Carries only the fix's latitude and longitude, for the distance measurement below.
            Location crntLocation=new Location("crntlocation");
            crntLocation.setLatitude(location.getLatitude());
            crntLocation.setLongitude(location.getLongitude());

            
            // Rebuilt on every fix from the stop point in CommonJKW, so a stop recorded on this
            // fix only affects distances from the next fix on.
            startingLocation = new Location("startingLocation");
            
            try
            {
                
            	curLat = location.getLatitude();
            }
            catch (NumberFormatException nfe)
            {

            	
            }

            try
            {
                
            	curLon = location.getLongitude();
               
            }
            catch (NumberFormatException nfe)
            {

            	
            }

            try
            { 
                // Must run before curSpeed is replaced with this fix's speed.
                prevSpeed = curSpeed;
            }
            catch (NumberFormatException nfe)
            {

            	
            }

            try
            {                
                prevStSpeed = String.valueOf(prevSpeed);
               
            }
            catch (NumberFormatException nfe)
            {

            	
            }

            try
            {
                
            	curSpeed = gpsSpeed;
                
            }
            catch (NumberFormatException nfe)
            {

            	       
            }

            try
            {
                
            	cuStringLat = Double.toString(curLat);
	        			
				
            }
            catch (NumberFormatException nfe)
            {

            	
            }
            try
            {
                
            	cuStringLon = Double.toString(curLon);
            }
            catch (NumberFormatException nfe)
            {

            }

            try
            {
                
            	curStSpeed = String.valueOf(gpsSpeed);

            }
            catch (NumberFormatException nfe)
            {

            }

            try
            {
                
            	curStringLat = String.valueOf(crntLocation.getLatitude());
            }
            catch (NumberFormatException nfe)
            {

            }
            try
            {
                
            	curStringLon = String.valueOf(crntLocation.getLongitude());
            }
            catch (NumberFormatException nfe)
            {

            }
       
            
            // Twelve-hour clock without AM or PM, e.g. 3:04:05 PM gives 030405.
            currentDate = DateFormat.format("hhmmss", new Date()).toString();
            try
            {
                
            	startingLocation.setLatitude(CommonJKW.startLatLocation);
            }
            catch (NumberFormatException nfe)
            {

            }
            try
            {
                
            	startingLocation.setLongitude(CommonJKW.startLonLocation);
            }
            catch (NumberFormatException nfe)
            {

            }
            try
            {
            	
            	// distanceTo returns metres along the earth's surface.
            	float di = crntLocation.distanceTo(startingLocation);
            	
             	distanceRoundDown = Math.floor(di);

            }
            catch (NumberFormatException nfe)
            {

            }
            
        	
            int distanceMeters = (int) distanceRoundDown;
            
            
        	distanceMetersFromStop = distanceMeters; 
        	
        
	         // At 3 mph or less the car counts as stopped and the stop point moves to this fix;
	         // the distance above was already measured to the previous stop point.
	         if (gpsSpeed <= 3)
	         {
	        	 CommonJKW.stoppedCount++;

	        	 CommonJKW.startLatLocation = location.getLatitude();
	        	 CommonJKW.startLonLocation = location.getLongitude();
	         
	         }
        	 
        	 // Distance floors to 0 only when the fix is under 1 m from the stop point, so each
        	 // such fix resets the start stamp and the run starts from the last one before moving
        	 // off.
        	 if(distanceMeters == 0.0)
        	 {
        		 isrecordhp = true;
        		 
        	     long now = System.currentTimeMillis();
        	     
        	     startTime = String.valueOf(now);
        	     // This status text is replaced at once by the else branch below, since 0 is not
        	     // above 2.
        	     CommonJKW.currentDistanceFromStarted = "started at " + startTime;
        	     
        	     CommonJKW.jkwstart = startTime;
        	 } 
        	 
        	 
        	 
            // Above 2 m the run counts as under way.
            if(distanceMeters > 2)
            {
            	isrecordhp = true;
            	restarthp = false;
            	CommonJKW.currentDistanceFromStarted = "more than 2 " + startTime;
            }
            else
            {
            	CommonJKW.currentDistanceFromStarted = "less than 2 " + startTime;
            }
            // Any whole distance from 186 to 214 m ends the run; several fixes can land in the
            // window, each overwriting the end stamp and the estimate.
            if(distanceMeters > 185 && distanceMeters < 215)
            {
            	
            	CommonJKW.recordRightNow = true;
            	restarthp = true;
            	isrecordhp = false;
            	
           	     long now = System.currentTimeMillis();
         	     
         	     eighthTime = String.valueOf(now);
         	     CommonJKW.currentDistanceFromStarted = "eighth at" + eighthTime;
           	     
         	     CommonJKW.jkwend = eighthTime;
         	     
         	     try
                 {
         	    	// Parse failures are swallowed, leaving lstart and lend at their earlier
         	    	// values.
         	    	lstart = Long.valueOf(CommonJKW.jkwstart);

         	    	lend = Long.valueOf(CommonJKW.jkwend);
         	    	
                 }
                 catch (NumberFormatException nfe)
                 {

                 }
                 catch (Exception e)
                 {
                 }
         	     
         	     // This local shadows the field diff and holds the elapsed run time in
         	     // milliseconds.
         	     long diff = lend - lstart;
         	     
                 try
                 {
                	 diffdouble = diff;
                 }
                 catch (NumberFormatException nfe)
                 {

                 }
                 catch (Exception e)
                 {
                 }
         
                 
            	// Estimate horsepower from the elapsed time and a weight of 3200
            	double dhalf = diffdouble / 1000;
            	
            	// Worked example: 6000 ms gives dhalf 6.0, dthd 9.42, dTSD 1.6172, dCubed 4.2293,
            	// dv 756.6 and dm 756.0, shown as 756.0.
            	double dthd = dhalf * 1.57;

            	double dTSD = dthd / 5.825;
           	
            	double dCubed = dTSD * dTSD * dTSD;
             
            	// If both stamps are equal dCubed is 0 and dv is Infinity, which String.valueOf
            	// turns into "Infinity".
            	double dv = 3200 / dCubed;

            	double dm = Math.floor(dv);
            	
            	          	
                try
                {
                	hpTotal = String.valueOf(dm);
                }
                catch (NumberFormatException nfe)
                {

                }
                catch (Exception e)
                {
                }

                // Published through CommonJKW so other screens can show the estimate.
                CommonJKW.trueHp = hpTotal;
            }
            
            try
            {
                // Double.toString of the int distance adds a decimal, e.g. 200 becomes 200.0.
                CommonJKW.currentDistanceFromLastStop = Double.toString(distanceMeters);
            }
            catch (NumberFormatException nfe)
            {

            }
            
           
            
            // Readout is speed, last estimate and metres from the stop point, e.g. 44 / 756.0 /
            // 200.0.
            tvSpeed.setText(
            		String.valueOf(gpsSpeed)
					+ " / " + hpTotal + " / " 
					+ CommonJKW.currentDistanceFromLastStop);
            
          }
          /**
           * Provider events are ignored, so the readout keeps its last values until a new fix
           * arrives.
           */
          public void onStatusChanged(String provider, int status, Bundle extras)
          {
          }
          public void onProviderDisabled(String provider)
          {
          }
          public void onProviderEnabled(String provider) 
          {
          }
    }
    
    /**
     * Set from CommonJKW.howBright in onCreate and used as the seek listener's starting progress.
     */
    int brightInt = 0;

    String altitudeString = "";
  
}
