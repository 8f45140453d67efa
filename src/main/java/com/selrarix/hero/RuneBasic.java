/*
 * Parses one rune definition from a slash-separated text record, then either describes its
 * level-dependent bonus as display text or adds that bonus into a Hero's rune fields. The rune
 * code in num chooses, in both getIntroduction and setValue, which stats the level value affects,
 * and valueX holds one value per level. setValue only adds to or subtracts from the hero's fields,
 * so applying the same rune twice counts its bonus twice.
 */
package com.selrarix.hero;

import java.util.ArrayList;

public class RuneBasic {
    private ArrayList<Integer[]> RuneValue;
    public String name;
    public int num;
    /**
     * Per-level bonus values, index 0 being level 1; every entry is zero when num is 0.
     */
    public int[] valueX;

    /**
     * Expects "num/name/values" with the values joined by underscores, after every space is
     * removed; for example "24/Ab/5_10_15" gives num 24, name "Ab" and valueX {5, 10, 15}. A
     * record with fewer than three parts, or a non-numeric code or value, throws.
     */
    public RuneBasic(String Data) {
        this.RuneValue = new ArrayList<>();
        this.name = "";
        String[] d = Data.replace(" ", "").split("/");
        this.num = Integer.parseInt(d[0]);
        this.name = d[1];
        String[] value = d[2].split("_");
        this.valueX = new int[value.length];
        for (int i = 0; i < this.valueX.length; i++) {
            // Code 0 keeps one zero per listed value without parsing them, so its values need not
            // be numbers.
            if (this.num == 0) {
                this.valueX[i] = 0;
            } else {
                this.valueX[i] = Integer.parseInt(value[i]);
            }
        }
    }

    /**
     * Returns the display text for the bonus at level Lv, or an empty string for a code with no
     * case; Lv must be at least 1, since a lower level gives a negative index.
     */
    public String getIntroduction(int Lv) {
        String introduction = "";
        // levels start at 1; levels past the table use the last value
        int i = Lv - 1;
        if (i >= this.valueX.length) {
            i = this.valueX.length - 1;
        }
        switch (this.num) {
            case 1:
                return "速度+" + this.valueX[i] + "%";
            case 2:
                return "魔法攻擊+" + this.valueX[i];
            case 3:
                return "攻擊+" + this.valueX[i] + " 防禦+" + this.valueX[i];
            case 4:
                return "生命百分比+" + this.valueX[i] + "%";
            case 5:
                return "命中+" + this.valueX[i] + "%";
            case 21:
                return "防禦+" + this.valueX[i];
            case 22:
                return "生命+" + this.valueX[i];
            case 23:
                return "技能冷卻加速" + this.valueX[i];
            case 24:
                return "攻擊+" + this.valueX[i];
            case 25:
                return "魔法抗性+" + this.valueX[i];
            case 26:
                return "迴避+" + this.valueX[i] + "%";
            case 27:
                return "攻擊吸血+" + this.valueX[i];
            case 61:
                // Halved values truncate toward zero, so a value of 5 shows a decrease of 2.
                return "攻擊+" + this.valueX[i] + "防禦-" + (this.valueX[i] / 2);
            case 62:
                return "攻擊時間+" + this.valueX[i] + "%\n防禦時間-" + (this.valueX[i] / 2) + "%";
            case 64:
                return "傷害魔法+" + this.valueX[i] + "%";
            case 65:
                return "攻擊吸血+" + this.valueX[i];
            case 66:
                return "命中+" + this.valueX[i] + "% 迴避+" + this.valueX[i] + "%";
            default:
                return introduction;
        }
    }

    public void setValue(Hero h, int Lv) {
        // levels start at 1; levels past the table use the last value
        int i = Lv - 1;
        // Clamps like getIntroduction: with three values, level 7 uses index 2.
        if (i >= this.valueX.length - 1) {
            i = this.valueX.length - 1;
        }
        switch (this.num) {
            case 1:
                h.speedRune += this.valueX[i];
                return;
            case 2:
                h.matkRune += this.valueX[i];
                return;
            case 3:
                h.atkRune += this.valueX[i];
                h.defRune += this.valueX[i];
                return;
            case 4:
                // Scales the hero's HP without rune bonuses using integer division: a base of 850
                // and a value of 10 add 8500 / 100 = 85.
                h.hpMaxRune += (h.getHPMaxNoRune() * this.valueX[i]) / 100;
                return;
            case 5:
                h.hitRune += this.valueX[i];
                return;
            case 21:
                h.defRune += this.valueX[i];
                return;
            case 22:
                h.hpMaxRune += this.valueX[i];
                return;
            case 23:
                h.cdRune += this.valueX[i];
                return;
            case 24:
                h.atkRune += this.valueX[i];
                return;
            case 25:
                h.mdefRune += this.valueX[i];
                return;
            case 26:
                h.voiRune += this.valueX[i];
                return;
            case 27:
                h.bleedRune += this.valueX[i];
                return;
            case 61:
                h.atkRune += this.valueX[i];
                h.defRune -= this.valueX[i] / 2;
                return;
            case 62:
                h.atkTimeRune += this.valueX[i];
                // The halved penalty also truncates, so a value of 5 lowers voiTimeRune by 2.
                h.voiTimeRune -= this.valueX[i] / 2;
                return;
            case 64:
                h.magicDamageRune += this.valueX[i];
                return;
            case 65:
                h.bleedRune += this.valueX[i];
                return;
            case 66:
                h.hitRune += this.valueX[i];
                h.voiRune += this.valueX[i];
                return;
            default:
                return;
        }
    }
}
