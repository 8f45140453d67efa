/*
 * Draws a texture in a rectangle and tests points against it, optionally sliding it into its home
 * position while slowing at a constant rate. Animation pushes it back by an offset and starts a
 * countdown, then each draw(b, T) steps it toward home until it snaps there. The hit rectangle
 * stays where the constructor put it.
 */
package com.selrarix.home;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class ClickButton {
	private float basicX, basicY;//存放图像出现时的原始位置
	public Texture img;
	protected float x, y, w, h;//选中时左下角的坐标
	private float targetX, targetY;//准备出现/消失的目标地址，即原始位置
	private float aniX, aniY;
	private float timer;
	private Rectangle rect;
	public ClickButton(Texture texture, float stX, float stY, float width, float height){
		img=texture;
		basicX = stX;
		basicY = stY;
		x = stX;
		y = stY;
		w = width;
		h = height;
		targetX = x;
		targetY = y;
		rect = new Rectangle(x, y, w, h);
	}
	public void  Animation(float AniX, float AniY, float Timer) {
		x = basicX;
		y = basicY;
		timer = Timer;
		aniX = AniX;
		aniY = AniY;
		targetX = x;
		targetY = y;
		x -= aniX * timer * timer / 2;
		y -= aniY * timer * timer / 2; 
	}
	//對於有動畫的按鈕的繪製
	public void draw(SpriteBatch b, float T) {
		timer -= T;
		if (timer <= 0) {
			x = targetX;
			y = targetY;
		} else {
			// Timer has already dropped by T, so timer + T/2 is the mid-step speed, and the steps
			// add up to exactly the a·t²/2 offset set in Animation.
			float vX = aniX * (timer + T / 2);
			float vY = aniY * (timer + T / 2);
			x += vX * T;
			y += vY * T;
		}
		b.draw(img, x, y, w, h);
	}
	//對於沒動畫的按鈕的繪製
	public void draw(SpriteBatch b) {
		b.draw(img, x, y, w, h);
	}
	 public boolean  isClick(Vector3 tmp){
		 	return rect.contains(tmp.x, tmp.y);
	    }

}
