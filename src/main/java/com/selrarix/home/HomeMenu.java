/*
 * Runs a libGDX home screen that draws a hero's background, portrait, experience bar, stats window
 * and five navigation icons, with a state field choosing one of four panels: home only, stat-point
 * allocation, rune inventory, or skill list. Each render frame clears the screen and runs
 * controlTouch on the unprojected touch point. It then draws the home view and the current panel
 * with the SpriteBatch, and last acts and draws a scene2d stage that holds the scrollable item or
 * skill list. The scene2d lists are built on the first frame of their panel, guarded by
 * resetDrawItem and resetDrawSkill, and removed by leaveItem or leaveSkill. stateChange runs the
 * leave step of the old state before switching. backEvent, reached from the BACK or ESCAPE key and
 * from the navigation icons, steps back one level, and from the home view it saves the hero and
 * exits.
 */
package com.selrarix.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selrarix.hero.Data1;
import com.selrarix.hero.GameSound;
import com.selrarix.hero.Hero;
import com.selrarix.hero.RuneBasic;
import com.selrarix.hero.Skill;
import com.selrarix.hero.TowerHero;
import com.selrarix.hero.effect.Item;

import java.util.ArrayList;

/**
 * A libGDX Screen, so the game drives it through render and dispose; input reaches it through the
 * MyStage set as input processor and through polling in controlTouch.
 */
public class HomeMenu implements Screen {
	public final static int HeroSize=100;

	public final static int iconSize=70;
	
	/**
	 * Values of state. Only one panel is open at a time; STATE_IDLE shows just the home view with
	 * the basic stats window.
	 */
	private final static int STATE_IDLE =1001;
	private final static int STATE_SHOW_ADD =1002;
	private final static int STATE_SHOW_ITEM =1003;
	private final static int STATE_SHOW_SKILL =1004;
	
	SpriteBatch batch;
	SpriteBatch batch2;
	BitmapFont font;
	/**
	 * Added to the y of every text draw, so at 0 it shifts nothing; changing it moves all panel
	 * text together.
	 */
	private static float paddingFont=(0);
	
	
	/**
	 * Count of item cells that initItemList builds and refreshTable walks, whatever the size of
	 * hero.itemList; an item at index 50 or above gets no cell. Both methods index listBorder,
	 * listTextButton and the exp lists up to this count, so they must agree.
	 */
	private static int ShowMaxItem=50;
	

	
	private Texture backGround;
	private Texture backWindow;
	private Texture backWindowCombine;
	private Texture backWindowValue;
	private Texture backWindowBasic;
	Texture heroImage;
	/**
	 * Rune slot backgrounds for drawItem: index 0 for an unlocked slot, 1 for the selected slot, 2
	 * for a slot the hero's level has not unlocked.
	 */
	private Texture[] itemBack=new Texture[3];
	/**
	 * Navigation icons in the order readImage loads them: map, hero, item, skill, shop.
	 * controlTouch picks the action by this index.
	 */
	private ClickButton[] iconButton=new ClickButton[5];
	/**
	 * One pair per stat row, built by drawAdd: [i][0] raises stat i and [i][1] lowers it, as
	 * handled by clickAdd.
	 */
	private ClickButton[][] iconAddButton=new ClickButton[5][];
	/**
	 * Buttons of the stat panel: [0] keeps the changes, [1] discards them, [2] calls
	 * main.showRewardAds. All three are null until drawAdd first runs.
	 */
	private ClickButton[] iconOK=new ClickButton[3];
	/**
	 * Buttons of the rune panels, built by drawItemInfo: [0] opens the combine panel, [2] confirms
	 * a combine, [3] equips the selected item. drawItemInfo draws [4] for an equipped rune, while
	 * controlItem tests [1], which has the same bounds.
	 */
	private ClickButton[] iconCombine=new ClickButton[5];
	private Texture[] icon=new Texture[8];
	private Texture[] iconAdd=new Texture[2];
	private Texture[] arrow=new Texture[1];
	/**
	 * Layers of the experience bar as drawHome stacks them: [1] first, then [2] cut to the current
	 * fraction, then [0] on top.
	 */
	private Texture[] expbar=new Texture[3];
	
	/**
	 * Virtual height of the camera; the width follows the device aspect ratio. mapWidth is
	 * 480*16/9 in integer math, 853, the width the background is stretched to.
	 */
	private static int staticHeight=480;
	/**
	 * Full size of the two experience bars under each item cell; the second is shortened to show
	 * progress toward the next combine.
	 */
	private static int imageExpW=61;
	private static int imageExpH=7;
	private static int mapWidth=staticHeight*16/9;
	
	/**
	 * Size of the camera in virtual units, set once in the constructor; every layout choice and
	 * hit test uses these units, not device pixels.
	 */
	private int cameraHeight;
	private int cameraWidth;
	private OrthographicCamera camera;
	
	BitmapFont fontItemNum;
	BitmapFont fontSkillName;
	BitmapFont fontSkillIntro;
    BitmapFont bitmapFontChinese;
	
	Table container;
	ScrollPane scrollList;
	Table tableItem;
	Table tableSkill;
	ArrayList<Table> listBorder;
	Disposable[] skillResource;
	
	Skin skin;
	ArrayList<TextButton> listTextButton;	
	TextureAtlas atlas;
	TextureAtlas textatlas;
	
	Hero hero;
	TowerHero main;
	
	/**
	 * Cell size, bottom margin and width of the inventory window. The rune slot grid, the hit
	 * boxes in controlItem and the scroll list bounds all derive from them.
	 */
	float itemIconSize=65;
	float itemMarginBottom=30;
	float itemBgSize=355;
	private int fontWidth=200;
	/**
	 * Width of the left panel. Each panel asks whether BARWIDTH+30, 385, exceeds half the camera
	 * width to choose a narrow layout (list at x 0, info at x 355) or a wide one (list at x 30,
	 * info centred in the right half).
	 */
	private float BARWIDTH=355.0f;
	private int state=STATE_IDLE;
	/**
	 * The inventory item selected in the scroll list. At most one of clickItem and clickRuneNum is
	 * set: controlItem clears clickItem when it picks a slot, and the list listener clears
	 * clickRuneNum when it picks an item.
	 */
	private Item clickItem=null;
	/**
	 * Index of the selected equipped rune slot, or -1 when none is selected.
	 */
	private int clickRuneNum=-1;
	private int combineNeed=3;
	/**
	 * Set once the stat buttons exist; after that drawAdd keeps the positions from its first call.
	 */
	private boolean CreatedAddButton=false;
	private boolean CreatedCombineButton=false;
	
	/**
	 * Set by the combine button. While true, drawCombineInfo draws and drawHome hides the basic
	 * stats window. backEvent clears it first, before leaving the item panel, and clickShowItem
	 * clears it on entry.
	 */
	private boolean isClickCombine=false;
	
	/**
	 * Text widths are measured with font, the size-40 font, but the text is drawn with
	 * bitmapFontChinese; this factor scales the measured width before values are right-aligned in
	 * drawBasic and drawAdd.
	 */
	float bitmapTogetFont=0.62f;
	
	ShapeRenderer shapeRenderer;	
	/**
	 * Device pixels per virtual unit, e.g. 1080/480 = 2.25 on a 1920x1080 screen.
	 */
	float sizeR;
	
	/**
	 * Per item cell, the full-length bar (list 0) and the progress bar (list 1), indexed like
	 * listTextButton and filled by initItemList.
	 */
	ArrayList<Image> itemExpList0=new ArrayList<Image>();
	ArrayList<Image> itemExpList1=new ArrayList<Image>();
	/**
	 * Set by backEvent on exit so that render returns right after clearing and draws nothing from
	 * disposed resources.
	 */
	boolean isEnd=false;
	

