/*
 * Title screen that scrolls four background layers at different speeds and draws a banner and a
 * start image over them. On the first tap it hands control back to the main game object and frees
 * its own resources. The camera is fixed at 480 units high, with a width matching the device's
 * aspect ratio, and all drawing uses those units.
 */
package com.selrarix.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.selrarix.hero.Data1;
import com.selrarix.hero.GameSound;
import com.selrarix.hero.Hero;
import com.selrarix.hero.TowerHero;

public class StartMenu  implements Screen{
    public static final int HeroSize=100;
    public static final int iconSize=70;
    private static int staticHeight=480;
    /**
     * 480*16/9 in int arithmetic is 853, the width of one background tile.
     */
    private static int mapWidth=staticHeight*16/9;
    private OrthographicCamera camera;
    TowerHero main;
    Hero hero;
    Texture[] backGround = new Texture[4];
  
    float itemIconSize = 70;
    float itemMarginBottom = 30;
    float itemBgSize = 355;
    float[] xPosition = new float[4];
    //save the teture of all elements
    BitmapFont bitmapFontChinese;
    float bitmapTogetFont = 0.62f;
	Texture start;
    //Set drawing tools
	private int cameraWidth, cameraHeight;
    SpriteBatch batch;
    ShapeRenderer shapeRenderer;
    Texture heroImage;
    GameSound gameSound;
    float sizeR;
    Texture banner;
    public StartMenu(TowerHero Main ,Hero hero) {
    int deviceW = Gdx.graphics.getWidth();
    int deviceH = Gdx.graphics.getHeight();
        this.hero=hero;
        main=Main;
		// Maps the device height to 480 units, so a 1920x1080 device gives sizeR 2.25 and a camera
		// width of 853.
		sizeR=((float)deviceH/staticHeight);
		cameraHeight=staticHeight;
        cameraWidth=(int)(deviceW/sizeR);
        System.out.println("width="+cameraWidth+",cameraHeight="+cameraHeight+",r="+(double)cameraHeight/cameraWidth);
        camera = new OrthographicCamera(cameraWidth, staticHeight);
        // Centering the camera on half its size puts world (0,0) at the bottom-left corner of the
        // screen.
        camera.position.x = cameraWidth/2;
        camera.position.y = cameraHeight/2;
        batch = new SpriteBatch();
        shapeRenderer=new ShapeRenderer();
        readImage();
        Data1.gameSound.changeBgmTo(2);
    }
    
    private void readImage() {
    	backGround[0]=new Texture("start1.png");
    	backGround[1]=new Texture("start2.png");
    	backGround[2]=new Texture("start3.png");
    	backGround[3]=new Texture("start4.png");
    	banner=new Texture("banner.png");
    	start=new Texture("start.png");
    }
    private void Log(String s){
    	System.out.println("bob:"+s);
    }
	@Override
	public void show() {
		
		
	}
	@Override
	public void render(float delta) {
    	 Gdx.gl.glClearColor(0.5f, 0.1f, 0.2f, 1);
         Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
         Gdx.graphics.getDeltaTime();
         camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        //set more and more background
        for(int i=3;i>=0;i--){
        	float r=0;
        	switch (i) {
			case 0:
				// Speeds are world units per second, so with delta 0.016 layer 0 moves 1.6 units
				// and layer 3 about 0.19.
				r=100f*delta;
				break;
			case 1:
				r=50f*delta;
				break;
			case 2:
				r=25f*delta;
				break;
			case 3:
				r=12f*delta;
				break;
			}
        	Log("i="+i+"r="+r);
                // The array starts as zeros, so every layer begins with its tile at x=0.
                xPosition[i] -= r;
                //set background
                if(i!=2){
                    // Once the tile's right edge passes the screen's right edge it jumps one tile
                    // right. The copies drawn one and two tiles to its left keep a screen up to two
                    // tiles wide covered. Only one jump happens per frame.
                    if (xPosition[i] + mapWidth< cameraWidth) {
                        xPosition[i] = xPosition[i] + mapWidth;
                    }
                    //real draw  background
                    batch.draw(backGround[i], xPosition[i] - mapWidth, 0, mapWidth, staticHeight);
                    batch.draw(backGround[i], xPosition[i] - mapWidth * 2, 0, mapWidth, staticHeight);
                    //实际绘制地图,内部帧率刷新
                    batch.draw(backGround[i], xPosition[i], 0, mapWidth, staticHeight);

                }else{
                	// 如果是小树林就需要展开之
                    if (xPosition[i] + mapWidth * 2 < cameraWidth) {
                        // This layer wraps over two tile widths but draws one copy, so on an
                        // 853-wide camera its tile travels from 853 to -853 and is off screen for
                        // part of each cycle.
                        xPosition[i] = xPosition[i] + mapWidth * 2;
                    }
                    //实际绘制地图,内部帧率刷新
                    batch.draw(backGround[i], xPosition[i], 0, mapWidth, staticHeight);
                }
        }
        int bannerW=450;
        int bannerH=225;
        int startW=160;
        // Halving in integers centers the images, so on an 853-wide camera the banner starts at
        // 426-225=201.
        batch.draw(banner, cameraWidth/2-bannerW/2, 230, bannerW, bannerH);
        batch.draw(start, cameraWidth/2-startW/2, 120, startW, 70);
        batch.end();
        shapeRenderer.setProjectionMatrix(camera.combined);
        controlTouch();
	}
    private void controlTouch() {
	    	if(Gdx.input.justTouched()){
	    		// Any tap leaves this screen, once the frame is drawn. Disposing here releases the
	    		// textures, the batch and the shape renderer and switches the music to track 4.
	    		main.backToHome();
	    		dispose();
	    	}
	}
	@Override
	public void resize(int width, int height) {
		
	}
	@Override
	public void pause() {
		
	}
	@Override
	public void resume() {
		
	}
	@Override
	public void hide() {
		
	}
	@Override
	public void dispose() {
		System.out.println("Start Menu DisPose");
		 for (int i = 0; i < backGround.length; i++) {
	            backGround[i].dispose();
	            
	        }
		 banner.dispose();
		 start.dispose();
		 batch.dispose();
		 shapeRenderer.dispose();
		 Data1.gameSound.changeBgmTo(4);
	}
}
