/*
 * Starts the app on the desktop in an 800x480 window titled "Draw and Coloring", giving it a
 * Functions implementation for its ad requests.
 */
package com.pelviza.drawandcoloring;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Draw and Coloring");
		// The layout's reference size, WC x HC.
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new DrawAndColoring(new AdsStandIn()), config);
	}
}
