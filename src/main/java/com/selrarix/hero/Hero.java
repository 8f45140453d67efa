/*
 * Models the player hero's timed action phases, stats, buffers, skills and inventory during a
 * fight. Each frame move adds the elapsed time to timer, and once timer passes oneAction,
 * endAction moves actionType to the next phase, sets a new oneAction and calls back into Fight to
 * show damage or check for a dead monster. Base stats come from attributes and level in
 * resetBasic, and the getters add rune bonuses and buffer effects on top. saveTmp and loadTmp
 * snapshot and restore attribute points. basicX, basicY and oneAction are static, so every Hero
 * instance shares them.
 */
package com.selrarix.hero;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selrarix.hero.effect.Item;

import java.util.ArrayList;

public class Hero
{
	/**
	 * Rest position, shared by all instances; setX writes basicX, and move snaps back to it while
	 * idle.
	 */
	public static float basicX = 200;
	public static float basicY = 250;
	private static float timerMove = 0.8f;
	private static float timerAttack = 0.4f;

	private static float timerAttackCombo = 0.1f;

	private static float timerAttackBasic = 0.5f;
	private static float timerWaitSkill = 0.8f;

	/**
	 * Length in seconds of the current phase; endAction, attackMonster, moveToNextMonster and the
	 * skill methods overwrite it.
	 */
	public static float oneAction = timerMove;
	/**
	 * 1xxx codes are movement, 2xxx attack and skill-end phases, 3xxx combo sides and 4xxx skills.
	 * COMBO_LEFT and COMBO_RIGHT are consecutive, so (int) (COMBO_LEFT + Math.random() * 2) picks
	 * one of the two.
	 */
	final static int ACTION_IDLE = 1001;
	final static int ACTION_UP = 1002;
	final static int ACTION_DOWN = 1003;
	final static int ACTION_BACK = 1004;
	final static int ACTION_MOVE = 1005;
	final static int ACTION_ATTACK_START = 2001;
	final static int ACTION_ATTACK_ING = 2002;
	final static int ACTION_ATTACK_END = 2003;
	final static int ACTION_SKILL_END = 2004;
	final static int COMBO_LEFT = 3001;
	final static int COMBO_RIGHT = 3002;
	final static int SKILL_1_MOON = 4011;
	final static int SKILL_2_THUNDER = 4012;
	final static int SKILL_6_pickSkill = 4013;

	public Skill usingSkill;
	public int actionType;
	public float Tvoi;
	public float Thit;

	public int atkRune;
	public int defRune;
	public int matkRune;
	public int hitRune;
	public int voiRune;
	public int hpMaxRune;
	public int cdRune;
	public int speedRune;
	public int comboRune;
	public int decomboRune;
	public int protectAttackRune;
	public int expRune;
	public int moneyRune;
	public int magicDamageRune;
	public int atkTimeRune;
	public int voiTimeRune;
	public int mdefRune;
	public int stealLifeRune;
	public int atkMaxRune;
	public int bleedRune;

	/**
	 * Level thresholds that open rune slots; runeList gets one slot per entry.
	 */
	public int[] LvNeed =
	{ 1, 3, 5, 10, 15, 20, 30, 45, 60, 80 };

	public int money = 1000;
	float tmpTimerUsingFromHeroTOMonster;
	float sp = 0;
	float spMax = 500;
	float timer = 0;
	int HeroSize = 1;
	int attackAnimation = 0;
	public int expMax;
	public int lv;
	public int exp;

	public ArrayList<Buffer> bufferList = new ArrayList<Buffer>();

	TextureRegion[] heroImage = new TextureRegion[12];
	TextureRegion[] heroImage2 = new TextureRegion[12];
	public int Str;
	public int Vit;
	public int Agi;
	public int Dex;
	public int Int;
	public int Remain;
	public int TStr;
	public int TVit;
	public int TAgi;
	public int TDex;
	public int TInt;
	public int TRemain;
	public ArrayList<Item> itemList = new ArrayList<>();
	public int hp;

	public float fightMonsterRate;

	ArrayList<Integer> combo = new ArrayList<>();
	public ArrayList<Skill> skillList = new ArrayList<>();
	public ArrayList<Skill> skillUsingList = new ArrayList<>();

