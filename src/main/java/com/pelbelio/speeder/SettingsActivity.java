/*
 * Shows the names in the units string array and, on a tap, writes the chosen name to the private
 * file ph.txt, where the speed screens read it, then closes.
 */
package com.pelbelio.speeder;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lists the speed units; the one chosen is saved to ph.txt, which the speed screens read.
 */
public class SettingsActivity extends ListActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.units)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		String unit = (String) l.getItemAtPosition(position);
		try 
		{
			// MODE_PRIVATE overwrites earlier content, so ph.txt holds just the last unit chosen,
			// with no line end.
			FileOutputStream out = openFileOutput("ph.txt", Context.MODE_PRIVATE);
			out.write(unit.getBytes());
			out.close();
		} 
		catch (IOException e) 
		{
			// A failed write is only printed; the screen still closes.
			e.printStackTrace();
		}
		finish();
	}
}
