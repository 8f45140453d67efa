/*
 * Rune item with an index, level and count; the index selects its effect and introduction in
 * Data1.runeBasic and its icon from Data1.getItemTexture.
 */
package com.selrarix.hero.effect;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selrarix.hero.Data1;
import com.selrarix.hero.Hero;

public class Item {
	public int Lv, count;
	public int iNum;
	private String name;
	private String introduce;
	
	public Item(int num) {
		iNum = num;
		Lv = 1;
		count = 1;
	}
	public Item(int num,int Lv,int count) {
		iNum = num;
		this.Lv = Lv;
		this.count = count;
	}
	
	/**
	 * Returns 2 to the power Lv: Lv 3 gives 8, Lv 0 or below gives 1, Lv 31 gives
	 * Integer.MIN_VALUE and above that gives 0.
	 */
	public int getNeed(){
		int value=1;
		for (int i=0;i<Lv;i++){
			value*=2;
		}
		return value;
	}

	public TextureRegion getTexture() {
		return Data1.getItemTexture(iNum, 0);
	}
	
	public void setHero(Hero h){
		Data1.runeBasic[iNum].setValue(h, Lv);
	}
	
	public String getIntro(){
		return Data1.runeBasic[iNum].getIntroduction(Lv);
	}
}