	public int classLv = 1;

	Fight main;
	private int hpMax = 100;
	private float hit;
	public int ThpMax;
	public int Tatk;
	private float voi;
	public int Tdef;
	public int Tmatk;
	public Item[] runeList = new Item[LvNeed.length];
	private int atk;
	private int def;
	private int matk;
	float x;
	float y;

	/**
	 * Returns the index of the first threshold above lv. For example, lv 12 stops at LvNeed[4] =
	 * 15 and returns 4, and lv 80 or higher returns 10.
	 */
	public int getRuneSize()
	{
		for (int i = 0; i < LvNeed.length; i++)
		{
			if (lv < LvNeed[i])
			{
				return i;
			}
		}
		return LvNeed.length;
	}

	public void setX(float x)
	{
		basicX = x;
		this.x = basicX;
	}

	private void skillCD(float x)
	{
		for (int i = 0; i < skillList.size(); i++)
		{
			Skill skill = skillList.get(i);
			// Cooldown speed is scaled by the cd rune percentage and divided by the in-use load,
			// taken as at least 1 when no skill is in use. For example, with 2 skills in use and
			// cdRune 0, a skill advances x*100/190.
			skill.move(x * (cdRune + 100) / Math.max(getSkillCDRun(), 1));
		}
	}

	/**
	 * n skills in use give n * (105 - 5n): 0 for none, 100 for one, 190 for two, 270 for three.
	 */
	public int getSkillCDRun()
	{
		return skillUsingList.size() * (105 - 5 * skillUsingList.size());
	}

	/**
	 * Ages each buffer by x and drops expired ones; i-- keeps the element that shifts into slot i
	 * from being skipped.
	 */
	private void bufferCD(float x)
	{
		for (int i = 0; i < bufferList.size(); i++)
		{
			Buffer buffer = bufferList.get(i);
			buffer.timer += x;
			if (buffer.timer >= buffer.timerMax)
			{
				bufferList.remove(i);
				i--;
			}
		}
	}

	/**
	 * x is the elapsed time. In a fight, buffer 125 freezes sp gain and skill cooldowns, and
	 * buffer 127 halves sp gain. For example, x = 0.1 with speedRune 0 adds 10 sp, and sp is
	 * capped at spMax.
	 */
	public void move(float x, boolean isFighting)
	{
		int moveRange = 100;
		float movelimit = 0.08f;
		timer += x;
		if (isFighting)
		{
			bufferCD(x);
			if (getBuffer(125) == null)
			{
				float addSpeed = speedRune + 100;
				if (getBuffer(127) != null)
				{
					addSpeed *= 0.5f;
				}
				sp += x * addSpeed;
				skillCD(x);
			}
			if (sp > spMax)
			{
				sp = spMax;
			}
		}
		// This runs before the switch, so a new phase starts positioning from timer 0. While idle
		// the switch zeroes timer every frame, so idle ends only if one step exceeds oneAction.
		if (timer > oneAction)
		{
			endAction();
		}
		switch (actionType)
		{
		case ACTION_IDLE:
			this.x = basicX;
			this.y = basicY;
			timer = 0;
			break;
		case ACTION_UP:
			// Eases out to moveRange over the first movelimit seconds, holds there, then eases
			// back over the last movelimit seconds. For example, timer 0.04 gives an offset of
			// 0.04 * 100 / 0.08 = 50.
			if (timer < movelimit)
			{
				this.y = basicY + timer * moveRange / movelimit;
			} else if (timer > (oneAction - movelimit))
			{
				this.y = basicY + (oneAction - timer) * moveRange / movelimit;
			} else
			{
				this.y = basicY + moveRange;
			}
			break;
		case ACTION_DOWN:
			if (timer < movelimit)
			{
				this.y = basicY - timer * moveRange / movelimit;
			} else if (timer > (oneAction - movelimit))
			{
				this.y = basicY - (oneAction - timer) * moveRange / movelimit;
			} else
			{
				this.y = basicY - moveRange;
			}
			break;
		case ACTION_BACK:
			if (timer < movelimit)
			{
				this.x = basicX + timer * moveRange / movelimit;
			} else if (timer > (oneAction - movelimit))
			{
				this.x = basicX + (oneAction - timer) * moveRange / movelimit;
			} else
			{
				this.x = basicX + moveRange;
			}
			break;
		case ACTION_ATTACK_START:
			// Linearly slides x from basicX toward Monster.basicX + HeroSize over the phase, so it
			// reaches the midpoint at timer = oneAction / 2; ATTACK_END runs the same path
			// backwards.
			this.x = basicX - (basicX - Monster.basicX - HeroSize) * timer / oneAction;
			break;
		case ACTION_ATTACK_ING:

			break;
		case ACTION_ATTACK_END:
			this.x = basicX - (basicX - Monster.basicX - HeroSize) * (oneAction - timer) / oneAction;
			break;
		case ACTION_MOVE:

			break;
		}
	}

