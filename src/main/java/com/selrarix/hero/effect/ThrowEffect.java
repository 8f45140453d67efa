/*
 * Draws a projectile sprite centred on x,y that moves at a constant speed per second. It shows
 * either a single texture or a frame list spread evenly over its lifetime, timeMax. isFinished is
 * true once the elapsed time reaches timeMax.
 */
package com.selrarix.hero.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ThrowEffect {
	private float timer,timeMax=1;
	private float x;
	private float y;
	private float width;
	private float height;
	public int effectNum;
	SpriteBatch batch;
	private float sX; 
	private float sY; 
	
	int count = 0;
	TextureRegion img;
	TextureRegion[] imgList;
	private int imageType=0;
	public static final int EXP_BALL=1001,SKILL_MOON=1;
	
	
	/**
	 * imageType tells draw which field to use: img for the first constructor, imgList for the
	 * second.
	 */
	private static final int typeOneImage=1,typeImageList=2;
	public ThrowEffect(SpriteBatch batch, TextureRegion img,int effectNum, float x, float y, float width, float height,float speedX,float speedY,float timerLimit) {
		this.x = x;
		this.img = img;
		this.batch = batch;
		this.y = y;
		this.width = width;
		this.height = height;
		this.effectNum=effectNum;
		sX=speedX;
		sY=speedY;
		timeMax=timerLimit;
		count = 0;
		imageType=typeOneImage;
	}
	
	public ThrowEffect(SpriteBatch batch, TextureRegion[] img,int effectNum, double x, double y, double width, double height,double speedX,double speedY,float timerLimit) {
		this.x =(float) x;
		this.imgList = img;
		this.batch = batch;
		this.y =(float) y;
		this.width =(float) width;
		this.height =(float) height;
		this.effectNum=effectNum;
		sX=(float) speedX;
		sY=(float) speedY;
		timeMax=timerLimit;
		count = 0;
		imageType=typeImageList;
	}

	public void draw(float timestamp) {
		timer += timestamp;
		x += sX * timestamp;
		y += sY * timestamp;		

		if(imageType==typeOneImage){
			// Subtracting half the size makes x,y the centre of the sprite.
			batch.draw(img, x-width/2, y-height/2, width, height);
		}else{
			// The frame index is proportional to elapsed time; e.g. 5 frames, timeMax 1 and timer
			// 0.5 give frame 2, and at or after timeMax the index is clamped to the last frame.
			int currentNum=(int)(imgList.length*timer/timeMax);
			if(currentNum>imgList.length-1)
				currentNum=imgList.length-1;
			batch.draw(imgList[currentNum], x-width/2, y-height/2, width, height);
		}
	}
	/**
	 * The negation also reports finished when the comparison fails for NaN.
	 */
	public boolean isFinished() {
		return !(timer < timeMax);
	}

}
