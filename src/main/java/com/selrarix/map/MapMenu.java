/*
 * Runs a scrollable level map as a libGDX screen: the player drags it sideways, taps an unlocked
 * level point, then picks up to five skills before the level starts. On first run it scatters
 * points at random and joins the pairs in order of increasing distance, skipping any pair whose
 * ends already share a group. It then renumbers the levels with a depth-first walk that starts at
 * the leftmost point, and saves the points and links to preferences as slash-separated lines.
 * Later runs read those lines back. The monster list for each level comes from map.txt. render
 * sends input to the map or skill handler according to mapstate, and the point found by
 * checkTouchClass is later used by clickOK and winCurrent.
 */
package com.selrarix.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.selrarix.hero.Data1;
import com.selrarix.hero.GameSound;
import com.selrarix.hero.Hero;
import com.selrarix.hero.Skill;
import com.selrarix.hero.TowerHero;
import com.selrarix.home.ClickButton;

import java.util.ArrayList;
import java.util.HashMap;

public class MapMenu implements Screen {
	TowerHero main;
	ClassPoint currentClass;
	
	/**
	 * Pixels per world unit; the world is always 480 units tall, so only the camera width changes
	 * with the device aspect ratio.
	 */
	float sizeR;

	private int cameraWidth;
	private int cameraHeight;
	private OrthographicCamera camera;
	SpriteBatch batch;
	BitmapFont SkillFont;
	ShapeRenderer shapeRenderer;

	Stage stage;
	GameSound gameSound;
	Preferences prefs;
	private Hero hero;

	private static int staticHeight = 480;
	/**
	 * Integer maths gives 480*64/9 = 30720/9 = 3413 world units of map width.
	 */
	private static int mapWidth = staticHeight * 64 / 9;
	/**
	 * Horizontal offset of the map in world units; moveMap keeps it between cameraWidth - mapWidth
	 * and 0.
	 */
	private float positionX = 0;
	private float touchSpeed = 1000;

	private int margin = 40;
	private int classMax = 100;
	/**
	 * Highest level shown or playable, whatever hero.classLv is.
	 */
	private int classMaxNow= 30;
	private ArrayList<ClassPoint> classPoint = new ArrayList<ClassPoint>();
	private ArrayList<Path> mapPath = new ArrayList<Path>();
	private ArrayList<whitePoint> whiteList = new ArrayList<whitePoint>();

	/**
	 * Next number handed out by sortClass/resetLv, so levels are numbered from 1.
	 */
	private int lvCount = 1;

	private ClickButton buttonResetMap;
	private ClickButton[] iconOK = new ClickButton[10];
	private Texture backGround;
	private Texture textureContinue;
	private Texture pointImgEasy, pointImgNormal, pointImgHard, pointImgEmpty, pointImgWhite;
	private Texture backGroundChooseSkill;

	private static int STATE_CHOOSEMAP = 1001;
	private static int STATE_CHOOSESKILL = 1002;
	private int mapstate;

	/**
	 * Indexed by level number (line number in map.txt); slot 0 stays unused, so 101 slots cover
	 * levels 1 to 100.
	 */
	Classvalue[] classValue = new Classvalue[101];
	private boolean startTouch = false;
	/**
	 * Level picked by the current touch, or -1 when none is picked or the drag left the point.
	 */
	private int chooseLv = 0;

	private final static String KEY_CLASS_POINT = "class point"; 
	private final static String KEY_CLASS_PATH = "path point"; 
	public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\""
			+ "\u7e54`'<>";
	BitmapFont fontChinese;

	public static final int HeroSize =100;
	public static final int iconSize =70;

