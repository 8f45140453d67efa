/*
 * Plays a frame animation for a skill. Each draw adds the elapsed time and, for a few skills,
 * moves or grows the rectangle. It then draws the current frame and steps to the next once timer
 * passes that frame's end. isFinished turns true when the index runs past the last frame.
 */
package com.selrarix.hero.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selrarix.hero.Skill;

public class SkillEffect {
	float sX = 0, sY = 80;
	int count = 0;
	private float x;
	private float y;
	private float width;
	private float height;
	private float timer;
	// seconds per frame, per effect
	private float oneImage = 0.04f;
	SpriteBatch batch;
	TextureRegion[] img;
	private int skillNum;

	public SkillEffect(SpriteBatch batch, TextureRegion[] img, float x, float y, float width, float height, int skillNum) {
		this.x = x;
		this.img = img;
		this.batch = batch;
		this.y = y;
		this.width = width;
		this.height = height;
		count = 0;
		this.skillNum = skillNum;
		// These three skills hold each frame longer than the default.
		if (skillNum == Skill.SKILL_122_Cure) {
			oneImage = 0.08f;
		}
		if (skillNum ==Skill.SKILL_126_Water) {
			oneImage = 0.1f;
		}
		if (skillNum ==Skill.SKILL_127_Bundle) {
			oneImage = 0.08f;
		}
	}
	public void draw(float timestamp) {
		timer += timestamp;
		if (skillNum == Skill.SKILL_0_CURE) {
			y += 80 * timestamp;
		} else if (skillNum == Skill.SKILL_3_SHIELD) {
			int r = 200;
			y -= 100 * timestamp;
			x -= 100 * timestamp;
			width += r * timestamp;
			height += r * timestamp;
		}else if (skillNum == Skill.SKILL_122_Cure) {
			float r = 25;
			y += r * timestamp;
			x += r * timestamp;
		}
		System.out.println("Count="+count+",size="+img.length);
		// The guard keeps a draw call made after the last frame from indexing past the array.
		if (count < img.length)
			batch.draw(img[count], x, y, width, height);
		// At most one frame advances per call, so a timestamp of 0.1 with 0.04 per frame still
		// moves only one frame.
		if (timer >= oneImage * (count + 1)) {
			count++;
		}
	}

	public boolean isFinished() {
		return (count >= img.length);
	}

}
