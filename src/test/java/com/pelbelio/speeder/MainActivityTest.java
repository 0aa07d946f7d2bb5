package com.pelbelio.speeder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase 
{
	@Test
	public void eachButtonOpensItsScreen()
	{
		// open() checks that the tapped button started the named screen.
		open(R.id.open_two, SpeedTwoActivity.class);
		open(R.id.open_three, SpeedThreeActivity.class);
		open(R.id.open_power, SpeedPowerActivity.class);
	}
}
