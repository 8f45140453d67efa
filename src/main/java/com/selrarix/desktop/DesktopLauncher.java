/*
 * Starts the game in an 854x480 desktop window, with the AdStandIn given to TowerHero and its
 * reward then set to the game's resetHero.
 */
package com.selrarix.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.selrarix.hero.TowerHero;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Tower Hero");
		config.setWindowedMode(854, 480);
		AdStandIn standIn = new AdStandIn();
		TowerHero game = new TowerHero(standIn);
		standIn.setReward(game::resetHero);
		new Lwjgl3Application(game, config);
	}
}