	public MapMenu(TowerHero Main, Hero hero) {
		int deviceW = Gdx.graphics.getWidth();
		int deviceH = Gdx.graphics.getHeight();

		main = Main;
		// Example: a 1920x1080 device gives sizeR 2.25 and a camera 853 units wide.
		sizeR = (float) deviceH / staticHeight;
		cameraWidth = (int) (deviceW / sizeR);
		cameraHeight = staticHeight;
		camera = new OrthographicCamera(cameraWidth, staticHeight);

		camera.position.x = cameraWidth / 2;
		camera.position.y = cameraHeight / 2;

		batch = new SpriteBatch();
		SkillFont = new BitmapFont();
		shapeRenderer = new ShapeRenderer();
		stage = new Stage();

		// readImage must run after cameraWidth is set, because the reset button is placed from the
		// right edge.
		Gdx.input.setInputProcessor(stage);
		readImage();

		gameSound = new GameSound();
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("samplefont.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        // The default font made two lines up is released and replaced by a 30px FreeType font.
        SkillFont.dispose();
        SkillFont = generator.generateFont(parameter);
        generator.dispose();
		SkillFont.setColor(Color.BLUE);
		
		prefs = Gdx.app.getPreferences("saveFile");
		// A missing map key means first run, so a new map is built and saved at once; otherwise
		// the saved one is parsed.
		String mapValue = prefs.getString(KEY_CLASS_POINT, "empty");
		if (mapValue.equals("empty")){
			initClass();
			saveMap();
		} else {
			readMap(mapValue);
		}
		// hero is only assigned here, so setPathPoint, which reads hero.classLv, must come after
		// this line.
		this.hero = hero;
		readMap();
		Data1.readMapType(classPoint);
		
		setPathPoint(hero.classLv);
	}

	private void readImage() {
		float buttonSize = 80;
		float margin = 10;

		backGround = new Texture("map.jpg");
		textureContinue = new Texture("continue.png");
		pointImgEasy = new Texture("class_easy.png");
		pointImgNormal = new Texture("class_normal.png");
		pointImgHard = new Texture("class_hard.png");
		pointImgEmpty = new Texture("class_empty.png");
		pointImgWhite = new Texture("class_white.png");

		backGroundChooseSkill = new Texture("window_choseskill.png");

		buttonResetMap = new ClickButton(new Texture("icon_map.png"), cameraWidth - margin - buttonSize, margin,
				buttonSize, buttonSize);

		iconOK[0] = new ClickButton(new Texture("button_ok.png"),
				cameraWidth / 2 - buttonSize / 2, 30, buttonSize, 31);

		fontChinese = new BitmapFont(Gdx.files.internal("fonts/basic.fnt"),
				Gdx.files.internal("fonts/basic.png"), false, true);
		fontChinese.getData().setScale(0.8f);

	}

	/**
	 * Writes every point as "x/y/Lv/monsterLv" and every link as "Lv1/Lv2/distance", one per line;
	 * links refer to levels, not list positions.
	 */
	private void saveMap() {
		String s = "";
		String sPath = "";
		for (int i = 0; i < classMax; i++) {
			ClassPoint p = classPoint.get(i);
			s += p.x + "/" + p.y + "/" + p.Lv+"/"+p.getMonsterLv()+"\n";
		}
		System.out.println("save map:"+s);
		prefs.putString(KEY_CLASS_POINT, s).flush();
		for (int i = 0; i < mapPath.size(); i++) {
			Path p = mapPath.get(i);
			sPath += p.p1.Lv + "/" + p.p2.Lv + "/" + p.dis+"\n";
		}
		prefs.putString(KEY_CLASS_PATH, sPath).flush();
	}

	/**
	 * Rebuilds classPoint and mapPath from the saved strings; lines with the wrong number of
	 * fields are skipped.
	 */
	private void readMap(String mapValue) {
		String[] s2 = mapValue.split("\n");
		HashMap<Integer, Integer> hash = new HashMap<Integer, Integer>();
		for (int i = 0; i < s2.length; i++) {
			String[] s3 = s2[i].split("/");
			if (s3.length == 4) {
				float x = Float.parseFloat(s3[0]);
				float y = Float.parseFloat(s3[1]);
				int lv = Integer.parseInt(s3[2]);
				int monsterLv = Integer.parseInt(s3[3]);
				ClassPoint p = new ClassPoint(x, y);
				p.Lv = lv;
				p.setMonsterLv(monsterLv);
				// Maps each level number to its list index so links saved by level can find their
				// points.
				hash.put(p.Lv, classPoint.size());
				classPoint.add(p);
			}
		}
		// With no saved links the "empty" default splits into one field, so no paths are added.
		String pathValue = prefs.getString(KEY_CLASS_PATH, "empty");
		s2 = pathValue.split("\n");
		for (int i = 0; i < s2.length; i++) {
			String[] s3 = s2[i].split("/");
			if (s3.length == 3) {
				int num1 = Integer.parseInt(s3[0]);
				int num2 = Integer.parseInt(s3[1]);
				double dis = Double.parseDouble(s3[2]);
				// Every level named in the link data must be among the parsed points; otherwise
				// hash.get returns null and unboxing it throws NullPointerException.
				ClassPoint p1 = classPoint.get(hash.get(num1));
				ClassPoint p2 = classPoint.get(hash.get(num2));
				Path path = new Path(p1, p2, dis);
				mapPath.add(path);
			}
		}
	}

	/**
	 * Places classMax points with x in [80, mapWidth-80) and y in [40, 440), keeping them at least
	 * sqrt(5000), about 70.7 units, apart.
	 */
	private void initClass() {
		double dis_2 = 5000;
		for (int i = 0; i < classMax; i++) {
			float x = (float) (margin * 2 + Math.random()
					* (mapWidth - margin * 4));
			float y = (float) (margin + Math.random()
					* (staticHeight - margin * 2));
			boolean canCreate = true;
			for (int j = 0; j < i; j++) {
				ClassPoint tmp = classPoint.get(j);
				double dis = Math.pow((tmp.x - x), 2)
						+ Math.pow((tmp.y - y), 2);
				if (dis < dis_2) {
					Log("create failed i=" + i);
					canCreate = false;
					break;
				}
			}
			if (canCreate) {
				ClassPoint p = new ClassPoint(x, y);
				p.Lv = i;
				classPoint.add(p);
			} else {
				// The index is stepped back so a rejected spot is retried with a new random
				// position until the point is placed.
				i--;
			}
		}
		// sortClass also fills mapPath with the links and overwrites every Lv with the walk order.
		classPoint = sortClass(classPoint);
	}
	 
	/**
	 * Lays a dotted line for each path whose two ends are both unlocked and at most
	 * classMaxNow, in place of the dots of the last call.
	 */
	public void setPathPoint(int Lv){
		int min=Math.min(hero.classLv,classMaxNow);
		whiteList.clear();
		// Also returns the screen from the skill window to map mode.
		mapstate = STATE_CHOOSEMAP;
		double interval = 16;
		for (int i = 0; i < mapPath.size(); i++) {
			Path path = mapPath.get(i);
			ClassPoint p1 = path.p1;
			ClassPoint p2 = path.p2;
			if (p1.Lv > min || p2.Lv > min ) continue;
			double dis = path.dis;
			// Dots sit every 16 units but not on the end points: a 50-unit path gives pointSize 4
			// and dots at alpha 0.25, 0.5 and 0.75.
			int pointSize = (int) (dis / interval)+1;
			for (int j = 1; j < pointSize; j++) {
				float alpha = (float)j / pointSize;
				float x = p1.x * alpha + (1 - alpha) * p2.x;
				float y = p1.y * alpha + (1 - alpha) * p2.y;

				whitePoint w1 = new whitePoint(x, y);
				whiteList.add(w1);
			}
		}
	}

	/**
	 * Builds every point pair, inserts each into pathList so the list stays sorted by ascending
	 * distance, then links pairs from shortest to longest.
	 */
	private ArrayList<ClassPoint> sortClass(ArrayList<ClassPoint> list) {
		ArrayList<ClassPoint> pointSort = new ArrayList<ClassPoint>();
		float minX = 9999;
		ClassPoint start = null;
		ArrayList<Path> pathList = new ArrayList<Path>();
		ArrayList<ClassGroup> groupList = new ArrayList<ClassGroup>();
		for (int i = 0; i < classMax; i++) {
			ClassPoint p1 = list.get(i);
			ClassGroup group = new ClassGroup(p1);
			groupList.add(group);
			for (int j = i + 1; j < classMax; j++) {
				ClassPoint p2 = list.get(j);
				double dis = Math.sqrt(Math.pow((p1.x - p2.x), 2)
						+ Math.pow((p1.y - p2.y), 2));
				Path path = new Path(p1, p2, dis);

				int k=0;
				for (k = 0; k < pathList.size(); k++) {
					Path pathK = pathList.get(k);
					if (dis < pathK.dis) {
						break;
					}
				}
				pathList.add(k, path);
			}
		}

		for(int i=0;i<pathList.size();i++){
			Path path = pathList.get(i);
			ClassPoint p1 = path.p1;
			ClassPoint p2 = path.p2;
			// A pair is linked only when its two ends are in different groups; the groups are then
			// merged, so a link never joins points that are already connected.
			if (p1.getGroup().hasPoint(p2) == false) {
				p1.getGroup().addGroup(p2.getGroup());
				// Moves every member of p2's group onto p1's merged group, so later hasPoint
				// checks see the joined set.
				for (int j = 0; j < p2.getGroup().list.size(); j++) {
					ClassPoint p3 = p2.getGroup().list.get(j);
					p3.setGroup(p1.getGroup());
				}
				p1.next.add(p2);
				p2.next.add(p1);

				mapPath.add(path);
			}
		}

		ClassPoint p1=null;
		for (int i = 0; i < classMax; i++) {
			p1 = list.get(i);
			if (list.get(i).next.size() == 1&&start==null) {
				start=p1;
			}
		}
		ClassGroup checkGroup = new ClassGroup();
		
		// Finds the leftmost point, which gets level 1 and starts the renumbering walk.
		for (int i = 0; i < list.size(); i++) {
			ClassPoint tmp = list.get(i);
			if (tmp.x < minX) {
				minX = tmp.x;
				p1= tmp;
			}
		}
		p1.Lv = lvCount++;
		Log("reset Lv");
		resetLv(p1, checkGroup);

		return list;
	}

	/**
	 * Depth-first numbering. g holds the visited points, and each unvisited neighbour gets the
	 * next lvCount before its own subtree is walked.
	 */
	private void resetLv(ClassPoint p, ClassGroup g) {
		if(g.hasPoint(p)) return; 
		g.addPoint(p);
		ArrayList<ClassPoint> candidate = new ArrayList<ClassPoint>();
		ArrayList<PointValue> pValue = new ArrayList<PointValue>();

		for (int i = 0; i < p.next.size(); i++) {
			ClassPoint p2 = p.next.get(i);
			if (g.hasPoint(p2) == false) {
				candidate.add(p2);
			}
		}

		// A single way forward continues the chain with consecutive numbers.
		if (candidate.size() == 1) {
			ClassPoint p2 = candidate.get(0);
			p2.Lv = lvCount++;
			resetLv(p2, g);
		} else if (candidate.size() > 1) {
			for (int i = 0; i < candidate.size(); i++) {
				ClassPoint p2 = candidate.get(i);
				ClassGroup g2 = new ClassGroup(p2);
				g2.addPoint(p);
				// Branch length counts the points on the longest route into that branch; the fresh
				// group holds p, so the walk cannot go back through it.
				int dis = findMaxPath(p2, g2);

				PointValue pv = new PointValue(p2, dis);
				int j = 0;
				// keep candidates ordered by ascending path length
				for (j = 0; j < pValue.size(); j++) {
					if (dis < pValue.get(j).value) {
						break;
					}
				}
				pValue.add(j, pv);
			}

			// Shorter branches are numbered and fully walked first, so the longest branch takes
			// the highest numbers. Example: branches of length 2 and 5 get levels n to n+1 and
			// then n+2 to n+6.
			for (int i = 0; i < pValue.size(); i++) {
				ClassPoint p3 = pValue.get(i).p1;
				p3.Lv = lvCount++;
				resetLv(p3, g);
			}
		}
	}

	/**
	 * Returns the number of points on the longest route from p that avoids g: a point with no
	 * unvisited neighbours returns 1. Constructing ClassGroup(p2) also re-points p2's group.
	 */
	int findMaxPath(ClassPoint p, ClassGroup g) {
		int max = 0;
		for (int i = 0; i < p.next.size(); i++) {
			ClassPoint p2 = p.next.get(i);
			if (g.hasPoint(p2) == false) {
				ClassGroup g2 = new ClassGroup(p2);
				g2.addGroup(g);
				int state = findMaxPath(p2, g2);
				if (state > max) {
					max = state;
				}
			}
		}
		return max + 1;
	}

	/**
	 * A tap picks a level only if the finger is released on the same point it first touched; any
	 * drag in between scrolls the map.
	 */
	private void controlTouch() {
		Vector3 tmp = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 1);
		camera.unproject(tmp);

		if (Gdx.input.justTouched()) {

			// The reset button takes the tap, so no drag or level pick starts on it.
			if (buttonResetMap.isClick(tmp)) {
				resetMap();
				return;
			}

			// Drag positions are kept in unprojected world units, which moveMap compares frame to
			// frame.
			lastX = tmp.x;
			startTouch = true;
			chooseLv = checkTouchClass(tmp);	
		}

		if (Gdx.input.isTouched() && startTouch) {
			moveMap(tmp);
			if (chooseLv != -1) {
				// The map follows the finger, so the touched point stays under it; the pick is
				// dropped only on vertical drift beyond 20 units or when scrolling is clamped at
				// an edge.
				int tmpLv = checkTouchClass(tmp);				
				if (tmpLv != chooseLv) chooseLv = -1;
			}
		} else if (startTouch) {
			startTouch = false;
			Log("touch leave");
			if (chooseLv != -1) {
				mapstate = STATE_CHOOSESKILL;
			}
		}
	}

