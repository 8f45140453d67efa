/*
 * Models one fight enemy: it rolls five attributes from a MonsterBasic's weights, derives combat
 * stats from them, then runs a timer-driven action state machine. Each move() call adds time,
 * regenerates sp, ticks skill and buffer timers, and calls endAction once timer passes oneAction,
 * which picks the next state and its duration. An attack runs attackHero, then ATTACK_START,
 * ATTACK_ING, CALCULATE_FIGHT (one Fight.MonsterAttackOnce per hero combo entry), ATTACK_END and
 * IDLE. oneAction and the base coordinates are static, so every Monster shares them.
 */
package com.selrarix.hero;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selrarix.hero.effect.Item;
import com.selrarix.map.ClassPoint;

import java.util.ArrayList;

public class Monster {
	public static float basicX = 200;
	public static float basicY = 250;
	static final int ACTION_IDLE = 1001;
	static final int ACTION_ATTACK_START = 2001;
	static final int ACTION_ATTACK_ING = 2002;
	static final int ACTION_ATTACK_END = 2003;
	static final int ACTION_ATTACK_CALCULATE_FIGHT = 2004;
	static final int ACTION_MOVE_TO_MONSTER = 2005;
	static final int ACTION_SKILL_CHOOSEPREVENT = 3001;
	static final int ACTION_SKILL_ENDING = 4001;
	public static float oneAction = 1.2f;
	private static float timerMove = 0.8f;
	private static float timerAttack = 0.4f;
	private static float timerAttackOnce = 0.2f;
	private static float timerSkillChoose = 99f;
	float x, y;
	private int atk;
	int def;
	private int matk;
	float hit, voi;
	int hp, hpMax;
	public int comboMax = 8;
	int actionType = ACTION_IDLE;
	float timer = 0;
	float sp = 0;
	float spMax = 500;
	private int lv;
	int mNum = 0;
	public int Size = 1;
	public static int NOTBOSS = 1;
	public static int LARGEBOSS = 3;
	public static int LAST = 2;
	int Str = 0;
	int Vit = 0;
	int Agi = 0;
	int Dex = 0;
	int Int = 0;
	int Remain = 15;
	int attackTimes;
	Fight main;
	Hero hero;
	MonsterBasic mb;
	private int bossType;
	private int classType;
	public float fightHeroRate = 0;
	public Skill usingSkill;
	public ArrayList<Buffer> bufferList = new ArrayList<Buffer>();
	public ArrayList<Skill> skillList = new ArrayList<Skill>();

	public Monster(Fight Main, int Num, int Lv, MonsterBasic mB, int BossType,
			int ClassType) {
		lv = Lv;
		x = basicX;
		y = basicY;
		timer = 0;
		main = Main;
		mNum = Num;
		// The static oneAction is overwritten here, so creating a monster resets the action length
		// seen by all instances.
		oneAction = Data1.timerMoveToMonster;
		actionType = ACTION_MOVE_TO_MONSTER;
		spMax = mB.spMax;
		// sp starts anywhere in [0, spMax/2) and is computed before the non-release override of
		// spMax below.
		sp = (int) (Math.random() * spMax / 2);
		if (!Data1.ReleaseVersion)
			spMax = 300;
		this.Size = mB.size;
		this.comboMax = mB.combo;
		this.mb = mB;
		this.bossType = BossType;
		this.classType = ClassType;
		setBasic();
		resetBasic();
		System.out.println("monster:" + Num + ",skill:" + mB.skillNum.size());
		for (int i = 0; i < mB.skillNum.size(); i++) {
			System.out.println("monster:" + Num + ",skill:"
					+ mB.skillNum.get(i));
			skillList.add(new Skill(mB.skillNum.get(i), 1));
		}
	}

	private void skillCD(float time) {
		for (int i = 0; i < skillList.size(); i++) {
			Skill skill = skillList.get(i);
			skill.move(time);
		}
	}

	/**
	 * Hands out lv*5+50 points one at a time; the normalised weights in mb form cumulative bands
	 * that a uniform random value falls into, e.g. lv 10 gives 100 points.
	 */
	private void setBasic() {
		Remain = lv * 5 + 50;
		for (int i = 0; i < Remain; i++) {
			double ra = Math.random();
			if (ra < this.mb.Str)
				Str++;
			else if (ra < this.mb.Str + this.mb.Vit)
				Vit++;
			else if (ra < this.mb.Str + this.mb.Vit + this.mb.Dex)
				Dex++;
			else if (ra < this.mb.Str + this.mb.Vit + this.mb.Agi + this.mb.Dex)
				Agi++;
			else
				Int++;
		}

	}

