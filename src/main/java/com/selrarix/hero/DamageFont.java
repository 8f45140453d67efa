package com.selrarix.hero;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A damage or status text that rises from where it was made and ends after one second.
 */
public class DamageFont {
	private static float timeMax = 1;
	private static float speed = 60;
	SpriteBatch batch;
	BitmapFont font;
	private float x, y;
	private float timer = 0;
	private String text;
	private Color color;

	public DamageFont(SpriteBatch batch, BitmapFont font, float x, float y, String text, Color color) {
		this.batch = batch;
		this.font = font;
		this.x = x;
		this.y = y;
		this.text = text;
		this.color = color;
	}

	public void draw(float timestamp) {
		timer += timestamp;
		font.setColor(color);
		font.draw(batch, text, x, y + speed * timer);
	}

	public boolean isFinished() {
		return timer >= timeMax;
	}
}
