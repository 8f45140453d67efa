/*
 * Runs one battle screen of a libGDX game. Each frame, render advances the hero and monster
 * timers, reads taps, starts automatic attacks when an action bar is full, and then draws the
 * background, actors, effects, HUD and any pause, victory or defeat overlay. Taps are routed by
 * gameState: the pause and result overlays handle them first, and otherwise gameControl sends them
 * to a timing picker, the combo tap handler or the skill buttons. A skill is started on one frame
 * and resolved on later frames, through shared fields such as timerSkillPicker,
 * monsterSkillHitBasic and usingSkillList. newClass prepares a stage and queues its monsters;
 * checkMonsterDead takes the next monster from that queue until it is empty and then calls
 * WinFight, while damageHero calls loseFight when hero hp reaches zero.
 */
package com.selrarix.hero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.selrarix.hero.effect.Item;
import com.selrarix.hero.effect.SkillEffect;
import com.selrarix.hero.effect.ThrowEffect;
import com.selrarix.hero.effect.VictoryEffect;
import com.selrarix.home.ClickButton;
import com.selrarix.map.ClassPoint;
import com.selrarix.map.Classvalue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Of the Screen callbacks, only render and dispose do work; show, resize, pause, resume and hide
 * are empty.
 */
public class Fight implements Screen {
	public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"\u7e54`'<>";
	public static final int HeroSize = 100;
	/**
	 * Side length of each skill button built in newClass; the buttons are laid out from the right
	 * edge leftwards, with a margin between them.
	 */
	public static final int iconSize = 70;
	private static int monsterSize = 13;
	/**
	 * Length in seconds of one thunder picker cycle; drawSkillUsing wraps timerSkillPicker modulo
	 * this value and parseTimerToRate divides by it.
	 */
	private static int onePicker = 1;
	/**
	 * Fixed virtual height of the camera; the width is scaled to keep the device aspect ratio.
	 */
	private static int staticHeight = 480;
	/**
	 * The four values that gameState takes; controlTouch, backEvent and render all branch on them.
	 */
	private static int STATE_GAME = 1001;
	private static int STATE_WINGAME = 1002;
	private static int STATE_LOSEGAME = 1003;
	private static int STATE_PAUSE = 1004;
	Texture backGround;
	Texture blackBar;
	Texture blackWin;
	Classvalue classValue;
	Texture comboBar;
	Texture expBar;
	Texture hpBar;
	/**
	 * Filled by WinFight with ten slots. Its length, not the number of chest items, sets when the
	 * OK button appears: 2.0 + 10 * 0.2 = 4.0 seconds.
	 */
	ImageTexture[] imageVictoryItem;
	ClickButton pauseBGM;
	Texture pauseBar;
	private ClickButton pauseButton;
	ClickButton pauseExit;
	Texture pauseProgress;
	ClickButton pauseResume;
	Texture pauseWindow;
	Texture spBar;
	ClickButton victoryFinish;
	Texture[] iconChest = new Texture[2];
	Texture[] imgButton = new Texture[2];
	Texture[] imgVictory = new Texture[5];
	TextureRegion[] skillBar = new TextureRegion[5];
	TextureRegion[] expBall = new TextureRegion[5];
	TextureRegion[] imgAnimation = new TextureRegion[5];
	/**
	 * Skill animation frames indexed by skill number. initSkillImage fills them, and dispose sets
	 * every filled row back to null.
	 */
	TextureRegion[][] imgSkill = new TextureRegion[200][];
	/**
	 * Only row 1 is filled, with three frames for the thrown projectile of skill 1.
	 */
	TextureRegion[][] throwSkill = new TextureRegion[10][];
	ImageTexture[] imageVictory = new ImageTexture[5];
	Texture[] arrow = new Texture[10];
	/**
	 * Monster templates keyed by the number in the first field of each monster.txt line.
	 */
	HashMap<Integer, MonsterBasic> monsterBasic = new HashMap<>();
	ClickButtonSkill[] action = new ClickButtonSkill[3];
	/**
	 * One button per entry of hero.skillUsingList, at the same index; drawAction and gameControl
	 * depend on that pairing.
	 */
	ArrayList<ClickButtonSkill> buttonSkill = new ArrayList<>();
	/**
	 * Monsters still waiting in this stage; the head of the list becomes the current monster when
	 * the current one dies.
	 */
	ArrayList<Monster> monsterList = new ArrayList<>();
	private int BGMvolume = 50;
	private Hero hero = new Hero(this);
	/**
	 * Total seconds since this screen was built; it drives the hero animation frame and hides the
	 * tutorial after 10 seconds.
	 */
	private float timer = 0.0F;
	/**
	 * Seconds since the victory or defeat overlay began; the overlay animation timeline and the OK
	 * button delay are measured against it.
	 */
	private float timerWin = 0.0F;
	/**
	 * Gaps the queued thunder hits so that one is resolved every 0.15 seconds.
	 */
	private float skillTimer = 0.0F;
	/**
	 * Timer for whichever timing picker is active (thunder, monster skill or hero poison); each
	 * picker start resets it to 0.
	 */
	private float timerSkillPicker = 0.0F;
	/**
	 * Time in timerWin at which drawWin spawns the next victory sparkle; it starts at 1 and moves
	 * up by 1 after each spawn.
	 */
	private float timerBall = 0.0F;
	private int gameState = STATE_GAME;
	/**
	 * Queue of pending thunder hits. While it is not empty, taps are ignored and neither side
	 * cools down.
	 */
	ArrayList<Skill> usingSkillList = new ArrayList<>();
	/**
	 * Horizontal offset of the scrolling background tiles.
	 */
	private float positionX = 0.0F;
	ArrayList<DamageFont> damageList = new ArrayList<>();
	ArrayList<SkillEffect> effectList = new ArrayList<>();
	ArrayList<ThrowEffect> throwList = new ArrayList<>();
	ArrayList<VictoryEffect> victoryList = new ArrayList<>();
	private int margin = 10;
	private int chestIconSize = 40;
	private int chestMoney = 0;
	private int expCount = 0;
	private ArrayList<Item> chestItem = new ArrayList<>();
	private boolean DEBUG = false;
	private int classLv = 1;
	/**
	 * Monster picker state: rounds played so far in the current skill, the round limit, and the
	 * width of the block window as a fraction of the bar.
	 */
	private int monsterUsingSkillCount = 0;
	private int monsterUsingSkillMax = 2;
	private float monsterSkillHitBasic = 0.125F;
	/**
	 * Counts returns to the map made by this screen; every third return shows a full-screen ad.
	 */
	private int CountOfBackTomap = 0;
	private int cameraWidth;
	private int cameraHeight;
	private OrthographicCamera camera;
	SpriteBatch batch;
	BitmapFont font;
	ShapeRenderer shapeRenderer;
	Stage stage;
	private Monster monster;
	private TowerHero main;
	BitmapFont bitmapFontChinese;

	public Fight(TowerHero main) {
		System.out.println("Fight Start:" + System.currentTimeMillis());
		long time = System.currentTimeMillis();
		int deviceW = Gdx.graphics.getWidth();
		int deviceH = Gdx.graphics.getHeight();
		// Scales the device to a 480-unit-high view. For example, a 1920x1080 screen gives sizeR
		// 2.25 and a camera width of (int)(1920 / 2.25) = 853.
		double sizeR = (double) deviceH / staticHeight;
		this.cameraWidth = ((int) (deviceW / sizeR));
		this.cameraHeight = staticHeight;
		this.camera = new OrthographicCamera(this.cameraWidth, staticHeight);
		this.camera.position.x = (this.cameraWidth / 2);
		this.camera.position.y = (this.cameraHeight / 2);
		// The monster sits basicX from the left and the hero sits the same distance from the
		// right. With width 853, min(226, 200) = 200 and the hero is at 653; with width 640,
		// basicX is 120 and the hero is at 520.
		Monster.basicX = Math.min(this.cameraWidth / 2 - 200, 200);
		this.hero.setX(this.cameraWidth - Monster.basicX);
		this.batch = new SpriteBatch();
		this.font = new BitmapFont();
		this.shapeRenderer = new ShapeRenderer();

		this.stage = new Stage();
		// The stage is the input processor, but taps are read by polling Gdx.input in
		// controlTouch.
		Gdx.input.setInputProcessor(this.stage);

		// readImage places the pause and skill buttons using cameraWidth and cameraHeight, so it
		// must run after the camera size is computed.
		readImage();
		FileHandle fontFile = Gdx.files.internal("samplefont.ttf");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = 40;
		// The default font is disposed before the 40 px FreeType font replaces it. The generator
		// is disposed once the font has been generated.
		this.font.dispose();
		this.font = generator.generateFont(parameter);
		generator.dispose();
		this.font.setColor(Color.BLUE);
		// monsterBasic must be filled before the first Monster is built, and monster.txt must
		// supply key 0.
		readMonster();
		// The first monster number is drawn from 1 to 3, because Math.random() * 3 + 1 is
		// truncated.
		this.monster = new Monster(this, (int) (Math.random() * 3.0D + 1.0D), this.classLv, this.monsterBasic.get(0), Monster.NOTBOSS, 1);

		this.main = main;
		Data1.read(this.hero);

		// The victory font is not flipped, and its glyph positions are rounded to whole pixels.
		this.bitmapFontChinese = new BitmapFont(Gdx.files.internal("fonts/victory.fnt"), Gdx.files.internal("fonts/victory.png"), false, true);

		System.out.println("After Fight:" + (System.currentTimeMillis() - time));
	}

	private void readMonster() {
		long time = System.currentTimeMillis();
		ArrayList<String> words = new ArrayList<>();
		String wordsLine = Gdx.files.internal("monster.txt").readString("big5");
		String[] wordsArray = wordsLine.split("\\r?\\n");
		for (String word : wordsArray) {
			words.add(word);
		}
		for (int i = 1; i < words.size(); i++) {
			int mNum = Integer.parseInt(words.get(i).replace(" ", "").split("/")[0]);
			MonsterBasic basic = new MonsterBasic(words.get(i));
			this.monsterBasic.put(mNum, basic);
		}
		System.out.println("ReadMonster:" + (System.currentTimeMillis() - time));
	}

