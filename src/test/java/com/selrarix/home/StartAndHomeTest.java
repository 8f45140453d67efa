/*
 * Checks the start and home screens by tapping world coordinates through the Harness and reading
 * panel fields, spied batches and fonts. It covers the start screen's scrolling layers and exit,
 * the stats and points panels, equipping and combining runes, the skill list, and how Esc closes a
 * panel and then saves and quits.
 */
package com.selrarix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.selrarix.hero.Harness;
import com.selrarix.hero.Hero;
import com.selrarix.hero.TowerHero;
import com.selrarix.hero.effect.Item;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.util.ArrayList;
import java.util.List;

public class StartAndHomeTest {
	/**
	 * World positions of the Str plus and minus buttons in the points panel.
	 */
	static final float STR_ADD_X = 300, STR_MINUS_X = 345, STR_Y = 343;

	@Test
	public void startScreenScrollsItsLayersAndAnyTapGoesHome() {
		TowerHero game = Harness.newGame();
		StartMenu start = game.startMenu;
		assertSame(start, game.getScreen());
		Harness.frames(game, 3);
		// Four layers at 100, 50, 25 and 12 units a second, each wrapping by whole tiles.
		float[] moved = { 10, 5, 2.5f, 1.2f };
		for (int i = 0; i < 4; i++) {
			// Maps a negative xPosition into the range 0 to 853, one tile width.
			assertEquals(moved[i], (-start.xPosition[i] % 853 + 853) % 853, 0.01f);
		}
		// The tap's frame draws nothing that leaving the screen has released.
		start.batch = spy(start.batch);
		doAnswer(inv -> {
			// A disposed texture has handle 0, so this fails if the tap's frame draws something
			// already released.
			assertTrue(((Texture) inv.getArgument(0)).getTextureObjectHandle() != 0);
			return null;
		}).when(start.batch).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		Harness.tap(game, 400, 200);
		assertSame(game.homeMenu, game.getScreen());
		assertEquals("bgm4.wav", Harness.tracks.get(Harness.tracks.size() - 1));
	}

