// Stand-in for the ad service: the app is made for phones that show ads, which can't be had
// here. It only logs whether ads would be shown or hidden.
package com.pelviza.drawandcoloring;

import com.badlogic.gdx.Gdx;

public class AdsStandIn implements Functions
{
	@Override
	public void showAds(boolean show)
	{
		Gdx.app.log("Ads", show ? "shown" : "hidden");
	}
}