	private void resetBasic() {
		// Example: Str 20 at lv 0 gives atk (80+10+0)*1 = 90; each level then multiplies by 1.03.
		atk = (int) ((Str * 4 + 10 + lv) * Math.pow(1.03, lv));
		def = (int) ((Str + 2) * Math.pow(1.03, lv));
		matk = (int) ((Int * 5 + 10 + lv) * Math.pow(1.03, lv));
		hit = (float) (25 * Math.pow(1.05f, Dex) * Math.pow(1.03f, lv));
		voi = (float) (25 * Math.pow(1.05f, Agi) * Math.pow(1.03f, lv));
		hpMax = (int) ((Vit * 33 + 100 + lv * 8) * Math.pow(1.03, lv));
		if (this.bossType == LAST) {
			hpMax *= 1.5;
		}
		if (this.bossType == LARGEBOSS) {
			hpMax *= 2.5;
		}
		if (classType == ClassPoint.TYPE_HARD) {
			hpMax *= 1.2;
		}
		// lv/10 is integer division, so lv 9 adds one 1.15 factor and lv 10 adds two, on top of
		// the boss multipliers above.
		if (bossType == LAST || bossType == LARGEBOSS) {
			hpMax *= Math.pow(1.15, lv / 10 + 1);
		}
		hp = hpMax;
		System.out.println("inMonster basic:" + Str + "," + Vit + "," + Dex
				+ "," + Agi + "," + Int + " atk=" + atk + ",hp=" + hp);
	}

	/**
	 * endAction runs before the position switch, so a just-finished action is drawn from its
	 * successor's state with timer 0.
	 */
	public void move(float time, boolean canCD) {
		timer += time;
		if (canCD) {
			if (getBuffer(123) != null)
				sp += 1.3f * 100 * time;
			else
				sp += time * 100;
			skillCD(time);
			bufferCD(time);
			if (sp > spMax)
				sp = spMax;
		}
		if (timer > oneAction) {
			this.endAction();
		}
		switch (actionType) {
		case ACTION_IDLE:
			x = basicX;
			y = basicY;
			timer = 0;
			break;
		case ACTION_ATTACK_START:
			// Slides linearly from basicX to 100 past Hero.basicX over oneAction; ATTACK_END
			// mirrors it back.
			x = basicX - (basicX - Hero.basicX + 100) * timer / oneAction;
			break;
		case ACTION_ATTACK_END:
			x = basicX - (basicX - Hero.basicX + 100) * (oneAction - timer)
					/ oneAction;
			break;
		case ACTION_MOVE_TO_MONSTER:
			// At timer 0 the monster sits MoveSpeed*timerMoveToMonster left of basicX and reaches
			// basicX as timer reaches timerMoveToMonster.
			x = basicX
					- (1 - (timer / Data1.timerMoveToMonster))
					* Data1.MoveSpeed * Data1.timerMoveToMonster;
			break;
		}
	}

	public void attackHero(Hero h) {
		hero = h;
		actionType = ACTION_ATTACK_START;
		oneAction = timerAttack;
	}

	public void usingSkill(Hero h) {
		hero = h;
		actionType = ACTION_SKILL_CHOOSEPREVENT;
		oneAction = timerSkillChoose;
		// Equal hit and hero voi give 2 - 1 = 1; higher hit lowers the rate toward 0.
		fightHeroRate = 2 - (hit * 2) / (hit + h.getVoi());
	}

	public int getLv() {
		return lv;
	}

	private void endAction() {
		timer = 0;
		switch (actionType) {
		case ACTION_ATTACK_START:// start-->ing
			actionType = ACTION_ATTACK_ING;
			// Example: hit 25 against voi 25 gives rate 0.5, so comboMax 8 yields 8*0.25*0.5 =
			// 1.0, and voiTimeRune 20 stretches it to 1.2.
			float rate = 1 - hit / (hit + hero.getVoi());
			oneAction = comboMax * 0.25f * rate;// 命中率越低，命中时间越长
			oneAction = oneAction * (hero.voiTimeRune + 100) / 100;
			System.out.println("rate=" + rate + " hit=" + hit + " voi="
					+ hero.getVoi() + " time=" + oneAction);
			break;
		case ACTION_ATTACK_ING:
			// 一次攻击机会
			this.attackFinished(hero.combo.size());
			break;
		case ACTION_ATTACK_CALCULATE_FIGHT://多次攻击结束
			// Each pass spends one of attackTimes and stays in this state with oneAction still
			// timerAttackOnce, so hits are spaced by that interval.
			if (this.attackTimes>0) {
				attackTimes--;
				actionType = ACTION_ATTACK_CALCULATE_FIGHT;
				main.MonsterAttackOnce();
			} else {
				actionType = ACTION_ATTACK_END;
				oneAction = timerAttack;
				hero.clearCombo();
			}
			break;
		default:
			actionType = ACTION_IDLE;
			oneAction = timerMove;
			// start-->idle;//
		}
	}

