/*
 * Drives fights on the headless Harness: it enters a level, runs frames until hero and monster
 * reach given action types, then taps screen spots to attack, evade, pause or cast. Helpers read
 * the fight's private monster and gameState by reflection. killAll zeroes each monster's hp until
 * the state is WIN. The tests check damage and sounds, what a win or loss keeps, the pause panel
 * and volume, ad frequency, the track of each screen, skill buttons and pickers, and drop rates.
 */
package com.selrarix.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.selrarix.hero.effect.Item;
import com.selrarix.map.ClassPoint;
import com.selrarix.map.Classvalue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class FightTest {
	/**
	 * Values of the fight's private gameState field, compared by state().
	 */
	static final int WIN = 1002, LOSE = 1003, PAUSE = 1004, GAME = 1001;

	static Monster monster(TowerHero game) {
		return Harness.field(game.fight, "monster");
	}

	static int state(TowerHero game) {
		return Harness.field(game.fight, "gameState");
	}

	static TowerHero fight() {
		TowerHero game = Harness.newGame();
		Harness.enterLevel(game, 1);
		untilIdle(game);
		return game;
	}

	/**
	 * Gives up after 300 frames, so a fight that never settles fails on a later assertion instead
	 * of hanging.
	 */
	static void untilIdle(TowerHero game) {
		for (int i = 0; i < 300 && !(game.hero.actionType == 1001 && monster(game).actionType == 1001); i++) {
			game.render();
		}
	}

	static void untilAction(TowerHero game, int hero, int monster) {
		// The loop stops once either side reaches its action. Passing -1 for one side matches no
		// action, so only the other side's action ends the wait.
		for (int i = 0; i < 300 && game.hero.actionType != hero && monster(game).actionType != monster; i++) {
			game.render();
		}
	}

	/**
	 * Taps the half of the screen that the combo's next entry asks for, or the other one.
	 */
	static void tapCombo(TowerHero game, boolean right) {
		// Screen halves of the 854-wide world: 200 is left and 650 is right. If the next entry is
		// left and right is true, the tap goes to 200; if the next entry is not left, it goes to
		// 650.
		boolean left = game.hero.combo.get(0) == Hero.COMBO_LEFT;
		Harness.tap(game, left == right ? 200 : 650, 240);
	}

	static void killAll(TowerHero game) {
		// Each pass kills the current monster; the loop repeats until the last one falls and the
		// state turns to WIN.
		while (state(game) != WIN) {
			monster(game).hp = 0;
			game.fight.checkMonsterDead();
		}
	}

	static ClassPoint point(TowerHero game, int lv) {
		ArrayList<ClassPoint> points = Harness.field(game.mapMenu, "classPoint");
		return points.stream().filter(p -> p.Lv == lv).findFirst().get();
	}

	@Test
	public void fightPlaysTheLevelsMonstersAndTapsAttackAndEvade() {
		TowerHero game = fight();
		Hero hero = game.hero;
		Classvalue[] levels = Harness.field(game.mapMenu, "classValue");
		ArrayList<Integer> nums = levels[1].monsterList;
		Monster monster = monster(game);
		assertEquals((int) nums.get(0), monster.mNum);
		// The first monster is already on the field, so the queue holds one fewer than the level's
		// list, and its last entry is the LAST boss.
		assertEquals(nums.size() - 1, game.fight.monsterList.size());
		Monster boss = game.fight.monsterList.get(nums.size() - 2);
		assertEquals((int) nums.get(nums.size() - 1), boss.mNum);
		assertEquals(Monster.LAST, (int) Harness.field(boss, "bossType"));
		Harness.frames(game, 3);
		assertTrue(hero.sp > 0 && monster.sp > 0);

		// Rune 27 is worn and hp is set to 1, so the assertion of 1 + 5 below shows the hp the
		// hero gains from its hit.
		hero.runeList[0] = new Item(27, 1, 1);
		hero.resetRuneBasic();
		hero.hp = 1;
		hero.sp = hero.spMax;
		monster.sp = 0;
		untilAction(game, Hero.ACTION_ATTACK_ING, -1);
		int hp = monster.hp;
		tapCombo(game, true);
		int damage = hp - monster.hp;
		int base = hero.getAtk() - monster.def;
		// The damage must lie within 90% to 110% of atk minus def.
		assertTrue(damage >= (int) (base * 0.9) && damage <= base * 1.1);
		assertEquals(1 + 5, hero.hp);
		// sound1 matches GameSound.attack; sound2 further down matches GameSound.block.
		assertEquals(Arrays.asList("sound1.wav"), Harness.sounds);

		untilIdle(game);
		monster.sp = monster.spMax;
		hero.sp = 0;
		untilAction(game, -1, Monster.ACTION_ATTACK_ING);
		int combo = hero.combo.size();
		tapCombo(game, true);
		// A tap on the right half during the monster's strike removes one combo entry.
		assertEquals(combo - 1, hero.combo.size());
		assertEquals("sound2.wav", Harness.sounds.get(1));
	}

	@Test
	public void wrongHalfEndsTheHerosComboAndTheMonstersStrikesLand() {
		TowerHero game = fight();
		Hero hero = game.hero;
		hero.sp = hero.spMax;
		untilAction(game, Hero.ACTION_ATTACK_ING, -1);
		tapCombo(game, false);
		assertEquals(Hero.ACTION_ATTACK_END, hero.actionType);
		untilIdle(game);
		Monster monster = monster(game);
		monster.sp = monster.spMax;
		hero.sp = 0;
		untilAction(game, -1, Monster.ACTION_ATTACK_ING);
		int combo = hero.combo.size();
		tapCombo(game, false);
		// A wrong tap leaves every remaining combo entry as a strike that lands.
		assertEquals(Monster.ACTION_ATTACK_CALCULATE_FIGHT, monster.actionType);
		assertEquals(combo, monster.attackTimes);
	}

	@Test
	public void heroTakesAtLeastOneDamage() {
		TowerHero game = fight();
		Hero hero = game.hero;
		hero.defRune = 100000;
		int hp = hero.hp;
		game.fight.MonsterAttackOnce();
		// Even with defRune at 100000, each monster hit takes exactly 1 hp.
		assertEquals(hp - 1, hero.hp);
	}

	@Test
	public void victoryPaysOutAndUnlocksTheNextLevelWhileDefeatKeepsOnlyExp() {
		TowerHero game = fight();
		Hero hero = game.hero;
		int money = hero.money;
		killAll(game);
		int chestMoney = Harness.field(game.fight, "chestMoney");
		ArrayList<Item> chest = Harness.field(game.fight, "chestItem");
		int items = chest.size();
		// The result screen needs about 4 seconds before its button at (427, 55) takes a tap.
		Harness.seconds(game, 4.1f);
		Harness.tap(game, 427, 55);
		assertSame(game.mapMenu, game.getScreen());
		assertEquals(money + chestMoney, hero.money);
		assertEquals(items, hero.itemList.stream().mapToInt(i -> i.count).sum());
		assertEquals(2, hero.classLv);
		assertEquals(ClassPoint.TYPE_EMPTY, point(game, 1).FightType);
		// A fresh start reads the cleared level back from the save.
		assertEquals(ClassPoint.TYPE_EMPTY, point(Harness.newStart(), 1).FightType);

		game = Harness.newStart();
		hero = game.hero;
		Harness.enterLevel(game, 2);
		// Killing the first monster earns exp, so the check below can tell whether a loss keeps
		// it.
		monster(game).hp = 0;
		game.fight.checkMonsterDead();
		int exp = hero.exp, lv = hero.lv;
		money = hero.money;
		hero.hp = 1;
		game.fight.MonsterAttackOnce();
		assertEquals(LOSE, state(game));
		Harness.seconds(game, 2.1f);
		Harness.tap(game, 427, 55);
		assertSame(game.mapMenu, game.getScreen());
		assertEquals(money, hero.money);
		// items still holds the count from the won level, because the defeat adds no items.
		assertEquals(items, hero.itemList.stream().mapToInt(i -> i.count).sum());
		assertEquals(2, hero.classLv);
		assertTrue(exp > 0 || lv > 1);
		assertEquals(exp, hero.exp);
	}

	@Test
	public void pauseResumesExitsAndSetsTheMusicVolume() throws Exception {
		TowerHero game = fight();
		useSkill(game, new Skill(Skill.SKILL_121_Wind, 1));
		int hp = game.hero.hp;
		// The top-right corner pauses; a second later hp and the monster's picker action are
		// unchanged.
		Harness.tap(game, 830, 456);
		assertEquals(PAUSE, state(game));
		// The monster's skill picker waits while the game is paused.
		Harness.seconds(game, 1);
		assertEquals(hp, game.hero.hp);
		assertEquals(Monster.ACTION_SKILL_CHOOSEPREVENT, monster(game).actionType);
		Harness.tap(game, 532, 322);
		// Each tap changes the volume of the current mocked track: 532 sets 0.75, and 265 sets 0
		// and then, on the next tap, 1.
		verify(Harness.music).setVolume(0.75f);
		Harness.tap(game, 265, 323);
		verify(Harness.music).setVolume(0f);
		Harness.tap(game, 265, 323);
		verify(Harness.music).setVolume(1f);
		Harness.tap(game, 325, 145);
		// (325, 145) resumes the game and Esc pauses it again; (529, 145) leaves for the map.
		assertEquals(GAME, state(game));
		Harness.back(game);
		assertEquals(PAUSE, state(game));
		Harness.tap(game, 529, 145);
		assertSame(game.mapMenu, game.getScreen());
	}

	@Test
	public void everyThirdReturnToTheMapShowsAFullScreenAd() {
		TowerHero game = Harness.newGame();
		for (int i = 1; i <= 3; i++) {
			Harness.enterLevel(game, 1);
			Harness.back(game);
			Harness.tap(game, 529, 145);
			// i / 3 is integer division, giving 0, 0 and 1, so only the third exit shows the ad.
			verify(Harness.ad, times(i / 3)).showFullScreenAds(true);
		}
	}

	@Test
	public void eachScreenHasItsTrack() {
		TowerHero game = Harness.newGame();
		Harness.tap(game, 400, 200);
		Harness.tap(game, 513, 50);
		Harness.enterLevel(game, 1);
		killAll(game);
		Harness.seconds(game, 4.1f);
		Harness.tap(game, 427, 55);
		// Home and map share bgm4, and changeBgmTo skips a track that is already playing, so
		// entering the map adds no entry.
		assertEquals(Arrays.asList("bgm2.wav", "bgm4.wav", "bgm3.wav", "bgm6.wav", "bgm5.wav", "bgm4.wav"), Harness.tracks);
	}

	@Test
	public void skillButtonCastsAShieldWhoseBufferExpiresWhileTheButtonRefills() {
		TowerHero game = Harness.newGame();
		Hero hero = game.hero;
		// 2000 exp unlocks the shield; (485, 227) picks it in the level's skill window before OK.
		hero.addExp(2000);
		game.backToMap(false);
		game.render();
		Harness.tapLevel(game, 1);
		Harness.tap(game, 485, 227);
		Harness.tap(game, 427, 45);
		untilIdle(game);
		Skill shield = hero.skillUsingList.get(0);
		assertEquals(Skill.SKILL_3_SHIELD, shield.skillNum);
		int def = hero.getDef();
		Harness.tap(game, 809, 45);
		assertNotNull(hero.getBuffer(3));
		// The shield triples def, and casting it adds two texts to damageList.
		assertEquals(3 * def, hero.getDef());
		assertEquals(2, game.fight.damageList.size());
		Harness.seconds(game, 1.1f);
		assertNull(hero.getBuffer(3));
		// After 1.1 s the buffer has expired, and the texts are gone because a DamageFont lasts
		// one second.
		assertTrue(game.fight.damageList.isEmpty());
		assertTrue(shield.timer > 0 && !shield.canUse());
	}

	/**
	 * A tap while a picker runs, stopping its arrow at the given timer; the queued hits are
	 * counted before the next frame plays one.
	 */
	static void pick(TowerHero game, float timer) {
		Harness.setField(game.fight, "timerSkillPicker", timer);
		// Only a press is sent, so the frame that reads the tap runs and the following frame does
		// not.
		Harness.press(game, 400, 240);
	}

	@Test
	public void thunderPickerQueuesHitsByTheWindowItStopsIn() {
		TowerHero game = fight();
		Hero hero = game.hero;
		// The arrow's place is twice the picker timer on the way out.
		float[] place = { 0.13f, 0.39f, 0.65f, 0.05f, 0.2f };
		int[] hits = { 20, 10, 3, 0, 1 };
		for (int i = 0; i < place.length; i++) {
			hero.usingSkill2(new Skill(Skill.SKILL_2_THUNDER, 6), 1);
			// The arrow stands at twice the timer, so a timer of 0.065 puts it at 0.13, which
			// queues 20 hits; 0.05 queues none.
			pick(game, place[i] / 2);
			assertEquals(hits[i], game.fight.usingSkillList.size());
			game.fight.usingSkillList.clear();
		}
	}

	static void useSkill(TowerHero game, Skill skill) throws Exception {
		java.lang.reflect.Method use = Fight.class.getDeclaredMethod("usingSkill", Skill.class);
		use.setAccessible(true);
		use.invoke(game.fight, skill);
	}

	@Test
	public void monsterSkillIsBlockedInsideItsWindowAndLandsOutside() throws Exception {
		TowerHero game = fight();
		Hero hero = game.hero;
		Monster monster = monster(game);
		useSkill(game, new Skill(Skill.SKILL_124_MultiBurn, 1));
		monster.fightHeroRate = 1;
		hero.hp = 100000;
		int hp = hero.hp;
		// A stop at 0.4 blocks MultiBurn, leaving hp unchanged and the picker running again; a
		// stop at 0.1 lets the hit land.
		pick(game, 0.4f);
		assertEquals(hp, hero.hp);
		assertEquals(0.125f, (float) Harness.field(game.fight, "monsterSkillHitBasic"), 0);
		assertEquals(Monster.ACTION_SKILL_CHOOSEPREVENT, monster.actionType);
		pick(game, 0.1f);
		assertTrue(hero.hp < hp);
		useSkill(game, new Skill(Skill.SKILL_121_Wind, 1));
		monster.fightHeroRate = 1;
		pick(game, 0.4f);
		assertEquals(Monster.ACTION_SKILL_ENDING, monster.actionType);

		hero.usingSkill(monster);
		hero.fightMonsterRate = 1;
		// For the hero's own skill a stop at 0.4 lands and puts buffer 6 on the monster; a stop at
		// 0.1 leaves its x unchanged.
		pick(game, 0.4f);
		assertEquals(Hero.ACTION_IDLE, hero.actionType);
		assertEquals(6, monster.bufferList.get(0).Num);
		int poison = monster.bufferList.get(0).x;
		hero.usingSkill(monster);
		pick(game, 0.1f);
		assertEquals(poison, monster.bufferList.get(0).x);
	}

	@Test
	public void dropsFollowTheLevelTypeAndBosses() {
		TowerHero game = Harness.newGame();
		MonsterBasic basic = game.fight.monsterBasic.get(1);
		int[] type = { 1, 1, 2, 3, 4 };
		int[] boss = { Monster.LAST, Monster.NOTBOSS, Monster.NOTBOSS, Monster.NOTBOSS, Monster.NOTBOSS };
		// A boss always drops; ordinary monsters drop at 0.3, 0.1, 0.3 and 0.9 for level types 1
		// to 4. Each rate is measured over 2000 draws with a tolerance of 0.05.
		double[] rate = { 1, 0.3, 0.1, 0.3, 0.9 };
		for (int i = 0; i < type.length; i++) {
			Monster m = new Monster(game.fight, 1, 1, basic, boss[i], type[i]);
			int drops = 0;
			for (int n = 0; n < 2000; n++) {
				Item item = m.getChest();
				if (item != null) {
					assertEquals(1, item.iNum);
					drops++;
				}
			}
			assertEquals(rate[i], drops / 2000.0, 0.05);
		}
	}
}
