/*
 * Test list screen built with scene2d. show loads two atlases and a skin and builds a scaled text
 * list and a grid of 100 image buttons, each in its own scroll pane inside a full-screen table. It
 * then sends input to the stage. render clears the screen and lets the stage update and draw, and
 * dispose frees what show made.
 */
package com.selrarix.listview;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Leaderboard implements Screen
{


    float gameWidth, gameHeight;

    TextureAtlas atlas;
    TextureAtlas monster;
    BitmapFont font;
    SpriteBatch batcher;
    Skin skin;
    List<String> list;
    ScrollPane scrollPane;
    private MyStage stage;
    @Override
    public void show() {
        // A screen shown again releases what its last show made before making it anew.
        if (stage != null) {
            dispose();
        }

        gameWidth=Gdx.graphics.getWidth();
        gameHeight = Gdx.graphics.getHeight();


        atlas = new TextureAtlas(Gdx.files.internal("ui/main.pack"));
        monster=new TextureAtlas(Gdx.files.internal("ui/monster.pack"));

        skin = new Skin(Gdx.files.internal("ui/list_skin.json"), atlas);
        batcher = new SpriteBatch();

        list = new List<String>(skin);
        // Filler entries, "String: 0" through "String: 99".
        String[] strings = new String[100];
        for (int i = 0; i < 100; i++) {
            strings[i] = "String: " + i;
        }
        list.setItems(strings);
        scrollPane = new ScrollPane(list);
        scrollPane.setBounds(0, 0, gameWidth, gameHeight +100);
        scrollPane.setSmoothScrolling(false);
        
        // The position is set before the half scale below, so halving twice centers the shrunk
        // pane: at 800 wide, the 800-unit pane sits at x=200 and shows 400 units wide, reaching
        // 600.
        scrollPane.setPosition(gameWidth/2 - scrollPane.getWidth()/2/2, gameHeight/2 - scrollPane.getHeight()/2/2);
        scrollPane.setTransform(true);
        scrollPane.setScale(.5f);
        
        // The viewport is sized to the device pixels, so one stage unit is one pixel at the
        // starting size.
        stage=new MyStage(new StretchViewport(gameWidth, gameHeight));
        font=new BitmapFont();
        Color color=new Color(0,0,0,1f);
        Table container=new Table();//table装不下东西，所以要另一个table感应move
        stage.addActor(container);
        container.setFillParent(true);
        Table table=new Table();
        table.setTransform(true);
        // Each button takes region m21 to m25 in turn, and a row ends after every fifth button,
        // giving 20 rows of five 100-unit cells.
        for (int i = 0; i < 100; i++) {
            TextButton.TextButtonStyle style=new TextButton.TextButtonStyle();
            style.font=font;
            style.up=new TextureRegionDrawable(monster.findRegion("m"+(21+i%5)));
            style.fontColor=color;
            TextButton b=new TextButton("", style);
            b.setText(i+"   asdf");
            table.add(b).width(100).height(100);
            if(i%5==4&&i>0){
            	table.row();
            }
        }
        ScrollPane scroll2=new ScrollPane(table);
        scroll2.setColor(1,0.5f, 0, 1);
        scroll2.setBounds(0, 0, gameWidth, gameHeight +100);
        scroll2.setSmoothScrolling(false);
        scroll2.setPosition(300, 300);
        scroll2.setTransform(true);
        scroll2.setScale(1);
        container.addActor(scroll2);
        // Added after the grid, the list pane draws over it and gets touches first where the two
        // overlap.
        container.addActor(scrollPane);
        
        Gdx.input.setInputProcessor(stage);
    }
    float backgroundX=0;
    @Override
    public void render(float delta) {
    	   Gdx.gl.glClearColor(1, 1, 0, 1);
           // Standard alpha blending for what the stage draws.
           Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
           Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

           
           stage.act(delta);
           stage.draw();
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide() {}

    @Override
    public void dispose() {

        stage.dispose();
        skin.dispose();
        atlas.dispose();
        monster.dispose();
        font.dispose();
        batcher.dispose();
    }
    private void Log(String s){
    	System.out.println("listview:"+s);
    }

    private class MyStage extends Stage{

		public MyStage(Viewport v) {
			super(v);
		}

		@Override
		public boolean keyDown(int keycode) {
			Log("back");
			return false;
		}
    	
    }
}
