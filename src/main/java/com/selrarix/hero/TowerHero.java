/*
 * Runs the libGDX game. create builds the fight screen first, takes its hero and gives that same
 * hero to the map, home and start menus. It then shows the start or home screen, depending on
 * Data1.ReleaseVersion. A single back-key processor sends Escape or Back to whichever of the map,
 * fight or home screens is current, and then saves the hero. The other methods switch screens and
 * background music, pass ad requests to the handler given at construction, and reset the hero.
 */
package com.selrarix.hero;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.selrarix.home.HomeMenu;
import com.selrarix.home.StartMenu;
import com.selrarix.listview.Leaderboard;
import com.selrarix.map.ClassPoint;
import com.selrarix.map.Classvalue;
import com.selrarix.map.MapMenu;

public class TowerHero extends Game {
	public HomeMenu homeMenu;
	public MapMenu mapMenu;
	public Leaderboard listview;
	public Fight fight;
	public StartMenu startMenu;
	Hero hero;
	IAdcontrolHandler adInterface;

	public TowerHero(IAdcontrolHandler handler) {
		super();
		this.adInterface = handler;
	}
	@Override
	public void create() {
		// The start time feeds the elapsed-millisecond printouts after each screen is built.
		long time = System.currentTimeMillis();
		System.out.println("Create Start:" + System.currentTimeMillis());
		// Fight comes first because the hero used by every menu below is taken from it.
		fight = new Fight(this);
		hero = fight.getHero();
		System.out.println("Fight:" + (System.currentTimeMillis() - time));
		mapMenu = new MapMenu(this, hero);
		
		System.out.println("Map:" + (System.currentTimeMillis() - time));
		homeMenu = new HomeMenu(this, hero);
		System.out.println("Home:" + (System.currentTimeMillis() - time));
		startMenu = new StartMenu(this, hero);
		setScreen(startMenu);
		
		// Release builds show the start menu; otherwise the game goes straight to home with
		// background music 4.
		if (Data1.ReleaseVersion) {
			startMenu = new StartMenu(this, hero);
			System.out.println("Start:" + (System.currentTimeMillis() - time));
			setScreen(startMenu);
		} else {
			setScreen(homeMenu);
			Data1.gameSound.changeBgmTo(4);
		}
		listview = new Leaderboard();
		
		// The back processor is installed, and catching the back key keeps the platform from
		// handling Back itself, so keyDown receives it.
		resetInput();
		Gdx.input.setCatchBackKey(true);
		
	}

	public void initLauncher(){
		
	}
	
	public void resetBackEvent() {
		resetInput();
	}

	/**
	 * This replaces any processor a screen installed; calling it or resetBackEvent restores
	 * back-key handling.
	 */
	public void resetInput() {
		Gdx.input.setInputProcessor(backProcessor);
	}

	InputProcessor backProcessor = new InputAdapter() {
		public boolean keyDown(int keycode) {
			if (keycode == Keys.ESCAPE|| keycode == Keys.BACK) {
				Log("press back");
				// When the current screen is none of these three, for example the start menu, no
				// back event runs but the hero is still saved.
				if (getScreen().equals(mapMenu)) {
					Log("back in map");
					mapMenu.backEvent();
				} else if (getScreen().equals(fight)) {
					Log("back in fight");
					fight.backEvent();
				} else if (getScreen().equals(homeMenu)) {
					Log("back in home");
					homeMenu.backEvent();
				}
				saveHero();
				// Returning true marks Escape or Back as consumed; other keys return false and
				// pass through.
				return true;
			}
			return false;
		}
	};

	public void showFullScreenAd(){
		adInterface.showFullScreenAds(true);
	}
	
	public void showRewardAds(){
		adInterface.showRewardAds(true);
	}

	public void resetHero() {
		hero.resetRemain();
	}
	public void changeClass(Classvalue classValue,ClassPoint classPoint){
		// The fight is set up for the chosen class before it is shown, then the music changes to
		// track 3.
		fight.newClass(classValue,classPoint);
		setScreen(fight);
		Data1.gameSound.changeBgmTo(3);
	}
	private void Log(String s) {
		System.out.println("dana:" + s);
	}

	private void saveHero() {
		Data1.save(hero);
	}
	
	public void backToMap(boolean resetBgm){
		// The map's path point is set from the hero's classLv before the map is shown.
		mapMenu.setPathPoint(hero.classLv);
		setScreen(mapMenu);
		if (resetBgm) {
			Data1.gameSound.changeBgmTo(4);
		}
	}
	
	public void backToHome(){
		setScreen(homeMenu); 
		homeMenu.resetAnimation();
	}

}
