/*
 * Holds a class's number, level and type, plus monster ids parsed from a dash-separated string, so
 * "3-7-7" gives [3, 7, 7]. Numbers divisible by 5, 0 included, mark a boss.
 */
package com.selrarix.map;

import java.util.ArrayList;

//这是一个class包含有的各参数
//是对于地图内点的一个备用描述类
public class Classvalue {
	public int classNum;
	public int classLv;
	public int classType;
	public ArrayList<Integer> monsterList=new ArrayList<Integer>();
	boolean isBoss=false;
	public Classvalue(int num,int lv,int classType,String s){
		classNum=num;
		classLv=lv;
		String[] strings=s.split("-");
		for(int i=0;i<strings.length;i++){
			monsterList.add(Integer.parseInt(strings[i]));
		}
		if(num%5==0){
			isBoss=true;
		}
		this.classType=classType;
		
	}
}
