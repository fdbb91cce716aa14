package com.beldavan.stage;

/**
 * The score of this game.
 */
public class Point {
	private long point = 0;

	public void addPoint(long n){
		point += n;
	}

	public long getPoint(){
		return point;
	}
}