	private void readImage() {
		long time = System.currentTimeMillis();
		this.imgButton[0] = new Texture("buttonL.png");

		this.imgButton[1] = new Texture("buttonR.png");

		this.hpBar = new Texture("hp_bar.png");

		this.spBar = new Texture("sp_bar.png");

		this.comboBar = new Texture("bar.png");
		this.blackBar = new Texture("blackbar.png");
		this.expBar = new Texture("expbar.png");
		this.blackWin = new Texture("blackwin.png");

		this.pauseWindow = new Texture("pause_window.png");
		// The pause window is 480x311, with its lower left corner at (w/2 - 240, h/2 - 155). Exit
		// and resume sit 5 px to either side of the centre, 30 px above the window bottom, and the
		// BGM icon sits 210 px above that bottom.
		this.pauseExit = new ClickButton(new Texture("pause_exit.png"), this.cameraWidth / 2 + 5, this.cameraHeight / 2 - 155 + 30, 194.0F, 61.0F);
		this.pauseResume = new ClickButton(new Texture("pause_resume.png"), this.cameraWidth / 2 - 194 - 5, this.cameraHeight / 2 - 155 + 30, 194.0F, 61.0F);
		this.pauseBGM = new ClickButton(new Texture("pause_bgm.png"), this.cameraWidth / 2 - 190, this.cameraHeight / 2 - 155 + 238 - 28, 56.0F, 56.0F);

		this.pauseBar = new Texture("pause_bar.png");
		this.pauseProgress = new Texture("pause_progress.png");

		this.imgVictory[0] = new Texture("victory.png");
		this.imgVictory[1] = new Texture("light.png");
		this.imgVictory[2] = new Texture("victoryCalculate.png");
		this.imgVictory[3] = new Texture("victoryLight.png");
		this.imgVictory[4] = new Texture("victory_defeat.png");
		for (int i = 0; i < 5; i++) {
			// Each exp sprite is the 60x60 top-left corner of its own image.
			this.expBall[i] = new TextureRegion(new Texture("exp" + i + ".png"), 0, 0, 60, 60);
		}

		this.backGround = new Texture("sv02.png");

		Texture tmp = new Texture("slash_001.png");
		// The slash sheet holds five 192 px frames in one row.
		for (int i = 0; i < 5; i++) {
			this.imgAnimation[i] = new TextureRegion(tmp, i * 192, 0, 192, 192);
		}

		this.iconChest[0] = new Texture("icon_money.png");
		this.iconChest[1] = new Texture("icon_chest.png");

		tmp = new Texture("skillbar.png");
		// skillbar.png is cut into five strips at y = i * 296 / 5 (0, 59, 118, 177, 236), each
		// 975x59. Strip 0 is the track, strips 1 to 3 are the reward zones and strip 4 is the
		// marker drawn over the no-hit zones.
		for (int i = 0; i < 5; i++) {
			this.skillBar[i] = new TextureRegion(tmp, 0, i * 296 / 5, 975, 59);
		}

		this.arrow[0] = new Texture("arrow.png");

		int pauseSize = 40;
		// A 40 px pause button placed 4 px inside the top right corner.
		this.pauseButton = new ClickButton(new Texture("button_pause.png"), this.cameraWidth - pauseSize - 4, this.cameraHeight - pauseSize - 4, pauseSize, pauseSize);

		// The hero loads its own images here, after the shared textures.
		this.hero.initImage();
		initSkillImage();
		System.out.println("readImage:" + (System.currentTimeMillis() - time));
	}

	/**
	 * Skill 1 uses two sheets: the first three frames of skill_1.png for the projectile and 24
	 * frames of skill_1_2.png for the impact. Every other skill gets one sheet with a given frame
	 * count.
	 */
	private void initSkillImage() {
		this.throwSkill[1] = new TextureRegion[3];
		Texture tmp = new Texture("skill_" + 1 + ".png");
		for (int i = 0; i < 3; i++) {
			this.throwSkill[1][i] = new TextureRegion(tmp, i % 5 * 192, 192 * (i / 5), 192, 192);
		}
		this.imgSkill[1] = new TextureRegion[24];
		tmp = new Texture("skill_" + 1 + "_2.png");
		for (int i = 0; i < 24; i++) {
			this.imgSkill[1][i] = new TextureRegion(tmp, i % 5 * 192, 192 * (i / 5), 192, 192);
		}
		initSkillImage(0, 15);
		initSkillImage(2, 12);
		initSkillImage(3, 22);
		initSkillImage(4, 25);
		initSkillImage(5, 15);
		initSkillImage(6, 30);

		initSkillImage(121, 10);
		initSkillImage(122, 11);
		initSkillImage(123, 18);
		initSkillImage(124, 15);
		initSkillImage(125, 7);
		initSkillImage(126, 4);
		initSkillImage(127, 16);
		initSkillImage(128, 11);
	}

	/**
	 * Sheets hold five 192 px cells per row, so frame j comes from column j % 5 and row j / 5;
	 * frame 12 is at x 384, y 384. All regions of one skill share the single Texture made here.
	 */
	private void initSkillImage(int i, int pictureNum) {
		this.imgSkill[i] = new TextureRegion[pictureNum];
		Texture tmp = new Texture("skill_" + i + ".png");
		for (int j = 0; j < pictureNum; j++) {
			this.imgSkill[i][j] = new TextureRegion(tmp, j % 5 * 192, 192 * (j / 5), 192, 192);
		}
	}

	private Image getImage(String s) {
		return new Image(new TextureRegion(new Texture(Gdx.files.internal(s))));
	}

	private void drawPause() {
		int width = 480;
		int height = 311;
		this.batch.draw(this.pauseWindow, this.cameraWidth / 2 - 240, this.cameraHeight / 2 - 155, width, height);
		this.pauseExit.draw(this.batch);
		this.pauseResume.draw(this.batch);
		this.pauseBGM.draw(this.batch);

		this.batch.draw(this.pauseBar, this.cameraWidth / 2 - 110, this.cameraHeight / 2 - 155 + 238 - 11, 286.0F, 22.0F);
		// The 20 px knob is centred at the volume's point along the 286 px bar, computed in
		// integers. At volume 50, 50 * 286 / 100 = 143, so the knob starts at w/2 + 23.
		this.batch.draw(this.pauseProgress, this.cameraWidth / 2 - 110 - 10 + this.BGMvolume * 286 / 100, this.cameraHeight / 2 - 155 + 238 - 28, 20.0F, 57.0F);
	}

	private void drawDamage(float timerRun) {
		// When a finished entry is removed, the index steps back so the entry that slides into its
		// place is not skipped. The effect, throw and victory loops use the same pattern.
		for (int i = 0; i < this.damageList.size(); i++) {
			DamageFont tmp = this.damageList.get(i);
			tmp.draw(timerRun);
			if (tmp.isFinished()) {
				this.damageList.remove(i);
				i--;
			}
		}
	}

	private void drawSkillUsing(float t) {
		int barHeight = 20;
		int arrowSize = 30;
		int barWidth = 400;
		float x = (this.cameraWidth - barWidth) / 2;
		float y = this.cameraHeight - this.margin - this.margin - barHeight;
		float r;
		// The thunder timer advances only while the hero is in SKILL_2_THUNDER, and it wraps at
		// onePicker so the arrow sweeps repeatedly. While only queued hits keep the bar on screen,
		// the timer is not advanced here.
		if (this.hero.actionType == Hero.SKILL_2_THUNDER) {
			this.timerSkillPicker += t;
			this.timerSkillPicker %= onePicker;
		}
		if (this.hero.actionType == Hero.SKILL_2_THUNDER || this.usingSkillList.size() > 0) {
			r = parseTimerToRate();
			Log("parse=" + r);
			this.batch.draw(this.skillBar[0], x, y, barWidth, barHeight);
			// The zone geometry matches controlSkillPicker on the 400 px bar. Zone 1 starts at
			// 50/400 = 0.125 and spans 0.025 * rate, zone 2 starts at 0.375 and spans 0.05 * rate,
			// and zone 3 starts at 0.625 and spans 0.15 * rate.
			this.batch.draw(this.skillBar[1], (50.0f + x), y, 10 * this.hero.fightMonsterRate, barHeight);
			this.batch.draw(this.skillBar[2], (150.0f + x), y, 20 * this.hero.fightMonsterRate, barHeight);
			this.batch.draw(this.skillBar[3], (250.0f + x), y, 60 * this.hero.fightMonsterRate, barHeight);
			// The three 30 px markers cover 0.025 to 0.1, 0.25 to 0.325 and 0.5 to 0.575 of the
			// bar, which are the ranges that give no hit.
			this.batch.draw(this.skillBar[4], (10.0f + x), y, 30, barHeight);
			this.batch.draw(this.skillBar[4], (100.0f + x), y, 30, barHeight);
			this.batch.draw(this.skillBar[4], (200.0f + x), y, 30, barHeight);
			this.batch.draw(this.arrow[0], barWidth * r + x - 15.0f, y - arrowSize, arrowSize, arrowSize);
		}
		// Monster and hero pickers use a straight run instead of the triangle: r = timer / 0.5, so
		// the arrow crosses the bar once in half a second. r is read before the timer advances, so
		// the hit lands on the frame after r reaches 1. For ACTION_SKILL_ENDING the timer does not
		// advance here.
		if (this.monster.actionType == Monster.ACTION_SKILL_CHOOSEPREVENT || this.monster.actionType == Monster.ACTION_SKILL_ENDING) {
			r = this.timerSkillPicker / 0.5f;
			if (this.monster.actionType == Monster.ACTION_SKILL_CHOOSEPREVENT) {
				this.timerSkillPicker += t;
				if (r >= 1.0d) {
					skillHit();
				}
			}
			this.batch.draw(this.skillBar[0], x, y, barWidth, barHeight);
			// The block window ends at 350/400 = 0.875 and is 400 * monsterSkillHitBasic *
			// fightHeroRate wide. At 0.125 and rate 1 it spans x + 300 to x + 350, that is r from
			// 0.75 to 0.875, as controlMonsterSkillPicker tests.
			this.batch.draw(this.skillBar[2], (350.0f + x) - (400.0f * this.monsterSkillHitBasic * this.monster.fightHeroRate), y, (400.0f * this.monsterSkillHitBasic) * this.monster.fightHeroRate, barHeight);
			this.batch.draw(this.arrow[0], barWidth * r + x - 15.0f, y - arrowSize, arrowSize, arrowSize);
		}
		// The hero poison picker uses the same window shape with fightMonsterRate; if no tap comes
		// before r reaches 1, the attempt misses.
		if (this.hero.actionType == Hero.SKILL_6_pickSkill) {
			r = this.timerSkillPicker / 0.5f;
			if (this.hero.actionType == Hero.SKILL_6_pickSkill) {
				this.timerSkillPicker += t;
				if (r >= 1.0d) {
					pickHeroSkillMiss();
				}
			}
			this.batch.draw(this.skillBar[0], x, y, barWidth, barHeight);
			this.batch.draw(this.skillBar[2], (350.0f + x) - (400.0f * this.monsterSkillHitBasic * this.hero.fightMonsterRate), y, (400.0f * this.monsterSkillHitBasic) * this.hero.fightMonsterRate, barHeight);
			this.batch.draw(this.arrow[0], barWidth * r + x - 15.0f, y - arrowSize, arrowSize, arrowSize);
		}
	}

