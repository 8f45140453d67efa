/*
 * Holds a texture region with a center point, size and scale, and draws it centered on that point,
 * either plainly or rotated.
 */
package com.selrarix.hero;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ImageTexture
{
	private float x;
	private float y;
	private float width;
	private float height;
	private float scale = 1;

	TextureRegion region;
	Texture texture;

	Sprite CurrentSprite;

	public ImageTexture(Texture t, float x, float y, float W, float H)
	{
		this.texture = t;
		this.x = x;
		this.y = y;
		this.width = W;
		this.height = H;
		// u and v from 0 to 1 cover the whole texture.
		region = new TextureRegion(t, 0f, 0f, 1f, 1f);
		CurrentSprite = new Sprite(t);
	}

	/**
	 * texture stays null here; drawing uses only region.
	 */
	public ImageTexture(TextureRegion t, float x, float y, float W, float H)
	{

		this.x = x;
		this.y = y;
		this.width = W;
		this.height = H;
		region = t;
		CurrentSprite = new Sprite(t);
	}

	public void setScale(float Scale)
	{
		scale = Scale;
	}

	public void setXY(float X, float Y)
	{
		this.x = X;
		this.y = Y;
	}

	public void draw(SpriteBatch batch)
	{
		float W = width * scale;
		float H = height * scale;
		batch.draw(region, x - W / 2, y - H / 2, W, H);
	}

	/**
	 * Rotation and scale pivot on the region's center, which keeps the image centered on x and y
	 * at any scale.
	 */
	public void drawRotate(SpriteBatch batch, float angle)
	{
		CurrentSprite.setRotation(angle);
		batch.draw(region, x - width / 2, y - height / 2, width / 2, height / 2, width, height, scale, scale, angle);
	}
}