	/**
	 * Hit test is a 40x40 square in map coordinates (positionX removed). Cleared points (FightType
	 * 5) are ignored. A locked or hidden point (Lv above hero.classLv or classMaxNow) returns -1,
	 * and an unlocked hit also stores currentClass for clickOK and winCurrent.
	 */
	private int checkTouchClass(Vector3 v) {
		int i=-1;
		// Subtracting positionX turns the screen-space touch into map coordinates, matching the
		// stored point positions.
		float x = v.x - positionX;
		float y = v.y;
		
		float r = 20;
		for(int i1=0;i1<classPoint.size();i1++){
			ClassPoint p = classPoint.get(i1);
			if(p.FightType == ClassPoint.TYPE_EMPTY) continue;//已空
			if (x > p.x - r && x < p.x + r && y > p.y - r && y < p.y + r) {
				// A hit on a locked point still ends the search and returns -1, so no other point
				// is tested.
				if (p.Lv > hero.classLv || p.Lv > classMaxNow) {
					System.out.println("p.Lv=" + p.Lv + ",classLv=" + hero.classLv);
				} else {
					currentClass=p;
					i = p.Lv;		
				}		
				return i;
			}
		}
		return i;
	}
	
	private float lastX;

	/**
	 * Shifts the map by the finger's movement since the last frame, then clamps it. Example:
	 * cameraWidth 853 and mapWidth 3413 limit positionX to between -2560 and 0.
	 */
	private void moveMap(Vector3 v) {
		float moveX = lastX - v.x;
		positionX -= moveX;
		if (positionX > 0) {
			positionX = 0;
		}
		if (positionX + mapWidth < cameraWidth) {
			positionX = cameraWidth - mapWidth;
		}

		lastX = v.x;

	}

