/*
 * Drives the map screen of a test game: tapping and dragging it, hiding levels past thirty, the
 * shape of its 100 points and 99 paths, the path dots, and the reset that rerolls lower levels.
 * Harness.newStart builds a second game whose map must match the first.
 */
package com.selrarix.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selrarix.hero.Harness;
import com.selrarix.hero.Hero;
import com.selrarix.hero.TowerHero;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;

public class MapTest {
	static ArrayList<ClassPoint> points(TowerHero game) {
		return Harness.field(game.mapMenu, "classPoint");
	}

	/**
	 * Linear search by Lv; returns null when no point has that level.
	 */
	static ClassPoint point(TowerHero game, int lv) {
		for (ClassPoint p : points(game)) {
			if (p.Lv == lv) {
				return p;
			}
		}
		return null;
	}

	static void showMap(TowerHero game) {
		game.backToMap(false);
		Harness.frames(game, 1);
	}

	@Test
	public void levelOpensItsSkillWindowAndOkStartsTheFight() {
		TowerHero game = Harness.newGame();
		Hero hero = Harness.hero(game);
		// These two taps lead from the game's first screen to the map, as the next assertion
		// checks.
		Harness.tap(game, 400, 200);
		Harness.tap(game, 513, 50);
		assertSame(game.mapMenu, game.getScreen());
		Harness.tapLevel(game, 1);
		// The window's first skill slot holds the fireball, the one skill of level 1.
		Harness.tap(game, 311, 227);
		assertEquals(1, hero.skillUsingList.size());
		Harness.back(game);
		Harness.press(game, 600, 300);
		Harness.drag(game, 400, 300);
		Harness.release(game);
		// The drag moves from x 600 to x 400, so the map offset shifts by 400 - 600 = -200.
		assertEquals(-200f, (float) Harness.field(game.mapMenu, "positionX"), 0.01f);
		Harness.back(game);
		assertSame(game.homeMenu, game.getScreen());
		Harness.enterLevel(game, 1);
		assertSame(game.fight, game.getScreen());
	}

	@Test
	public void levelsPastThirtyStayHiddenAndCannotBeChosen() {
		TowerHero game = Harness.newGame();
		Harness.hero(game).classLv = 40;
		showMap(game);
		Harness.tapLevel(game, 35);
		assertEquals(1001, (int) Harness.field(game.mapMenu, "mapstate"));
	}

	@Test
	public void mapIsASpanningTreeNumberedOnceAndRebuiltTheSame() {
		TowerHero game = Harness.newGame();
		ArrayList<Path> paths = Harness.field(game.mapMenu, "mapPath");
		assertEquals(100, points(game).size());
		assertEquals(99, paths.size());
		HashSet<Integer> lvs = new HashSet<Integer>();
		HashSet<ClassPoint> reached = new HashSet<ClassPoint>();
		reached.add(point(game, 1));
		for (ClassPoint p : points(game)) {
			lvs.add(p.Lv);
		}
		// Each round spreads reach across every path touching a reached point. A tree of 100
		// points is at most 99 steps deep, so 100 rounds reach every connected point.
		for (int round = 0; round < 100; round++) {
			for (Path path : paths) {
				if (reached.contains(path.p1) || reached.contains(path.p2)) {
					reached.add(path.p1);
					reached.add(path.p2);
				}
			}
		}
		assertEquals(100, lvs.size());
		assertTrue(lvs.contains(1) && lvs.contains(100));
		// All 100 points being reached through only 99 paths means the paths connect everything
		// with no cycle, so they form a spanning tree.
		assertEquals(100, reached.size());
		TowerHero again = Harness.newStart();
		ArrayList<Path> pathsAgain = Harness.field(again.mapMenu, "mapPath");
		for (int i = 0; i < 100; i++) {
			ClassPoint p = points(game).get(i), q = points(again).get(i);
			assertEquals(p.Lv, q.Lv);
			assertEquals(p.x, q.x, 0.001f);
			assertEquals(p.y, q.y, 0.001f);
		}
		for (int i = 0; i < 99; i++) {
			assertEquals(paths.get(i).p1.Lv, pathsAgain.get(i).p1.Lv);
			assertEquals(paths.get(i).p2.Lv, pathsAgain.get(i).p2.Lv);
		}
	}