	/**
	 * Shows MISS on the monster and returns the hero to ACTION_IDLE without applying poison.
	 */
	private void pickHeroSkillMiss() {
		DamageFont damagefont = new DamageFont(this.batch, this.font, this.monster.x, this.monster.y, "MISS", Color.WHITE);
		this.damageList.add(damagefont);
		Data1.gameSound.playSound(GameSound.block);
		this.hero.actionType = Hero.ACTION_IDLE;
	}

	/**
	 * Turns the cycle timer into a triangle wave, so the arrow runs right and then back. A timer
	 * of 0.3 gives 0.6, and 0.75 gives 2 - 1.5 = 0.5.
	 */
	private float parseTimerToRate() {
		float r = this.timerSkillPicker / onePicker;
		float parse;
		if (r < .5) {
			parse = r * 2.0f;
		} else {
			parse = 2.0f - r * 2.0f;
		}
		return parse;
	}

	private void drawCombo() {
		int margin = 10;
		int ballSize = 60;
		int barHeight = 20;
		int size = this.hero.combo.size();
		int width = size * 70;
		// One ball per remaining combo entry, 70 px apart, with the row centred but never starting
		// left of x = 50. With three entries and width 853, (853 - 210) / 2 = 321 in integers.
		for (int i = 0; i < size; i++) {
			float basicX = (this.cameraWidth - width) / 2;
			if (basicX < 50.0f) {
				basicX = 50.0f;
			}
			if (this.hero.combo.get(i) == Hero.COMBO_LEFT) {
				this.batch.draw(this.imgButton[0], i * 70 + basicX, this.cameraHeight - margin - ballSize, ballSize, ballSize);
			} else {
				this.batch.draw(this.imgButton[1], i * 70 + basicX, this.cameraHeight - margin - ballSize, ballSize, ballSize);
			}
		}

		float barMaxWidth;
		int barWidth;
		// The bar starts at its full width and shrinks to zero as the timer reaches oneAction.
		if (this.hero.actionType == Hero.ACTION_ATTACK_ING || this.hero.actionType == Hero.SKILL_1_MOON) {
			barMaxWidth = (480.0F * Hero.oneAction) / Data1.timerAttackMaximum;
			// barMaxWidth is 480 scaled by oneAction / Data1.timerAttackMaximum. When hero.timer
			// is half of oneAction, the bar is half of barMaxWidth.
			barWidth = (int) ((barMaxWidth) * ((Hero.oneAction - this.hero.timer) / Hero.oneAction));
			this.batch.draw(this.comboBar, (this.cameraWidth - barMaxWidth) / 2.0f, (this.cameraHeight - margin) - ballSize - margin - barHeight, barWidth, barHeight);
		} else if (this.monster.actionType == Monster.ACTION_ATTACK_ING) {
			barMaxWidth = (480.0F * Monster.oneAction) / Data1.timerAttackMaximum;
			barWidth = (int) ((barMaxWidth) * ((Monster.oneAction - this.monster.timer) / Monster.oneAction));
			this.batch.draw(this.comboBar, (this.cameraWidth - barMaxWidth) / 2.0f, (this.cameraHeight - margin) - ballSize - margin - barHeight, barWidth, barHeight);
		}
	}

	private void backtoMap() {
		// The hero is saved before dispose releases the textures and control returns to the map.
		Data1.save(this.hero);
		dispose();
		this.main.backToMap(true);
		this.CountOfBackTomap++;
		if (this.CountOfBackTomap % 3 == 0) {
			this.main.showFullScreenAd();
		}
	}

