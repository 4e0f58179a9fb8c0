package com.pelviza.drawandcoloring;

/**
 * What the app asks of the platform it runs on.
 */
public interface Functions
{
	// Shows or hides the ad banner.
	public void showAds(boolean show);
}
