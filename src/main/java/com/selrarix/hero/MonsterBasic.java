/*
 * Builds a monster template from one slash-separated text line: number, name, five attribute
 * weights, combo, size, and an optional underscore-separated list of skill numbers. Spaces are
 * stripped before splitting, the weights are normalised to sum to 1 for Monster's random point
 * allocation, and combo selects spMax.
 */
package com.selrarix.hero;

import java.util.ArrayList;

public class MonsterBasic {
	public int num;
	public String name = "";
	public double Str, Vit, Agi, Dex, Int;
	public int combo;
	public int spMax;
	public int size;
	ArrayList<Integer> skillNum = new ArrayList<Integer>();

	public MonsterBasic(String s) {
		double count = 0;
		s = s.replace(" ", "");
		String[] s2 = s.split("/");
		num = Integer.parseInt(s2[0]);
		name = s2[1];
		Str = Double.parseDouble(s2[2]);
		count += Str;
		Vit = Double.parseDouble(s2[3]);
		count += Vit;
		Agi = Double.parseDouble(s2[4]);
		count += Agi;
		Dex = Double.parseDouble(s2[5]);
		count += Dex;
		Int = Double.parseDouble(s2[6]);
		count += Int;
		System.out.println("case " + num + ":Str=" + s2[2] + ";Vit=" + s2[3]
				+ ";Agi=" + s2[4] + ";Dex=" + s2[5] + ";Int=" + s2[6]
				+ ";combo=" + s2[7] + ";size=" + s2[8] + ";break;");
		// After this, cumulative sums of the weights end at 1, which Monster.setBasic relies on
		// when comparing Math.random against them; a zero total would make every weight NaN.
		Str /= count;
		Vit /= count;
		Dex /= count;
		Agi /= count;
		Int /= count;
		combo = Integer.parseInt(s2[7]);
		// Combo values other than 6, 8, 10 or 12 fall back to 500.
		switch (combo) {
		case 6:
			spMax = 400;
			break;
		case 8:
			spMax = 500;
			break;
		case 10:
			spMax = 600;
			break;
		case 12:
			spMax = 700;
			break;
		default:
			spMax = 500;
			break;
		}
		size = Integer.parseInt(s2[8]);
		// A tenth field is optional; without it skillNum stays empty and the monster gets no
		// skills.
		if (s2.length >= 10) {
			String[] num = s2[9].split("_");
			for (int i = 0; i < num.length; i++) {
				skillNum.add(Integer.parseInt(num[i]));
			}
		}
	}
}