	private void controlTouch() {
		// Converts the touch from screen pixels to camera units. render calls this on every
		// touched frame, but justTouched lets each tap act only once.
		Vector3 tmp = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 1.0f);
		this.camera.unproject(tmp);
		if (Gdx.input.justTouched()) {
			if (this.gameState == STATE_WINGAME) {
				// The OK button is accepted only after 0.2 * imageVictoryItem.length + 2 seconds
				// (4.0 with ten slots), the same time drawWin starts drawing it. Chest items and
				// money reach the hero only on this path.
				if (this.timerWin >= 0.2f * this.imageVictoryItem.length + 2.0d && this.victoryFinish.isClick(tmp)) {
					this.hero.addItemList(this.chestItem);
					this.hero.money += this.chestMoney;
					backtoMap();
				}
			} else if (this.gameState == STATE_LOSEGAME) {
				// On defeat, the OK button is accepted once timerWin reaches 2 seconds; the
				// collected chest money and items are not given to the hero.
				if (this.timerWin >= 2.0d && this.victoryFinish.isClick(tmp)) {
					backtoMap();
				}
			} else if (this.gameState == STATE_PAUSE) {
				if (this.pauseResume.isClick(tmp)) {
					this.gameState = STATE_GAME;
				} else if (this.pauseExit.isClick(tmp)) {
					backtoMap();
				} else if (this.pauseBGM.isClick(tmp)) {
					// The BGM icon switches between mute and full volume.
					this.BGMvolume = this.BGMvolume == 0 ? 100 : 0;
					Data1.gameSound.setVolume(this.BGMvolume / 100f);
				} else if (tmp.x >= this.cameraWidth / 2 - 110 && tmp.x <= this.cameraWidth / 2 + 176 && tmp.y >= this.cameraHeight / 2 + 71 && tmp.y <= this.cameraHeight / 2 + 93) {
					this.BGMvolume = (int) ((tmp.x - (this.cameraWidth / 2 - 110)) * 100 / 286);
					Data1.gameSound.setVolume(this.BGMvolume / 100f);
				}
			} else if (this.gameState == STATE_GAME) {
				// The pause button is tested first, so a tap on it never counts as a combo or
				// skill tap.
				if (this.pauseButton.isClick(tmp)) {
					this.gameState = STATE_PAUSE;
				} else {
					gameControl(tmp);
				}
			}
		}
	}

	/**
	 * Switches between play and pause; on the victory and defeat screens it does nothing.
	 */
	public void backEvent() {
		if (this.gameState == STATE_GAME) {
			this.gameState = STATE_PAUSE;
		} else if (this.gameState == STATE_PAUSE) {
			this.gameState = STATE_GAME;
		}
	}

	/**
	 * Taps go to the first matching handler, in this order: thunder picker, hero poison picker,
	 * monster skill picker, combo. After a monster picker tap the skill-button loop below still
	 * runs, but its buttons need both sides idle.
	 */
	private void gameControl(Vector3 tmp) {
		if (this.hero.actionType == Hero.SKILL_2_THUNDER) {
			controlSkillPicker();
		} else if (this.hero.actionType == Hero.SKILL_6_pickSkill) {
			controlHeroSkillPicker();
		} else {
			if (this.monster.actionType == Monster.ACTION_SKILL_CHOOSEPREVENT) {
				controlMonsterSkillPicker();
			} else if (this.hero.combo.size() > 0) {
				controlComboAttackMonster(tmp);
				return;
			}
			for (int i = 0; i < this.buttonSkill.size(); i++) {
				Skill skill = this.hero.skillUsingList.get(i);
				boolean ready = skill.timer == skill.timerCD;
				// Button i pairs with hero.skillUsingList entry i; newClass builds buttonSkill
				// from that list, so the indexes line up. A skill fires only when its timer equals
				// timerCD exactly, both sides are in ACTION_IDLE, and the hero has no buffer
				// 125, which skill_125 adds.
				if (this.buttonSkill.get(i).isClick(tmp) && ready && this.monster.actionType == Monster.ACTION_IDLE && this.hero.actionType == Hero.ACTION_IDLE && this.hero.getBuffer(125) == null) {
					usingSkill(skill);
				}
			}
		}
	}

	private void controlMonsterSkillPicker() {
		// A tap inside the window blocks the hit and shows MISS. If rounds remain and the hero is
		// alive, the picker restarts with half the window (0.125 becomes 0.0625, so r must fall in
		// (0.8125, 0.875] at rate 1); otherwise the skill ends.
		float r = this.timerSkillPicker / 0.5f;
		if (r > (0.875d - (((double) this.monsterSkillHitBasic) * this.monster.fightHeroRate)) && r <= 0.875d) {
			DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "MISS", Color.WHITE);
			this.damageList.add(damagefont);
			Data1.gameSound.playSound(GameSound.block);
			if (this.monsterUsingSkillCount < this.monsterUsingSkillMax && this.hero.hp > 0) {
				this.timerSkillPicker = 0.0f;
				this.monsterSkillHitBasic /= 2.0f;
				this.monsterUsingSkillCount++;
				return;
			}
			this.monster.endSkill();
			return;
		}
		// A tap outside the window lands the monster's skill at once.
		skillHit();
	}

	private void controlHeroSkillPicker() {
		// A tap inside the window casts the poison throws; a tap anywhere else counts as a miss.
		float r = this.timerSkillPicker / 0.5f;
		if (r > (0.875d - (((double) this.monsterSkillHitBasic) * this.hero.fightMonsterRate)) && r <= 0.875d) {
			this.hero.actionType = Hero.ACTION_IDLE;
			skill_6();
			return;
		}
		pickHeroSkillMiss();
	}

	/**
	 * Resolves one hit of the monster's current picker skill by its number. Skills 122 and 123 act
	 * when they start and never reach here.
	 */
	private void skillHit() {
		if (this.monster.usingSkill.skillNum == Skill.SKILL_121_Wind) {
			skill_121(this.monster.usingSkill);
		}
		if (this.monster.usingSkill.skillNum == Skill.SKILL_124_MultiBurn) {
			skill_124(this.monster.usingSkill);
		}
		if (this.monster.usingSkill.skillNum == Skill.SKILL_125_EarthQuake) {
			skill_125(this.monster.usingSkill);
		}
		if (this.monster.usingSkill.skillNum == Skill.SKILL_126_Water) {
			skill_126(this.monster.usingSkill);
		}
		if (this.monster.usingSkill.skillNum == Skill.SKILL_127_Bundle) {
			skill_127(this.monster.usingSkill);
		}
		if (this.monster.usingSkill.skillNum == Skill.SKILL_128_IceAttack) {
			skill_128(this.monster.usingSkill);
		}
	}

	private void controlSkillPicker() {
		// At rate 1, r in (0.125, 0.15) queues 20 hits, (0.375, 0.425) queues 10, (0.625, 0.775)
		// queues 3, a marker zone queues none, and any other point queues 1. The hero action ends
		// in every case.
		float r = parseTimerToRate();
		if (r > 0.125f && r < 0.125f + 0.025d * this.hero.fightMonsterRate) {
			addSkillToList(this.hero.usingSkill, 20);
		} else if (r > 0.375f && r < 0.375f + 0.05d * this.hero.fightMonsterRate) {
			addSkillToList(this.hero.usingSkill, 10);
		} else if (r > 0.625f && r < 0.625f + 0.15d * this.hero.fightMonsterRate) {
			addSkillToList(this.hero.usingSkill, 3);
		} else if (!(r > 0.025f && r < 0.1f) && !(r > 0.25f && r < 0.325f) && !(r > 0.5f && r < 0.575f)) {
			// stopping inside one of the penalty zones yields no hit at all
			addSkillToList(this.hero.usingSkill, 1);
		}
		this.hero.endAction();
	}

	private void controlComboAttackMonster(Vector3 v) {
		boolean ready = true;
		Log("X=" + v.x + "/" + (v.x / this.cameraWidth));
		boolean isLeft;
		// Callers only reach here with a non-empty combo, because combo.get(0) runs before the
		// size check. COMBO_LEFT expects a tap on the left half; any other value expects the right
		// half.
		if (this.hero.combo.get(0) == Hero.COMBO_LEFT) {
			isLeft = true;
		} else {
			isLeft = false;
		}
		if (this.hero.combo.size() > 0) {
			// The tap counts as the right half when v.x / cameraWidth > 0.5; at width 853, x = 500
			// gives 0.586.
			if ((v.x / this.cameraWidth) > 0.5f) {
				if (isLeft) {
					if (this.monster.actionType != Monster.ACTION_IDLE) {
						ready = false;
					}
					// A tap on the wrong side ends the combo. The first argument is true only when
					// the monster is in ACTION_IDLE, which sends comboFinish down the hero
					// branch.
					comboFinish(ready, this.hero.actionType);
					return;
				}
				comboSuccess();
			} else if (isLeft) {
				comboSuccess();
			} else {
				if (this.monster.actionType != Monster.ACTION_IDLE) {
					ready = false;
				}
				comboFinish(ready, this.hero.actionType);
				return;
			}
			// A successful tap that used up the last combo entry ends the sequence the same way a
			// wrong-side tap does.
			if (this.hero.combo.size() <= 0) {
				if (this.monster.actionType != Monster.ACTION_IDLE) {
					ready = false;
				}
				comboFinish(ready, this.hero.actionType);
			}
		}
	}

	/**
	 * A correct tap advances the hero's basic attack, fires a skill 1 projectile, or dodges one
	 * monster hit, checked in that order.
	 */
	private void comboSuccess() {
		if (this.hero.actionType == Hero.ACTION_ATTACK_ING) {
			basicAttack();
		} else if (this.hero.actionType == Hero.SKILL_1_MOON) {
			skill_1_throw();
		} else if (this.monster.actionType == Monster.ACTION_ATTACK_ING) {
			damageAvoid();
		}
	}

	/**
	 * Public entry point. The hero branch ends a basic attack or a skill 1 sequence. Otherwise a
	 * monster attack is closed with the number of combo entries that were not dodged.
	 */
	public void comboFinish(boolean isHero, int actionType) {
		if (isHero) {
			if (actionType == Hero.ACTION_ATTACK_ING) {
				this.hero.endAction();
			}
			if (actionType == Hero.SKILL_1_MOON) {
				this.hero.endAction();
				return;
			}
			return;
		}
		if (this.monster.actionType == Monster.ACTION_ATTACK_ING) {
			this.monster.attackFinished(this.hero.combo.size());
		}
	}

	public void showAddDamageFromHeroStateChange() {
	}

	private void drawEffect(float timerRun) {
		for (int i = 0; i < this.effectList.size(); i++) {
			SkillEffect tmp = this.effectList.get(i);
			tmp.draw(timerRun);
			if (tmp.isFinished()) {
				this.effectList.remove(i);
				i--;
			}
		}
	}

	private void drawThrow(float timerRun) {
		// A finished throw is resolved before it is removed, so a skill 1 hit lands when its
		// projectile arrives.
		for (int i = 0; i < this.throwList.size(); i++) {
			ThrowEffect tmp = this.throwList.get(i);
			tmp.draw(timerRun);
			if (tmp.isFinished()) {
				controlThrowBump(tmp);
				this.throwList.remove(i);
				i--;
			}
		}
	}

	private void drawAction() {
		for (int i = 0; i < this.buttonSkill.size(); i++) {
			// Each button is drawn with the skill at the same index of hero.skillUsingList.
			this.buttonSkill.get(i).drawSkill(this.batch, this.hero.skillUsingList.get(i));
		}
	}

	private void drawBar() {
		int height = 10;
		// Bar widths are proportional: hp 50 of 200 on a 100 px hero gives a 25 px red bar. The hp
		// bar sits 20 px below the sprite and the sp bar 40 px below.
		float hpWidth = this.hero.HeroSize * this.hero.hp / this.hero.getHPMax();
		float spWidth = this.hero.HeroSize * this.hero.sp / this.hero.spMax;
		this.batch.draw(this.blackBar, Hero.basicX - this.hero.HeroSize / 2, Hero.basicY - this.hero.HeroSize / 2 - 20, this.hero.HeroSize, height);
		this.batch.draw(this.hpBar, Hero.basicX - this.hero.HeroSize / 2, Hero.basicY - this.hero.HeroSize / 2 - 20, hpWidth, height);
		this.batch.draw(this.blackBar, Hero.basicX - this.hero.HeroSize / 2, Hero.basicY - this.hero.HeroSize / 2 - 40, this.hero.HeroSize, height);
		this.batch.draw(this.spBar, Hero.basicX - this.hero.HeroSize / 2, Hero.basicY - this.hero.HeroSize / 2 - 40, spWidth, height);
		// Monster bars are hidden once it is dead or in ACTION_MOVE_TO_MONSTER.
		if (this.monster.hp > 0 && this.monster.actionType != Monster.ACTION_MOVE_TO_MONSTER) {
			hpWidth = this.monster.Size * this.monster.hp / this.monster.hpMax;
			spWidth = this.monster.Size * this.monster.sp / this.monster.spMax;
			this.batch.draw(this.blackBar, Monster.basicX - this.monster.Size / 2, Monster.basicY - this.monster.Size / 2 - 20, this.monster.Size, height);
			this.batch.draw(this.blackBar, Monster.basicX - this.monster.Size / 2, Monster.basicY - this.monster.Size / 2 - 40, this.monster.Size, height);
			this.batch.draw(this.hpBar, Monster.basicX - this.monster.Size / 2, Monster.basicY - this.monster.Size / 2 - 20, hpWidth, height);
			this.batch.draw(this.spBar, Monster.basicX - this.monster.Size / 2, Monster.basicY - this.monster.Size / 2 - 40, spWidth, height);
		}
	}

	private void Log(String s) {
		System.out.println("bob:" + s);
	}

	private void heroAttack() {
		// sp must equal spMax exactly, and both sides must be in ACTION_IDLE; sp drops to 0
		// once the attack starts.
		if (this.hero.sp == this.hero.spMax && this.hero.actionType == Hero.ACTION_IDLE && this.monster.actionType == Monster.ACTION_IDLE) {
			this.hero.attackMonster(this.monster);
			this.hero.sp = 0.0f;
		}
	}

	private void monsterAttack() {
		// The monster's full sp is spent at once. Usable skills are scanned in list order, and
		// each passes a 50% roll, so the first eligible skill is picked half the time, the second
		// a quarter, and so on.
		if (this.monster.sp == this.monster.spMax && this.monster.actionType == Monster.ACTION_IDLE && this.hero.actionType == Hero.ACTION_IDLE) {
			this.monster.sp = 0.0f;
			int usSkill = -1;
			for (int i = 0; i < this.monster.skillList.size(); i++) {
				Skill skill = this.monster.skillList.get(i);
				// Cure is eligible only below 80% hp; with hpMax 250 that means hp under (250 * 8)
				// / 10 = 200.
				if (skill.canUse() && this.monster.getLv() >= skill.lv && (skill.skillNum != Skill.SKILL_122_Cure || this.monster.hp < ((this.monster.hpMax * 8) / 10))) {
					if (Math.random() < 0.5d) {
						usSkill = i;
						break;
					}
				}
			}
			if (usSkill != -1) {
				usingSkill(this.monster.skillList.get(usSkill));
				return;
			}
			this.monster.attackHero(this.hero);
			// The combo length is comboMax minus one for each of the levels 5, 10, 15 and 20 the
			// monster is below, minus protectAttackRune, and never less than 1. comboMax 6 at
			// level 7 gives 3, or 2 with a rune of 1.
			int x = this.monster.comboMax;
			if (this.monster.getLv() < 5) {
				x--;
			}
			if (this.monster.getLv() < 10) {
				x--;
			}
			if (this.monster.getLv() < 15) {
				x--;
			}
			if (this.monster.getLv() < 20) {
				x--;
			}
			x -= this.hero.protectAttackRune;
			if (x < 1) {
				x = 1;
			}
			this.hero.setCombo(x, 0.0f);
		}
	}

	private void damageAvoid() {
		// One dodged hit removes the head combo entry; the size check keeps an empty combo from
		// throwing.
		if (this.hero.combo.size() > 0) {
			this.hero.combo.remove(0);
		}
		DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "MISS", Color.WHITE);
		this.damageList.add(damagefont);
		Data1.gameSound.playSound(GameSound.block);
	}

	private void basicAttack() {
		// Damage is (atk - def) times a random 90–110%, truncated: atk 50 against def 10 gives 36
		// to 43. As for the hero, at least 1 is dealt.
		int damage = (int) ((this.hero.getAtk() - this.monster.def) * (Math.random() * 20.0d + 90.0d) / 100.0d);
		damage = Math.max(damage, 1);
		this.hero.attackOnce();
		Data1.gameSound.playSound(GameSound.attack);
		damageMonster(damage);
		// Each basic hit heals a flat bleedRune, capped at getHPMax; the floating text shows the
		// full rune value even when the cap cuts the heal.
		if (this.hero.bleedRune > 0) {
			int cure = this.hero.bleedRune;
			this.hero.hp = Math.min(this.hero.getHPMax(), this.hero.hp + this.hero.bleedRune);
			DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "+" + cure, Color.BLUE);
			this.damageList.add(damagefont);
		}
		// The slash effect is twice the monster size, centred on the monster.
		SkillEffect effect = new SkillEffect(this.batch, this.imgAnimation, this.monster.x - this.monster.Size, this.monster.y - this.monster.Size, this.monster.Size * 2, this.monster.Size * 2, Skill.BASIC_ATTACK);
		this.effectList.add(effect);
	}

	/**
	 * Same 90% to 110% formula as basicAttack. A negative result is raised to 1 in damageHero, so
	 * atk 30 against def 40 deals 1.
	 */
	public void MonsterAttackOnce() {
		int damage = (int) ((this.monster.getAtk() - this.hero.getDef()) * (Math.random() * 20.0d + 90.0d) / 100.0d);
		Data1.gameSound.playSound(GameSound.attack);
		damageHero(damage);
		SkillEffect effect = new SkillEffect(this.batch, this.imgAnimation, this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, Skill.BASIC_ATTACK);
		this.effectList.add(effect);
	}

	private void drawBackGround(float timeRun) {
		int width = 640;
		int height = 480;
		// The background scrolls only during ACTION_MOVE, and positionX wraps back by one
		// tile so the three tiles stay in a continuous row.
		if (this.hero.actionType == Hero.ACTION_MOVE) {
			this.positionX += Data1.MoveSpeed * timeRun;
			if (this.positionX + width > this.cameraWidth) {
				this.positionX -= width;
			}
		}
		// Three 640x480 tiles at positionX - 640, positionX and positionX + 640. At width 853,
		// once positionX passes 213 it drops to -427, and the tiles then cover -1067 to 853.
		this.batch.draw(this.backGround, this.positionX, 0.0f, width, height);
		this.batch.draw(this.backGround, this.positionX - width, 0.0f, width, height);
		this.batch.draw(this.backGround, this.positionX + width, 0.0f, width, height);
	}

	/**
	 * Public, so other classes can run this check. Money always adds up; a chest item (if any) and
	 * five exp balls fly from random points up to 80 px above and right of the monster toward
	 * (150, 30), where drawChest places the chest icon.
	 */
	public void checkMonsterDead() {
		if (this.monster.hp <= 0) {
			float r = 80.0f;
			float size = 40.0f;

			this.chestMoney += this.monster.getMoney();
			Item item = this.monster.getChest();
			if (item != null) {

				float x = (float) (this.monster.x + Math.random() * r);
				float y = (float) (this.monster.y + Math.random() * r);
				float targetX = 150.0f;
				float targetY = this.margin * 3;
				this.chestItem.add(item);
				ThrowEffect chestImage = new ThrowEffect(this.batch, item.getTexture(), ThrowEffect.EXP_BALL, x, y, 60.0f, 60.0f, targetX - x, targetY - y, 1.0f);
				this.throwList.add(chestImage);
			}
			for (int i = 0; i < 5; i++) {
				float x = (float) (this.monster.x + Math.random() * r);
				float y = (float) (this.monster.y + Math.random() * r);
				float targetX = 150.0f;
				float targetY = this.margin * 3;
				ThrowEffect ball = new ThrowEffect(this.batch, this.expBall[1], ThrowEffect.EXP_BALL, x, y, size, size, targetX - x, targetY - y, 1.0f);
				this.throwList.add(ball);
			}
			this.hero.addExp(this.monster.getExp());
			this.expCount += this.monster.getExp();
			// The next monster comes from the head of the queue. When taking it leaves the queue
			// empty, the music changes for the last fight; when the queue was already empty, the
			// stage is won.
			if (this.monsterList.size() > 0) {
				this.monster = this.monsterList.get(0);
				this.monsterList.remove(0);
				this.monster.changeToMonster();
				this.hero.moveToNextMonster();
				if (this.monsterList.size() == 0) {
					Data1.gameSound.changeBgmTo(6);
					return;
				}
				return;
			}
			WinFight();
		}
	}

	private void usingSkill(Skill skill) {
		// Resetting the timer starts the cooldown. A skill button becomes ready again only when
		// the timer climbs back to exactly timerCD.
		skill.timer = 0.0f;
		switch (skill.skillNum) {
			case Skill.SKILL_0_CURE:
				skill_0(skill);
				return;
			case Skill.SKILL_1_MOON:
				skill_1_start(skill);
				return;
			case Skill.SKILL_2_THUNDER:
				skill_2_start(skill);
				return;
			case Skill.SKILL_3_SHIELD:
				skill_3(skill);
				return;
			case Skill.SKILL_4_ANGRY:
				skill_4(skill);
				return;
			case Skill.SKILL_5_BUMP:
				skill_5(skill);
				return;
			case Skill.SKILL_6_Poison:
				// Poison uses the same picker as monster skills, with a 0.125 window and a fresh
				// timer, before the hero enters its picking mode.
				this.monsterSkillHitBasic = 0.125f;
				this.timerSkillPicker = 0.0f;
				this.hero.usingSkill = skill;
				this.hero.usingSkill(this.monster);
				return;
			case Skill.SKILL_121_Wind:
				initSkillPicker(1, skill, 0.125f);
				return;
			case Skill.SKILL_122_Cure:
				skill_122(skill);
				return;
			case Skill.SKILL_123_Speed:
				skill_123(skill);
				return;
			case Skill.SKILL_124_MultiBurn:
				initSkillPicker(3, skill, 0.25f);
				return;
			case Skill.SKILL_125_EarthQuake:
				initSkillPicker(1, skill, 0.1f);
				return;
			case Skill.SKILL_126_Water:
				initSkillPicker(1, skill, 0.125f);
				// Water heals the monster when its picker opens, while its damage waits for
				// skillHit.
				skill_126cure(skill);
				return;
			case Skill.SKILL_127_Bundle:
				initSkillPicker(1, skill, 0.06f);
				return;
			case Skill.SKILL_128_IceAttack:
				initSkillPicker(2, skill, 0.15f);
				return;
			default:
				return;
		}
	}

	/**
	 * The first round counts as 1, so maxTime is the total number of rounds; MultiBurn allows
	 * three rounds with a 0.25 window.
	 */
	private void initSkillPicker(int maxTime, Skill skill, float hitRate) {
		this.timerSkillPicker = 0.0f;
		this.monsterUsingSkillCount = 1;
		this.monsterUsingSkillMax = maxTime;
		this.monster.usingSkill = skill;
		this.monster.usingSkill(this.hero);
		this.monsterSkillHitBasic = hitRate;
	}

	private void checkUsingSkill(float time) {
		boolean isLast = false;
		this.skillTimer += time;
		// One queued hit every 0.15 seconds, so 20 hits take 3 seconds. The timer resets to 0
		// instead of subtracting, so any extra frame time is dropped.
		if (this.skillTimer >= 0.15f) {
			this.skillTimer = 0.0f;
			if (this.usingSkillList.size() > 0) {
				Skill skill = this.usingSkillList.get(0);
				this.usingSkillList.remove(0);

				switch (skill.skillNum) {
					case Skill.SKILL_2_THUNDER:
						if (this.usingSkillList.size() == 0) {
							isLast = true;
						}
						// The last queued hit is flagged so that skill_2 centres it on the
						// monster.
						skill_2(skill, isLast);
						return;
					default:
						return;
				}
			}
		}
	}

	private void skill_0(Skill skill) {
		// Heals three times getMatk(false) plus 5% of getHPMax: matk 10 and HPMax 400 give 30 + 20
		// = 50, capped at the maximum.
		int cure = (this.hero.getMatk(false) * 3) + (this.hero.getHPMax() / 20);

		this.hero.hp = Math.min(this.hero.hp + cure, this.hero.getHPMax());
		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[0], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 0);
		this.effectList.add(effect);

		DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "+" + cure, Color.BLUE);
		this.damageList.add(damagefont);
	}

	/**
	 * Public, so other classes can deal poison damage. It deals the damage, re-adds buffer 6 at
	 * 90% of it in integers (100 gives 90, 5 gives 4), and then checks for death.
	 */
	public void monsterPoison(int damage) {
		damageMonster(damage);
		this.monster.addBuffer(6, (damage * 9) / 10, 1.0f);
		checkMonsterDead();
	}

	private void skill_122(Skill skill) {
		// Heals twice getMatk and adds buffer 122 with value getMatk for 30 seconds.
		int cure = this.monster.getMatk() * 2;
		int atkAdd = this.monster.getMatk();

		this.monster.hp = Math.min(this.monster.hp + cure, this.monster.hpMax);
		this.monster.addBuffer(122, atkAdd, 30.0f);

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[122], this.monster.x, this.monster.y, this.monster.Size, this.monster.Size, 122);
		this.effectList.add(effect);

		DamageFont damagefont = new DamageFont(this.batch, this.font, this.monster.x, this.monster.y, "+" + cure, Color.BLUE);
		this.damageList.add(damagefont);
	}

	private void skill_123(Skill skill) {
		this.monster.addBuffer(123, 0, 30.0f);
		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[123], this.monster.x, this.monster.y, this.monster.Size, this.monster.Size, 123);
		this.effectList.add(effect);

		DamageFont damagefont = new DamageFont(this.batch, this.font, this.monster.x, this.monster.y, "Speed Up", Color.YELLOW);
		this.damageList.add(damagefont);
		// Also sets the monster's sp to half of spMax.
		this.monster.sp = this.monster.spMax / 2.0f;
	}

	private void skill_5(Skill skill) {
		// Deals three times getMatk(true) with no defence step, then checks for death at once.
		int damage = this.hero.getMatk(true) * 3;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[5], this.monster.x - this.monster.Size, this.monster.y - this.monster.Size, this.monster.Size * 2, this.monster.Size * 2, 5);
		this.effectList.add(effect);
		damageMonster(damage);
		checkMonsterDead();
	}

	private void skill_6() {
		// Twelve throws, 30 degrees apart (6.28 stands in for a full turn), start 150 to 250 px
		// from the monster, are 80 to 160 px in size, and fly toward its centre for 1 second.
		for (int i = 0; i < 12; i++) {
			double r = 150.0d + (Math.random() * 100.0d);
			double angle = i * 30 * 6.28d / 360.0d;
			double size = 80.0d + (Math.random() * 80.0d);
			ThrowEffect t = new ThrowEffect(this.batch, this.imgSkill[6], 6, this.monster.x + Math.cos(angle) * r, this.monster.y + Math.sin(angle) * r, size, size, Math.cos(angle) * (-r), Math.sin(angle) * (-r), 1.0f);
			this.throwList.add(t);
		}
		int damage = this.hero.getMatk(true) * 1;
		// Poison is applied as buffer 6 with value getMatk(true), which monsterPoison later
		// decays.
		this.monster.addBuffer(6, damage, 1.0f);
	}

	private void skill_121(Skill skill) {
		// Monster skill damage is cut by mdefRune percent: getMatk 20 gives 80, and a rune of 25
		// leaves 80 * 75 / 100 = 60. Wind always ends after one hit.
		int damage = this.monster.getMatk() * 4;
		damage = ((100 - this.hero.mdefRune) * damage) / 100;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[skill.skillNum], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 121);
		this.effectList.add(effect);
		damageHero(damage);
		this.monster.endSkill();
	}

	private void skill_127(Skill skill) {
		int size = 300;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[skill.skillNum], this.hero.x - size / 2, this.hero.y - size / 2, size, size, 127);
		this.effectList.add(effect);

		// Adds buffer 127 to the hero for 25 seconds and ends the skill after one hit.
		this.hero.addBuffer(127, 0, 25.0f);

		DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "Speed Down", Color.PINK);
		this.damageList.add(damagefont);
		this.monster.endSkill();
	}

	private void skill_126cure(Skill skill) {
		int cure = this.monster.getMatk() * 4;
		this.monster.hp = Math.min(this.monster.hp + cure, this.monster.hpMax);

		// Twelve heal effects are spread on an ellipse 150 px wide and 80 px tall around the
		// monster.
		for (int i = 0; i < 12; i++) {
			float x = (float) (this.monster.x + 150.0d * Math.cos(i * 30 * 6.28d / 360.0d));
			float y = (float) (this.monster.y + 80.0d * Math.sin(i * 30 * 6.28d / 360.0d));
			SkillEffect effect2 = new SkillEffect(this.batch, this.imgSkill[skill.skillNum], x - this.monster.Size, y - this.monster.Size, this.monster.Size * 2, this.monster.Size * 2, 126);
			this.effectList.add(effect2);
		}

		DamageFont damagefont = new DamageFont(this.batch, this.font, this.monster.x, this.monster.y, "+" + cure, Color.BLUE);
		this.damageList.add(damagefont);
	}

	private void skill_126(Skill skill) {
		// Same mdefRune reduction as Wind, on four times getMatk; the heal already happened in
		// skill_126cure when the picker opened.
		int damage = this.monster.getMatk() * 4;
		damage = ((100 - this.hero.mdefRune) * damage) / 100;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[skill.skillNum], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 126);
		this.effectList.add(effect);
		damageHero(damage);
		this.monster.endSkill();
	}

	private void skill_125(Skill skill) {
		int damage = this.monster.getMatk() * 2;
		damage = ((100 - this.hero.mdefRune) * damage) / 100;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[skill.skillNum], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 125);
		this.effectList.add(effect);
		damageHero(damage);
		// Buffer 125 on the hero lasts 10 seconds, and gameControl refuses skill buttons while it
		// is present.
		this.hero.addBuffer(125, 50, 10.0f);
		this.monster.endSkill();
	}

	private void skill_124(Skill skill) {
		int damage = this.monster.getMatk() * 4;
		damage = ((100 - this.hero.mdefRune) * damage) / 100;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[skill.skillNum], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 124);
		this.effectList.add(effect);

		damageHero(damage);
		// Further rounds restart the picker timer but keep the window width, unlike a blocked
		// round, which halves it.
		if (this.monsterUsingSkillCount < this.monsterUsingSkillMax && this.hero.hp > 0) {
			this.timerSkillPicker = 0.0f;
			this.monsterUsingSkillCount++;
			return;
		}
		this.monster.endSkill();
	}

	private void skill_128(Skill skill) {
		int damage = this.monster.getMatk() * 2;
		damage = ((100 - this.hero.mdefRune) * damage) / 100;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[skill.skillNum], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 124);
		this.effectList.add(effect);

		damageHero(damage);
		// Each landed hit also gives the monster 40% of spMax in sp.
		this.monster.sp += this.monster.spMax * 40.0f / 100.0f;
		if (this.monsterUsingSkillCount < this.monsterUsingSkillMax && this.hero.hp > 0) {
			this.timerSkillPicker = 0.0f;
			this.monsterUsingSkillCount++;
			return;
		}
		this.monster.endSkill();
	}

	private void skill_3(Skill skill) {
		// Buffer 3 is worth twice getDef for 1 second, alongside a heal of three times
		// getMatk(false).
		int diffAdd = this.hero.getDef() * 2;
		this.hero.addBuffer(3, diffAdd, 1.0f);

		int cure = this.hero.getMatk(false) * 3;
		this.hero.hp = Math.min(this.hero.hp + cure, this.hero.getHPMax());

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[3], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 3);
		this.effectList.add(effect);

		DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "Block", Color.WHITE);
		this.damageList.add(damagefont);
		DamageFont curefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y - 20.0f, "+" + cure, Color.BLUE);
		this.damageList.add(curefont);
	}

	private void skill_4(Skill skill) {
		int diffAdd = this.hero.getMatk(false) * 1;
		// Buffer 4 carries getMatk(false) for 8 seconds.
		this.hero.addBuffer(4, diffAdd, 8.0f);

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[4], this.hero.x - 100.0f, this.hero.y - 100.0f, 200.0f, 200.0f, 4);
		this.effectList.add(effect);

		DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "Angry", Color.RED);
		this.damageList.add(damagefont);
	}

	private void addSkillToList(Skill skill, int count) {
		for (int i = 0; i < count; i++) {
			// The same Skill reference is queued count times; checkUsingSkill pops one per step.
			this.usingSkillList.add(skill);
		}
	}

	private void skill_2(Skill skill, boolean isLast) {
		// Integer damage of getMatk(true) * 3 / 2, so 15 gives 22. Each hit is offset at random up
		// to one size either way horizontally and 0.75 size vertically.
		int damage = (this.hero.getMatk(true) * 3) / 2;
		float size = this.monster.Size * 2.0f;

		float x = (float) (Math.random() * size * 2.0d) - size;
		float y = (float) (Math.random() * size * 1.5d) - 0.75f * size;
		if (isLast) {
			x = 0.0f;
			y = 0.0f;
		}

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[2], (this.monster.x - (size / 2.0f)) + x, (this.monster.y - (size / 2.0f)) + y, size, size, 1);
		this.effectList.add(effect);
		damageMonster(damage);
		// Death is checked only after the last queued hit, so the monster can sit at 0 hp until
		// the queue drains.
		if (this.usingSkillList.size() == 0) {
			checkMonsterDead();
		}
	}

	private void skill_1_start(Skill skill) {
		float time = 1.2f;
		// rate = 2 * hit / (voi + hit): equal hit and voi give 1, and hit 30 against voi 10 gives
		// 1.5. The combo gets two more entries and a window of 1.2 * rate seconds.
		float rate = 2.0f * this.hero.getHit() / (this.monster.voi + this.hero.getHit());
		this.hero.setCombo(this.hero.getCombo() + 2, time * rate);
		this.hero.usingSkill1(skill, time * rate);
	}

	private void skill_2_start(Skill skill) {
		float rate = 2.0f * this.hero.getHit() / (this.monster.voi + this.hero.getHit());

		this.hero.usingSkill2(skill, rate);
	}

	private void skill_1_throw() {
		float speed = 1500.0f;
		float size = 250.0f;
		// The projectile starts centred on the hero and travels left at 1500 px/s with a random
		// vertical speed of up to ±HeroSize, for dis / speed seconds. With hero x 653 and monster
		// x 200, dis is 265.5 and the flight takes about 0.18 seconds.
		float dis = (this.hero.x - this.monster.x) - ((3.0f * size) / 4.0f);
		float raY = (float) ((Math.random() - 0.5d) * this.hero.HeroSize * 2.0d);

		this.hero.attackOnce();
		Data1.gameSound.playSound(GameSound.attack);
		ThrowEffect t = new ThrowEffect(this.batch, this.throwSkill[1][0], ThrowEffect.SKILL_MOON, this.hero.x - (size / 2.0f), this.hero.y, size, size, -speed, raY, dis / speed);
		this.throwList.add(t);
	}

	private void skill_1_bump(Skill usingSkill) {
		// Skill 1 impact damage is getAtk plus getMatk(true), scaled by 90% to 110%, with no
		// defence step.
		int damage = (int) ((this.hero.getAtk() + this.hero.getMatk(true)) * (90.0d + Math.random() * 20.0d) / 100.0d);

		float size = 250.0f;

		SkillEffect effect = new SkillEffect(this.batch, this.imgSkill[1], this.monster.x - (size / 2.0f), this.monster.y - (size / 2.0f), size, size, 1);
		this.effectList.add(effect);

		damageMonster(damage);
	}

	/**
	 * Runs when a throw finishes. Only SKILL_MOON does damage, so the loot throws (EXP_BALL) and
	 * skill 6 throws (6) only draw.
	 */
	private void controlThrowBump(ThrowEffect effect) {
		switch (effect.effectNum) {
			case ThrowEffect.SKILL_MOON:
				skill_1_bump(this.hero.usingSkill);
				return;
			default:
				return;
		}
	}

	private void damageMonster(int damage) {
		// Monster hp is clamped at 0, but the floating text shows the full damage, and no minimum
		// of 1 applies here.
		this.monster.hp -= damage;
		if (this.monster.hp < 0) {
			this.monster.hp = 0;
		}
		DamageFont damagefont = new DamageFont(this.batch, this.font, this.monster.x, this.monster.y, "-" + damage, Color.WHITE);
		this.damageList.add(damagefont);
	}

	private void damageHero(int damage) {
		// Every hit on the hero deals at least 1. Reaching 0 hp switches to the defeat screen at
		// once.
		damage = Math.max(damage, 1);
		DamageFont damagefont = new DamageFont(this.batch, this.font, this.hero.x, this.hero.y, "-" + damage, Color.WHITE);
		this.damageList.add(damagefont);

		this.hero.hp -= damage;
		if (this.hero.hp <= 0) {
			this.hero.hp = 0;
			loseFight();
		}
	}

	public void show() {
	}

	public void render(float delta) {
		// Uses Gdx.graphics.getDeltaTime for all timing instead of the delta argument.
		float timerRun = Gdx.graphics.getDeltaTime();
		boolean canCD;
		Gdx.gl.glClearColor(0.5f, 0.1f, 0.2f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (this.DEBUG) {
			Log("action=" + this.hero.actionType);
		}

		this.timer += timerRun;

		// Both sides move and cool down only while both are idle and no queued hits remain.
		if (this.hero.actionType == Hero.ACTION_IDLE && this.monster.actionType == Monster.ACTION_IDLE && this.usingSkillList.size() == 0) {
			canCD = true;
		} else {
			canCD = false;
		}
		if (this.gameState == STATE_GAME) {
			// Movement and the thunder queue stop during pause and on the result screens.
			this.monster.move(timerRun, canCD);
			this.hero.move(timerRun, canCD);
			checkUsingSkill(timerRun);
		}
		// Taps are ignored while queued thunder hits are still resolving.
		if (Gdx.input.isTouched() && this.usingSkillList.size() == 0) {
			controlTouch();
		}
		// The hero gets the first chance to attack on a frame; monsterAttack requires the hero to
		// be in ACTION_IDLE.
		heroAttack();
		monsterAttack();
		this.camera.update();

		this.batch.setProjectionMatrix(this.camera.combined);
		this.batch.begin();
		if (this.gameState == STATE_PAUSE) {
			drawBackGround(0);
			this.hero.drawHero(this.batch, 0);
		} else {
			drawBackGround(timerRun);
			// Cycles three hero frames at six per second: timer 0.5 gives (int) 3 % 3 = 0.
			this.hero.drawHero(this.batch, ((int) (this.timer * 6)) % 3);
		}
		if (this.monster.hp > 0) {
			this.batch.draw(Data1.getItemTexture(this.monster.mNum, 0), this.monster.x - this.monster.Size / 2, this.monster.y - this.monster.Size / 2, this.monster.Size, this.monster.Size);
		}
		drawBuffer();
		drawEffect(timerRun);
		drawThrow(timerRun);
		drawAction();
		drawCombo();
		// A zero time step freezes the picker arrow while paused.
		drawSkillUsing(this.gameState == STATE_PAUSE ? 0 : timerRun);
		drawDamage(timerRun);
		drawBar();
		drawChest();
		drawTutorial();
		if (this.gameState == STATE_PAUSE) {
			drawPause();
		}
		this.pauseButton.draw(this.batch);
		if (this.gameState == STATE_WINGAME) {
			drawWin(timerRun);
		}
		if (this.gameState == STATE_LOSEGAME) {
			drawlose(timerRun);
		}
		this.batch.end();
		this.shapeRenderer.setProjectionMatrix(this.camera.combined);
	}

	private void drawTutorial() {
		// The tutorial text shows only on stage 1, during the first 10 seconds.
		if (this.classLv == 1 && this.timer < 10.0f) {
			String s = "雙方行動條滿進入攻擊\n點擊畫面左半邊or右半邊操作\n";
			this.bitmapFontChinese.setColor(Color.BLACK);
			this.bitmapFontChinese.getData().setScale(1.0f);
			float fontWidth = getFontWidth(s, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, s, (this.cameraWidth - fontWidth) / 2.0f, 420.0f);
		}
	}

	private void drawBuffer() {
		this.hero.drawBuffer(this.batch);
		// The null check keeps this safe to call when no monster has been set.
		if (this.monster != null) {
			this.monster.drawBuffer(this.batch);
		}
	}

	private void drawChest() {
		int paddingY = 5;
		// The level label and exp bar run along the bottom. The exp bar fills 2 * 140 minus the
		// label width, minus 20, scaled by exp / expMax. The money icon sits at x 10 and the chest
		// icon at x 150, with each count right-aligned to 140 and 280.
		float textWidth = this.chestIconSize * 3.5f;
		float fontheight = getFontHeight("", this.font);
		String s = "Lv" + this.hero.lv + ":";

		this.font.setColor(Color.BLACK);
		this.font.draw(this.batch, s, this.margin, this.chestIconSize - paddingY);
		float expMax = (2.0f * textWidth) - getFontWidth(s, this.font);
		float expWidthMax = expMax - this.margin * 2;
		float exp = this.hero.exp * expWidthMax / this.hero.expMax;
		this.batch.draw(this.blackBar, getFontWidth(s, this.font) + (this.margin * 2), this.margin, expWidthMax, this.chestIconSize / 2);
		this.batch.draw(this.expBar, getFontWidth(s, this.font) + (this.margin * 2), this.margin, exp, this.chestIconSize / 2);

		for (int i = 0; i < 2; i++) {
			this.batch.draw(this.iconChest[i], this.margin + this.chestIconSize * i * 3.5f, this.margin + fontheight, this.chestIconSize, this.chestIconSize);
			if (i == 0) {
				s = "" + this.chestMoney;
			} else {
				s = "" + this.chestItem.size();
			}
			float f = getFontWidth(s, this.font);
			this.font.draw(this.batch, s, (i + 1) * this.chestIconSize * 3.5f - f, this.chestIconSize + this.margin - paddingY + fontheight);
		}
	}

	public void resize(int width, int height) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void hide() {
	}

	/**
	 * The skill frames, the background and the result screen's button are released. imgSkill
	 * and throwSkill entries are set to null, so newClass must reload them through initSkillImage.
	 */
	public void dispose() {
		Log("fight dispose");
		disposeDoubleArray(this.imgSkill);
		disposeDoubleArray(this.throwSkill);
		// newClass loads a new background texture, so the one disposed here is not reused.
		this.backGround.dispose();
		// victoryFinish stays null until the first victory or defeat, so its texture is released
		// only if one has happened.
		if (this.victoryFinish != null) {
			this.victoryFinish.img.dispose();
		}
		Log("fight dispose end");
	}

	/**
	 * Each row that is already null is skipped, so calling dispose again is harmless.
	 */
	private void disposeDoubleArray(TextureRegion[][] t) {
		for (int i = 0; i < t.length; i++) {
			if (t[i] != null) {
				disposeArray(t[i]);
			}
		}
	}

	private void disposeArray(TextureRegion[] t) {
		for (int i = 0; i < t.length; i++) {
			if (t[i] != null) {
				if (t[i].getTexture() != null) {
					t[i].getTexture().dispose();
					System.out.println("dispose texture:" + i);
				}
				t[i] = null;
			}
		}
	}

	private float getFontWidth(String s, BitmapFont f) {
		// The width is measured at the font's current scale, so callers set the scale before
		// measuring and drawing.
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(f, s);
		return glyphLayout.width;
	}

	private float getFontHeight(String s, BitmapFont f) {
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(f, s);
		return glyphLayout.height;
	}

	public void newClass(Classvalue classValue, ClassPoint classPoint) {
		// Skill frames are reloaded first because dispose clears them after every fight.
		initSkillImage();

		this.chestItem.clear();
		this.chestMoney = 0;
		this.expCount = 0;
		// Stage levels up to 10 use sv02, levels up to 20 use sv04, and higher levels use sv07.
		if (classPoint.Lv <= 10) {
			this.backGround = new Texture("sv02.png");
		} else if (classPoint.Lv <= 20) {
			this.backGround = new Texture("sv04.png");
		} else {
			this.backGround = new Texture("sv07.png");
		}
		this.classValue = classValue;
		this.gameState = STATE_GAME;
		this.classLv = classValue.classLv;
		this.monsterList = new ArrayList<>();
		for (int i = 0; i < classValue.monsterList.size(); i++) {
			int mNum = classValue.monsterList.get(i);
			// The last monster is the boss. On stages that are multiples of 5 it is a LARGEBOSS
			// five levels up (stage 10 gives level 15); otherwise it is LAST, two levels up.
			if (i == classValue.monsterList.size() - 1) {
				if (this.classLv % 5 == 0) {
					this.monster = new Monster(this, mNum, this.classLv + 5, this.monsterBasic.get(mNum), Monster.LARGEBOSS, classValue.classType);
				} else {
					this.monster = new Monster(this, mNum, this.classLv + 2, this.monsterBasic.get(mNum), Monster.LAST, classValue.classType);
				}
			} else {
				this.monster = new Monster(this, mNum, this.classLv, this.monsterBasic.get(mNum), Monster.NOTBOSS, classValue.classType);
			}
			this.monsterList.add(this.monster);
		}
		// The first monster becomes current and leaves the queue; checkMonsterDead brings in the
		// rest in order.
		this.monster = this.monsterList.get(0);
		this.monsterList.remove(0);
		this.hero.resetClass();
		if (!Data1.ReleaseVersion) {
			// Outside release builds, the current monster is replaced by the last queued entry,
			// which stays in the queue as well.
			this.monster = this.monsterList.get(this.monsterList.size() - 1);
		}
		this.buttonSkill = new ArrayList<>();
		for (int i = 0; i < this.hero.skillUsingList.size(); i++) {
			int skillNum = this.hero.skillUsingList.get(i).skillNum;
			// Buttons run from the right edge leftward along the bottom: i = 0 at w - 80, i = 1 at
			// w - 160, each 10 px above the bottom.
			ClickButtonSkill button = new ClickButtonSkill(Data1.getSkillIcon(skillNum), Data1.getSkillIconIdle(skillNum), (((this.cameraWidth - this.margin) - iconSize) - (this.margin * i)) - (i * iconSize), this.margin, iconSize, iconSize);
			this.buttonSkill.add(button);
		}
	}

	public Hero getHero() {
		return this.hero;
	}

	private void WinFight() {
		float lightSize = 900.0f;
		float buttonWidth = 126.8f;
		float buttonHeight = 50.8f;
		float productSize = 68.0f;
		float bannerY = this.cameraHeight * 0.45f;

		// Stage progress only moves forward, so replaying an earlier stage never lowers
		// hero.classLv.
		this.hero.classLv = Math.max(this.hero.classLv, this.classValue.classNum + 1);
		this.gameState = STATE_WINGAME;
		this.timerWin = 0.0f;
		this.timerBall = 1.0f;
		this.imageVictoryItem = new ImageTexture[10];

		this.imageVictory[0] = new ImageTexture(this.imgVictory[0], this.cameraWidth / 2, this.cameraHeight / 2, 276.0f, 102.0f);
		this.imageVictory[1] = new ImageTexture(this.imgVictory[1], this.cameraWidth / 2, this.cameraHeight / 2, lightSize, lightSize);
		this.imageVictory[2] = new ImageTexture(this.imgVictory[2], this.cameraWidth / 2, bannerY, 454.0f, 352.0f);
		this.victoryFinish = new ClickButton(new Texture("victoryOK.png"), this.cameraWidth / 2 - buttonWidth / 2.0f, 30.0f, buttonWidth, buttonHeight);

		this.imageVictoryItem = new ImageTexture[10];
		for (int i = 0; i < this.chestItem.size(); i++) {
			// Rewards are laid out five per row, centred, 78 px apart, each row 73 px lower: item
			// 6 goes to column -1 of row 1.
			int xIndex = (i % 5) - 2;
			int yIndex = i / 5;
			this.imageVictoryItem[i] = new ImageTexture(this.chestItem.get(i).getTexture(), this.cameraWidth / 2 + xIndex * (10.0f + productSize), bannerY + productSize / 2.0f + 5.0f - yIndex * (5.0f + productSize), productSize, productSize);
		}
		// The map is told that the current stage was won, and the victory music starts.
		this.main.mapMenu.winCurrent();
		Data1.gameSound.changeBgmTo(5);
	}

	private void loseFight() {
		this.gameState = STATE_LOSEGAME;
		float lightSize = 900.0f;
		float buttonWidth = 126.8f;
		float buttonHeight = 50.8f;
		float bannerY = this.cameraHeight * 0.45f;
		this.timerBall = 1.0f;
		this.timerWin = 0.0f;

		// Reuses the victory layout, with the defeat banner in slot 0; no reward icons are built.
		this.imageVictory[0] = new ImageTexture(this.imgVictory[4], this.cameraWidth / 2, this.cameraHeight / 2, 302.0f, 103.0f);
		this.imageVictory[1] = new ImageTexture(this.imgVictory[1], this.cameraWidth / 2, this.cameraHeight / 2, lightSize, lightSize);
		this.imageVictory[2] = new ImageTexture(this.imgVictory[2], this.cameraWidth / 2, bannerY, 454.0f, 352.0f);
		this.victoryFinish = new ClickButton(new Texture("victoryOK.png"), this.cameraWidth / 2 - buttonWidth / 2.0f, 30.0f, buttonWidth, buttonHeight);
	}

	private void drawlose(float timeRun) {
		float victoryLarge = 1.0f;
		float rotationEnd = 2.8f;
		this.timerWin += timeRun;
		this.batch.draw(this.blackWin, -20.0f, -20.0f, this.cameraWidth + 20, this.cameraHeight + 20);

		// The banner grows from scale 0 to 1 over the first second. Between 2.8 and 3.2 seconds it
		// rises from h/2 toward h/2 + 0.36h, and afterwards it keeps the last position set.
		if (this.timerWin < victoryLarge) {
			this.imageVictory[0].setScale(this.timerWin);
		} else {
			if (this.timerWin > rotationEnd && this.timerWin < 0.4f + rotationEnd) {
				float r = (this.timerWin - rotationEnd) * 2.5f;
				float y = this.cameraHeight * r * 0.36f + this.cameraHeight / 2;
				this.imageVictory[0].setXY(this.cameraWidth / 2, y);
			} else {
				this.imageVictory[0].setScale(1.0f);
			}
		}

		// The result panel stays hidden until 2.8 seconds and then grows to full size by 3.0
		// seconds.
		if (this.timerWin < rotationEnd) {
			this.imageVictory[2].setScale(0.0f);
		} else if (this.timerWin <= rotationEnd || this.timerWin >= 0.2f + rotationEnd) {
			this.imageVictory[2].setScale(1.0f);
		} else {
			this.imageVictory[2].setScale((this.timerWin - rotationEnd) * 5.0f);
		}

		// Only drawWin adds sparkles; here any that remain are drawn until they finish.
		for (int i = 0; i < this.victoryList.size(); i++) {
			if (this.victoryList.get(i).isFinished()) {
				this.victoryList.remove(i);
				i--;
			} else {
				this.victoryList.get(i).draw(timeRun, this.imgVictory[3]);
			}
		}

		this.imageVictory[0].draw(this.batch);
		this.imageVictory[2].draw(this.batch);

		// The stage name, the notice and the totals appear from 3.2 seconds; money is always shown
		// as 0 on defeat.
		if (this.timerWin >= 0.4f + rotationEnd) {
			String stringExp = "經驗值 " + this.expCount;
			String stringMoney = "金錢 0";
			String stringItems = "陣亡僅能獲得經驗值";
			String stringName = "關卡 " + this.classLv;

			this.bitmapFontChinese.setColor(Color.WHITE);
			this.bitmapFontChinese.getData().setScale(0.7f);
			float fontWidth = getFontWidth(stringName, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringName, (this.cameraWidth - fontWidth) / 2.0f, 363.0f);

			this.bitmapFontChinese.setColor(new Color(0.6f, 0.35f, 0.0f, 1.0f));
			this.bitmapFontChinese.getData().setScale(0.45f);
			fontWidth = getFontWidth(stringItems, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringItems, (this.cameraWidth - fontWidth) / 2.0f, 325.0f);

			this.bitmapFontChinese.getData().setScale(0.51f);
			fontWidth = getFontWidth(stringMoney, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringMoney, (this.cameraWidth - fontWidth) / 2.0f, 108.0f);

			fontWidth = getFontWidth(stringExp, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringExp, (this.cameraWidth - fontWidth) / 2.0f, 135.0f);

			this.victoryFinish.draw(this.batch);
		}
	}

	private void drawWin(float timeRun) {
		// With ten reward slots this is 4.0 seconds, matching the tap check in controlTouch.
		float productTimer = 2.0f + this.imageVictoryItem.length * 0.2f;
		float victoryLarge = 1.0f;
		float rotationEnd = 2.8f;
		this.timerWin += timeRun;
		this.batch.draw(this.blackWin, -20.0f, -20.0f, this.cameraWidth + 20, this.cameraHeight + 20);

		if (this.timerWin < victoryLarge) {
			this.imageVictory[0].setScale(this.timerWin);
		} else {
			if (this.timerWin > rotationEnd && this.timerWin < 0.4f + rotationEnd) {
				float r = (this.timerWin - rotationEnd) * 2.5f;
				float y = this.cameraHeight * r * 0.36f + this.cameraHeight / 2;
				this.imageVictory[0].setXY(this.cameraWidth / 2, y);
			} else {
				this.imageVictory[0].setScale(1.0f);
			}
		}

		// The light behind the banner grows between 1.0 and 1.2 seconds, holds until 2.8, and
		// turns at timerWin * 15 as it is drawn.
		if (this.timerWin < victoryLarge) {
			this.imageVictory[1].setScale(0.0f);
		} else if (this.timerWin < 0.2f + victoryLarge) {
			this.imageVictory[1].setScale((this.timerWin - victoryLarge) * 5.0f);
		} else if (this.timerWin < rotationEnd) {
			this.imageVictory[1].setScale(1.0f);
		}

		if (this.timerWin < rotationEnd) {
			this.imageVictory[2].setScale(0.0f);
		} else if (this.timerWin <= rotationEnd || this.timerWin >= 0.2f + rotationEnd) {
			this.imageVictory[2].setScale(1.0f);
		} else {
			this.imageVictory[2].setScale((this.timerWin - rotationEnd) * 5.0f);
		}

		for (int i = 0; i < this.chestItem.size(); i++) {
			// Item i pops in from 3.2 + 0.2i seconds and reaches full size 0.2 seconds later, so
			// the third item is full at 3.8.
			float tStart = i * 0.2f + rotationEnd + 0.4f;
			if (this.timerWin < tStart) {
				this.imageVictoryItem[i].setScale(0.0f);
			} else if (this.timerWin <= tStart || this.timerWin >= 0.2f + tStart) {
				this.imageVictoryItem[i].setScale(1.0f);
			} else {
				this.imageVictoryItem[i].setScale((this.timerWin - tStart) * 5.0f);
			}
		}

		for (int i = 0; i < this.victoryList.size(); i++) {
			if (this.victoryList.get(i).isFinished()) {
				this.victoryList.remove(i);
				i--;
			} else {
				this.victoryList.get(i).draw(timeRun, this.imgVictory[3]);
			}
		}

		this.imageVictory[1].drawRotate(this.batch, this.timerWin * 15.0f);
		this.imageVictory[0].draw(this.batch);
		this.imageVictory[2].draw(this.batch);
		for (int i = 0; i < this.chestItem.size(); i++) {
			this.imageVictoryItem[i].draw(this.batch);
		}

		if (this.timerWin >= productTimer) {
			this.victoryFinish.draw(this.batch);
		}

		if (this.timerWin >= 0.4f + rotationEnd) {
			String stringExp = "經驗值 " + this.expCount;
			String stringMoney = "金錢 " + this.chestMoney;
			String stringItems = "恭喜你獲得以下關卡獎勵";
			String stringName = "關卡 " + this.classLv;

			this.bitmapFontChinese.setColor(Color.WHITE);
			this.bitmapFontChinese.getData().setScale(0.7f);
			float fontWidth = getFontWidth(stringName, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringName, (this.cameraWidth - fontWidth) / 2.0f, 363.0f);

			this.bitmapFontChinese.setColor(new Color(0.6f, 0.35f, 0.0f, 1.0f));
			this.bitmapFontChinese.getData().setScale(0.45f);
			fontWidth = getFontWidth(stringItems, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringItems, (this.cameraWidth - fontWidth) / 2.0f, 325.0f);

			this.bitmapFontChinese.getData().setScale(0.51f);
			fontWidth = getFontWidth(stringMoney, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringMoney, (this.cameraWidth - fontWidth) / 2.0f, 108.0f);

			fontWidth = getFontWidth(stringExp, this.bitmapFontChinese);
			this.bitmapFontChinese.draw(this.batch, stringExp, (this.cameraWidth - fontWidth) / 2.0f, 135.0f);
		}

		// From 1 second onward, a sparkle with a random size of 20 to 100 and a random angle
		// spawns once per second at the screen centre.
		if (this.timerWin > this.timerBall) {
			this.victoryList.add(new VictoryEffect(this.batch, this.cameraWidth / 2.0f, this.cameraHeight / 2.0f, (float) ((Math.random() * 80.0d) + 20.0d), 6.28d * Math.random()));
			this.timerBall += 1.0f;
		}
	}
}
