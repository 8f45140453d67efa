/*
 * Checks the Hero through saves, level-ups, points, runes and skills. It saves by tapping through
 * start, home, points and map, or by calling Data1.save directly, then reads the result back into
 * a new start or a new Hero. It also checks that malformed data lines for monsters, runes and
 * levels throw.
 */
package com.selrarix.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selrarix.hero.effect.Item;
import com.selrarix.map.Classvalue;

import org.junit.Test;

public class HeroTest {
	@Test
	public void progressIsKeptAcrossStarts() {
		TowerHero game = Harness.newGame();
		Hero hero = game.hero;
		hero.addExp(100);
		hero.money += 7;
		Item rune = new Item(24, 2, 3);
		hero.addItem(rune);
		hero.runeList[0] = rune;
		hero.resetRuneBasic();
		hero.classLv = 4;
		// Start, points, Str +1, OK, map; Esc then saves from the map.
		Harness.tap(game, 400, 200);
		Harness.tap(game, 588, 50);
		Harness.tap(game, 300, 343);
		Harness.tap(game, 128, 60);
		Harness.tap(game, 513, 50);
		// Esc on the map goes home and saves.
		Harness.back(game);
		Hero again = Harness.newStart().hero;
		assertEquals(hero.lv, again.lv);
		assertEquals(hero.exp, again.exp);
		assertEquals(hero.expMax, again.expMax);
		// 1000 starting money plus the 7 added.
		assertEquals(1007, again.money);
		assertEquals(4, again.classLv);
		// 15 base plus the one point from the panel.
		assertEquals(16, again.Str);
		assertEquals(hero.Remain, again.Remain);
		assertEquals(hero.getAtk(), again.getAtk());
		Item kept = again.itemList.get(0);
		assertEquals(24, kept.iNum);
		assertEquals(2, kept.Lv);
		assertEquals(3, kept.count);
		// read links a worn rune to the inventory item of the same kind, so both refer to one
		// object.
		assertSame(kept, again.runeList[0]);
		assertEquals(0, again.runeList[1].iNum);
	}

	@Test
	public void readRestoresDerivedValuesAndLeavesANewHeroAlone() {
		TowerHero game = Harness.newGame();
		Hero fresh = game.hero;
		assertEquals(1, fresh.lv);
		assertEquals(1000, fresh.money);
		Hero hero = new Hero(game.fight);
		hero.addExp(500);
		hero.Vit = 30;
		Data1.save(hero);
		Hero read = new Hero(game.fight);
		Data1.read(read);
		assertEquals(hero.lv, read.lv);
		assertEquals(hero.expMax, read.expMax);
		// read ends with resetClass and saveTmp; the test checks their results: full hp and stored
		// totals.
		assertEquals(read.getHPMax(), read.ThpMax);
		assertEquals(read.getHPMax(), read.hp);
		assertEquals(30, read.TVit);
	}

	@Test
	public void levelUpsGivePointsThatResetGivesBack() {
		Hero hero = Harness.newGame().hero;
		assertEquals(25, hero.expMax);
		// 25 exp stays at level 1; the 26th levels up with 1 exp left over and 6 points.
		hero.addExp(25);
		assertEquals(1, hero.lv);
		hero.addExp(1);
		assertEquals(2, hero.lv);
		assertEquals(1, hero.exp);
		assertEquals(6, hero.Remain);
		hero.addExp(1000);
		assertTrue(hero.lv > 3);
		int remain = hero.Remain;
		hero.Str += 5;
		hero.Remain = 0;
		// Refunds the 5 spent points and returns Str to 15.
		hero.resetRemain();
		assertEquals(15, hero.Str);
		assertEquals(remain, hero.Remain);
	}

	@Test
	public void runeBonusesStackPerCallButNotAcrossResets() {
		Hero hero = Harness.newGame().hero;
		RuneBasic valor = new RuneBasic("3/Valor/5_10");
		valor.setValue(hero, 1);
		// Two calls add up, giving 15 atk and 15 def together.
		valor.setValue(hero, 9);
		assertEquals(15, hero.atkRune);
		assertEquals(15, hero.defRune);
		new RuneBasic("61/Fury/7").setValue(hero, 1);
		assertEquals(22, hero.atkRune);
		// Fury adds 7 atk and takes 3 def.
		assertEquals(12, hero.defRune);
		new RuneBasic("4/Vigor/5").setValue(hero, 1);
		assertEquals(hero.getHPMaxNoRune() * 5 / 100, hero.hpMaxRune);
		hero.runeList[0] = new Item(3, 2, 1);
		hero.runeList[1] = new Item(24, 1, 1);
		hero.resetRuneBasic();
		// Reset starts from zero, so calling it twice gives the same 20 atk and 10 def, and
		// hpMaxRune 0.
		hero.resetRuneBasic();
		assertEquals(10 + 10, hero.atkRune);
		assertEquals(10, hero.defRune);
		assertEquals(0, hero.hpMaxRune);
		assertEquals(1, new Item(3, 0, 1).getNeed());
		assertEquals(8, new Item(3, 3, 1).getNeed());
	}

	@Test
	public void skillIsReadyOnlyAtItsFullCooldown() {
		Skill skill = new Skill(Skill.SKILL_5_BUMP, 1);
		assertTrue(skill.canUse());
		skill.timer = 0;
		skill.move(2.9f);
		assertTrue(!skill.canUse());
		skill.move(0.2f);
		// A timer of 3.1 is capped at the 3-second cooldown.
		assertEquals(3f, skill.timer, 0);
		assertTrue(skill.canUse());
	}

	@Test
	public void badDataLinesThrow() {
		// A non-numeric field, one field too few, and a bad tail item.
		String[] monsters = { "1/Bat/x/2/4/3/1/6/100", "1/Bat/2/2/4/3/1/6", "1/Bat/2/2/4/3/1/6/100/1_x" };
		for (String line : monsters) {
			try {
				new MonsterBasic(line);
				fail(line);
			} catch (RuntimeException expected) {
			}
		}
		String[] bad = { "1/Swift", "1/Swift/5_x" };
		for (String line : bad) {
			try {
				new RuneBasic(line);
				fail(line);
			} catch (RuntimeException expected) {
			}
		}
		try {
			new Classvalue(1, 1, 1, "2--3");
			fail();
		} catch (NumberFormatException expected) {
		}
	}
}
