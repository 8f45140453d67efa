/*
 * Links two map points with a distance, stored as given.
 */
package com.selrarix.map;

public class Path {
	ClassPoint p1,p2;
	double dis;
	public Path(ClassPoint P1,ClassPoint P2,double Dis){
		p1=P1;
		p2=P2;
		dis=Dis;
	}
	
}
