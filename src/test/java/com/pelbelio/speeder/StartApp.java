package com.pelbelio.speeder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the app as its host would; not a test (a plain mvn test leaves it out). It launches
 * MainActivity, taps the screen named by -Dscreen (two, three or power), picks -Dunit through the
 * unit button when given, replays stubs/gps-drive.csv as the phone's GPS fixes, printing the
 * screen's speed text after each, and saves a picture of the screen in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase 
{
	@Test
	public void run() throws Exception
	{
		String screen = System.getProperty("screen", "three");
		String unit = System.getProperty("unit", "");
		List<String> rows = Files.readAllLines(Paths.get("stubs/gps-drive.csv"));
		rows.removeIf(row -> !Character.isDigit(row.charAt(0)));
		// The receiver's first fix is held before the screen opens, as on a phone outdoors.
		replay(rows.remove(0));

		ActivityController<? extends Activity> controller;
		int speedView = R.id.fullscreen_content;
		if (screen.equals("two"))
		{
			controller = open(R.id.open_two, SpeedTwoActivity.class);
		}
		else if (screen.equals("power"))
		{
			controller = open(R.id.open_power, SpeedPowerActivity.class);
			speedView = R.id.myspeed;
		}
		else
		{
			controller = open(R.id.open_three, SpeedThreeActivity.class);
		}
		if (!unit.equals("") && !screen.equals("power"))
		{
			chooseUnit(controller, unit);
			System.out.println("unit chosen: " + unit);
		}
		TextView speed = (TextView) controller.get().findViewById(speedView);
		System.out.println("screen " + screen + " opened: " + speed.getText());
		for (String row : rows)
		{
			replay(row);
			System.out.println("fix " + row + " -> " + speed.getText());
		}

		View decor = controller.get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		String file = "target/screen-" + screen + ".png";
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture saved: " + file);
	}

	/** One CSV row: delay in ms, latitude, longitude, speed in m/s. */
	private static void replay(String row) throws InterruptedException
	{
		String[] cell = row.split(",");
		long delay = Long.parseLong(cell[0]);
		// The horsepower timer reads the wall clock, so the delay passes for real too.
		Thread.sleep(delay);
		fixAt(delay, Double.parseDouble(cell[1]), Double.parseDouble(cell[2]), Float.parseFloat(cell[3]));
	}
}
