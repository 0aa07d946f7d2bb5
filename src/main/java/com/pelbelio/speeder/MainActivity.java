/*
 * Start screen whose three buttons each start one speed screen by an explicit intent; onCreate
 * sets the layout first, because opens looks each button up in it.
 */
package com.pelbelio.speeder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: one button for each speed screen.
 */
public class MainActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		opens(R.id.open_two, SpeedTwoActivity.class);
		opens(R.id.open_three, SpeedThreeActivity.class);
		opens(R.id.open_power, SpeedPowerActivity.class);
	}

	private void opens(int buttonId, final Class<?> screen)
	{
		findViewById(buttonId).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Only the package comes from the application context; the activity itself starts
				// the screen, so the intent needs no new-task flag.
				startActivity(new Intent(getApplicationContext(), screen));
			}
		});
	}
}