	private void Log(String s) {
		System.out.println("bob:" +s);
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.5f, 0.1f, 0.2f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Gdx.graphics.getDeltaTime();

		// Input is handled before drawing, so a state change shows in the same frame.
		if (mapstate == STATE_CHOOSEMAP) {
			controlTouch();
		} else if (mapstate == STATE_CHOOSESKILL) {
			controlSkillTouch();
		}

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		drawMap();

		if (mapstate == STATE_CHOOSESKILL) {
			showChooseSkill();
		}
		buttonResetMap.draw(batch, delta);

		
		// The continue banner appears once the hero has passed the last open level, that is, at
		// classLv 31 when classMaxNow is 30.
		if(hero.classLv>=classMaxNow+1){
			drawContinue();
		}

		batch.end();
		shapeRenderer.setProjectionMatrix(camera.combined);
	}
	
	private void drawContinue(){
		int width = 250;
		int height = 35;
		batch.draw(textureContinue, cameraWidth - 100 -width, 10, width, height);
	}
	
	private void drawMap() {
		batch.draw(backGround, positionX, 0, mapWidth, staticHeight);
		ClassPoint point;
		Classvalue currentClass;
		int size = 40;
		int whitePointSize = 8;
		float height = getFontHeight("1");
		float monsterSize = HeroSize*3/5;
		float classLvDis = 15;
		SkillFont.setColor(Color.RED);
		for (int i = 0; i < whiteList.size(); i++) {
			whitePoint w = whiteList.get(i);
			// The 4-unit offset centres each 8-unit dot on its position.
			batch.draw(pointImgWhite, positionX + w.x - 4, w.y-4, whitePointSize, whitePointSize);
		}
		for (int i = 0; i < classMax; i++) {
			point = classPoint.get(i);
			// Points are hidden by the same limits that make checkTouchClass reject them.
			if(point.Lv > hero.classLv || point.Lv>classMaxNow) continue;
			if(point.FightType == ClassPoint.TYPE_EMPTY){
				batch.draw(pointImgEmpty, positionX + point.x - 20, point.y - 20, size,size);
				continue;
			}
			// Every visible point that is not cleared needs a loaded classValue entry with a
			// non-empty monsterList; the last monster in that list is the icon drawn on the point.
			currentClass = classValue[point.Lv];
			int ClassSize = currentClass.monsterList.size()-1;
			int monsterNum = classValue[point.Lv].monsterList.get(ClassSize);		
			switch (point.FightType) {			
			case ClassPoint.TYPE_NEW://Easy
			case ClassPoint.TYPE_EASY:
			{
				batch.draw(pointImgEasy, positionX + point.x - 20, point.y - 20, size,size);
				
			}
				break;
			case ClassPoint.TYPE_NORMAL:
				batch.draw(pointImgNormal, positionX + point.x - 20, point.y - 20, size,size);
				
				break;
			case ClassPoint.TYPE_HARD:
				batch.draw(pointImgHard, positionX + point.x - 20, point.y - 20,size,size);
				
				break;
			}

			String s = "NEW";
			float width = getFontWidth(s);
			// classLv starts as the level index from map.txt, and clickOK overwrites it with the
			// point's monster level.
			if(currentClass.classLv ==hero.classLv)
				SkillFont.draw(batch, s, positionX + point.x - width/2+HeroSize*0.3f, point.y + height/2-HeroSize*0.3f+classLvDis);
			
			batch.draw(Data1.getItemTexture(monsterNum,0), positionX + point.x - monsterSize/2, point.y - monsterSize/2+HeroSize*0.3f, monsterSize, monsterSize);
		
		}
	}
	