	/**
	 * Sets every attribute back to 15 and refunds the points of each level from 2 to lv at i + 4
	 * apiece, the same amount addExp grants. For example, lv 3 refunds 6 + 7 = 13.
	 */
	public void resetRemain()
	{
		Remain = 0;
		Str = 15;
		Vit = 15;
		Agi = 15;
		Dex = 15;
		Int = 15;
		Remain = 0;
		TStr = 15;
		TVit = 15;
		TAgi = 15;
		TDex = 15;
		TInt = 15;
		TRemain = 0;
		for (int i = 2; i <= lv; i++)
		{
			Remain += i + 4;
		}
		resetBasic();
		saveTmp();
	}

	/**
	 * Attack chain: START lasts timerAttack, ING lasts the time setCombo stored, and END lasts
	 * timerAttack and then returns to IDLE. The moon skill waits timerWaitSkill in SKILL_END.
	 * Every other code, including MOVE, falls to IDLE with timerMove.
	 */
	public void endAction()
	{
		timer = 0;
		switch (actionType)
		{
		case ACTION_ATTACK_START:
			actionType = ACTION_ATTACK_ING;
			oneAction = tmpTimerUsingFromHeroTOMonster;
			break;
		case ACTION_ATTACK_ING:
			actionType = ACTION_ATTACK_END;
			oneAction = timerAttack;
			main.showAddDamageFromHeroStateChange();
			combo = new ArrayList<Integer>();
			break;
		case ACTION_ATTACK_END:
			actionType = ACTION_IDLE;
			main.checkMonsterDead();
			break;
		case SKILL_1_MOON:
			combo = new ArrayList<Integer>();
			actionType = ACTION_SKILL_END;
			oneAction = timerWaitSkill;
			break;
		case ACTION_SKILL_END:
			actionType = ACTION_IDLE;
			main.showAddDamageFromHeroStateChange();
			main.checkMonsterDead();
			break;
		default:
			actionType = ACTION_IDLE;
			oneAction = timerMove;
			break;
		}
	}

	/**
	 * Needs a non-empty combo, since remove(0) throws on an empty list. It drops the front hit and
	 * appends a random one, so the length stays the same, and it starts drawHero's 1, 2, 0 frame
	 * cycle.
	 */
	public void attackOnce()
	{
		combo.remove(0);
		attackAnimation = 1;
		int r = (int) (COMBO_LEFT + Math.random() * 2);
		combo.add(r);
	}

	/**
	 * During an attack or the moon skill, each call draws the current heroImage2 frame and steps 1
	 * to 2 to 0, where it rests until attackOnce. Otherwise it draws the frame the caller picks, 0
	 * to 11.
	 */
	public void drawHero(SpriteBatch batch, int action)
	{
		switch (actionType)
		{
		case ACTION_ATTACK_ING:
		case SKILL_1_MOON:
			batch.draw(heroImage2[attackAnimation], x - HeroSize / 2, y - HeroSize / 2, HeroSize, HeroSize);
			if (attackAnimation == 1)
			{
				attackAnimation = 2;
			} else if (attackAnimation == 2)
			{
				attackAnimation = 0;
			}
			break;
		default:
			batch.draw(heroImage[action], x - HeroSize / 2, y - HeroSize / 2, HeroSize, HeroSize);
			break;
		}
	}

