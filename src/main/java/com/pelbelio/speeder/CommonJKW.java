package com.pelbelio.speeder;

/**
 * State that the speed screens share while the app runs.
 */
public class CommonJKW 
{
	// 40.07268, -105.93479 means that no start point has been taken yet.
	public static double startLatLocation = 40.07268;
	public static double startLonLocation = -105.93479;
	public static int stoppedCount = 0;
	public static int distanceInt = 0;
	public static boolean recordRightNow = false;
	public static String jkwstart = "";
	public static String jkwend = "";
	public static String trueHp = "";
	public static String currentDistanceFromStarted = "";
	public static String currentDistanceFromLastStop = "";
	public static String currentPH = "";
	public static float howBright;
	public static String howBrightString = "";
}
