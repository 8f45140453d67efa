/*
 * Map point with a position, a level Lv, a fight type, a group and a list of next points.
 * resetClass rolls a random difficulty and a monster level to match.
 */
package com.selrarix.map;

import com.selrarix.hero.Hero;

import java.util.ArrayList;

public class ClassPoint {
	float x,y;
	public int Lv;
	public static final int TYPE_NEW=1;
	public static final int TYPE_EASY=2;
	public static final int TYPE_NORMAL=3;
	public static final int TYPE_HARD=4;
	public static final int TYPE_EMPTY=5;
	public int FightType=TYPE_NEW;
	private int monsterLv=-1;
	public ClassPoint(float X,float Y){
		x=X;
		y=Y;
	}
	public void setGroup(MapMenu.ClassGroup g){
		classGroup=g;
	}
	public MapMenu.ClassGroup getGroup(){
		return classGroup;
	}
	MapMenu.ClassGroup classGroup;
	public int getMonsterLv() {
		// -1 means no level has been rolled, so the point's own Lv is used.
		return monsterLv==-1?Lv:monsterLv;
	}
	public void setMonsterLv(int x){
		monsterLv=x;
	}
	ArrayList<ClassPoint> next=new ArrayList<ClassPoint>();
	public void resetClass(Hero hero){
		double r=Math.random();
		//25% for easy
		//50% for normal
		//25% for hard
		if(r<0.25){
			FightType=TYPE_EASY;
			monsterLv=Lv;
		}else if(r<0.75){
			FightType=TYPE_NORMAL;
			// Offsets run from -2 to 2 around the hero, each as likely. The result is never below
			// Lv.
			int x=(int)(Math.random()*5)-2;
			monsterLv=Math.max(hero.lv+x,Lv);
		}else{
			FightType=TYPE_HARD;
			// Hard adds 3 to 7, so a hero at level 10 on a point with Lv 4 gets 13 to 17.
			int x=(int)(Math.random()*5+3);
			monsterLv=Math.max(hero.lv+x,Lv+5);
		}
	}
}
