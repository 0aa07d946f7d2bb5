package com.pelbelio.speeder.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars of a full-screen activity through the system UI visibility of
 * an anchor view, and tells a listener whenever they go or come back.
 */
public class SystemUiHider 
{
	// The flags that callers pass: 2 hides the status bar, 4 the navigation bar.
	public static final int FLAG_STATUS_BAR = 2;
	public static final int FLAG_NAVIGATION_BAR = 4;

	private final View mAnchorView;
	private final int mHideFlags;
	private boolean mVisible = true;
	private OnVisibilityChangeListener mListener;

	public interface OnVisibilityChangeListener 
	{
		void onVisibilityChange(boolean visible);
	}

	public static SystemUiHider getInstance(Activity activity, View anchorView, int flags)
	{
		return new SystemUiHider(anchorView, flags);
	}

	private SystemUiHider(View anchorView, int flags)
	{
		mAnchorView = anchorView;
		mHideFlags = ((flags & FLAG_STATUS_BAR) != 0 ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0)
				| ((flags & FLAG_NAVIGATION_BAR) != 0 ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
	}

	/**
	 * Follows the system when it brings the bars back by itself, as it does on a touch.
	 */
	public void setup()
	{
		mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
		{
			public void onSystemUiVisibilityChange(int visibility)
			{
				if (!mVisible && (visibility & mHideFlags) == 0)
				{
					changed(true);
				}
			}
		});
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener)
	{
		mListener = listener;
	}

	public void hide()
	{
		mAnchorView.setSystemUiVisibility(mHideFlags);
		changed(false);
	}

	public void show()
	{
		mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		changed(true);
	}

	public void toggle()
	{
		if (mVisible)
		{
			hide();
		}
		else
		{
			show();
		}
	}

	private void changed(boolean visible)
	{
		mVisible = visible;
		if (mListener != null)
		{
			mListener.onVisibilityChange(visible);
		}
	}
}