	/**
	 * True when the scene2d list must be built on the next draw of its panel. leaveItem and
	 * leaveSkill set them again so each visit rebuilds the list.
	 */
	private boolean resetDrawItem=true;
	private boolean resetDrawSkill=true;
	
	MyStage stage2;
	
	GameSound gameSound;
	/**
	 * The camera height is fixed at 480 and its width scales with the device aspect ratio, so a
	 * 1920x1080 screen gives 853 units and a 1024x768 screen gives 640. The stage gets the same
	 * virtual size so scene2d actors and batch drawings share coordinates. Images load before
	 * fonts. readRune fills Data1.runeBasic before hero.resetRuneBasic is called.
	 */
	public HomeMenu(TowerHero Main,Hero hero){
		int deviceW=Gdx.graphics.getWidth();
		int deviceH=Gdx.graphics.getHeight();
		this.hero=hero;
		main=Main;
		container=new Table();
		listTextButton=new ArrayList<TextButton>();
		sizeR=(float)deviceH/staticHeight;
		cameraHeight=staticHeight;
		// Integer cast truncates: 1920/2.25 = 853.33 becomes 853.
		cameraWidth=(int) (deviceW/sizeR);
		
		System.out.println("width="+cameraWidth+",cameraHeight="+cameraHeight+","+"r="+(double)(cameraHeight)/cameraWidth);
		camera=new OrthographicCamera(cameraWidth,staticHeight);
		
		// Centring the camera on half its size puts world (0,0) at the bottom-left of the screen,
		// the origin every draw call here assumes.
		camera.position.x=(cameraWidth/2);
        camera.position.y=(cameraHeight/2);
        batch=new SpriteBatch();
        batch2=new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		
		bitmapFontChinese = new BitmapFont(Gdx.files.internal("fonts/basic.fnt"),Gdx.files.internal("fonts/basic.png"), false,true);
		bitmapFontChinese.getData().setScale(0.8f, 0.8f);
		
		// Taking input here makes the stage receive key presses, which MyStage routes to
		// backEvent; touches on panels are read by polling in controlTouch.
		stage2=new MyStage(new StretchViewport(cameraWidth,cameraHeight));
		Gdx.input.setInputProcessor(stage2);
		readImage();
		
        gameSound=new GameSound();
        initFont();
        readRune();
        hero.resetRuneBasic();
	}
	
