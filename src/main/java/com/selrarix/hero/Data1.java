package com.selrarix.hero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.selrarix.hero.effect.Item;
import com.selrarix.map.ClassPoint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings, images and saves that every screen shares. Images are loaded on first use and kept
 * until LeaveApp.
 */
public class Data1 {
	public static boolean ReleaseVersion = true;
	public static boolean timeTest = false;
	/**
	 * A monster slides in from MoveSpeed * timerMoveToMonster left of its place, off the screen.
	 */
	public static int MoveSpeed = 400;
	public static float timerMoveToMonster = 1;
	public static float timerAttackMaximum = 3;

	public static GameSound gameSound = new GameSound();
	public static RuneBasic[] runeBasic = new RuneBasic[67];

	private static final String SAVE_FILE = "saveFile";
	private static HashMap<String, Texture> textures = new HashMap<String, Texture>();
	private static TextureAtlas monsterAtlas;

	private static Texture getTexture(String name) {
		Texture t = textures.get(name);
		if (t == null) {
			t = new Texture(name);
			textures.put(name, t);
		}
		return t;
	}

	/**
	 * A monster's image, which is also the image of the rune it drops. 0 is the empty slot.
	 */
	public static TextureRegion getItemTexture(int num, int frame) {
		if (monsterAtlas == null) {
			monsterAtlas = new TextureAtlas(Gdx.files.internal("ui/monster.pack"));
		}
		return monsterAtlas.findRegion("m" + num);
	}

	public static Texture getBufferTexture(int num) {
		return getTexture("buffer" + num + ".png");
	}

	public static Texture getBufferIdleTexture(int num) {
		return getTexture("buffer" + num + "_idle.png");
	}

	public static Texture getSkillIcon(int num) {
		return getTexture("skill_icon" + num + ".png");
	}

	public static Texture getSkillIconIdle(int num) {
		return getTexture("skill_icon" + num + "_idle.png");
	}

	public static Drawable getEmptyDrawable(boolean chosen, boolean notWorn) {
		return new TextureRegionDrawable(getTexture("item_" + (chosen ? "click" : "back") + (notWorn ? "" : "_worn") + ".png"));
	}

	/**
	 * 0 is the track of an item's count bar, 1 its fill.
	 */
	public static Drawable getImageExp(int num) {
		return new TextureRegionDrawable(getTexture(num == 0 ? "blackbar.png" : "expbar.png"));
	}

	public static void save(Hero hero) {
		Preferences prefs = Gdx.app.getPreferences(SAVE_FILE);
		prefs.putInteger("lv", hero.lv);
		prefs.putInteger("exp", hero.exp);
		prefs.putInteger("classLv", hero.classLv);
		prefs.putInteger("money", hero.money);
		prefs.putString("stats", hero.Str + "/" + hero.Vit + "/" + hero.Agi + "/" + hero.Dex + "/" + hero.Int + "/" + hero.Remain);
		String items = "";
		for (int i = 0; i < hero.itemList.size(); i++) {
			Item item = hero.itemList.get(i);
			items += item.iNum + "/" + item.Lv + "/" + item.count + "\n";
		}
		prefs.putString("items", items);
		String runes = "";
		for (int i = 0; i < hero.runeList.length; i++) {
			runes += hero.runeList[i].iNum + "/" + hero.runeList[i].Lv + "\n";
		}
		prefs.putString("runes", runes);
		prefs.flush();
	}

	/**
	 * Puts the saved progress back into a new hero; without a save the hero stays as it is.
	 */
	public static void read(Hero hero) {
		Preferences prefs = Gdx.app.getPreferences(SAVE_FILE);
		if (!prefs.contains("lv")) {
			return;
		}
		hero.lv = prefs.getInteger("lv");
		hero.exp = prefs.getInteger("exp");
		hero.classLv = prefs.getInteger("classLv");
		hero.money = prefs.getInteger("money");
		String[] s = prefs.getString("stats").split("/");
		hero.Str = Integer.parseInt(s[0]);
		hero.Vit = Integer.parseInt(s[1]);
		hero.Agi = Integer.parseInt(s[2]);
		hero.Dex = Integer.parseInt(s[3]);
		hero.Int = Integer.parseInt(s[4]);
		hero.Remain = Integer.parseInt(s[5]);
		hero.itemList.clear();
		for (String line : prefs.getString("items").split("\n")) {
			if (!line.isEmpty()) {
				s = line.split("/");
				hero.itemList.add(new Item(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2])));
			}
		}
		String[] runes = prefs.getString("runes").split("\n");
		for (int i = 0; i < runes.length; i++) {
			s = runes[i].split("/");
			Item rune = new Item(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1);
			// A worn rune is the inventory item of its kind, as equipping left it.
			for (int j = 0; j < hero.itemList.size(); j++) {
				if (hero.itemList.get(j).iNum == rune.iNum) {
					rune = hero.itemList.get(j);
				}
			}
			hero.runeList[i] = rune;
		}
		hero.resetClass();
		hero.saveTmp();
	}

	/**
	 * Keeps each level's type and monster level by its Lv.
	 */
	public static void saveMapType(ArrayList<ClassPoint> list) {
		String s = "";
		for (int i = 0; i < list.size(); i++) {
			ClassPoint p = list.get(i);
			s += p.Lv + "/" + p.FightType + "/" + p.getMonsterLv() + "\n";
		}
		Gdx.app.getPreferences(SAVE_FILE).putString("map type", s).flush();
	}

	public static void readMapType(ArrayList<ClassPoint> list) {
		for (String line : Gdx.app.getPreferences(SAVE_FILE).getString("map type").split("\n")) {
			String[] s = line.split("/");
			for (int i = 0; i < list.size() && s.length == 3; i++) {
				ClassPoint p = list.get(i);
				if (p.Lv == Integer.parseInt(s[0])) {
					p.FightType = Integer.parseInt(s[1]);
					p.setMonsterLv(Integer.parseInt(s[2]));
				}
			}
		}
	}

	/**
	 * Stops the music and releases what was loaded here, so a next start loads afresh.
	 */
	public static void LeaveApp() {
		gameSound.dispose();
		for (Texture t : textures.values()) {
			t.dispose();
		}
		textures.clear();
		if (monsterAtlas != null) {
			monsterAtlas.dispose();
			monsterAtlas = null;
		}
	}
}
