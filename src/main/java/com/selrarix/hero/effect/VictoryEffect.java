/*
 * Particle centred on x,y that flies along angle, in radians, at 100 units per second while
 * growing 20 units per second; it finishes after more than 5 seconds.
 */
package com.selrarix.hero.effect;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class VictoryEffect {
	double angle;
	private float timer;
	public float x;
	public float y;
	public float size;
	SpriteBatch batch ;
	int speed = 100;
	public VictoryEffect(SpriteBatch batch ,float x, float y, float size , double angle) {
		this.x = x;
		this.batch = batch;
		this.y = y;
		this.angle = angle;
		this.size = size;
	}
	public void draw(float timestamp,Texture texture) {
		timer += timestamp;
		size+=20 * timestamp ;
		x +=speed*timestamp*Math.cos(angle);
		y +=speed*timestamp*Math.sin(angle);
		batch.draw(texture, x-size/2, y-size/2, size, size);
	}
	public boolean isFinished() {
		return (timer>5);
		
	}
}