	public void changeToMonster() {
		oneAction = Data1.timerMoveToMonster;
		actionType = ACTION_MOVE_TO_MONSTER;
		x = basicX
				- (1 - (timer / Data1.timerMoveToMonster))
				* Data1.MoveSpeed * Data1.timerMoveToMonster;
	}

	/**
	 * t is taken from the hero's combo size, giving one MonsterAttackOnce call per combo entry.
	 */
	public void attackFinished(int t) {
		actionType = ACTION_ATTACK_CALCULATE_FIGHT;
		oneAction = timerAttackOnce;
		attackTimes = t;
	}

	public int getMoney() {
		int basic = lv * 5 + 15;
		// Result lies in [basic, 2*basic); lv 1 gives 20 to 39.
		return (int) (basic * (Math.random())) + basic;
	}

	public int getExp() {
		// Example: lv 1 gives 5, halved to 2 for NOTBOSS or tripled to 15 for a boss.
		int value = (int) ((lv * 1 + 4) * Math.pow(1.1, lv - 1));
		if (bossType == NOTBOSS)
			value /= 2;
		else
			value *= 3;
		return value;
	}

	/**
	 * Returns null for no drop; r above the threshold means no drop, so drop chances are 30%, 10%,
	 * 30% and 90%, and any other classType always drops.
	 */
	public Item getChest() {
		Item item = null;
		double r = Math.random();
		System.out.println("classType=" + classType + ",BossType=" + bossType);
		switch (classType) {
		case ClassPoint.TYPE_NEW:
			if (bossType == LAST || bossType == LARGEBOSS) {
				return new Item(mNum);
			} else if (r > 0.3)
				return item;
			break;
		case ClassPoint.TYPE_EASY:
			if (r > 0.1)
				return item;
			break;
		case ClassPoint.TYPE_NORMAL:
			if (r > 0.3)
				return item;
			break;
		case ClassPoint.TYPE_HARD:
			if (r > 0.9)
				return item;
			break;
		}
		item = new Item(mNum);
		return item;
	}

	public void drawBuffer(SpriteBatch batch) {
		int bufferSize = 30;
		for (int i = 0; i < bufferList.size(); i++) {
			Buffer buffer = bufferList.get(i);
			Texture t = Data1.getBufferTexture(buffer.Num);
			Texture t2 = Data1.getBufferIdleTexture(buffer.Num);
			// r is the elapsed fraction; the idle overlay covers the top r of the icon, growing as
			// the buffer runs out.
			float r = buffer.timer / buffer.timerMax;
			batch.draw(t, x - 50 - bufferSize, bufferSize * i + (y - 50),
					bufferSize, bufferSize);
			batch.draw(t2, x - 50 - bufferSize, y - 50 + bufferSize * i
					+ bufferSize - bufferSize * r, 30, bufferSize * r, 0, r, 1,
					0);
		}
	}

	private Buffer getBuffer(int num) {
		for (int i = 0; i < bufferList.size(); i++) {
			if (bufferList.get(i).Num == num) {
				return bufferList.get(i);
			}
		}

		return null;
	}

	private void bufferCD(float time) {
		for (int i = 0; i < bufferList.size(); i++) {
			Buffer buffer = bufferList.get(i);
			buffer.timer += time;
			if (buffer.timer >= buffer.timerMax) {
				// Stepping i back after removal keeps the next buffer from being skipped; its x is
				// passed to Fight.monsterPoison on expiry.
				bufferList.remove(i);
				i--;
				main.monsterPoison(buffer.x);
			}
		}
	}

	public void endSkill() {
		actionType = ACTION_SKILL_ENDING;
		oneAction = 1;
	}

	public void addBuffer(int num, int x, float time) {
		Buffer buffer = getBuffer(num);
		if (buffer == null) {
			buffer = new Buffer(num, x, 0, 0, time);
			bufferList.add(buffer);
		} else {
			// Repeat additions only stack x; the existing timer and timerMax are kept and time is
			// ignored.
			buffer.x += x;
		}
	}

	public int getAtk() {
		int value = this.atk;
		Buffer buffer = this.getBuffer(122);
		if (buffer != null)
			value += buffer.x;
		return value;
	}

	public int getMatk() {
		int value = this.matk;
		// Scales by comboMax over 8, so combo 8 keeps matk and combo 12 gives 1.5 times.
		return this.comboMax * value / 8;
	}

}