    public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"\u7e54`'<>";
	/**
	 * Builds four fonts: font, size 40 and black, from a TrueType file, used for width measuring
	 * and the combine counter; fontItemNum, size 25 and white, for level numbers; and two prebuilt
	 * bitmap fonts for skill names and descriptions, scaled to 0.8 and 0.5. Each generator is
	 * disposed right after use, since the generated fonts no longer need it.
	 */
	private void initFont() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("samplefont.ttf"));
        FreeTypeFontParameter parameter2 = new FreeTypeFontParameter();
        parameter2.size = 40;
        font = new BitmapFont();
        font.dispose();
        font = generator.generateFont(parameter2);
        generator.dispose();
        font.setColor(Color.BLACK);
        
		FreeTypeFontGenerator generator5 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/bold.ttc"));
        FreeTypeFontParameter parameter5 = new FreeTypeFontParameter();	
        parameter5.size = 25;
        
        fontItemNum = new BitmapFont();
        fontItemNum.dispose();
        fontItemNum=generator5.generateFont(parameter5);
        generator5.dispose();
        fontItemNum.setColor(Color.WHITE);
        
        
        parameter5.size = 25;
        
        
        fontSkillName = new BitmapFont(Gdx.files.internal("fonts/skillNameChinese.fnt"),Gdx.files.internal("fonts/skillNameChinese.png"), false,true);
        fontSkillName.getData().setScale(0.8f, 0.8f);
        
        
        fontSkillIntro = new BitmapFont(Gdx.files.internal("fonts/skillIntroChinese.fnt"),Gdx.files.internal("fonts/skillIntroChinese.png"), false,true);
		fontSkillIntro.getData().setScale(0.5f, 0.5f);
	}
	

	/**
	 * Gives the five navigation icons staggered values, 0.8 for the first up to 1.6 for the last
	 * in steps of 0.2.
	 */
	public void resetAnimation(){
        for(int i=0;i<5;i++){
        	iconButton[i].Animation(0,150,0.8f+i*0.2f);
        }
	}
	
	private void readImage(){
		int margin=15;
		int marginX=5;
		// Right-aligns the icon row. Icon i starts at iconX+75*i, 70 wide with 5 between icons, so
		// the last one ends at cameraWidth-5; with a width of 853 the row spans x 478 to 848, at y
		// 15.
		int iconX=cameraWidth-iconButton.length*75;
		String name="";
        backGround=new Texture("home.png");
        heroImage=new Texture("hero2.png");
        
        for(int i=0;i<5;i++){
        	if(i==0){
        		name="iconMap.png";
        	}else if(i==1){
        		name="iconHero.png";
        	}else if(i==2){
        		name="iconItem.png";
        	}else if(i==3){
        		name="iconSkill.png";
        	}else if(i==4){
        		name="iconshop.png";
        	}
            iconButton[i]=new ClickButton(new Texture(name),(marginX*i+iconX)+i*iconSize, margin, iconSize, iconSize);
        }
        resetAnimation();
        
        for(int i=0;i<8;i++){
            icon[i]=new Texture("icon_basic"+i+".png");
        }
        
        iconAdd[0]=new Texture("icon_add.png");
        iconAdd[1]=new Texture("icon_miner.png");
        
        arrow[0]=new Texture("arrow.png");
        backWindow=new Texture("window_item_back.png");
        backWindowCombine=new Texture("window_combine.png");
        backWindowValue=new Texture("window_value.png");
        backWindowBasic=new Texture("window_basic.png");
        
        for(int  i=0;i<3;i++){
        	expbar[i]=new Texture("exp_"+(i+1)+".png");
        }
		// The skin is built from this atlas, and dispose relies on the skin to release it.
		atlas = new TextureAtlas(Gdx.files.internal("ui/main.pack"));
		skin = new Skin(Gdx.files.internal("ui/list_skin.json"), atlas);
        
        itemBack[0]=new Texture("item_back2.png");
        itemBack[1]=new Texture("item_click2.png");
        itemBack[2]=new Texture("item_lock.png");
	}
	/**
	 * Prints only when Data1.timeTest is false.
	 */
	private void Log(String s){
		if(!Data1.timeTest){
		System.out.println("Home Menu:"+s);
		}
	}

	@Override
	public void show() {
		
	}
	
	/**
	 * Only frames with a new touch act. The point is unprojected into camera units first, so every
	 * hit box compares in the units it was drawn in. Panel controls are tested before the
	 * navigation icons and return on a hit, so one tap never triggers both. In the idle state only
	 * the icons are live.
	 */
	private void controlTouch(){
    	Vector3 tmp=new Vector3(Gdx.input.getX(),Gdx.input.getY(),1);
    	camera.unproject(tmp);
    	if(Gdx.input.justTouched()){
    		boolean isTouched;
    		if(state==STATE_IDLE){
    			
    		}else if(state==STATE_SHOW_ADD){
    			// These buttons exist when tested: this state is entered from controlTouch, and
    			// render then draws the panel in that same frame, before the next touch check.
    			if(iconOK[0].isClick(tmp)){
    				// OK calls saveTmp before stateChange, whose SHOW_ADD branch calls loadTmp;
    				// cancel calls stateChange without saveTmp.
    				hero.saveTmp();
    				stateChange(STATE_IDLE);
    				return;
    			}else if(iconOK[1].isClick(tmp)){
    				stateChange(STATE_IDLE);
    				return;
    			}else if(iconOK[2].isClick(tmp)){
    				// The panel stays open after this button.
    				main.showRewardAds();
    				return;
    			}
            	// Five stat rows with two buttons each, matching the arrays drawAdd builds.
            	for(int i=0;i<5;i++){
        			for(int j=0;j<2;j++){
        				if(iconAddButton[i][j].isClick(tmp)){
        					clickAdd(i,j);
        					return;
        				}
        			}
            	}
    		}else if(state==STATE_SHOW_ITEM){
    			// This test must match the one in render(). BARWIDTH+30 is 385, so a camera
    			// narrower than 770 units puts the list at x=0, otherwise at x=30, and the hit
    			// boxes must follow what was drawn.
    			if((BARWIDTH+30>cameraWidth/2)){
        			isTouched=controlItem(tmp.x,tmp.y,0,410,tmp);
    			}else{
        			isTouched=controlItem(tmp.x,tmp.y,30,410,tmp);
    			}
    			// A tap that hits no cell or panel button falls through to the navigation icons.
    			if(isTouched){
    				return;
    			}
    		}
			
            // Each navigation icon first runs backEvent() until the open panel, and the combine
            // panel within it, are closed. Icon 4 has no action.
            for(int i=0;i<5;i++){
            	if(iconButton[i].isClick(tmp)){
            		if(i==0){
            			// The loop tests the state before each call, so backEvent is never called
            			// from the idle state, where it would save and quit the app. From the item
            			// panel with the combine panel open it takes two calls.
            			while(state!=STATE_IDLE){
            				backEvent();
            			}
            			main.backToMap(false);
            		}else if(i==1){
            			while(state!=STATE_IDLE){
            				backEvent();
            			}
            			clickShowAdd();
            		}else if(i==2){
            			while(state!=STATE_IDLE){
            				backEvent();
            			}
            			clickShowItem();
            		}else if(i==3){
            			while(state!=STATE_IDLE){
            				backEvent();
            			}
            			stateChange(STATE_SHOW_SKILL);
            		}
            	}
            }
    	}
	}
	

	/**
	 * Draws the combine panel above the info panel. For the selected item it shows count/need
	 * beside an arrow and the description of the next level. iconCombine[2] was created earlier in
	 * the same frame, since render calls drawItemInfo before this method.
	 */
	private void drawCombineInfo(float xPosition){
		int margin=15;
        int height=130;
        int width=285;
        int arrowSize=40;
        float tHeight=getFontHeight("");
    	float yPosition=235;
    	
    	batch.draw(backWindowCombine, xPosition, yPosition, width, height);
        batch.draw(arrow[0], 142+xPosition-20, 185, arrowSize, arrowSize);
        if(clickItem!=null){
        	
        	// A throwaway Item one level higher, built only so drawItemIntro can describe the
        	// result; e.g. a level 2 item previews level 3.
        	Item rune=new Item(clickItem.iNum,clickItem.Lv+1,1);
        	// Drawn at 40 units right of the arrow's centre, 142+xPosition, and centred on y 205
        	// using the font height.
        	font.draw(batch,clickItem.count+"/"+clickItem.getNeed(),142+xPosition+20+20,205+tHeight/2.0f);
            
        	drawItemIntro(rune,margin+xPosition,paddingFont+yPosition+height-margin);
            iconCombine[2].draw(batch);
        }
        
	}
	/**
	 * Description at the given y with the level 70 units below it, both in bitmapFontChinese.
	 */
	private void drawItemIntro(Item item,float x,float y){
	
    	bitmapFontChinese.draw(batch, item.getIntro(), x, y);
        bitmapFontChinese.draw(batch, "LV:"+item.Lv, x, y-70);
	}
	/**
	 * False when any rune slot, empty or not, holds an item with the same iNum as clickItem, so
	 * the hero cannot wear two runes of one kind. Needs clickItem to be non-null.
	 */
	private boolean canWear(){
		boolean canWear=true;
		for(int i=0;i<hero.runeList.length;i++){
			if(clickItem.iNum==hero.runeList[i].iNum){
				canWear=false;
			}
		}
		
		return canWear;
	}
	/**
	 * Info panel at y 40. When an inventory item is selected it shows the item, the combine button
	 * and, if canWear allows, the equip button. When a non-empty rune slot is selected it shows
	 * that rune and the unequip button.
	 */
	private void drawItemInfo(float xPosition){
    	int marginBot=40;
		int margin=15;
		int height=130;
    	int width=285;
    	float iconSize=35;
		float buttonSize=iconSize*2.4f;
        getFontHeight("");
        
    	
    	batch.draw(backWindowCombine, xPosition, marginBot, width, height);
    	// Same create-once rule as the add buttons: positions come from the first xPosition.
    	if(!CreatedCombineButton){
   
    		// Buttons align to the window's right edge: buttonSize is 84, so with xPosition 355
    		// their x is 355+285-84-15 = 541. The equip button sits 89 further left at 452, and
    		// the OK button of the combine panel sits higher, at y 250.
    		iconCombine[0]=new ClickButton(new Texture("button_combine.png"),width+xPosition-buttonSize-margin,marginBot+15,buttonSize ,iconSize);
    		iconCombine[1]=new ClickButton(new Texture("button_cancel.png"),width+xPosition-buttonSize-margin,marginBot+15,buttonSize ,iconSize);
    		iconCombine[2]=new ClickButton(new Texture("button_ok.png"),width+xPosition-buttonSize-margin,250,buttonSize ,iconSize);
    		iconCombine[3]=new ClickButton(new Texture("button_equi.png"),width+xPosition-buttonSize-margin-5-buttonSize,marginBot+15,buttonSize ,iconSize);
    		iconCombine[4]=new ClickButton(new Texture("button_unequi.png"),width+xPosition-buttonSize-margin,marginBot+15,buttonSize ,iconSize);
    		CreatedCombineButton=true;
    	}
    	
        if(clickItem!=null){
        	drawItemIntro(clickItem,margin+xPosition,paddingFont+marginBot+height-margin);
            iconCombine[0].draw(batch);
            if(canWear()){
            	iconCombine[3].draw(batch);
            }
        }else if(clickRuneNum!=-1){
        	if(hero.runeList[clickRuneNum].iNum!=0){
        		Item rune=hero.runeList[clickRuneNum];
        		drawItemIntro(rune,margin+xPosition,paddingFont+marginBot+height-margin);
            	iconCombine[4].draw(batch);
        	}
        }
	}
	
	/**
	 * Nothing is drawn with the batch here; the first call builds the skill list on the stage,
	 * which render then draws every frame.
	 */
	private void drawSkill(int xPosition,int yPosition){
		if(resetDrawSkill){
			initSkillList(xPosition,yPosition);
			resetDrawSkill=false;
		}
	}
	/**
	 * Builds the scroll list on the first call of each visit, then draws the inventory window and
	 * the rune slot grid. There are LvNeed.length slots in rows of 5, each column offset from the
	 * window centre by (xIndex-2)*65. For example with xPosition 0, slot 7 has xIndex 2 and yIndex
	 * 1, so it is drawn at x 177.5-32.5 = 145 and y 410-65-65-15 = 265.
	 */
	private void drawItem(int xPosition,int yPosition){
    	String s="";
    	if(resetDrawItem){
    		initItemList(xPosition,yPosition);
    		resetDrawItem=false;
    		refreshTable();
    	}
		batch.draw(backWindow, xPosition, itemMarginBottom, itemBgSize, yPosition - itemMarginBottom);
        
        getFontHeight(s);
        
        int runeSize=hero.getRuneSize();
    	for(int i=0;i<hero.LvNeed.length;i++){
    		
    		// Read for every slot index, locked ones too, so runeList needs at least LvNeed.length
    		// entries.
    		Item rune=hero.runeList[i];
                int xIndex=i%5;
                int yIndex=i/5;
        	
        	// Slots below getRuneSize are unlocked; the rest get the lock background only.
        	if(i<runeSize){
                if(i==clickRuneNum){
                	batch.draw(itemBack[1],xPosition+itemBgSize/2+(xIndex-2)*itemIconSize-itemIconSize/2,(yPosition- itemIconSize*yIndex-itemIconSize-15),itemIconSize,itemIconSize);
                }else{
                	batch.draw(itemBack[0], xPosition + itemBgSize/2 + (xIndex-2)*itemIconSize-itemIconSize/2, (yPosition - itemIconSize * yIndex-itemIconSize-15), itemIconSize, itemIconSize);
                }
        		
        		batch.draw(rune.getTexture(), xPosition + itemBgSize/2 + (xIndex-2)*itemIconSize-itemIconSize/2,(yPosition - itemIconSize * yIndex-itemIconSize-15), itemIconSize, itemIconSize);
            	if(rune.iNum!=0){
                    // Level text for non-empty slots, offset 4 right and 24 above the slot's
                    // bottom edge.
                    fontItemNum.draw(batch, rune.Lv+"", xPosition+4 + itemBgSize/2 +(xIndex-2)*itemIconSize-itemIconSize/2,(yPosition +9- itemIconSize * yIndex-itemIconSize));
            	}
            }else{
                batch.draw(itemBack[2], xPosition + itemBgSize/2 +(xIndex-2)*itemIconSize-itemIconSize/2,(yPosition - itemIconSize * yIndex-itemIconSize-15), itemIconSize, itemIconSize);
            }
    	}
    }

	/**
	 * Must mirror drawItem's geometry, since it hit-tests the unlocked slots at the same
	 * positions. Tapping a slot while an inventory item is selected switches the selection to that
	 * slot; otherwise it toggles the slot. Failing that, it tests the panel buttons for the
	 * current selection. Returns true for any handled tap so controlTouch skips the navigation
	 * icons.
	 */
	private boolean controlItem(float x,float y,int xPosition,int yPosition,Vector3 vec){
    	int runeSize=hero.getRuneSize();
    	
    	// The i>-1 condition does not end the loop; the break at runeSize does, which also skips
    	// locked slots.
    	for(int i=0;i>-1;i++){
    		
    		if(i>=runeSize)break;
    		Item item=hero.runeList[i];
            int xIndex=i%5;
            int yIndex=i/5;
        	float X=xPosition+itemBgSize/2   +(xIndex-2)*itemIconSize-itemIconSize/2;
        	float Y=yPosition- itemIconSize*yIndex-itemIconSize-15;
        	// Strict comparisons, so a tap exactly on a cell edge misses.
        	if(x>X&&x<X+itemIconSize&&y>Y&&y<Y+itemIconSize){
        		Log("click rune:"+i);
        		if(clickItem!=null){
        			clickRuneNum=i;
        			clickItem=null;
        			refreshTable();
        		}else{
            		if(clickRuneNum==i){
            			clickRuneNum=-1;
            		}else{
            			clickRuneNum=i;
            		}
        		}
        		
        		
        		return true;
        	}
    	}
    	    	
    	if(clickItem!=null){
    		if(iconCombine[0].isClick(vec)){
    			Log("combine");
    			isClickCombine=true;
    			return true;
    		}
    		if(iconCombine[3].isClick(vec)){
    			if(canWear()){
    				equipRune(clickItem);
    				refreshTable();
    				return true;
    			}
    		}
    		// The OK button is live only after the combine panel was opened. With count 7 and need
    		// 5 it combines, leaving count 2; with count 4 nothing happens and the tap falls
    		// through.
    		if(isClickCombine){    			
    			if(iconCombine[2].isClick(vec)){
    				if(clickItem.count>=clickItem.getNeed()){
        				Log("combine Finish");
        				combine(clickItem);
        				return true;
    				}
        			
        		}
    		}
    		
    	}else if(clickRuneNum!=-1){
    		// Unequip needs a non-empty slot, the same condition drawItemInfo uses to show the
    		// button.
    		if(hero.runeList[clickRuneNum].iNum!=0){
    		if(iconCombine[1].isClick(vec)){
    			takeOff(clickRuneNum);
    			clickRuneNum=-1;
    			return true;
    		}
    		}
    	}
        	
    	return false;
    }
    
    /**
     * An Item with iNum 0 marks an empty slot, the value drawItem and equipRune test for.
     */
    private void takeOff(int RuneNum){
    	Item item=hero.runeList[RuneNum];
    	// The slot gets a fresh empty Item; the removed rune object stays in hero.itemList. Rune
    	// bonuses are recomputed and the list refreshed afterwards.
    	hero.runeList[RuneNum]=new Item(0);
    	hero.resetRuneBasic();
    	refreshTable();
    }
	/**
	 * Spends the count needed at the current level, read before Lv rises, then raises the level in
	 * place. equipRune stores this same object in runeList, so an equipped rune of this kind is
	 * upgraded too.
	 */
	private void combine(Item item){
		item.count-=item.getNeed();
		item.Lv++;
		hero.resetRuneBasic();
		refreshTable();
	}

	/**
	 * Puts the item into the first slot, in index order, that the hero's level has unlocked (lv >=
	 * LvNeed[i]) and that is empty. If no such slot exists nothing changes and the item stays
	 * selected.
	 */
	private void equipRune(Item item){
			for(int i=0;i<hero.runeList.length;i++){
				if(hero.lv>=hero.LvNeed[i]){
					
					if(hero.runeList[i].iNum==0){
						// Stores the same Item object the inventory holds, so later changes to it
						// show in both places.
						hero.runeList[i]=item;
						clickItem=null;
						hero.resetRuneBasic();
						break;
					}
				}
			}
	}
	
	/**
	 * Stat index i runs 0 to 4 for Str, Int, Agi, Dex and Vit; j 0 adds a point, 1 removes one.
	 * Adding costs stat/10+1 points from Remain: raising Str from 19 costs 2, from 20 costs 3.
	 * Removing refunds (stat-1)/10+1, the price of the last point bought, so Str 20 back to 19
	 * refunds 2.
	 */
	private void clickAdd(int i,int j){
		
		if(j==0){
			int need=-1;
			switch(i){
            case 0:	
            	need=hero.Str/10+1;
            break;
            case 1:
            	need=hero.Int/10+1;
            break;
            case 2:
            	need=hero.Agi/10+1;
            break;
            case 3:
            	need=hero.Dex/10+1;
            break;
            case 4:
            	need=hero.Vit/10+1;
            break;
            
			}
			// With too few remaining points nothing changes.
			if(hero.Remain>=need){
				hero.Remain-=need;
				switch(i){
                case 0:
                	hero.Str++;
                break;
                case 1:
                	hero.Int++;
                break;
                case 2:
                	hero.Agi++;
                break;
                case 3:
                	hero.Dex++;
                break;
                case 4:
                	hero.Vit++;
                break;
                
				}
				hero.resetBasic();
			}
		}else{
			int need=-1;
			switch(i){
            case 0:	
            	
            	// A stat cannot be lowered to or below its T value.
            	if(hero.Str<=hero.TStr)return;
            break;
            case 1:
            	
            	if(hero.Int<=hero.TInt)return;
            	
            break;
            case 2:
            	
            	if(hero.Agi<=hero.TAgi)return;
            	
            break;
            case 3:
            	
            	if(hero.Dex<=hero.TDex)return;
            	
            break;
            case 4:
            	
            	if(hero.Vit<=hero.TVit)return;
            	
            	
            break;
            
			}
			
			
			switch(i){
            case 0:	
            	need=(hero.Str-1)/10+1;
            break;
            case 1:
            	need=(hero.Int-1)/10+1;
            break;
            case 2:
            	need=(hero.Agi-1)/10+1;
            break;
            case 3:
            	need=(hero.Dex-1)/10+1;
            break;
            case 4:
            	need=(hero.Vit-1)/10+1;
            break;
            
			}
		
	        hero.Remain+=need;
			switch(i){
			case 0:
            	hero.Str--;
			break;
				
			case 1:
                hero.Int--;
			break;
            case 2:
            	hero.Agi--;
			break;
            case 3:
            	hero.Dex--;
			break;
            case 4:
            	hero.Vit--;
			break;
			}
			hero.resetBasic();
			
		}
	}
    /**
     * Calls saveTmp before entering the panel.
     */
    private void clickShowAdd(){
    	hero.saveTmp();
    	stateChange(STATE_SHOW_ADD);
    }

    /**
     * Each entry into the item panel starts with the combine panel closed.
     */
    private void clickShowItem(){
    	isClickCombine=false;
    	stateChange(STATE_SHOW_ITEM);
    }

	@Override
	public void render(float delta) {
		
		// The screen is cleared before the isEnd check, so after exit frames stay blank.
		Gdx.gl.glClearColor(0.9f, 0.9f, 0.9f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); 
        Gdx.graphics.getDeltaTime();
        if(isEnd)return;
        // Input runs before drawing, so a panel opened by a tap is drawn in the same frame and its
        // buttons exist before the next touch check.
        controlTouch();
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        
        
        drawHome(delta);
        
        
        
        if(state==STATE_SHOW_ADD){
        	// Same layout test as controlTouch. With a camera width of 640, 385 > 320 selects the
        	// narrow layout at x 0; with 853, 385 > 426 is false and the panel moves to x 30.
        	if(BARWIDTH+30>cameraWidth/2){
           	drawAdd(0,400);
            }else{
           	drawAdd(30,400);
            }
        }else if(state==STATE_SHOW_ITEM){
        	if(BARWIDTH+30>cameraWidth/2){
                drawItem(0,410);
        		drawItemInfo(BARWIDTH);
        		if(isClickCombine){
        			drawCombineInfo(BARWIDTH);
        		}
        	}else{
                drawItem(30,410);
        		// Centres the 285-wide info window in the right half: with a width of 853, 639-142
        		// = 497.
        		drawItemInfo((cameraWidth*3)/4-(142));
        		if(isClickCombine){
        			drawCombineInfo((cameraWidth*3)/4-(142));
        		}
        	}
        }else if(state==STATE_SHOW_SKILL){
        	if(BARWIDTH+30>cameraWidth/2){
            	drawSkill(0,410);
        	}else{
            	drawSkill(30,410);
        	}
        }
        
        batch.end();
        // The stage draws after batch.end, so the scroll lists appear over everything the batch
        // drew.
        stage2.act(delta);
        stage2.draw();
        shapeRenderer.setProjectionMatrix(camera.combined);
	}
	
	/**
	 * Draws the background, the portrait, the navigation icons and the experience bar, then the
	 * basic stats window unless the combine panel is open. The bars use texture coordinates v=1 to
	 * v2=0, which flips them vertically.
	 */
	private void drawHome(float timerRun){
        int heroSize=200;
        
        int marginHero=50;
        int margin=15;
        int barWidth=300;
        int barHeight=63;
    	
        batch.draw(backGround,  0,0,mapWidth,staticHeight);
        batch.draw(heroImage,  marginHero,(cameraHeight-heroSize)/2, heroSize, heroSize);
        
        for(int i=0;i<iconButton.length;i++){
            iconButton[i].draw(batch,timerRun);
        }
        // Fraction of experience gained; it is not clamped, and an expMax of 0 gives an infinite
        // or NaN value.
        float r=(float)hero.exp/hero.expMax;
        batch.draw(expbar[1], margin, cameraHeight-barHeight-margin, barWidth, barHeight, 0,1, 1, 0);
        // The fill's drawn width and its right texture edge both equal (132+600*r)/796 of the full
        // bar, since 0.75376886 is 600/796 and 0.16582915 is 132/796, so the texture is not
        // stretched. At r=0.5 that is 432/796, about 163 of 300 units.
        batch.draw(expbar[2], margin, cameraHeight-barHeight-margin,barWidth*(132+600*r)/796f, barHeight,0,1, 0.75376886f*r+0.16582915f, 0);
        batch.draw(expbar[0], margin, cameraHeight-barHeight-margin, barWidth, barHeight, 0,1, 1.0f, 0);
        
        // Top of the stats window: y 400 normally, 460 in the item panel.
        int yPos=400;
        if(state==STATE_SHOW_ITEM){
        	yPos=460;
        }
        if(!isClickCombine){
        float width=285;
        if(BARWIDTH+30>cameraWidth/2){
            drawBasic(BARWIDTH,yPos,width);
        }else{
            drawBasic(((cameraWidth*3)/4)-width/2,yPos,width);
        }
        }
	}
	
	/**
	 * Eight rows 30 units apart, each with an icon, a label and a right-aligned value. In the stat
	 * panel each changed value also shows its difference from the T value, e.g. attack 120 against
	 * Tatk 100 reads 120(+20).
	 */
	private void drawBasic(float xPosition,float yPosition,float widthOfOneBar){
        float iconSize=28;
        float fontHeight=30;
        float barHeight=280;
        float marginLeft=15;
        float marginTop=15;
        float alphaSize=5;
        String s="";
        String s2="";

        // The background extends 5 units beyond the given box on every side.
        batch.draw(backWindowBasic, xPosition-alphaSize, yPosition-barHeight-alphaSize, widthOfOneBar+2*alphaSize, barHeight+2*alphaSize);
    	for(int i=0;i<8;i++){
    		int yIndex=i;
    		switch(i){
    		
    		case 0:
    			s="等級:";
    			s2=""+hero.lv;
    			break;
    		case 1:
    			s="攻擊:";
    			s2=""+hero.getAtk();
    			if(state==STATE_SHOW_ADD){
    				if(hero.getAtk()!=hero.Tatk){
    					s2+="(+"+(hero.getAtk()-hero.Tatk)+")";
    				}
    			}
    			break;
    		case 2:
    			s="防禦:";
    			s2=""+hero.getDef();
    			if(state==STATE_SHOW_ADD){
    				if(hero.getDef()!=hero.Tdef){
    					s2+="(+"+(hero.getDef()-hero.Tdef)+")";
    				}
    			}
    			break;
    		case 3:
    			s="魔法攻擊:";
    			s2=""+hero.getMatk(false);
    			if(state==STATE_SHOW_ADD){
    				if(hero.getMatk(false)!=hero.Tmatk){
    					s2+="(+"+(hero.getMatk(false)-hero.Tmatk)+")";
    				}
    			}
    			break;
    		case 4:
    			s="生命:";
    			s2=""+hero.getHPMax();
    			if(state==STATE_SHOW_ADD){
    				if(hero.getHPMax()!=hero.ThpMax){
    					s2+="(+"+(hero.getHPMax()-hero.ThpMax)+")";
    				}
    			}
    			break;
    		case 5:
    			s="命中:";
    			s2=""+(int) hero.getHit();
    			if(state==STATE_SHOW_ADD){
    				if(hero.getHit()!=hero.Thit){
    					s2+="(+"+(int) (hero.getHit()-hero.Thit)+")";
    				}
    			}
    			break;
    		case 6:
    			s="迴避:";
    			s2=""+(int) hero.getVoi();
    			if(state==STATE_SHOW_ADD){
    				if(hero.getVoi()!=hero.Tvoi){
    					s2+="(+"+(int) (hero.getVoi()-hero.Tvoi)+")";
    				}
    			}
    			break;
    		case 7:
    			s="剩餘點數:";
    			s2=""+hero.Remain;
    			break;
    		}
			float length=getFontWidth(s2)*bitmapTogetFont;
			
			
            bitmapFontChinese.draw(batch, s, marginLeft+xPosition  + iconSize,paddingFont+yPosition - marginTop - yIndex*fontHeight);
            // The value ends marginLeft before the window's right edge, using the measured width
            // scaled by bitmapTogetFont.
            bitmapFontChinese.draw(batch, s2, xPosition + widthOfOneBar -length-marginLeft,paddingFont+yPosition - marginTop -yIndex*fontHeight);
            // The icon's bottom is one row lower than the text's y, so it sits beside the text
            // line.
            batch.draw(icon[i],marginLeft+xPosition,(yPosition - (yIndex+1) * fontHeight +0- marginTop),iconSize, iconSize);
    	}
	}
	
    /**
     * Draws the stat panel: five stat rows, each with its current value, its cost for one more
     * point and a pair of +/- buttons, then the remaining-points row and the three bottom buttons.
     * Rows are 37 units apart, starting with text at y 360 when yPosition is 400.
     */
    private void drawAdd(int xPosition,int yPosition){
    	float iconSize=30;
        float fontMargin=22;
        float fontHeight=15;
        float marginBottom=30;
        float marginTop=40;
        float marginLeft=25;
        float bgSize=355;
        float buttonSize=iconSize*2.4f;
        
        String s="";
        String s2="";
        batch.draw(backWindowValue, xPosition,marginBottom, bgSize, yPosition-marginBottom);
        // The buttons are built once, on the first draw, at that call's xPosition. Later calls
        // with another xPosition do not move them.
        if(!CreatedAddButton){
            for(int i=0;i<5;i++){
            	iconAddButton[i]=new ClickButton[2];
            	// Row i's buttons are at y 365-37*(i+1), e.g. 328 for the first row, and at x
            	// xPosition+255 and 45 further right.
            	iconAddButton[i][0]=new ClickButton(iconAdd[0] ,15+(xPosition + fontWidth*1.2f),8+(yPosition-3-marginTop- (fontHeight+fontMargin)*(i+1)),iconSize ,iconSize );
            	iconAddButton[i][1]=new ClickButton(iconAdd[1] ,15+(xPosition + fontWidth*1.2f)+1.5f*iconSize,8+(yPosition-3-marginTop- (fontHeight+fontMargin)*(i+1)),iconSize ,iconSize );
            }
            
        	// The three 72-wide buttons start 115.2 and 28.8 left of the window centre and 57.6
        	// right of it, leaving 14.4 between them, at y 45.
        	iconOK[0]=new ClickButton(new Texture("button_ok.png"),xPosition+ bgSize/2-1.6f*buttonSize,marginBottom*1.5f,buttonSize ,iconSize);
        	iconOK[1]=new ClickButton(new Texture("button_cancel.png"),xPosition+ bgSize/2-0.4f*buttonSize,marginBottom*1.5f,buttonSize ,iconSize);
        	iconOK[2]=new ClickButton(new Texture("button_reset.png"),xPosition+ bgSize/2+0.8f*buttonSize,marginBottom*1.5f,buttonSize ,iconSize);
        	
        	CreatedAddButton=true;
        }
        
    	for(int i=0;i<6;i++){
    		
    		// i/6 is 0 for all six rows, so every row uses the first column.
    		int xIndex=i/6;
    		int yIndex=i%6;
    		
    		switch(i){
    		
    		case 0:
    			s="力量:"+hero.Str;
    			s2=""+(hero.Str/10+1)+" ";
    			break;
    		case 1:
    			s="智力:"+hero.Int;
    			s2=""+(hero.Int/10+1)+" ";
    			break;
    		case 2:
    			s="敏捷:"+hero.Agi;
    			s2=""+(hero.Agi/10+1)+" ";
    			break;
    		case 3:
    			s="精準:"+hero.Dex;
    			s2=""+(hero.Dex/10+1)+" ";
    			break;
    		case 4:
    			s="體質:"+hero.Vit;
    			s2=""+(hero.Vit/10+1)+" ";
    			break;
    		case 5:
    			s="剩餘點數:";
    			s2=""+(hero.Remain )+" ";
    			break;
    		}
			getFontWidth(s);
			float length2=getFontWidth(s2)*bitmapTogetFont;
			if(i<5){
            	iconAddButton[i][0].draw(batch);
            	iconAddButton[i][1].draw(batch);
			}
	            // The cost text ends at xPosition+240, just left of the buttons.
	            bitmapFontChinese.draw(batch, s2, xPosition + fontWidth*1.2f-length2 ,paddingFont+yPosition -marginTop- (fontHeight+fontMargin)*yIndex);
	            bitmapFontChinese.draw(batch, s, xPosition + marginLeft + fontWidth*xIndex,paddingFont+yPosition  -marginTop-(fontHeight+fontMargin)*yIndex);
    	}
    	iconOK[0].draw(batch);
    	iconOK[1].draw(batch);
    	iconOK[2].draw(batch);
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
	
	/**
	 * Releases the textures, fonts, batches, stage and skin. Also runs from backEvent after
	 * Gdx.app.exit.
	 */
	@Override
	public void dispose() {
		System.out.println("home Menu Dispose");
		backGround.dispose();
		backWindow.dispose();
		backWindowCombine.dispose();
		backWindowValue.dispose();		
		backWindowBasic.dispose();
		
		disposeArray(iconButton);
		// Rows of iconAddButton are null until the stat panel is first drawn; the ClickButton
		// overload skips them.
		for(int i=0;i<iconAddButton.length;i++){
			disposeArray(iconAddButton[i]);
		}
		disposeArray(iconOK);
		disposeArray(iconCombine);
		disposeArray(icon);
		disposeArray(iconAdd);
		disposeArray(arrow);
		disposeArray(expbar);
		disposeArray(itemBack);
		// The skin releases the atlas it was built with.
		disposeArray(new Disposable[]{heroImage,batch,batch2,shapeRenderer,font,fontItemNum,fontSkillName,fontSkillIntro,
				bitmapFontChinese,stage2,skin});
		System.out.println("home Menu Dispose End");
	}
	
	/**
	 * Entries in iconOK, iconCombine and iconAddButton exist only after their panel was first
	 * drawn, so nulls are skipped. The Disposable overload has no such check and needs every
	 * entry filled.
	 */
	private void disposeArray(ClickButton[] c){		
		// Disposes each button's texture and clears the slot, so a second call finds nulls and
		// does nothing.
		if(c!=null){
			for(int i=0;i<c.length;i++){
				if(c[i]!=null){
					if(c[i].img!=null){
						c[i].img.dispose();
					}
					c[i]=null;
				}
			}
		}		
	}
	
	private void disposeArray(Disposable[] t){		
		for(int i=0;i<t.length;i++){
			t[i].dispose();
		}		
	}
    
    
    /**
     * Measures with font, not with the font the text is drawn in; callers scale the result by
     * bitmapTogetFont.
     */
    private float getFontWidth(String s){
    	GlyphLayout glyphLayout=new GlyphLayout();
    	glyphLayout.setText(font, s);
    	return glyphLayout.width;
    }
    private float getFontHeight(String s){
    	GlyphLayout glyphLayout=new GlyphLayout();
    	glyphLayout.setText(font, s);
    	return glyphLayout.height;
    }

    /**
     * Goes back one level. The stat and skill panels close to idle. The item panel first closes an
     * open combine panel, and only on a second call removes its list and returns to idle. In idle
     * it saves the hero, sets isEnd, asks the app to exit, disposes this screen and calls
     * Data1.LeaveApp.
     */
    public void backEvent(){
		if(state==STATE_SHOW_ADD){
			stateChange(STATE_IDLE);
		}else if(state==STATE_SHOW_SKILL){
			leaveSkill();
			stateChange(STATE_IDLE);
		}else if(state==STATE_SHOW_ITEM){
			if(isClickCombine){
				isClickCombine=false;
			}else{
				leaveItem();
				main.resetInput();
				stateChange(STATE_IDLE);
			}
			
		}else{
			Log("state exit");
			Data1.save(hero);
			isEnd=true;
			Gdx.app.exit();
			dispose();
			Data1.LeaveApp();
		}
    }
    /**
     * Runs the leave step of the current state, then switches. Leaving the stat panel calls
     * loadTmp and resetBasic; leaving the item panel clears both selections so the next visit
     * starts with nothing selected; leaving the skill panel calls leaveSkill.
     */
    private void stateChange(int newState){
		switch(state){
        case STATE_IDLE:

        break;
        case STATE_SHOW_ADD:
        	hero.loadTmp();
        	hero.resetBasic();
        	state=STATE_IDLE;
        break;
        case STATE_SHOW_ITEM:
        	clickItem=null;
        	clickRuneNum=-1;
        break;
        case STATE_SHOW_SKILL:
        	leaveSkill();
        break;
		}
		state=newState;
    }
    
    /**
     * Reads runes.txt as Big5 text and skips its first line. On each other line the number before
     * the first '/' indexes Data1.runeBasic, and RuneBasic receives the whole line. A line without
     * a leading number throws NumberFormatException. When Data1.ReleaseVersion is false, each rune
     * is also added to the inventory at level 1 with a count of 150.
     */
    private void readRune(){
    	long time=System.currentTimeMillis();
		ArrayList<String> words=new ArrayList<String>();
		// The pattern accepts both \n and \r\n endings, and split drops trailing empty strings, so
		// a final newline adds no empty line.
		String[] wordsArray=Gdx.files.internal("runes.txt").readString("big5").split("\\r?\\n");
		for(int i=0;i<wordsArray.length;i++){
			words.add(wordsArray[i]);
		}
    	
    	for(int i=1;i<words.size();i++){
    		Log("rune:"+i+":"+words.get(i));
    		int num=Integer.parseInt(words.get(i).split("/")[0]);
    		RuneBasic basic=new RuneBasic(words.get(i));
    		Data1.runeBasic[num]=basic;
    		if(!Data1.ReleaseVersion){
    			hero.itemList.add(new Item(num,1,150));
    		}
    	}
    	System.out.println("readRune:"+(System.currentTimeMillis()-time));
    }
    
    /**
     * Builds one 350x100 row per skill in a scroll pane on the stage. A skill whose lv is above
     * the hero's level shows the unknown icon and question marks. The name, description and
     * cooldown are placed at fixed positions inside the row rather than in table cells.
     */
    private void initSkillList(float x,float  y){
        int skillIconSize=128;
 		stage2.addActor(container);
 		container.setFillParent(true);//要踉父容器一樣的大小
 		tableSkill=new Table();
 		
 		listBorder=new ArrayList<Table>();
		tableSkill.setTransform(true);
		// Any list from an earlier panel is removed before a new one is added.
		container.removeActor(scrollList);
		
		BitmapFont skillFont = new BitmapFont(Gdx.files.internal("sample.fnt"),Gdx.files.internal("sample.png"), false,true);

		TextField.TextFieldStyle introduceStyle = new TextField.TextFieldStyle();
        introduceStyle.font=font;
        introduceStyle.messageFont=skillFont;
        introduceStyle.fontColor=Color.RED;
        introduceStyle.messageFontColor=Color.BLACK;
        
        TextField.TextFieldStyle CDStyle = new TextField.TextFieldStyle();
        CDStyle.font=fontSkillName;
        CDStyle.fontColor=Color.WHITE;
		
		TextureRegion re=new TextureRegion(new Texture("icon_basic8.png"),85,86);
		
		Texture unknown=new Texture("skill_unknow.png");
		
		TextureRegionDrawable back=new TextureRegionDrawable(new TextureRegion(new Texture("skill_window.png")));
		// Released by leaveSkill; the next visit loads them again.
		skillResource=new Disposable[]{skillFont,re.getTexture(),unknown,back.getRegion().getTexture()};
		
		
        for(int i=0;i<hero.skillList.size();i++){
        	Skill skill=hero.skillList.get(i);
        	boolean canUse;
        	if(hero.lv>=skill.lv)canUse=true;
        	else canUse=false;
        	int num=hero.skillList.get(i).skillNum;
        	int iconSize=80;

            Table border=new Table(skin);
            Table RightPlace=new Table(skin);
            border.setBackground(back);
            border.setTransform(true);
            
            Image expBar1=new Image(re);
            
            // A new style per row, because each icon needs its own up drawable and TextButton
            // keeps a reference to its style.
            TextButton.TextButtonStyle iconStyle = new TextButton.TextButtonStyle();
            iconStyle.font = fontItemNum;
            final TextButton skillIcon=new TextButton("", iconStyle);
            final TextButton skillIcon2=new TextButton("", iconStyle);
            skillIcon2.setSize(80, 80);
            
            TextArea skillName=new TextArea("", CDStyle);
            
            
            
            tableSkill.add(border).width(350).height(100);
            
            border.add(skillIcon).width(iconSize).height(iconSize).padLeft(15);
            border.add(RightPlace).width(240).height(100).padLeft(15);
            RightPlace.row();
            
            Label.LabelStyle textStyle = new Label.LabelStyle();
            Label skillName2;Label SkillIntro;Label skillCD;
            if(canUse){
            	iconStyle.up=new TextureRegionDrawable(new TextureRegion(Data1.getSkillIcon(num),skillIconSize,skillIconSize));
            	textStyle.font=fontSkillName;
            	skillName2=new Label(skill.name,textStyle);
            	textStyle.font=fontSkillIntro;
            	SkillIntro=new Label(skill.intro,textStyle);
            	
            	skillCD=new Label(""+(int)(skill.timerCD),textStyle);
            }else{
            	iconStyle.up=new TextureRegionDrawable(new TextureRegion(unknown,skillIconSize,skillIconSize));
            	textStyle.font=fontSkillName;
            	skillName2=new Label("????",textStyle);
            	textStyle.font=fontSkillIntro;
            	SkillIntro=new Label("????",textStyle);
            	skillCD=new Label("??",textStyle);
            }
            
            skillName2.setX(115);
            skillName2.setY(65);
            
            SkillIntro.setX(115);
            SkillIntro.setY(10);
            
            skillCD.setX(300);
            skillCD.setY(67);
            
            border.addActor(skillName2);
            border.addActor(SkillIntro);
            border.addActor(skillCD);
            
            tableSkill.row();
        }

 		scrollList = new ScrollPane(tableSkill); 
 		// With y 410 the pane is 355 by 380 and sits at x, 30.
 		scrollList.setBounds(0, 0, itemBgSize, y-itemMarginBottom);  


 		scrollList.setSmoothScrolling (false);
 		scrollList.setPosition(x, itemMarginBottom);// 设置表格位置
 		scrollList.setTransform(true);
 		
 		
 		container.addActor(scrollList);

 		// The stage is made input processor again whenever a list is built.
 		Gdx.input.setInputProcessor(stage2);
	}
    /**
     * Re-applies the cell backgrounds, progress bars, icons and level text from hero.itemList, for
     * each of the ShowMaxItem cells. It needs the cells from initItemList, so it is only valid
     * while the item panel's list exists. The selected cell passes true as the first argument of
     * getEmptyDrawable, and an item whose iNum matches an equipped slot passes false as the
     * second.
     */
    private void refreshTable(){
		
		int num=-1;
    	// With nothing selected num stays -1 and no cell is highlighted.
    	if(clickItem!=null)num=hero.itemList.indexOf(clickItem);
    	
		for(int i=0;i<ShowMaxItem;i++){
			if(i==num){
				listBorder.get(i).setBackground(Data1.getEmptyDrawable(true,true));
				Log("refresh:"+num);
			}else{
				listBorder.get(i).setBackground(Data1.getEmptyDrawable(false,true));
			}
			if(i<hero.itemList.size()){
		        Image[] imageItem=new Image[]{itemExpList0.get(i),itemExpList1.get(i)};
	        	for(int j=0;j<2;j++){
	        		if(i<hero.itemList.size()){
	        			imageItem[j].setSize(imageExpW,imageExpH);
	        		}else{
	        			imageItem[j].setSize(0, 0);
	        		}
	            	if(j==1){
	            		if(i<hero.itemList.size()){
	            			Item item=hero.itemList.get(i);
	                        // Below the combine count the progress bar is shortened, e.g. to three
	                        // fifths of 61 for count 3 and need 5; at or above it the bar keeps
	                        // full width.
	                        if(item.count<item.getNeed()){
	                        	imageItem[j].setSize(imageExpW*item.count/item.getNeed(),imageExpH );
	                        }
	            		}
	            	}
	        	}
			}

	        if(i<hero.itemList.size()){
		        Item item=hero.itemList.get(i);
		        TextButton button=listTextButton.get(i);
		        // Changes the button's own style, which is safe because initItemList gives each
		        // button a separate style.
		        button.getStyle().up= new TextureRegionDrawable(item.getTexture());
		        button.setText(item.Lv+"");
		        for(int j=0;j<hero.runeList.length;j++){
		        	if(hero.runeList[j].iNum==item.iNum){
		        		if(i==num){
		    				listBorder.get(i).setBackground(Data1.getEmptyDrawable(true,false));
		        		}else{
		    				listBorder.get(i).setBackground(Data1.getEmptyDrawable(false,false));
		        		}
		        		break;
		        	}
		        }
	    		
	        }else{
	        	TextButton button=listTextButton.get(i);
		        button.getStyle().up= new TextureRegionDrawable(Data1.getItemTexture(0, 0));
		        button.setText("");
	        }
		}
		Log(listTextButton.size()+","+hero.itemList.size());
		
	}
	/**
	 * Builds ShowMaxItem cells in rows of 5, each a 65x79 table holding a 60x60 button and two
	 * experience bars. Cells past the end of hero.itemList get the empty item texture and no bars.
	 * Taps on a cell go through the scene2d listener, not controlTouch.
	 */
	private void initItemList(float x,float  y){
		stage2.addActor(container);
		container.setFillParent(true);//要踉父容器一樣的大小
		tableItem=new Table();
		
		listBorder=new ArrayList<Table>();
		tableItem.setTransform(true);
		container.removeActor(scrollList);
		listTextButton=new ArrayList<TextButton>();
		itemExpList0.clear();
		itemExpList1.clear();
		for(int i=0;i<ShowMaxItem;i++){
            Table border=new Table(skin);
            border.setBackground(Data1.getEmptyDrawable(false,true));
            
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            style.font = fontItemNum;
            final TextButton tmp=new TextButton("", style);
            // The cell index captured for the listener, which reads the item at tap time so it
            // follows later list changes.
            final int clickNum=i;
            tmp.getLabel().setAlignment(Align.bottomLeft);
            tmp.setSize(60, 60);
            tmp.setPosition(2.5f, 14);
            
           
            border.addActor(tmp);

            tableItem.add(border).width(65).height(79);
            listTextButton.add(tmp);
            listBorder.add(border);
            
					
				tmp.addListener (new ClickListener() {
					@Override
					public void clicked (InputEvent event, float x, float y) {
						Log("click:"+clickNum);
						// Taps on empty cells are ignored. Otherwise the tap clears any rune slot
						// selection and toggles this item's selection.
						if(clickNum<hero.itemList.size()){
						Item item=hero.itemList.get(clickNum);
						
						if(clickRuneNum==-1){
							if(clickItem==item){
								clickItem=null;
							}else{
								clickItem=item;
							}
							refreshTable();
						}else{
							
							
							
							clickRuneNum=-1;
							if(clickItem==item){
								clickItem=null;
							}else{
								clickItem=item;
							}
							
							refreshTable();
						
						}
						}
						
						
					}
				});
            
            Image[] imageItem=new Image[2];
        	for(int j=0;j<2;j++){
        		imageItem[j]=new Image();
        		if(i<hero.itemList.size()){
        			imageItem[j].setSize(imageExpW,imageExpH);
        		}else{
        			imageItem[j].setSize(0, 0);
        		}
            	if(j==1){
            		if(i<hero.itemList.size()){
            			Item item=hero.itemList.get(i);
                        if(item.count<item.getNeed()){
                        	imageItem[j].setSize(imageExpW*item.count/item.getNeed(),imageExpH );
                        }
            		}
            	}
                imageItem[j].setPosition(2,7);
                imageItem[j].setDrawable(Data1.getImageExp(j));
                border.addActor(imageItem[j]);
        	}
            itemExpList0.add(imageItem[0]);
            itemExpList1.add(imageItem[1]);

            // Starts a new table row after every fifth cell, i.e. after indices 4, 9 and so on.
            if(i%5==4&&i>0){
            	tableItem.row();
            }
	        if(i<hero.itemList.size()){
		        Item item=hero.itemList.get(i);
		        style.up= new TextureRegionDrawable(item.getTexture());
		        tmp.setText(item.Lv+"");
	        }else{
		        style.up= new TextureRegionDrawable(Data1.getItemTexture(0, 0));
		        tmp.setText("");
	        }
	        
	       
		}
		//スクロールバー追加
		

		scrollList=new ScrollPane(tableItem);
		// With y 410 the pane is 220 tall and spans y 40 to 260 inside the inventory window.
		scrollList.setBounds(0, 0, itemBgSize, y-itemMarginBottom-140-20);
		scrollList.setSmoothScrolling (false);
		scrollList.setPosition(x, itemMarginBottom+10);// 设置表格位置
		scrollList.setTransform(true);
		
		container.addActor(scrollList);

		Gdx.input.setInputProcessor(stage2);
	}
    
    /**
     * Makes the next visit rebuild the list from the current inventory.
     */
    private void leaveItem(){
		resetDrawItem=true;
		container.removeActor(scrollList);
    }
    /**
     * Makes the next visit rebuild the list, and releases the fonts and textures that
     * initSkillList loaded.
     */
    private void leaveSkill(){
		resetDrawSkill=true;
		container.removeActor(scrollList);
		disposeArray(skillResource);
		main.resetBackEvent();
    }
    
    /**
     * Sends both the Android BACK key and ESCAPE to backEvent and consumes them; other keys pass
     * on.
     */
    private class MyStage extends Stage{
		public MyStage(Viewport v) {
			super(v);
		}        
		@Override
		public boolean keyDown(int keycode) {
			Log("back");
		    if (keycode == Keys.BACK || keycode == Keys.ESCAPE){
		    	backEvent();
		        return true;
		    }
		    return false;
		}
    }
    
}