	@Test
	public void dotsOfUnlockedPathsAreLaidOncePerReturn() {
		TowerHero game = Harness.newGame();
		Harness.hero(game).classLv = 10;
		game.backToMap(false);
		ArrayList<?> dots = Harness.field(game.mapMenu, "whiteList");
		int size = dots.size();
		assertTrue(size > 0);
		game.backToMap(false);
		game.backToMap(false);
		// Two more returns to the map must not add dots to the list.
		assertEquals(size, dots.size());
	}

	@Test
	public void resetClearsLowerLevelsRerollsSomeAndIsKept() {
		TowerHero game = Harness.newGame();
		Harness.hero(game).classLv = 10;
		showMap(game);
		Harness.tap(game, 804, 50);
		int rerolled = 0;
		for (ClassPoint p : points(game)) {
			if (p.Lv < 10 && p.FightType != ClassPoint.TYPE_EMPTY) {
				rerolled++;
			}
		}
		// Level 10 is current, so only levels 1 to 9 can be rerolled, and between one and three of
		// them must come back non-empty.
		assertTrue("rerolled " + rerolled, rerolled >= 1 && rerolled <= 3);
		assertEquals(ClassPoint.TYPE_NEW, point(game, 10).FightType);
		assertEquals(10, point(game, 10).getMonsterLv());
		// A second game built by newStart sees the same types and monster levels, so the reset
		// outlasts the game that made it.
		TowerHero again = Harness.newStart();
		for (ClassPoint p : points(game)) {
			assertEquals(p.FightType, point(again, p.Lv).FightType);
			assertEquals(p.getMonsterLv(), point(again, p.Lv).getMonsterLv());
		}
	}

	@Test
	public void rerollsPickOnlyLevelsBelowTheCurrentOne() {
		TowerHero game = Harness.newGame();
		Harness.hero(game).classLv = 2;
		showMap(game);
		// With classLv 2, level 1 is the only lower level, so each reset must reroll it.
		for (int i = 0; i < 30; i++) {
			Harness.tap(game, 804, 50);
			assertNotEquals(ClassPoint.TYPE_EMPTY, point(game, 1).FightType);
		}
	}

	@Test
	public void rerolledLevelTypesAndMonsterLevelsFollowTheirRanges() {
		Hero hero = Harness.hero(Harness.newGame());
		hero.lv = 10;
		ClassPoint p = new ClassPoint(0, 0);
		p.Lv = 1;
		int[] normal = new int[5];
		int[] types = new int[5];
		for (int i = 0; i < 10000; i++) {
			p.resetClass(hero);
			types[p.FightType]++;
			int lv = p.getMonsterLv();
			if (p.FightType == ClassPoint.TYPE_NORMAL) {
				// With hero.lv 10, normal monsters range from 8 to 12, so lv - 8 maps them to
				// slots 0 to 4.
				normal[lv - 8]++;
			} else if (p.FightType == ClassPoint.TYPE_HARD) {
				assertTrue(lv >= 13 && lv <= 17);
			} else {
				assertEquals(1, lv);
			}
		}
		// Over 10000 rolls, easy should come up about a quarter of the time and normal about half,
		// each within 250.
		assertEquals(2500, types[ClassPoint.TYPE_EASY], 250);
		assertEquals(5000, types[ClassPoint.TYPE_NORMAL], 250);
		for (int n : normal) {
			// Each of the five normal levels should get about a fifth of the roughly 5000 normal
			// rolls.
			assertEquals(1000, n, 150);
		}
	}
}