	@Test
	public void startLayersCoverAScreenWiderThanOneTile() {
		TowerHero game = Harness.newGame();
		// The width is 1120 only while the screen is built, so its layout is sized for the wider
		// screen.
		doReturn(1120).when(Gdx.graphics).getWidth();
		StartMenu start = new StartMenu(game, Harness.hero(game));
		doReturn(854).when(Gdx.graphics).getWidth();
		start.batch = spy(start.batch);
		ArrayList<Float> xs = new ArrayList<Float>();
		doAnswer(inv -> xs.add(inv.getArgument(1))).when(start.batch).draw(same(start.backGround[0]), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		for (int frame = 0; frame < 100; frame++) {
			xs.clear();
			start.render(0.1f);
			// Every frame must have a tile starting at or left of 0 and one reaching 1120, so no
			// gap shows.
			assertTrue(xs.stream().anyMatch(x -> x <= 0) && xs.stream().anyMatch(x -> x + 853 >= 1120));
		}
	}

	static TowerHero home() {
		TowerHero game = Harness.newGame();
		Harness.tap(game, 400, 200);
		return game;
	}

	@Test
	public void statsPanelShowsWhatTheHeroComputes() {
		TowerHero game = home();
		game.homeMenu.bitmapFontChinese = spy(game.homeMenu.bitmapFontChinese);
		Harness.frames(game, 1);
		ArgumentCaptor<CharSequence> text = ArgumentCaptor.forClass(CharSequence.class);
		verify(game.homeMenu.bitmapFontChinese, atLeastOnce()).draw(any(Batch.class), text.capture(), anyFloat(), anyFloat());
		List<CharSequence> drawn = text.getAllValues();
		// Labels and values alternate; level 1 shows atk 73 and hp 621.
		String[] expected = { "等級:", "1", "攻擊:", "73", "防禦:", "17", "魔法攻擊:", "88", "生命:", "621", "命中:", "53", "迴避:", "53", "剩餘點數:", "0" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], drawn.get(i).toString());
		}
	}

	static Hero openPoints(TowerHero game) {
		Harness.tap(game, 588, 50);
		return Harness.hero(game);
	}

	@Test
	public void pointsPanelKeepsOnOkAndDropsOnCancel() {
		TowerHero game = home();
		Hero hero = Harness.hero(game);
		hero.addExp(26);
		assertEquals(6, hero.Remain);
		openPoints(game);
		Harness.tap(game, STR_ADD_X, STR_Y);
		assertEquals(16, hero.Str);
		// Each point costs Str / 10 + 1, so raising Str from 15 costs 2 of the 6 points.
		assertEquals(4, hero.Remain);
		Harness.tap(game, 128, 60);
		assertEquals(16, hero.Str);
		openPoints(game);
		Harness.tap(game, STR_ADD_X, STR_Y);
		// Cancel drops the new point; OK at 128 had kept the earlier one.
		Harness.tap(game, 215, 60);
		assertEquals(16, hero.Str);
		assertEquals(4, hero.Remain);
	}

	@Test
	public void pointsCostAndRefundStatOverTenPlusOneWithinTheirLimits() {
		TowerHero game = home();
		Hero hero = Harness.hero(game);
		hero.Str = 19;
		hero.Remain = 5;
		openPoints(game);
		// From 19 with 5 points: +1 costs 2 and +1 costs 3, then nothing when no points are left;
		// -1 refunds 3 and then 2. Str cannot go below the 19 it had when the panel opened.
		int[][] steps = { { 1, 20, 3 }, { 1, 21, 0 }, { 1, 21, 0 }, { 0, 20, 3 }, { 0, 19, 5 }, { 0, 19, 5 } };
		for (int[] step : steps) {
			Harness.tap(game, step[0] == 1 ? STR_ADD_X : STR_MINUS_X, STR_Y);
			assertEquals(step[1], hero.Str);
			assertEquals(step[2], hero.Remain);
		}
	}

	@Test
	public void resetAsksForARewardAdThatGivesEveryPointBack() {
		TowerHero game = home();
		Hero hero = openPoints(game);
		hero.addExp(26);
		Harness.tap(game, STR_ADD_X, STR_Y);
		Harness.tap(game, 301, 60);
		// The points come back straight after the request, through the reward that newStart wired
		// to resetHero.
		verify(Harness.ad).showRewardAds(true);
		assertEquals(15, hero.Str);
		assertEquals(6, hero.Remain);
	}

	static void tapItem(TowerHero game, int i) {
		Harness.tapActor(game, game.homeMenu.listTextButton.get(i));
	}

	@Test
	public void runesAreEquippedCombinedAndTakenOff() {
		TowerHero game = home();
		Hero hero = Harness.hero(game);
		Item rune = new Item(3, 1, 2);
		hero.addItem(rune);
		int atk = hero.getAtk();
		Harness.tap(game, 663, 50);
		tapItem(game, 0);
		Harness.tap(game, 637, 72);
		assertSame(rune, hero.runeList[0]);
		// Equipping the level 1 rune adds 5 atk.
		assertEquals(atk + 5, hero.getAtk());
		tapItem(game, 0);
		Harness.tap(game, 726, 72);
		Harness.tap(game, 726, 267);
		assertEquals(2, rune.Lv);
		// Combining uses up the second copy, raising the rune to level 2 and adding 10 atk.
		assertEquals(0, rune.count);
		assertEquals(atk + 10, hero.getAtk());
		// A tap near the slot's bottom edge selects it.
		Harness.tap(game, 77, 335);
		Harness.tap(game, 726, 72);
		assertEquals(0, hero.runeList[0].iNum);
		assertEquals(atk, hero.getAtk());
		// With the combine panel open, the hero icon closes the item screen too.
		tapItem(game, 0);
		Harness.tap(game, 726, 72);
		Harness.tap(game, 588, 50);
		assertFalse(game.homeMenu.scrollList.hasParent());
	}

	@Test
	public void onlyUnlockedSlotsAndOneRuneOfAKindAreWorn() {
		TowerHero game = home();
		Hero hero = Harness.hero(game);
		hero.addItem(new Item(3, 1, 1));
		hero.addItem(new Item(24, 1, 1));
		Harness.tap(game, 663, 50);
		tapItem(game, 0);
		Harness.tap(game, 637, 72);
		// Level 1 unlocks one slot, so the second rune stays in the bag.
		tapItem(game, 1);
		Harness.tap(game, 637, 72);
		// Level 1 unlocks one slot, so the second rune stays in the bag.
		assertEquals(0, hero.runeList[1].iNum);
		hero.addExp(100);
		tapItem(game, 0);
		Harness.tap(game, 637, 72);
		// A second copy of an already worn kind is not equipped again.
		assertEquals(0, hero.runeList[1].iNum);
		tapItem(game, 1);
		Harness.tap(game, 637, 72);
		assertEquals(24, hero.runeList[1].iNum);
	}

	@Test
	public void skillListHidesSkillsAboveTheHerosLevel() {
		TowerHero game = home();
		Harness.tap(game, 738, 50);
		ArrayList<String> texts = new ArrayList<String>();
		for (Actor border : game.homeMenu.tableSkill.getChildren()) {
			for (Actor a : ((Table) border).getChildren()) {
				if (a instanceof Label) {
					texts.add(((Label) a).getText().toString());
				}
			}
		}
		assertEquals(21, texts.size());
		assertEquals("火球術", texts.get(0));
		assertEquals("3", texts.get(2));
		// 21 labels in all, of which 18 start with ??.
		assertEquals(18, texts.stream().filter(t -> t.startsWith("??")).count());
	}

	@Test
	public void backClosesThePanelThenSavesAndQuits() {
		TowerHero game = home();
		Harness.tap(game, 663, 50);
		assertTrue(game.homeMenu.scrollList.hasParent());
		Harness.back(game);
		assertFalse(game.homeMenu.scrollList.hasParent());
		assertFalse(game.homeMenu.isEnd);
		Gdx.app.getPreferences("saveFile").clear();
		// Clearing the prefs here shows that the second Esc writes the save anew.
		Harness.back(game);
		assertTrue(game.homeMenu.isEnd);
		verify(Gdx.app).exit();
		assertTrue(Gdx.app.getPreferences("saveFile").contains("lv"));
	}
}
