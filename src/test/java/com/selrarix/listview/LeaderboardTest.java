/*
 * Shows the Leaderboard screen in a test game and checks three things: its 100-item list sits in
 * its scroll pane, the stage's first table scrolls a grid of 100 monster buttons, and each later
 * show or dispose releases the textures the previous show made.
 */
package com.selrarix.listview;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.selrarix.hero.Harness;
import com.selrarix.hero.TowerHero;

import org.junit.Test;

public class LeaderboardTest {
	@Test
	public void showsAScrollableListAndAGridOfMonsterButtons() {
		TowerHero game = Harness.newGame();
		Leaderboard board = game.listview;
		game.setScreen(board);
		Harness.frames(game, 2);
		assertEquals(100, board.list.getItems().size);
		assertEquals(board.scrollPane, board.list.getParent());
		Table container = (Table) board.list.getStage().getRoot().getChild(0);
		Table grid = (Table) ((ScrollPane) container.getChild(0)).getActor();
		assertEquals(100, grid.getChildren().size);
		for (int i = 0; i < 6; i++) {
			TextButton button = (TextButton) grid.getChild(i);
			AtlasRegion region = (AtlasRegion) ((TextureRegionDrawable) button.getStyle().up).getRegion();
			// Button images cycle through five regions: button 0 gets m21, button 4 gets m25, and
			// button 5 wraps back to m21.
			assertEquals("m" + (21 + i % 5), region.name);
		}
		// Showing the screen again, and then disposing it, releases the monster images and the
		// font each show made.
		Texture monsters = board.monster.getTextures().first();
		Texture font = board.font.getRegion().getTexture();
		game.setScreen(game.homeMenu);
		game.setScreen(board);
		// Both handles from the first show must read zero here, so neither the monster image nor
		// the font survives the second show.
		assertEquals(0, monsters.getTextureObjectHandle() + font.getTextureObjectHandle());
		// Fetched again because the second show made new monster textures, and these are the ones
		// dispose must release.
		monsters = board.monster.getTextures().first();
		board.dispose();
		assertEquals(0, monsters.getTextureObjectHandle() + board.font.getRegion().getTexture().getTextureObjectHandle());
	}
}