	private void drawResetMap_getMoney(){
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
		// Both button textures are released here as well, through their img fields.
		Texture[] textures = { backGround, textureContinue, pointImgEasy, pointImgNormal, pointImgHard, pointImgEmpty,
				pointImgWhite, backGroundChooseSkill, buttonResetMap.img, iconOK[0].img };
		for (Texture t : textures) {
			t.dispose();
		}
		SkillFont.dispose();
		fontChinese.dispose();
		batch.dispose();
		shapeRenderer.dispose();
		stage.dispose();
	}

	/**
	 * Pairs a branch's first point with its branch length so resetLv can sort the branches.
	 */
	private class PointValue {
		int value;
		ClassPoint p1;

		public PointValue(ClassPoint P, int Value) {
			value = Value;
			p1 = P;
		}
	}

	/**
	 * Membership list compared by identity; addGroup appends without removing duplicates.
	 */
	public class ClassGroup {
		ArrayList<ClassPoint> list = new ArrayList<ClassPoint>();

		public ClassGroup(ClassPoint p) {
			list.add(p);
			p.setGroup(this);
		}

		public ClassGroup() {

		}

		public boolean hasPoint(ClassPoint p) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == p) {
					return true;
				}
			}
			return false;
		}

		public void addGroup(ClassGroup g) {
			for (int i = 0; i < g.list.size(); i++) {
				list.add(g.list.get(i));
			}
		}

		public void addPoint(ClassPoint p) {
			list.add(p);
		}
	}

	/**
	 * A path dot position in map coordinates; drawMap adds positionX when drawing it.
	 */
	private class whitePoint {
		float x, y;

		public whitePoint(float X, float Y) {
			x = X;
			y = Y;
		}
	}

	/**
	 * Measures with fontChinese, using a new GlyphLayout on each call.
	 */
	private float getFontWidth(String s){
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(fontChinese, s);
		return glyphLayout.width;
	}
	
	private float getFontHeight(String s){
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(fontChinese, s);
		return glyphLayout.height;

	}
	
	/**
	 * currentClass is the last point picked by checkTouchClass; it is marked cleared, and the
	 * types of all points are saved.
	 */
	public void winCurrent(){
		currentClass.FightType=ClassPoint.TYPE_EMPTY;
		Data1.saveMapType(classPoint);
	}

	private void readMap() {
		ArrayList<String> words = new ArrayList<String>();
		String address = "map.txt";
		String[] wordsArray = Gdx.files.internal(address).readString("big5")
				.split("\\r?\\n");

		for (String word : wordsArray) {
			words.add(word);
		}

		for (int i = 1; i < words.size(); i++) {
			Log("class:" + i + ":" + words.get(i));
			String s[] = words.get(i).split("/");
			if (s.length == 2) {
				classValue[i] = new Classvalue(i, i, ClassPoint.TYPE_NEW, s[1]);

			}
		}

	}

	/*
	 * choose skill window
	 */
	private void showChooseSkill() {
		// The layout constants must match those in controlSkillTouch, or the taps would miss the
		// drawn icons.
		float iconSize = 55;
		float margin = 3;
		float yUpper = 200;
		float yMonster = yUpper + 160;
		batch.draw(backGroundChooseSkill, cameraWidth / 2 - iconSize * 2.5f - margin
				* 4 - 10, 10, iconSize * 5 + margin * 8 + 20, 460);

		fontChinese.setColor(Color.WHITE);
		String s1 = "Lv:" + currentClass.getMonsterLv();
		String s2 = "選擇技能,CD:" + hero.getSkillCDRun() + "%";
		if (hero.skillUsingList.size() >= 5) {
			s2 = "技能已滿,CD:" + hero.getSkillCDRun() + "%";
		}

		fontChinese.draw(batch, s1, cameraWidth / 2 - getFontWidth(s1) / 2,
				10 + yMonster + 80 - margin);
		fontChinese.draw(batch, s2, cameraWidth / 2 - getFontWidth(s2) / 2, 10
				+ yUpper + iconSize + getFontHeight(""));

		for (int i = 0; i < classValue[chooseLv].monsterList.size(); i++) {
			int num = classValue[chooseLv].monsterList.get(i);
			// Five-column grid whose rows grow downward. Example: i=7 gives column 2, row 1, x =
			// cameraWidth/2 - 27.5, y = 200 - 58 = 142.
			int Ix = i % 5;
			int Iy = i / 5;
			float x = cameraWidth / 2 - iconSize * 2.5f - margin * 2 + Ix
					* margin + Ix * iconSize;
			float y = yMonster - Iy * margin - Iy * iconSize;
			batch.draw(Data1.getItemTexture(num,0), x, y, iconSize, iconSize);
		}
		for (int i = 0; i < hero.skillList.size(); i++) {
			Skill skill = hero.skillList.get(i);
			
			// A skill above the hero's level is skipped but keeps its slot index, which leaves a
			// gap in the grid.
			if(hero.lv <skill.lv) continue;
			
			int Ix = i % 5;
			int Iy = i / 5;
			float x = cameraWidth / 2 - iconSize * 2.5f - margin * 2 + Ix
					* margin + Ix * iconSize;
			float y = yUpper - Iy * margin - Iy * iconSize;
			if (hero.skillUsingList.contains(skill)) {
				batch.draw(Data1.getSkillIcon(hero.skillList.get(i).skillNum),
						x, y, iconSize, iconSize);
			} else {
				batch.draw(Data1.getSkillIconIdle(hero.skillList.get(i).skillNum), x, y,
						iconSize, iconSize);
			}
		}

		iconOK[0].draw(batch);
	}

	private void controlSkillTouch() {
		Vector3 tmp = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 1);
		float iconSize = 55;
		float margin = 3;
		float yUpper = 200;
		camera.unproject(tmp);
		if (Gdx.input.justTouched()) {
			// OK starts the chosen level and closes the window; any other tap is tested against
			// the skill slots.
			if (iconOK[0].isClick(tmp)) {
				clickOK();
				mapstate = STATE_CHOOSEMAP;
			} else {
				for (int i = 0; i < hero.skillList.size(); i++) {
					Skill skill = hero.skillList.get(i);
					
					if(hero.lv < skill.lv) continue;
					
					int Ix = i % 5;
					int Iy = i / 5;
					float x = cameraWidth / 2 - iconSize * 2.5f - margin * 2 + Ix
							* margin + Ix * iconSize;
					float y = yUpper - Iy * margin - Iy * iconSize;

					if (tmp.x > x && tmp.y > y && tmp.x < x + iconSize
							&& tmp.y < y + iconSize) {
						if (hero.skillUsingList.contains(skill)) {
							hero.skillUsingList.remove(skill);
						} else {
							// Adding stops at five skills, while removing always works.
							if (hero.skillUsingList.size() < 5) {
								hero.skillUsingList.add(skill);
							}
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Needs chooseLv and currentClass from the same checkTouchClass hit. It copies the point's
	 * monster level and fight type into that level's entry before handing both to main.
	 */
	private void clickOK(){
		Log("chose:" + classValue[chooseLv].classNum + " Lv="+currentClass.getMonsterLv());
		classValue[chooseLv].classLv = currentClass.getMonsterLv();
		classValue[chooseLv].classType = currentClass.FightType;
		main.changeClass(classValue[chooseLv],currentClass);
		
	}
	
	/**
	 * Back leaves the skill window first, and only goes home when the map itself is showing.
	 */
	public void backEvent(){
		if(mapstate == STATE_CHOOSEMAP){
			main.backToHome();
		} else if(mapstate == STATE_CHOOSESKILL){
			mapstate = STATE_CHOOSEMAP;
		}
		
	}
	
	private void resetMap(){
		// Number of levels reopened is floor(log2(classLv)): classLv 10 gives 3, classLv 1 gives
		// 0.
		int x = (int) (Math.log(hero.classLv)/Math.log(2));

		for(int i=0;i<classMax;i++){
			ClassPoint point = classPoint.get(i);
			// First every level below the current one is cleared; the loop below then reopens some
			// of them.
			if(point.Lv < hero.classLv) point.FightType = ClassPoint.TYPE_EMPTY;
		}
		for(int i=0;i<x;i++){
			// classNum falls in [1, classLv), the levels below the current one. The same level can
			// be drawn twice.
			int classNum = (int) (Math.random()*(hero.classLv-1))+1;
			for(int j=0;j<classMax;j++){
				ClassPoint point = classPoint.get(j);
				if(point.Lv == classNum){
					point.resetClass(hero);
					Log("i="+i+"/class="+classNum);
					break;
				}
			}
			
		}
		// The current level's point is set to new with a monster level equal to its own level.
		for(int i=0;i<classMax;i++){
			ClassPoint point = classPoint.get(i);
			if(point.Lv == hero.classLv){
				point.setMonsterLv(point.Lv);
				point.FightType=ClassPoint.TYPE_NEW;
				break;
			}
			
		}
		
		Data1.saveMapType(classPoint);	

	}
	

}