	/**
	 * Stacks 30-pixel icons upward along the hero's right edge. The overlay covers the top
	 * fraction r = timer / timerMax, so halfway through a buffer the top 15 pixels are overlaid.
	 */
	public void drawBuffer(SpriteBatch batch)
	{
		int bufferSize = 30;
		for (int i = 0; i < bufferList.size(); i++)
		{
			Buffer buffer = bufferList.get(i);
			Texture t = Data1.getBufferTexture(buffer.Num);
			Texture t2 = Data1.getBufferIdleTexture(buffer.Num);
			float r = buffer.timer / buffer.timerMax;
			float x = this.x;
			batch.draw(t, x + HeroSize / 2, y - HeroSize / 2 + bufferSize * i, bufferSize, bufferSize);
			batch.draw(t2, x + HeroSize / 2, y - HeroSize / 2 + bufferSize * i + bufferSize - bufferSize * r, bufferSize,
					bufferSize * r, 0, r, 1, 0);
		}
	}

	/**
	 * hero1_1.png is cut into a 4 by 3 grid of 32-pixel frames at index row * 3 + column.
	 * heroImage2 fills only slots 0 to 2, from the row at y 64 of hero1_2.png, and a new Texture
	 * is loaded for each frame.
	 */
	public void initImage()
	{
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				heroImage[i * 3 + j] = new TextureRegion(new Texture("hero1_1.png"), j * 32, i * 32, 32, 32);
			}
		}
		for (int j = 0; j < 3; j++)
		{
			heroImage2[j] = new TextureRegion(new Texture("hero1_2.png"), j * 32, 64, 32, 32);
		}
	}

	/**
	 * When Data1.ReleaseVersion is false, the attribute overrides come before resetBasic so the
	 * base stats reflect them. runeList must be filled before resetRuneBasic can run. The hero
	 * starts in ACTION_MOVE.
	 */
	public Hero(Fight main)
	{
		this.main = main;
		this.x = basicX;
		this.y = basicY;
		lv = 1;
		timer = 0;
		exp = 0;
		Str = 15;
		Vit = 15;
		Agi = 15;
		Dex = 15;
		Int = 15;
		Remain = 0;
		hp = 100;
		HeroSize = 100;

		Skill bump = new Skill(5, 1);
		skillList.add(bump);


		Skill cure = new Skill(0, 3);
		skillList.add(cure);

		Skill thunder = new Skill(2, 6);
		skillList.add(thunder);
		Skill shield = new Skill(3, 10);
		skillList.add(shield);
		Skill damage = new Skill(1, 18);
		skillList.add(damage);
		Skill poison = new Skill(6, 24);
		skillList.add(poison);

		Skill angry = new Skill(4, 30);
		skillList.add(angry);

		if (!Data1.ReleaseVersion)
		{
			classLv = 30;
			addExp(100000);

			Str = 40;
			Vit = 50;
			Agi = 50;
			Dex = 50;
			Int = 40;
		}
		moveToNextMonster();
		setExp();
		resetBasic();
		for (int i = 0; i < LvNeed.length; i++)
		{
			runeList[i] = new Item(0);
		}
		saveTmp();
	}

	/**
	 * rate = 2 * hit / (voi + hit), which is 1 when hit equals voi and approaches 2 as hit grows.
	 * With atkTimeRune 0 and rate 1, the attack phase lasts 1.5 seconds.
	 */
	public void attackMonster(Monster monster)
	{
		float rate = 2 * getHit() / (monster.voi + getHit());
		float basicTime = 1.5f;
		basicTime = (atkTimeRune + 100) * basicTime / 100;
		System.out.println("hit=" + getHit() + "/voi=" + monster.voi + "/rate=" + rate + "/Voi=" + monster.Agi);
		actionType = ACTION_ATTACK_START;
		oneAction = timerAttack;
		setCombo(getCombo(), basicTime * rate);
	}

	/**
	 * Fills combo with x random sides and stores time as the length of ACTION_ATTACK_ING.
	 */
	public void setCombo(int x, float time)
	{
		combo = new ArrayList<Integer>();
		for (int i = 0; i < x; i++)
		{
			int r = (int) (COMBO_LEFT + Math.random() * 2);
			combo.add(r);
		}
		tmpTimerUsingFromHeroTOMonster = time;
	}

	public void clearCombo()
	{
		combo = new ArrayList<Integer>();
	}

	public void moveToNextMonster()
	{
		oneAction = Data1.timerMoveToMonster;
		actionType = ACTION_MOVE;
	}

	/**
	 * oneAction 99 keeps this phase from ending by the timer in normal play; the rate is kept for
	 * the skill chosen next.
	 */
	public void usingSkill(Monster monster)
	{

		actionType = SKILL_6_pickSkill;
		oneAction = 99;
		fightMonsterRate = getHitMonsterRate(monster);
	}

	public void usingSkill1(Skill skill, float SkillTime)
	{
		actionType = SKILL_1_MOON;
		timer = 0;
		oneAction = SkillTime;
		usingSkill = skill;
	}

	public void usingSkill2(Skill skill, float rate)
	{
		actionType = SKILL_2_THUNDER;
		oneAction = 30;
		usingSkill = skill;
		fightMonsterRate = rate;
	}

	public float getHitMonsterRate(Monster monster)
	{

		float r = 2 * getHit() / (monster.voi + getHit());
		return r;
	}

	/**
	 * For example, lv 1 needs 25 and lv 2 needs (int) (45 * 1.13) = 50.
	 */
	private void setExp()
	{
		expMax = (int) ((lv * 20 + 5) * Math.pow(1.13, (lv - 1)));
	}

	/**
	 * Leveling needs exp strictly above expMax and carries the rest over, and addExp(0) repeats
	 * for several levels. For example, lv 1 adding 80 gives 55 at lv 2, then 5 at lv 3, with
	 * Remain +6 +7.
	 */
	public void addExp(int x)
	{
		exp += x;
		if (exp > expMax)
		{
			exp -= expMax;
			lv++;
			Remain += lv + 4;
			setExp();
			resetBasic();
			addExp(0);
		}
	}

	/**
	 * Everything scales by 1.03^lv, and hit and voi also grow by 1.05 per Dex or Agi point. For
	 * example, lv 1 with Str 15 gives atk (int) (71 * 1.03) = 73.
	 */
	public void resetBasic()
	{
		atk = (int) ((Str * 4 + 10 + lv) * Math.pow(1.03, lv));
		def = (int) ((Str +2) * Math.pow(1.03, lv));
		matk = (int) ((Int * 5 + 10 + lv) * Math.pow(1.03, lv));
		hit = (float) (25 * Math.pow(1.05f, Dex) * Math.pow(1.03f, lv));
		voi = (float) (25 * Math.pow(1.05f, Agi) * Math.pow(1.03f, lv));
		hpMax = (int) ((Vit * 33 + 100 + lv * 8) * Math.pow(1.03, lv));
	}

	/**
	 * The hpMax boost made when Data1.ReleaseVersion is false lasts only until the next
	 * resetBasic. Each skill's timer is set to its timerCD.
	 */
	public void resetClass()
	{
		this.x = basicX;
		this.y = basicY;
		timer = 0;
		moveToNextMonster();
		setExp();
		resetBasic();
		hp = getHPMax();
		sp = 0;
		if (!Data1.ReleaseVersion)
		{
			hpMax *= 100;
			hp = hpMax;
		}
		for (int i = 0; i < skillList.size(); i++)
		{
			Skill skill = skillList.get(i);
			skill.timer = skill.timerCD;
		}
		clearCombo();
		clearBuffer();
	}

	/**
	 * Snapshots the attributes and the shown stats. loadTmp restores only the attributes, so atk
	 * and the other base stats need resetBasic to match them again.
	 */
	public void saveTmp()
	{
		TStr = Str;
		TVit = Vit;
		TAgi = Agi;
		TDex = Dex;
		TInt = Int;
		TRemain = Remain;

		ThpMax = getHPMax();
		Tatk = getAtk();
		Tdef = getDef();
		Tmatk = getMatk(false);
		Thit = getHit();
		Tvoi = getVoi();
	}

	public void loadTmp()
	{
		Str = TStr;
		Vit = TVit;
		Agi = TAgi;
		Dex = TDex;
		Int = TInt;
		Remain = TRemain;
	}

	public void addItemList(ArrayList<Item> chest)
	{
		for (int i = 0; i < chest.size(); i++)
		{
			Item item = chest.get(i);
			addItem(item);
		}
	}

	/**
	 * Merges into an entry with the same iNum by adding counts; otherwise it stores the given
	 * object itself.
	 */
	public void addItem(Item item)
	{
		boolean hasSame = false;
		for (int j = 0; j < itemList.size(); j++)
		{
			Item item2 = itemList.get(j);
			if (item.iNum == item2.iNum)
			{
				item2.count += item.count;
				hasSame = true;
				break;
			}
		}
		if (!hasSame)
		{
			itemList.add(item);
		}
	}

	/**
	 * Zeroes every rune bonus, then each slot adds its own through setHero, so the slots must
	 * already be filled.
	 */
	public void resetRuneBasic()
	{
		resetRunes();
		for (int i = 0; i < LvNeed.length; i++)
		{
			runeList[i].setHero(this);
		}
	}

	public int getHPMax()
	{
		return hpMaxRune + hpMax;
	}

	public int getHPMaxNoRune()
	{
		return hpMax;
	}

	/**
	 * 7 hits, or 9 while buffer 4 is active.
	 */
	public int getCombo()
	{
		int value = 7;
		Buffer buffer = getBuffer(4);
		if (buffer != null)
		{
			value += 2;
		}
		return value;
	}

	public int getAtk()
	{
		return atk + atkRune;
	}

	/**
	 * Returns the first match, or null if none.
	 */
	public Buffer getBuffer(int num)
	{

		for (int i = 0; i < bufferList.size(); i++)
		{
			if (bufferList.get(i).Num == num)
			{
				return bufferList.get(i);
			}
		}
		return null;
	}

	/**
	 * Buffer 3 adds its x to defence.
	 */
	public int getDef()
	{
		int value = def + defRune;
		Buffer buffer = getBuffer(3);
		if (buffer != null)
		{
			value += buffer.x;
		}
		return value;
	}

	/**
	 * Uses integer math, so matk 73 with magicDamageRune 10 gives 110 * 73 / 100 = 80.
	 */
	public int getMatk(boolean isDamage)
	{
		int value = matk + matkRune;
		if (isDamage)
		{
			value = (magicDamageRune + 100) * value / 100;
		}
		return value;
	}

	/**
	 * Buffer 4 adds its x scaled by 1.03^lv on top of the rune-scaled hit.
	 */
	public float getHit()
	{
		float value = hit * (hitRune + 100) / 100;
		Buffer buffer = getBuffer(4);
		if (buffer != null)
		{
			value += buffer.x * Math.pow(1.03f, lv);
			System.out.println("hit:" + hit + " x=" + (buffer.x * Math.pow(1.03f, lv)));
		}
		return value;
	}

	/**
	 * Buffers 125 and 127 each halve evasion, so both together leave a quarter.
	 */
	public float getVoi()
	{
		float value = voi * (voiRune + 100) / 100;
		if (getBuffer(125) != null)
		{
			value /= 2;
		}
		if (getBuffer(127) != null)
		{
			value /= 2;
		}
		return value;
	}

	private void resetRunes()
	{
		atkRune = 0;
		defRune = 0;
		matkRune = 0;
		hitRune = 0;
		voiRune = 0;
		hpMaxRune = 0;
		cdRune = 0;
		speedRune = 0;
		comboRune = 0;
		decomboRune = 0;
		protectAttackRune = 0;
		expRune = 0;
		moneyRune = 0;
		mdefRune = 0;
		stealLifeRune = 0;
		atkMaxRune = 0;
		magicDamageRune = 0;
		atkTimeRune = 0;
		voiTimeRune = 0;
		bleedRune = 0;
	}

	/**
	 * Duplicates are allowed, and getBuffer sees only the first.
	 */
	public void addBuffer(int num, int x, float time)
	{
		Buffer buffer = new Buffer(num, x, 0, 0, time);
		bufferList.add(buffer);
	}

	private void clearBuffer()
	{
		bufferList = new ArrayList<Buffer>();
	}
}
