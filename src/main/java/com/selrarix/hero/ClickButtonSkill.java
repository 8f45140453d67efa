package com.selrarix.hero;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selrarix.home.ClickButton;

/**
 * A fight's skill button: the cooling icon, filled from the bottom by the ready icon as the skill's
 * timer nears its cooldown.
 */
public class ClickButtonSkill extends ClickButton {
	private Texture imgIdle;

	public ClickButtonSkill(Texture icon, Texture iconIdle, float stX, float stY, float width, float height) {
		super(icon, stX, stY, width, height);
		imgIdle = iconIdle;
	}

	public void drawSkill(SpriteBatch b, Skill skill) {
		float r = skill.timer / skill.timerCD;
		b.draw(imgIdle, x, y, w, h);
		b.draw(img, x, y, w, h * r, 0, 1, 1, 1 - r);
	}
}
