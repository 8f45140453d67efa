/*
 * Holds one skill's number, level, display text and cooldown state. The constructor picks the
 * cooldown, and for some skills the text or a fixed level, from the skill number. A caller then
 * advances the cooldown with move each frame and checks canUse before firing. The timer counts up
 * to timerCD and is clamped there, so a new skill starts ready.
 */
package com.selrarix.hero;

public class Skill {
	/**
	 * skillNum selects the constructor case; lv keeps the passed level except for numbers 121 to
	 * 128, which replace it with a fixed one.
	 */
	public int skillNum, lv;

	public static final int BASIC_ATTACK=1001;
	public static final int SKILL_0_CURE = 0;
	public static final int SKILL_1_MOON = 1;
	public static final int SKILL_2_THUNDER = 2;
	public static final int SKILL_3_SHIELD = 3;
	public static final int SKILL_4_ANGRY = 4;
	public static final int SKILL_5_BUMP = 5;
	public static final int SKILL_6_Poison = 6;
	public static final int SKILL_121_Wind = 121;
	public static final int SKILL_122_Cure = 122;
	public static final int SKILL_123_Speed = 123;
	public static final int SKILL_124_MultiBurn = 124;
	public static final int SKILL_125_EarthQuake = 125;
	public static final int SKILL_126_Water = 126;
	public static final int SKILL_127_Bundle = 127;
	public static final int SKILL_128_IceAttack = 128;
	
	public String name = "", intro = "";
	public int x, y;
	/**
	 * timer is elapsed seconds toward timerCD; a number matching no case keeps the 15-second
	 * default and an empty name and intro.
	 */
	public float timer = 0, timerCD = 15;

	public Skill(int SkillNum, int Lv) {
		skillNum = SkillNum;
		lv = Lv;
		switch (skillNum) {
		case SKILL_0_CURE:
			timerCD = 3;
			name = "治療術";
			intro = "治療生命\n治療量=魔力x3+生命x5%";
			break;
		case SKILL_1_MOON:
			timerCD = 7;
			name = "半月斬";
			intro = "多次攻擊\n傷害=攻擊+魔力";
			break;
		case SKILL_2_THUNDER:
			timerCD = 4;
			name = "轟雷術";
			intro = "造成0/1/3/10/20次傷害\n傷害=魔力x1.5";
			break;
		case SKILL_3_SHIELD:
			name = "神聖之盾";
			timerCD = 9;
			intro = "防禦提升2倍,持續1秒\n並治療生命\n治療量=魔力x3";
			break;
		case SKILL_4_ANGRY:
			name = "狂怒";
			timerCD = 30;
			intro = "攻擊提升,防禦降低\n加速20%,持續8秒\n*提升降低依照魔力";
			break;
		case SKILL_5_BUMP:
			name = "火球術";
			intro = "魔法傷害\n傷害=魔力x3";
			timerCD = 3;
			break;
		case SKILL_6_Poison:
			name = "毒爆術";
			intro = "造成持續傷害，每秒衰退10%\n持續傷害=魔力\n總傷害=魔力x10";
			timerCD = 5;
			break;
		case BASIC_ATTACK:
			timerCD = 5;
			break;
		case SKILL_121_Wind:
			timerCD = 15;
			lv = 3;
			break;
		case SKILL_122_Cure:
			timerCD = 30;
			lv = 3;
			break;
		case SKILL_123_Speed:
			timerCD = 30;
			lv = 12;
			break;
		case SKILL_124_MultiBurn:
			timerCD = 15;
			lv = 20;
			break;
		case SKILL_125_EarthQuake:
			timerCD = 12;
			lv = 15;
			break;
		case SKILL_126_Water:
			timerCD = 12;
			lv = 15;
			break;
		case SKILL_127_Bundle:
			timerCD = 15;
			lv = 12;
			break;
		case SKILL_128_IceAttack:
			timerCD = 8;
			lv = 12;
			break;
		}
		// Starting at the cooldown makes canUse true right after construction.
		timer = timerCD;
	}

	public void move(float time) {
		timer += time;

		// Clamping keeps timer exactly equal to timerCD, which canUse's exact comparison relies
		// on; e.g. timerCD 3 and timer 2.9 plus 0.2 gives 3.1, clamped to 3.
		if (timer >= timerCD) {
			timer = timerCD;
		}
	}

	public boolean canUse() {
		// No method here lowers timer, so this stays true until timer is set below timerCD from
		// outside.
		return (timer == timerCD);
	}

}
