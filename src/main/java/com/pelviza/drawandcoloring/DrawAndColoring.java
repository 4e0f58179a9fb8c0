/*
 * Runs a libGDX drawing and colouring app whose screen is picked by the status string and rebuilt
 * by InitScreen on every change between menu, help, credits and game. create builds the renderers,
 * fonts, textures, sounds and the five scene2d groups, then opens the menu. On the game screen the
 * canvas is a Pixmap shown as an Image in grpCanvas. Background colours, loaded pictures, flood
 * fills and effects are written into that Pixmap and uploaded again, while pen strokes and shapes
 * are kept as GameObjects in masLines and redrawn every frame by a ShapeRenderer on top of the
 * stage. render draws the stage first and then, on the game screen, polls touches in CheckControls
 * and draws the stored shapes. SaveImage reads the canvas rectangle back from the framebuffer and
 * writes it as a PNG.
 */
package com.pelviza.drawandcoloring;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as both the application listener and the input processor: create registers this object for
 * input, and the touch callbacks pass events on to the stage so the scene2d buttons still get
 * clicks.
 */
public class DrawAndColoring implements ApplicationListener, InputProcessor 
{
	/**
	 * One renderer serves both the stored shapes in DrawShapes and the live shape preview in
	 * CheckControls.
	 */
	ShapeRenderer shape;
	/**
	 * W and H hold the screen size in pixels, set once in create; CW, CH, CX and CY are the canvas
	 * width, height and lower-left corner in stage coordinates, set in InitCanvas.
	 */
	int H, W,
	levelNum, levelNumPre,
	levelX, levelY,
	levelStartX, levelStartY,
	levelSpaceX, levelSpaceY,
	bGameW, bGameH,
	enterX, enterY,
	exitX, exitY,
	CW, CH, CX, CY,
	BLevelWidth, BLevelHeight,
	buttonWidth, buttonHeight;
	/**
	 * Distance from the press point to the current touch point while a shape is previewed; copied
	 * into the GameObject when the touch ends.
	 */
	float radius;
	
	boolean 
	RoadFlag, DestroyFlag, ExitMap;

	/**
	 * The menu sizes are reference pixels multiplied by ss; menuItems is the size of masMenu,
	 * filled in Init.
	 */
	int 
	menuWidth, menuHeight, menuSpace, menuX, menuY, menuStartX, menuStartY,
	level, levelSaved, menuNum, menuNumPre, menuItems;

	/**
	 * status decides which screen InitScreen builds and which draw path render takes; strEffect is
	 * written by AddEffect and read right after it for the effect label.
	 */
	String   
	GameTimeSec, GameTimeMin, GameTimeHour, GameTime, str,
	strText, strEffect, Lang, message, status,
	StringScores, StringHelp, StringOptions, StringCredits, StringLevels,
	StringMenu, StringPlay, StringScore, StringLevel, StringTime,
	StringExit, StringNext, StringClose, StringLives,
	StringEnterName, StringAuthor, StringPlayer;

	/**
	 * imgTools is a strip of 64x64 tool icons indexed by tool number; imgPaint is a sheet of
	 * 100x70 picture thumbnails in four columns.
	 */
	Texture imgSplash, imgTitle, imgTools, imgPaint;
	
	SpriteBatch batch;
	PolygonSpriteBatch batchPoly;
	/**
	 * The set of font files is chosen in create from the scale ss.
	 */
	BitmapFont font, fontTitle, fontTextHelp, fontSmall, fontButton;
	Input input;
	Input.TextInputListener textListener;
	/**
	 * tex always holds the most recently created texture; every builder overwrites it, so it is
	 * only meaningful right after it is set.
	 */
	Texture tex, imgBGMenu, imgBMenu, imgBBG, imgBGGame;
	Texture texCanvas;
	Texture imgBGOptions;
	TextureRegion rect, rect2;
	/**
	 * The five groups are added to the stage in a fixed order in InitScreen, which sets both
	 * drawing order and which actor is hit first.
	 */
	Group grp, grpBG, grpCanvas, grpCtrl, grpGame, grpSplash;
	Image btnMenu;
	Image btnNew, btnPause, btnMusic, btnSound, btnSave;
	Image img, imgCanvas;
	Actor actor, actBGStats;
	FrameBuffer buffer;
	/**
	 * pixmap is the canvas pixel data, CW by CH, and the source for every canvas texture; pixmap2
	 * holds a loaded picture before it is scaled in; pixmapColor is a swatch being built.
	 */
	Pixmap pix, pixmap, pixmap2, pixmapColor;
	OrthographicCamera cam;
	Stage stage;
	PolygonRegion polyReg;
	PolygonSprite polySpr;

	GameObject obj, obj2, objMenuItem,
	            objMove, objParticle, objTextScore, objTile;
	/**
	 * splash is true while an overlay window in grpSplash is open; it blocks canvas input in
	 * CheckControls and hides stored shapes in DrawScreenGame.
	 */
	boolean loading, splash;
	
	GL20 gl;
	FileHandle file;
	
	/**
	 * Store named by gameFolder; only the count numImages is kept there.
	 */
	Preferences prefs;
	
	/**
	 * Reference width for scaling: ss = W / WC, so a 1280-pixel screen gives ss = 1.6 and every
	 * reference size grows by that factor.
	 */
	int WC = 800;
	int HC = 480;
	int WS = 640;
	int HS = 480;
	int fw = 4;
	int fh = 4;
	int maxBonus = 4;
	int colsLevels = 10;
	int rowsLevels = 5;
	int lives = 3;
	int sx = 0;
	int sy = 0;
	int position = 1;
	int countMoveMax = 20;
	int numBalls = 7;
	int bgNum = 1;
	int shiftCount = 3;
	int numlines = 0;
	int idBall = 0;
	int idBallNext = 0;
	/**
	 * shapeType selects the tool: 0 freehand, 1 straight line, 2 to 4 outlined rectangle, circle
	 * and triangle, 5 to 7 the same three filled.
	 */
	int idPic = 0;
	int shapeType = 0;
	/**
	 * Degree-radian conversion factors; R2D turns the atan2 result of FindAngle into degrees.
	 */
	float D2R = 0.017453292F;
	float R2D = 57.29578F;
	float sc = 10.0F;
	boolean doSleep = true;
	/**
	 * soundPlay gates the click sound in every button listener.
	 */
	boolean soundPlay = true;
	/**
	 * Toggled by the O key in CheckControls.
	 */
	boolean drawDebug = true;
	boolean musicPlay = true;
	boolean turn = true;
	/**
	 * With android true, leaving the menu calls showAds(false) on the handler and returning to it
	 * calls showAds(true).
	 */
	boolean android = true;
	/**
	 * Name of the preferences store opened in create.
	 */
	String gameFolder = "draw_and_coloring";
	String playerName = "PLAYER1";
	
	/**
	 * Start point and current end point of a shape being drawn, in stage coordinates with y up.
	 */
	float xStart, yStart, xEnd, yEnd;
	/**
	 * xPos and yPos are the clamped touch position from GetPos; xPos is also reused as a layout
	 * origin by the button builders.
	 */
	float xPos, yPos, xPos2, yPos2, distX, distY, dist;
	float cx, cy, rotX, rotY;
	float red, green, blue, alpha;
	/**
	 * Pen width 1 to 7, passed to glLineWidth per stroke and used by GetPos as the edge margin.
	 */
	int lw;
	int k, countPause, countSlide, camShiftX, camShiftY,
	n, num, c, count, space, countCell, cell,
	startCell, countCells, cellRight, cellLeft, cellTop, cellBottom, cellNear, cellEnd,
	countAngle, countHour, countMin, countSec, colColor, rowColor,
	countBalls, countBallsLeft, countBallsNear, countBallsPerLevel, countGoals,
	cellBall, xpBall, ypBall, xp, yp,
	countItems, countPower, countCollect, id, colEffect, rowEffect, numEffect,
	scorePerItem, scorePerClick, score, scoreHigh, scoreLevel, scoreLife, numAntiXoni, colPaint, rowPaint, numPaint,
	countTextResult, typeResult, shiftTime, wColor, hColor, wEffect, hEffect, wPaint, hPaint;
	/**
	 * ss is the screen scale factor from create; every reference size is multiplied by it.
	 */
	float ss, pointX, pointY, cellSize, angle, angleDraw;
	/**
	 * numImages counts saved pictures and is persisted through SaveInfo.
	 */
	int emptyCount, emptySpaces, fillCount, fillCountTotal, temp, tempMas, GameTimeCount;
	/**
	 * numLines is reset by StartUp.
	 */
	int countMove, countPerTime, shift, mode, moveDir, numCells, numImages, numLines, pre, undo;
	/**
	 * countFill is the read index into the flood-fill queue masPos.
	 */
	int OldTime, xGun, xGunPre, rnd, countFill;
	
	/**
	 * paint switches touches on the canvas from drawing to flood filling.
	 */
	boolean paint, shiftX, shiftY, found, showResult, mouseDown, buttonOver;
	boolean up, start, isHooked, left, right, down, select;
	/**
	 * timerPaint holds off turning paint on until CountTime has run on a later frame; framePaint
	 * counts those frames.
	 */
	boolean paused, move, timerPaint;
	
	/**
	 * Sound effects loaded by InitAudio; only SoundMenuSelect is played in this class.
	 */
	Sound SoundMenuSelect, SoundMenuEnter, SoundRemove, SoundDrop, SoundChange, SoundSplash;
	
	FPSLogger fps = new FPSLogger();

	Array<GameObject> masPic = new Array<GameObject>();
	/**
	 * One GameObject per touch-down in draw mode, in drawing order; Undo pops the newest and
	 * DrawShapes redraws them all each frame.
	 */
	Array<GameObject> masLines = new Array<GameObject>();
	Array<Image> masImage = new Array<Image>();
	/**
	 * Queue of pixmap coordinates for the breadth-first flood fill; cleared at the start of each
	 * fill.
	 */
	Array<Pixmap> masPixmap = new Array<Pixmap>();
	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();
	Array<Vector2> masPos = new Array<Vector2>();

	Label lbl, lblFPS, lblScore, lblTime;

	ParticleEffect parEffect, parEffect2;
	ParticleEmitter parEmitter;

	/**
	 * frame adds up seconds for the clock; mouseX and mouseY are the touch point relative to the
	 * canvas, x from the canvas left and y measured downward like screen input, minus CY.
	 */
	float frame, framePaint,
			mouseX, mouseY, mouseXWorldPhys, mouseYWorldPhys,
			dt;
	int[] mas;
	int[] masLevel;

	/**
	 * draw marks a freehand stroke in progress, drawTest a shape preview in progress; both end
	 * when the touch is released.
	 */
	boolean draw, drawTest;
	Vector2 pos = new Vector2();
	Vector2 pos2 = new Vector2();
	/**
	 * posPre keeps the last canvas-relative touch point, converted by GetPos.
	 */
	Vector2 posPre = new Vector2();
	/**
	 * color is the pen colour; the palette handlers always assign a new Color, so lines that
	 * stored the previous object keep their own colour.
	 */
	Color color, col1, col2, col3, col4, col5;
	
	InputProcessor inputProc;
	GameObject objMouse = new GameObject();
	/**
	 * The GameObject being built by the current touch; DrawShapes also reuses it as its loop
	 * variable.
	 */
	GameObject objLine = new GameObject();
	
///Constructor
    private Functions myRequestHandler;

    /**
     * Only stores the handler; everything else is set up later in create.
     */
    public DrawAndColoring(Functions handler){
        myRequestHandler = handler;
    }

    @Override
    public void create() 
    {
	W = Gdx.graphics.getWidth();
	H = Gdx.graphics.getHeight();

	// For example, an 800-pixel-wide screen gives ss = 1, and a 480-pixel-wide one gives 0.6,
	// which selects the smallest fonts below.
	ss = (float)W/WC;//for scaling on screens	
	cx=(float)WS/W;
	cy=(float)HS/H;

	camShiftX=(W-W)/2;
	camShiftY=(H-H)/2;
	// Rounds a positive shift up to a multiple of 10, for example 23 becomes (23 + 9) / 10 * 10 =
	// 30.
	if(camShiftX>0)camShiftX=(camShiftX+9)/10*10;
	if(camShiftY>0)camShiftY=(camShiftY+9)/10*10;	

	// Reference sizes become screen pixels here, for example with ss = 1.6 a 40-pixel button is 64
	// pixels.
	bGameW=(int)(40*ss);
	bGameH=(int)(40*ss);
	BLevelWidth=(int)(64*ss);
	BLevelHeight=(int)(64*ss);
	buttonWidth=(int)(96*ss);
	buttonHeight=(int)(24*ss);
	levelSpaceX=(int)(8*ss);
	levelSpaceY=(int)(8*ss);	
	menuWidth=(int)(256*ss);
	menuHeight=(int)(48*ss);	
	menuSpace=(int)(8*ss);

	level = 1;

	cellSize = (int)(110 * ss);
	sx = (int)((W - fw * cellSize)/2);
	sy = (int)( H-(H + fh * cellSize)/2);

	lw = 1;
	wColor=(int)(28*ss);
	hColor=(int)(28*ss);
	wEffect=(int)(90*ss);
	hEffect=(int)(40*ss);
	wPaint=(int)(160*ss);
	hPaint=(int)(100*ss);

	red = 0f;
	green= 0f;
	blue= 0f;
	alpha= 1f;
	color = new Color(0f,0f,0f,1f);
	space = (int)(8*ss);
	// The colour picker is a 24 by 14 grid, 336 swatches fed to GetColor; the effect window has a
	// 6 by 6 grid for the 33 effects AddEffect knows; the picture window has 4 by 3 slots for 12
	// pictures.
	colColor=24;
	rowColor=14;
	numEffect=33;
	colEffect=6;
	rowEffect=6;
	
	numPaint=12;
	colPaint=4;
	rowPaint=3;

	/// INIT
	input = Gdx.app.getInput();
	// With this object as the only input processor, the stage sees touches only through touchDown,
	// touchUp and touchDragged below.
	input.setInputProcessor(this);
	// Catching the back key sends it to keyDown instead of letting the platform close the app.
	input.setCatchBackKey(true);

	prefs = Gdx.app.getPreferences(gameFolder);

	prefs.flush();

	/// GRAPHICS

	batch = new SpriteBatch();
	batchPoly = new PolygonSpriteBatch();
	shape = new ShapeRenderer();
	
	gl = Gdx.graphics.getGL20();
	cam = new OrthographicCamera(W,H);
	cam.position.set(W/2,H/2,0);
	stage = new Stage(new StretchViewport(W, H));

	grpBG = new Group();
	grpCanvas = new Group();
	grpCtrl = new Group();
	grpGame = new Group();
	grpSplash = new Group();
	
	// Font sizes by scale: below 1 the smallest set, from 1 up to 1.5 the middle set, 1.5 and
	// above the largest.
	if((ss>0)&&(ss<1))
	{
		font =  new BitmapFont(Gdx.files.internal("data/fonts/font12.fnt"),false);
		fontButton =  new BitmapFont(Gdx.files.internal("data/fonts/font10.fnt"),false);
		fontSmall =  new BitmapFont(Gdx.files.internal("data/fonts/font8.fnt"),false);
		fontTitle =  new BitmapFont(Gdx.files.internal("data/fonts/font14.fnt"),false); 
	}
	else if((ss>=1)&&(ss<1.5))
	{
		font =  new BitmapFont(Gdx.files.internal("data/fonts/font18.fnt"),false); 
		fontButton =  new BitmapFont(Gdx.files.internal("data/fonts/font14.fnt"),false);
		fontSmall =  new BitmapFont(Gdx.files.internal("data/fonts/font12.fnt"),false);
		fontTitle =  new BitmapFont(Gdx.files.internal("data/fonts/font20.fnt"),false); 
	}	
	else if(ss>=1.5)
	{
		font =  new BitmapFont(Gdx.files.internal("data/fonts/font32.fnt"),false); 
		fontButton =  new BitmapFont(Gdx.files.internal("data/fonts/font24.fnt"),false); 
		fontSmall =  new BitmapFont(Gdx.files.internal("data/fonts/font18.fnt"),false);
		fontTitle =  new BitmapFont(Gdx.files.internal("data/fonts/font32.fnt"),false); 
	}

	imgBGGame = new Texture(Gdx.files.internal("data/images/bgGame.jpg"));	
	imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
	imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
	imgBBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));
	imgBMenu = new Texture(Gdx.files.internal("data/images/BMenu.png"));
	imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));
	imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));
	imgTools = new Texture(Gdx.files.internal("data/images/tools.png"));
	imgPaint = new Texture(Gdx.files.internal("data/images/paint.png"));

	// Init must run before the menu layout below, since menuItems comes from the masMenu list it
	// fills.
	Init();	
	InitAudio();

	menuStartX = (W-menuWidth)/2;
	// Centres the menu block vertically; with three items and ss = 1 it gives (480 - 3 * 56 + 8) /
	// 2 = 160 on a 480-pixel screen.
	menuStartY = (H - menuItems * (menuHeight + menuSpace) + menuSpace)/2;
	// Centres a 10-column grid; with ss = 1 and W = 800 it gives (800 - 10 * 72 - 8) / 2 = 36.
	levelStartX = (W - colsLevels *(BLevelWidth + levelSpaceX) - levelSpaceX)/2;
	levelStartY = (H - (rowsLevels-2) *(BLevelHeight + levelSpaceY) - levelSpaceY)/2;

	// status must be set before InitScreen, which branches on it.
	status = "menu";
	LoadInfo();
	InitScreen();
    }
///Dispose
    @Override
    public void dispose() 
    {
	font.dispose();
	fontButton.dispose();
	fontTitle.dispose();

	imgBGGame.dispose();	
	imgBGMenu.dispose();
	imgBGOptions.dispose();
	imgBBG.dispose();
	imgBMenu.dispose();
	imgSplash.dispose();
	imgTitle.dispose();
	imgTools.dispose();
	imgPaint.dispose();
	
	SoundChange.dispose();
	SoundDrop.dispose();
	SoundMenuEnter.dispose();
	SoundMenuSelect.dispose();
	SoundRemove.dispose();
	SoundSplash.dispose();
    }

///Init

    public void Init()
    {	
	// Lang is fixed here, so only the English branch runs.
	Lang = "en";
	
	if(Lang.equals("en"))
	{
		 StringAuthor="Ivan Petrov";
		 StringClose="CLOSE";
		 StringCredits="CREDITS";
		 StringEnterName="enter your name";
		 StringExit="EXIT";
		 StringHelp="HELP";
		 StringLevel="Level";
		 StringLevels="LEVELS";
		 StringLives="Lives";
		 StringMenu="MENU";
		 StringNext="NEXT";	
		 StringOptions="OPTIONS";
		 StringPlay ="START";
		 StringPlayer="Player";
		 StringScore="Score";
		 StringScores="SCORES";
		 StringTime="Time";
		 
		 masHelp.add("Draw and save your pictures.");
		 masHelp.add("Select pen and background colors.");
		 masHelp.add("Open images and color them.");
	}
	if(Lang.equals("ru"))
	{
		 StringAuthor="Иван Петров";
		 StringClose="ЗАКРЫТЬ";
		 StringCredits="АВТОРЫ";
		 StringEnterName="введите ваше имя";
		 StringExit="ВЫХОД";
		 StringHelp="ПОМОЩЬ";
		 StringLevel="Уровень";
		 StringLevels="УРОВНИ";
		 StringLives="Жизни";
		 StringMenu="МЕНЮ";
		 StringNext="ДАЛЬШЕ";	
		 StringOptions="ОПЦИИ";
		 StringPlay ="СТАРТ";
		 StringPlayer="Игрок";
		 StringScore="Очки";
		 StringScores="ОЧКИ";
		 StringTime="Время";
		 
		 masHelp.add("");
		 masHelp.add("");
		 masHelp.add("");
		 masHelp.add("");
	}		

	// Menu order matters: the click handler in InitMenu maps menu0 to the game, menu1 to help and
	// menu2 to credits.
	masMenu.add(StringPlay);
	masMenu.add(StringHelp);
	masMenu.add(StringCredits);
	menuItems=masMenu.size;	
    }
	
	/**
	 * Rebuilds the whole stage for the current status: empties every group, fills the groups the
	 * screen needs and adds all five groups back in their drawing order.
	 */
	public void InitScreen()
	{
		stage.clear();
		grpBG.clear();
		// Canvas textures are freed while their images are still in the group; after clear there
		// is nothing left to reach them through.
		DisposeTextures(grpCanvas);
		grpCanvas.clear();
		grpCtrl.clear();
		grpGame.clear();
		grpSplash.clear();
		// A screen change closes any open overlay window, so canvas input is allowed again.
		splash=false;

		if (status.equals("menu"))
		{
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
		}
		else if(status.equals("game"))
		{
			InitScreenGame();
		}
		else
		{
			InitBG(imgBGOptions);
			InitTextTitle();
			
			if (status.equals("credits"))
			{
				InitTextCredits();
			}
			if (status.equals("help"))
			{
				InitTextHelp();
			}
		}
	
		// Each screen except the menu gets the back button.
		if( ! status.equals("menu"))
		{
			InitBMenu();
		}
	
		// Later groups draw on top: background, canvas, buttons and labels, controls, then overlay
		// windows.
		stage.addActor(grpBG);//background
		stage.addActor(grpCanvas);
		stage.addActor(grpGame);//game objects
		stage.addActor(grpCtrl);//controls
		stage.addActor(grpSplash);//splash screen
	}

	/**
	 * Builds the frame-rate label 12 by 24 reference pixels from the top-left corner.
	 */
	public void InitText()
	{	
		lblFPS = new Label("",new Label.LabelStyle(font, font.getColor()));
		lblFPS.setPosition(12*ss,H-24*ss);
	}

	
	/**
	 * Lays out one button per masMenu entry from the top down and gives each a shared click
	 * handler that picks the next screen by the button name.
	 */
	public void InitMenu()
	{
		n=0;

		menuStartX = (W-menuWidth)/2;
		menuStartY = (H - menuItems * (menuHeight + menuSpace) + menuSpace)/2;
	
		for(int i=0;i<menuItems;i++)
		{
			menuX = menuStartX;
			// menuY is measured from the top; H - menuY below turns it into the stage's y-up
			// position, for example with H = 480 the first button gets menuY = 160 + 48 = 208 and
			// y = 272.
			menuY = menuStartY + n * (menuHeight + menuSpace)+menuHeight;
		
			// The button uses the left half of the button background texture.
			rect = new TextureRegion(imgBBG,0,0,imgBBG.getWidth()/2,imgBBG.getHeight());
			rect2 = new TextureRegion(imgBBG,imgBBG.getWidth()/2,0,imgBBG.getWidth()/2,imgBBG.getHeight());
		
			img = new Image(rect);
			// The name menu plus index is how the handler tells the buttons apart.
			img.setName("menu"+i);
			img.setWidth(menuWidth);
			img.setHeight(menuHeight);
			img.setPosition(menuX,H-menuY);
			img.addListener(new ClickListener() 
			{
			public void clicked(InputEvent e, float x, float y) 
			{
				str = e.getTarget().getName();
							
				if (soundPlay) SoundMenuSelect.play();

				// Only one of these can match, so status changes once and InitScreen then builds
				// the chosen screen.
				if (str.equals("menu"+0)) {status="game";	} 
				if (str.equals("menu"+1)) {status="help";}
				if (str.equals("menu"+2)) {status="credits";}
				
				if (android )
					{
						myRequestHandler.showAds(false);
					}
				InitScreen();
			}
			});
			grpGame.addActor(img);
		
			lbl = new Label(masMenu.get(i),new Label.LabelStyle(font, font.getColor()));
			lbl.setPosition(img.getX() + (img.getWidth() - lbl.getWidth()) / 2, img.getY() + (img.getHeight() - lbl.getHeight()) / 2);
			// Disabling touch on the label lets clicks fall through to the image below, which
			// holds the listener.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);				
		
			n++;
		}
	}

	/**
	 * Preferences return 0 for a missing key, so a first run starts the counter at 1.
	 */
	public void LoadInfo()
	{
		if (prefs!=null)
		{
			numImages = prefs.getInteger("numImages");
			if(numImages<=0)numImages=1;
		}
	}
	
	/**
	 * flush writes the value to storage; without it the count is only held in memory.
	 */
	public void SaveInfo()
	{
		prefs.putInteger("numImages", numImages);
		prefs.flush();	
	}
	
	/**
	 * These tests compare references; they match because every value given to status in this class
	 * is a string literal, and equal literals are the same interned object.
	 */
	public void InitTextTitle()
	{		
		if(status=="scores")strText = StringScores;
		if(status=="levels")strText = StringLevels;
		if(status=="options")strText = StringOptions;
		if(status=="help")strText = StringHelp;
		if(status=="credits")strText = StringCredits;

		lbl = new Label(strText,new Label.LabelStyle(fontTitle, fontButton.getColor()));
		// Centred horizontally, with the top of the label one label height below the top edge.
		lbl.setPosition((W-lbl.getWidth())/2,H-lbl.getHeight()*2);
		grpGame.addActor(lbl);
	}

	
	
	/**
	 * Adds the back-to-menu button in the top-right corner, using the left half of the button
	 * texture.
	 */
	public void InitBMenu()
	{
		rect = new TextureRegion(imgBMenu,0,0,imgBMenu.getWidth()/2,imgBMenu.getHeight());

		img = new Image(rect);
		img.setWidth(bGameW);
		img.setHeight(bGameH);
		// With ss = 1 and an 800 by 480 screen the button sits at x = 800 - 120 - 4 = 676, y = 480
		// - 40 - 4 = 436.
		img.setPosition(W-3*img.getWidth()-ss*4,H-bGameH-ss*4);
		img.addListener(new ClickListener() 
		{
		public void clicked(InputEvent e, float x, float y) 
		{
			ExitToMenu();
		}
		});
		grpCtrl.addActor(img);						
		}
	
	/**
	 * Rebuilding the screen first and then asking the handler for ads keeps the order used by the
	 * back key and the back button alike.
	 */
	public void ExitToMenu()
	{
		status="menu";
		InitScreen();
		if (android )
			{
				myRequestHandler.showAds(true);
			}
	}

	public void InitAudio()
	{
	SoundChange = NewSound("data/sounds/change.wav");		
	SoundDrop = NewSound("data/sounds/drop.wav");		
	SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
	SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");			
	SoundRemove = NewSound("data/sounds/remove.wav");	
	SoundSplash = NewSound("data/sounds/splash.wav");		
	}	

	/**
	 * Both loaders open the path as an internal asset file.
	 */
	public Music NewMusic(String file)
	{
	return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}	
	
	public Sound NewSound(String file)
	{
	return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}	

//////GAME
	public void InitScreenGame()
	{
		masLines.clear();
		masPixmap.clear();
		masImage.clear();
		
		InitBGGame();
		InitCanvas();
		InitTools();
		InitColor();
		InitColorBG();
		InitLineWidth();
		InitShapeType();
		InitText();

		StartUp();
	}
	
	/**
	 * Computes the canvas rectangle, creates a white pixmap of that size and shows it.
	 */
	public void InitCanvas()
	{
	// With an 800 by 480 screen and ss = 1, wColor is 28 and space 8, so CW = 800 - 56 - 32 = 712
	// and CH = 480 - 84 - 4 = 392.
	CW = W-wColor*2-space*4;
	CH = H-hColor*3-space/2;
	CX = (W-CW)/2;
	CY = (H-CH)/2;

	// Replaces the centred CY so the canvas sits just above the row of line-width and shape
	// buttons; with ss = 1 it is 28 + 8 + 4 = 40.
	CY = hColor+space+space/2;

	InitPixmapDraw();
	AddCanvas();

	// A new canvas starts in draw mode, not fill mode.
	paint=false;	
	}
	
	/**
	 * Replaces the canvas pixmap with a new one filled white; the next AddCanvas uploads it.
	 */
	public void InitPixmapDraw()
	{
	pixmap = new Pixmap(CW,CH, Pixmap.Format.RGBA8888);
	pixmap.setColor(Color.WHITE);	
	pixmap.fillRectangle(0, 0, CW, CH);			
	}	

	/**
	 * Loads a fixed picture and scales it to the canvas size into a new canvas pixmap.
	 */
	public void InitPixmapEdit()
	{
	file = Gdx.files.internal("data/images/pic.png");
	pixmap2 = new Pixmap(file);

	pixmap = new Pixmap(CW,CH, Pixmap.Format.RGBA8888);
	pixmap.drawPixmap(pixmap2, 0, 0, pixmap2.getWidth(), pixmap2.getHeight(), 0, 0, CW,CH);
	}	
	
	/**
	 * Dispatches effect number i, 0 to 32, returning the result and setting strEffect to its
	 * label. The byte-buffer effects change pix in place and return it, the per-pixel ones return
	 * a new Pixmap. For any other i, pix and strEffect are left as they were.
	 */
	public Pixmap AddEffect(Pixmap pix,int i)
	{
		if(i==0){pix=EffectFlipHor(pix);strEffect="Flip Hor";}		
		if(i==1){pix=EffectFlipVer(pix);strEffect="Flip Ver";}		
		if(i==2){pix=EffectRotate(pix,90);strEffect="Rotate 90 CW";}		
		if(i==3){pix=EffectRotate(pix,-90);strEffect="Rotate 90 CCW";}
		if(i==4){pix=EffectRotate(pix,180);strEffect="Rotate 180";}		
		if(i==5){pix=EffectMirrorX(pix);strEffect="Mirror X";}		
		if(i==6){pix=EffectMirrorY(pix);strEffect="Mirror Y";}		
		if(i==7){pix=EffectMirrorXY(pix);strEffect="Mirror XY";}		
		if(i==8){pix=EffectWaveX(pix);strEffect="Wave X";}		
		if(i==9){pix=EffectWaveY(pix);strEffect="Wave Y";}		
		if(i==10){pix=EffectWaveXY(pix);strEffect="Wave XY";}		
		if(i==11){pix=EffectGreyScale(pix);strEffect="Greyscale";}
		if(i==12){pix=EffectAddLight(pix,32);strEffect="Add Light";}
		if(i==13){pix=EffectAddDark(pix,32);strEffect="Add Dark";}
		if(i==14){pix=EffectNoiseColor(pix,4);strEffect="Noise Color";}
		if(i==15){pix=EffectNoiseMono(pix,32);strEffect="Noise Mono";}
		if(i==16){pix=EffectInvertColor(pix);strEffect="Invert Color";}		
		if(i==17){pix=EffectRedMask(pix);strEffect="Red Mask";}
		if(i==18){pix=EffectGreenMask(pix);strEffect="Green Mask";}		
		if(i==19){pix=EffectBlueMask(pix);strEffect="Blue Mask";}		
		if(i==20){pix=EffectBlackWhite(pix);strEffect="Black & White";}
		if(i==21){pix=EffectSolorize(pix,8);strEffect="Solorize";}
		if(i==22){pix=EffectPosterize(pix,32);strEffect="Posterize";}
		if(i==23){pix=EffectContrast(pix,32);strEffect="Contrast";}		
		if(i==24){pix=EffectSaturation(pix,64);strEffect="Saturation";}	
		if(i==25){pix=EffectTiles(pix);strEffect="Tiles";}
		if(i==26){pix=EffectGradient(pix);strEffect="Gradient";}	
		if(i==27){pix=EffectColorMixer(pix);strEffect="Color Mixer";}
		if(i==28){pix=EffectSmoke(pix);strEffect="Smoke";}
		if(i==29){pix=EffectSnow(pix);strEffect="Snow";}
		if(i==30){pix=EffectBlur(pix);strEffect="Blur";}
		if(i==31){pix=EffectSharpen(pix);strEffect="Sharpen";}
		if(i==32){pix=EffectPixelize(pix);strEffect="Pixelize";}
		
		return pix;
	}
	
	/**
	 * Builds the toolbar above the canvas with one shared listener that acts on the button name.
	 */
	public void InitTools()
	{

	// The loop runs i from 0 to 6 but jumps from 3 to 4, so buttons tool0, tool1, tool2, tool4,
	// tool5 and tool6 are made, six in all.
	num=7;
	shift=(int)(32*ss);
	
	for (int i=0;i<num;i+=1)
	{
		// tool 3 is skipped
		if (i==3)
		{
		// After this the loop's own increment takes i from 4 to 5, so icon 3 of the strip is never
		// used.
		i++;	
		}
	rect = new TextureRegion(imgTools,i*64,0,64,64);
	img = new Image(rect);
	// Centres six slots; with ss = 1 each slot is 40 + 32 = 72 wide and xPos = (800 - 432) / 2 =
	// 184.
	xPos=(W-(num-1)*(bGameW+shift))/2;
	img.setWidth(bGameW);
	img.setHeight(bGameH);
	img.setX(xPos+(bGameW+shift)*i);
	// With the sample canvas the row sits at 40 + 392 + 4 = 436.
	img.setY(CY+CH+ss*4);
	if (i>3)
	{	
	// Buttons after the skipped index move one slot left, so the six buttons fill slots 0 to 5
	// without a gap.
	img.setX(xPos+(bGameW+shift)*(i-1));		
	img.setY(CY+CH+ss*4);
	}
	img.setName("tool"+i);
	grpCtrl.addActor(img);
	
	img.addListener(new ClickListener() 
	{
	public void clicked(InputEvent e, float x, float y) 
	{	
		if (soundPlay) SoundMenuSelect.play();		
			
		// getListenerActor returns the image this listener was added to, even when the click hit a
		// child.
		String name = e.getListenerActor().getName();
			
		if (name.contentEquals("tool0"))
		{			
			// Starting a new canvas drops all stored strokes and replaces the pixmap with a white
			// one.
			paint = false;			
			masLines.clear();
			InitCanvas();
		}		
		if (name.contentEquals("tool1"))
		{			
			InitWinColor();			
		}		
		if (name.contentEquals("tool2"))
		{			
			InitWinColorBG();		
		}
		if (name.contentEquals("tool3"))
		{			
			InitWinEffect();
		}
		if (name.contentEquals("tool4"))
		{			
			Undo();			
		}
		if (name.contentEquals("tool5"))
		{			
			SaveImage();
		}		
		if (name.contentEquals("tool6"))
		{			
			InitWinPaint();
		}
		if (name.contentEquals("tool7"))
		{			
			paint = false;			
		}
		if (name.contentEquals("tool8"))
		{			
			timerPaint = true;	
			framePaint=0;
		}
	}
	});
	}
	}
	
	/**
	 * Removes only the newest stored stroke or shape; fills, effects and background colours live
	 * in the pixmap and are not undone.
	 */
	public void Undo()
	{
		if(masLines.size>0)
		{
		masLines.pop();
		}
	}		
	
	/**
	 * Reads the canvas back from the screen so the strokes drawn by ShapeRenderer, which exist
	 * only on screen, end up in the file, and keeps the result as the canvas pixmap.
	 */
	public void SaveImage()
	{
	pixmap = GetScreen(CX,CY,CW,CH,true);

	Calendar cal = Calendar.getInstance();
	// The time uses hyphens, since a colon is not a valid file-name character on some file
	// systems.
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	String datetime = dateFormat.format(cal.getTime());

	// External storage is tried first and local storage second; if neither is available nothing is
	// written, but the count is still saved.
	if (Gdx.files.isExternalStorageAvailable()) 
	{
	FileHandle dirEx = Gdx.files.external(" My Drawings");
	dirEx.mkdirs();	
	file = new FileHandle(Gdx.files.getExternalStoragePath() + " My Drawings" + "/" + " My Drawing " +datetime + ".png");	
	PixmapIO.writePNG(file, pixmap);
	numImages++;
	}
	else if (Gdx.files.isLocalStorageAvailable()) 
	{
	FileHandle dirEx = Gdx.files.local(" My Drawings");
	dirEx.mkdirs();	
	file = new FileHandle(Gdx.files.getLocalStoragePath() + " My Drawings" + "/" + " My Drawing " +datetime + ".png");	
	PixmapIO.writePNG(file, pixmap);
	numImages++;
	}
	SaveInfo();
	}	
		
	/**
	 * Reads a w by h block of RGBA pixels whose lower-left corner is x, y in the y-up screen
	 * coordinates that CX and CY use.
	 */
	public Pixmap GetScreen(int x,int y,int w,int h,boolean yDown)
	{
	// Rows come back bottom-up from the framebuffer, while a Pixmap keeps its top row first.
	Pixmap pix = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

	ByteBuffer pixels;
	int numBytes;
	int numBytesPerLine;
	byte[] lines;

	if(yDown)
	{
		// flip the rows vertically
		pixels = pix.getPixels();
		// Four bytes per pixel, so a 712 by 392 canvas needs 1,116,416 bytes.
		numBytes = w * h * 4;
		lines = new byte[numBytes];
		numBytesPerLine = w * 4;

		for (int i = 0; i < h; i++) 
		{
		// Reads source row h - i - 1 into row i; with h = 392, source row 391 becomes row 0.
		pixels.position((h - i - 1) * numBytesPerLine);
		pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
		}

		// clear sets the position back to 0 before the copy is written, and the second clear
		// leaves the buffer ready to be read from the start.
		pixels.clear();
		pixels.put(lines);
		pixels.clear();

	return pix;
	}
	else
	return pix;	
	}
	
	/**
	 * Builds the pen palette: 13 swatches in a column left of the canvas, each named color plus
	 * its index.
	 */
	public void InitColor()
	{
		for (int i=0;i<13;i+=1)
		{
		Pixmap pix = new Pixmap(wColor,hColor, Pixmap.Format.RGBA8888);
		// SetColor gives each swatch the same colour that the click handler below assigns for that
		// index.
		SetColor(pix,i);		
		pix.fillRectangle(0, 0, wColor,hColor);	
	
		tex = new Texture(pix ,Pixmap.Format.RGBA8888, false);		
		img = new Image(tex);
		img.setWidth(wColor);
		img.setHeight(hColor);
		img.setX(CX-wColor-8*ss) ;
		// Swatches go down from the canvas top; with ss = 1 swatch 0 is at y = 432 - 33 + 5 = 404
		// and swatch 12 at 432 - 429 + 5 = 8.
		img.setY(CY+CH-(i+1)*(hColor+ss*5)+ss*5);
		img.setName("color"+i);			
		grpCtrl.addActor(img);
		
		img.addListener(new ClickListener() 
		{
		public void clicked(InputEvent e, float x, float y) 
		{	
			if (soundPlay) SoundMenuSelect.play();	
			
			String name = e.getListenerActor().getName();				
			
			if (name.contentEquals("color0"))
			{
				red=1;green=1;blue=1;alpha=1f;
			}						
			if (name.contentEquals("color1"))
			{
				red=.75f;green=.75f;blue=.75f;alpha=1f;
			}			
			if (name.contentEquals("color2"))
			{
				red=.5f;green=.5f;blue=.5f;alpha=1f;
			}			
			if (name.contentEquals("color3"))
			{
				red=.25f;green=.25f;blue=.25f;alpha=1f;
			}
			if (name.contentEquals("color4"))
			{
				red=0;green=0;blue=0;alpha=1f;
			}
			if (name.contentEquals("color5"))
			{
				red=0;green=0;blue=1f;alpha=1f;
			}			
			if (name.contentEquals("color6"))
			{
				red=0;green=1f;blue=1f;alpha=1f;
			}			
			if (name.contentEquals("color7"))
			{
				red=0;green=1f;blue=0f;alpha=1f;
			}
			if (name.contentEquals("color8"))
			{
				red=1f;green=0;blue=0;alpha=1f;
			}
			if (name.contentEquals("color9"))
			{
				red=1f;green=0;blue=1f;alpha=1f;
			}			
			if (name.contentEquals("color10"))
			{
				red=1f;green=0.5f;blue=0.75f;alpha=1f;
			}			
			if (name.contentEquals("color11"))
			{
				red=1;green=0.5f;blue=0;alpha=1f;
			}
			if (name.contentEquals("color12"))
			{
				red=1;green=1;blue=0;alpha=1f;
			}
			// A new Color object each time, so lines already stored, which hold the old object,
			// keep their colour.
			color = new Color(red,green,blue,alpha);
			
		}
		});
		}		
	}

	/**
	 * Builds the background palette to the right of the canvas; a click fills the whole pixmap
	 * with the colour and shows it.
	 */
	public void InitColorBG()
	{
		for (int i=0;i<13;i+=1)
		{
		Pixmap pix = new Pixmap(wColor,hColor, Pixmap.Format.RGBA8888);
		SetColor(pix,i);		
		pix.fillRectangle(0, 0, wColor,hColor);			
	
		tex = new Texture(pix ,Pixmap.Format.RGBA8888, false);		
		img = new Image(tex);
		img.setWidth(wColor);
		img.setHeight(hColor);
		img.setX(CX+CW+8*ss) ;
		img.setY(CY+CH-(i+1)*(hColor+ss*5)+ss*5);
		img.setName("colorBG"+i);			
		grpCtrl.addActor(img);
		
		img.addListener(new ClickListener() 
		{
		public void clicked(InputEvent e, float x, float y) 
		{	
			if (soundPlay) SoundMenuSelect.play();

			String name = e.getListenerActor().getName();			

			if (name.contentEquals("colorBG0"))
			{
				SetColor(pixmap,0);
			}						
			if (name.contentEquals("colorBG1"))
			{
				SetColor(pixmap,1);
			}			
			if (name.contentEquals("colorBG2"))
			{
				SetColor(pixmap,2);
			}			
			if (name.contentEquals("colorBG3"))
			{
				SetColor(pixmap,3);
			}
			if (name.contentEquals("colorBG4"))
			{
				SetColor(pixmap,4);
			}
			if (name.contentEquals("colorBG5"))
			{
				SetColor(pixmap,5);
			}			
			if (name.contentEquals("colorBG6"))
			{
				SetColor(pixmap,6);
			}			
			if (name.contentEquals("colorBG7"))
			{
				SetColor(pixmap,7);
			}
			if (name.contentEquals("colorBG8"))
			{
				SetColor(pixmap,8);
			}
			if (name.contentEquals("colorBG9"))
			{
				SetColor(pixmap,9);
			}			
			if (name.contentEquals("colorBG10"))
			{				
				SetColor(pixmap,10);
			}			
			if (name.contentEquals("colorBG11"))
			{
				SetColor(pixmap,11);
			}
			if (name.contentEquals("colorBG12"))
			{
				SetColor(pixmap,12);
			}			

			// Fills with the colour SetColor has just set, covering any fills and pictures; stored
			// strokes stay, as they are drawn on top.
			pixmap.fillRectangle(0, 0, CW,CH);

			// The new texture is made before the old canvas texture is freed, so there is always
			// one to show.
			texCanvas = new Texture(pixmap, Pixmap.Format.RGBA8888, false);
	
			DisposeTextures(grpCanvas);
			grpCanvas.clear();		
			imgCanvas = new Image(texCanvas);
			imgCanvas.setWidth(CW);
			imgCanvas.setHeight(CH);
			imgCanvas.setX(CX);
			imgCanvas.setY(CY);
			grpCanvas.addActor(imgCanvas);							
		}
		});
		}
	}	
	
	/**
	 * Sets the pixmap drawing colour for palette index 0 to 12; other values leave the current
	 * colour unchanged.
	 */
	public void SetColor(Pixmap pixmap,int i)
	{
		if(i==0)pixmap.setColor(Color.WHITE);				
		if(i==1)pixmap.setColor(Color.LIGHT_GRAY);				
		if(i==2)pixmap.setColor(Color.GRAY);				
		if(i==3)pixmap.setColor(Color.DARK_GRAY);				
		if(i==4)pixmap.setColor(Color.BLACK);		
		
		if(i==5)pixmap.setColor(Color.BLUE);				
		if(i==6)pixmap.setColor(Color.CYAN);				
		if(i==7)pixmap.setColor(Color.GREEN);				
		if(i==8)pixmap.setColor(Color.RED);				
		if(i==9)pixmap.setColor(Color.MAGENTA);				
		
		if(i==10)pixmap.setColor(Color.PINK);
		if(i==11)pixmap.setColor(Color.ORANGE);
		if(i==12)pixmap.setColor(Color.YELLOW);				
	}
	
	/**
	 * Builds seven width buttons, line1 to line7, under the left part of the canvas, all sharing
	 * one grey texture.
	 */
	public void InitLineWidth()
	{
	Pixmap pix = new Pixmap(wColor,hColor, Pixmap.Format.RGBA8888);
	pix.setColor(Color.GRAY);
	pix.fillRectangle(0,0,wColor,hColor);	
	tex = new Texture(pix,Pixmap.Format.RGBA8888, false);

	for (int i=1;i<=7;i++)		
	{	
	img = new Image(tex);
	img.setWidth(wColor);
	img.setHeight(hColor);
	img.setX(CX+(i-1)*(wColor+ss*4));
	// Places the row below the canvas; with ss = 1 it is at y = 40 - 28 - 5 = 7.
	img.setY(CY-hColor-ss*5);
	img.setName("line"+i);
	img.addListener(new ClickListener() 
	{
	public void clicked(InputEvent e, float x, float y) 
	{
	if (soundPlay) SoundMenuSelect.play();
	if (!paused)
	{
	String name = e.getListenerActor().getName();

	if (name.contentEquals("line"+1)) lw = 1;
	if (name.contentEquals("line"+2)) lw = 2;
	if (name.contentEquals("line"+3)) lw = 3;
	if (name.contentEquals("line"+4)) lw = 4;
	if (name.contentEquals("line"+5)) lw = 5;
	if (name.contentEquals("line"+6)) lw = 6;
	if (name.contentEquals("line"+7)) lw = 7;
	if (name.contentEquals("line"+8)) lw = 8;	
	// Choosing a width also leaves fill mode, so the next touch draws.
	paint=false;
	}
	}
	});
	grpCtrl.addActor(img);		
	
	lbl = new Label(Integer.toString(i), new Label.LabelStyle(font, font.getColor()));
	lbl.setPosition(img.getX() + (img.getWidth() - lbl.getWidth()) / 2, img.getY() + (img.getHeight() - lbl.getHeight()) / 2);
	lbl.setTouchable(null);
	grpCtrl.addActor(lbl);	
	}	
	}

	/**
	 * Builds eight shape buttons, shape0 to shape7, under the right part of the canvas, drawing
	 * each icon into one reused pixmap.
	 */
	public void InitShapeType()
	{
	int shift, numShape = 7;
	Pixmap pix = new Pixmap(wColor,hColor, Pixmap.Format.RGBA8888);	
	shift = (int)(6*ss);

	for(int i=0;i<=numShape;i++)
	{
	pix.setColor(Color.WHITE);
	// The pixmap is cleared white each pass; each texture takes its pixels when it is created, so
	// redrawing it later does not change earlier icons.
	pix.fillRectangle(0,0,wColor,hColor);
		
	pix.setColor(Color.BLACK);

	// Icon 0 is a 2 by 2 dot, for freehand drawing.
	if(i==0)
	{
	pix.drawPixel(wColor/2,hColor/2);
	pix.drawPixel(wColor/2-1,hColor/2);
	pix.drawPixel(wColor/2-1,hColor/2+1);
	pix.drawPixel(wColor/2,hColor/2+1);
	}

	if(i==1)pix.drawLine(shift,shift,wColor-shift,hColor-shift);
	if(i==2)pix.drawRectangle(shift,shift,wColor-shift*2,hColor-shift*2);
	if(i==3)pix.drawCircle(wColor/2,hColor/2,(wColor-shift*2)/2);
	if(i==4){
	pix.drawLine(wColor/2,shift,wColor/2+shift,hColor/2+shift);
	pix.drawLine(wColor/2+shift,hColor/2+shift,shift,hColor/2+shift);	
	pix.drawLine(shift,hColor/2+shift,wColor/2,shift);	
	}	
	if(i==5)pix.fillRectangle(shift,shift,wColor-shift*2,hColor-shift*2);	
	if(i==6)pix.fillCircle(wColor/2,hColor/2,(wColor-shift*2)/2);
	if(i==7)
	{
	pix.fillTriangle(wColor/2,shift,wColor/2+shift,hColor/2+shift,shift,shift+hColor/2);			
	}		
	
	tex = new Texture(pix ,Pixmap.Format.RGBA8888, false);

	// Right-aligns the row with the canvas: with ss = 1 the step is 32, xPos = 44 + 712 - 224 + 4
	// = 536, button 0 sits at 504 and button 7 at 728, ending at 756, the canvas right edge.
	xPos=CX+CW-(numShape)*(wColor+ss*4)+ss*4;

	img = new Image(tex);
	img.setWidth(wColor);
	img.setHeight(hColor);
	img.setX(xPos+(i-1)*(wColor+ss*4));
	img.setY(CY-hColor-ss*5);
	img.setName("shape"+i);
	img.addListener(new ClickListener() 
	{
	public void clicked(InputEvent e, float x, float y) 
	{
	if (soundPlay) SoundMenuSelect.play();
	if (!paused)
	{
	String name = e.getListenerActor().getName();

	if (name.contentEquals("shape"+0)) shapeType = 0;
	if (name.contentEquals("shape"+1)) shapeType = 1;
	if (name.contentEquals("shape"+2)) shapeType = 2;
	if (name.contentEquals("shape"+3)) shapeType = 3;
	if (name.contentEquals("shape"+4)) shapeType = 4;
	if (name.contentEquals("shape"+5)) shapeType = 5;
	if (name.contentEquals("shape"+6)) shapeType = 6;
	if (name.contentEquals("shape"+7)) shapeType = 7;
	// Choosing a shape also leaves fill mode.
	paint=false;
	}
	}
	});
	grpCtrl.addActor(img);
	}
	}
	
	/**
	 * Opens a full-screen colour picker in grpSplash: a grey panel and a 24 by 14 grid of GetColor
	 * swatches, where a click sets the pen colour and closes the window.
	 */
	public void InitWinColor()
	{
		// Set first so canvas touches are ignored while the window is open.
		splash=true;
		int w = (int)(W-ss*8);
		int h = (int)(H-ss*8);
		float xs = (W - w) / 2;
		float ys = (H - h) / 2;		
		int shift = (int)(4*ss);
		
		Pixmap pix = new Pixmap(w,h, Pixmap.Format.RGBA8888);
		pix.setColor(Color.GRAY);
		pix.fillRectangle(0,0,w,h);	
		tex = new Texture(pix,Pixmap.Format.RGBA8888, false);
		pix.dispose();
	
		Image imgBG = new Image(tex);
		imgBG.setWidth(w);
		imgBG.setHeight(h);		
		imgBG.setX(xs);
		imgBG.setY(ys);		
		grpSplash.addActor(imgBG);
	
		red=0;green=0;blue=0;alpha=1;	
		
		for(int y=0;y<rowColor;y+=1)
		{
		for(int x=0;x<colColor;x+=1)
		{
		// Swatches are numbered row by row, so row 2 column 5 is 24 * 2 + 5 = 53.
		id=colColor*y+x;
		
		pixmapColor = new Pixmap(wColor,hColor, Pixmap.Format.RGBA8888);
		pixmapColor.setColor(GetColor(id));
		pixmapColor.fillRectangle(0,0,wColor,hColor);
		pixmapColor.setColor(Color.BLACK);
		pixmapColor.drawRectangle(0,0,wColor,hColor);		
		tex = new Texture(pixmapColor ,Pixmap.Format.RGBA8888, false);
		pixmapColor.dispose();

		// With ss = 1 on an 800 by 480 screen, xPos = (792 - 768 + 4) / 2 + 4 = 18 and the top row
		// is at yPos = (472 - 56 + 448 - 4) / 2 + 4 = 434; each later row is 32 lower.
		xPos = (w-colColor*(wColor+shift)+shift)/2+xs;
		yPos = ((h-hColor*2+rowColor*(hColor+shift)-shift)/2+ys);
		
		img = new Image(tex);
		img.setWidth(wColor);
		img.setHeight(hColor);
		img.setX(xPos+(wColor+shift)*x);
		img.setY(yPos-(hColor+shift)*y);
		img.setName("color"+id);
		grpSplash.addActor(img);
	
		img.addListener(new ClickListener() 
		{
		public void clicked(InputEvent e, float x, float y) 
		{
		if (soundPlay) SoundMenuSelect.play();	
		if (!paused)
		{
		String name = e.getListenerActor().getName();
		// substring(5) skips the five letters of color, so color123 gives 123.
		int id = Integer.parseInt(name.substring(5, name.length()));
		color = GetColor(id);		

		// Every child of this window is an Image owning its texture, so all of them can be freed
		// before the window is emptied.
		DisposeTextures(grpSplash);
		grpSplash.clear();	
		splash=false;
		}
		}	
		});
		}
		}			
	}	

	/**
	 * Same colour grid as the pen picker, but a click fills the canvas pixmap with the chosen
	 * colour and shows it as the new canvas.
	 */
	public void InitWinColorBG()
	{
		splash=true;
		int w = (int)(W-ss*8);
		int h = (int)(H-ss*8);
		float xs = (W - w) / 2;
		float ys = (H - h) / 2;		
		int shift = (int)(4*ss);
		
		Pixmap pix = new Pixmap(w,h, Pixmap.Format.RGBA8888);
		pix.setColor(Color.GRAY);
		pix.fillRectangle(0,0,w,h);	
		tex = new Texture(pix,Pixmap.Format.RGBA8888, false);
		pix.dispose();
	
		Image imgBG = new Image(tex);
		imgBG.setWidth(w);
		imgBG.setHeight(h);		
		imgBG.setX(xs);
		imgBG.setY(ys);		
		grpSplash.addActor(imgBG);
	
		red=0;green=0;blue=0;alpha=1;	
		
		for(int y=0;y<rowColor;y+=1)
		{
		for(int x=0;x<colColor;x+=1)
		{
		id=colColor*y+x;

		pixmapColor = new Pixmap(wColor,hColor, Pixmap.Format.RGBA8888);
		pixmapColor.setColor(GetColor(id));
		pixmapColor.fillRectangle(0,0,wColor,hColor);
		pixmapColor.setColor(Color.BLACK);
		pixmapColor.drawRectangle(0,0,wColor,hColor);		
		tex = new Texture(pixmapColor ,Pixmap.Format.RGBA8888, false);
		pixmapColor.dispose();

		xPos = (w-colColor*(wColor+shift)+shift)/2+xs;
		yPos = ((h-hColor*2+rowColor*(hColor+shift)-shift)/2+ys);
		
		img = new Image(tex);
		img.setWidth(wColor);
		img.setHeight(hColor);
		img.setX(xPos+(wColor+shift)*x);
		img.setY(yPos-(hColor+shift)*y);
		img.setName("color"+id);
		grpSplash.addActor(img);
	
		img.addListener(new ClickListener() 
		{
		public void clicked(InputEvent e, float x, float y) 
		{
		if (soundPlay) SoundMenuSelect.play();	
		if (!paused)
		{
		String name = e.getListenerActor().getName();
		int id = Integer.parseInt(name.substring(5, name.length()));

		pixmap.setColor(GetColor(id));
		pixmap.fillRectangle(0, 0, CW,CH);
		texCanvas = new Texture(pixmap, Pixmap.Format.RGBA8888, false);

		DisposeTextures(grpCanvas);
		grpCanvas.clear();		
		imgCanvas = new Image(texCanvas);
		imgCanvas.setWidth(CW);
		imgCanvas.setHeight(CH);
		imgCanvas.setX(CX);
		imgCanvas.setY(CY);
		grpCanvas.addActor(imgCanvas);

		DisposeTextures(grpSplash);
		grpSplash.clear();	
		splash=false;
		}
		}	
		});
		}
		}			
	}	

	/**
	 * Turns swatch index i, 0 to 335, into a colour: f, the position across the whole grid, picks
	 * one of five bands between blue, cyan, green, yellow, red and magenta, and rw, the column
	 * fraction, sets the free channel.
	 */
	Color GetColor(float i)
	{
		float r=0;
		float g=0;
		float b=0;
		float max=1;
		float rw,f;		
	
		// Row and column of the swatch, truncated from the float index; index 100 gives row 4,
		// column 4.
		int y = (int)(i / colColor);
		int x = (int)(i - colColor*y);
	
		// Index 0 gives f = 0 and rw = 0, pure blue; index 100 gives f = 0.298 and rw = 0.167, so
		// the second band yields about (0.17, 1, 0.51); index 335 gives roughly (1, 0.96, 0.99).
		f=i/(colColor*rowColor);
		rw=x/(float)colColor;
		
		if((f>=0)&&(f<0.2f))
		{
			r=rw;
			g=f/0.2f;
			b=max;
		}
		if((f>=0.2f)&&(f<0.4f))
		{
			r=rw;
			g=max;
			b=max-(f-0.2f)/0.2f;
		}		
		if((f>=0.4f)&&(f<0.6f))
		{
			r=(f-0.4f)/0.2f;
			g=max;
			b=rw;
		}			
		if((f>=0.6f)&&(f<0.8f))
		{
			r=max;
			g=max-(f-0.6f)/0.2f;
			b=rw;
		}
		// The last band includes f = 1, so every index up to the grid size gets a colour.
		if((f>=0.8f)&&(f<=1f))
		{
			r=max;
			g=rw;
			b=(f-0.8f)/0.2f;
		}			
		
		return new Color(r,g,b,1);
	}	
	
	/**
	 * Also writes the red, green and blue fields as it computes the colour.
	 */
	Color GetColor2(float id)
	{
		red = 3f * id;
		green = 2f * id;
		blue = id/(colColor*rowColor);
		return new Color(red, green, blue, 1);
	}	
	
	/**
	 * These three match the channel formulas of GetColor2, one channel each.
	 */
	float GetRed(float id)
	{
		return 3f * id;
	}

	float GetGreen(float id)
	{
		return 2f * id;
	}
	
	float GetBlue(float id)
	{
		return id/(colColor*rowColor);
	}

	/**
	 * Opens the effect window: each of the 33 cells shows the canvas shrunk to a thumbnail with
	 * one effect applied and its label below; a click applies the same effect to the full canvas.
	 */
	public void InitWinEffect()
	{
		splash=true;
		int w = (int)(W-8*ss);
		int h = (int)(H-8*ss);
		float xs = (W - w) / 2;
		float ys = (H - h) / 2;		
		int shift = (int)(16*ss);
		
		Pixmap pix = new Pixmap(w,h, Pixmap.Format.RGBA8888);
		pix.setColor(Color.GRAY);
		pix.fillRectangle(0,0,w,h);	
		tex = new Texture(pix,Pixmap.Format.RGBA8888, false);
	
		Image imgBG = new Image(tex);
		imgBG.setWidth(w);
		imgBG.setHeight(h);		
		imgBG.setX(xs);
		imgBG.setY(ys);		
		grpSplash.addActor(imgBG);
		
		for(int y=0;y<rowEffect;y+=1)
		{
		for(int x=0;x<colEffect;x+=1)
		{
		id=colEffect*y+x;
		
		// The 6 by 6 grid has 36 cells; ids 33 to 35 get nothing.
		if(id<numEffect)
		{
		Pixmap pix1 = new Pixmap(wEffect,hEffect, pixmap.getFormat());
		// Scales the whole canvas into the thumbnail size before the effect runs, so each effect
		// is shown on the current picture.
		pix1.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0,wEffect,hEffect);	
				
		// AddEffect also sets strEffect, which the label below reads.
		pix1 = AddEffect(pix1, id);
		pix1.setColor(Color.BLACK);		
		pix1.drawRectangle(0,0,wEffect,hEffect);		
		        
		tex = new Texture(pix1 ,Pixmap.Format.RGBA8888, false);

		// With ss = 1 each cell is 90 + 32 = 122 wide, so xPos = (792 - 732 + 32) / 2 + 4 = 50.
		xPos = (w-colEffect*(wEffect+2f*shift)+2f*shift)/2f+xs;
		yPos = ((h-hEffect*2+rowEffect*(hEffect+shift*2)-shift*2)/2+ys);

		img = new Image(tex);
		img.setWidth(wEffect);
		img.setHeight(hEffect);
		img.setX(xPos+x*(wEffect+2f*shift));		
		img.setY(yPos-(hEffect+shift*2)*y);
		// The name reuses the color prefix, so the same substring(5) parsing gives the effect id.
		img.setName("color"+id);
		
		img.addListener(new ClickListener() 
		{
			public void clicked(InputEvent e, float x, float y) 
			{
				if (soundPlay) SoundMenuSelect.play();

				String name = e.getListenerActor().getName();
				int id = Integer.parseInt(name.substring(5, name.length()));

				// For in-place effects this is the same pixmap; for the others the canvas now
				// refers to the new one.
				pixmap = AddEffect(pixmap, id);
			
				tex = new Texture(pixmap, Pixmap.Format.RGBA8888, false);
									
				DisposeTextures(grpCanvas);
				grpCanvas.clear();		
				img = new Image(tex);
				img.setWidth(CW);
				img.setHeight(CH);
				img.setX(CX);
				img.setY(CY);
				grpCanvas.addActor(img);
				
				grpSplash.clear();	
				splash=false;
			}
			});		
		grpSplash.addActor(img);
		
	    lbl = new Label(strEffect, new Label.LabelStyle(fontSmall, fontSmall.getColor()));
		lbl.setPosition(img.getX() + (img.getWidth() - lbl.getWidth()) / 2, img.getY() - lbl.getHeight());
		lbl.setTouchable(null);
		grpSplash.addActor(lbl);	
		}	
		}
		}		
	}
	
	/**
	 * Opens the picture window: 12 thumbnails from the sheet, where a click loads the full
	 * picture, scales it onto the canvas, clears the stored strokes and arms fill mode.
	 */
	public void InitWinPaint()
	{
		splash=true;
		// Fill mode is off while the window is open, so choosing a picture is never taken as a
		// fill.
		paint=false;
		framePaint=0;
		
		int w = (int)(W-8*ss);
		int h = (int)(H-8*ss);
		float xs = (W - w) / 2;
		float ys = (H - h) / 2;		
		int shift = (int)(8*ss);
		
		Pixmap pix = new Pixmap(w,h, Pixmap.Format.RGBA8888);
		pix.setColor(Color.GRAY);
		pix.fillRectangle(0,0,w,h);	
		tex = new Texture(pix,Pixmap.Format.RGBA8888, false);
	
		Image imgBG = new Image(tex);
		imgBG.setWidth(w);
		imgBG.setHeight(h);		
		imgBG.setX(xs);
		imgBG.setY(ys);		
		grpSplash.addActor(imgBG);
		
		for(int y=0;y<rowPaint;y+=1)
		{
		for(int x=0;x<colPaint;x+=1)
		{
		id=colPaint*y+x;		
		
		if(id<numPaint)
		{		
		// Thumbnail cells are 100 by 70 on the sheet, picked by column and row.
		rect = new TextureRegion(imgPaint,x*100,y*70,100,70);	

		xPos = (w-colPaint*(wPaint+2f*shift)+2f*shift)/2f+xs;
		yPos = ((h-hPaint*2+rowPaint*(hPaint+shift*2)-shift*2)/2+ys);

		img = new Image(rect);
		img.setWidth(wPaint);
		img.setHeight(hPaint);
		img.setX(xPos+x*(wPaint+2f*shift));		
		img.setY(yPos-(hPaint+shift*2)*y);
		img.setName("image"+id);
		
		img.addListener(new ClickListener() 
		{
			public void clicked(InputEvent e, float x, float y) 
			{
				if (soundPlay) SoundMenuSelect.play();

				String name = e.getListenerActor().getName();
				// substring(5) skips image, so image0 gives 0, which loads image1.png below.
				int id = Integer.parseInt(name.substring(5, name.length()));

				file = Gdx.files.internal("data/images/paint/image"+(id+1)+".png");	
				pixmap2 = new Pixmap(file);
			
				// The old canvas pixmap is freed before the reference is replaced.
				pixmap.dispose();
				pixmap = new Pixmap(CW,CH, Pixmap.Format.RGBA8888);
				pixmap.drawPixmap(pixmap2, 0, 0, pixmap2.getWidth(), pixmap2.getHeight(), 0, 0, CW,CH);
				pixmap2.dispose();
				
				tex = new Texture(pixmap, Pixmap.Format.RGBA8888, false);
									
				DisposeTextures(grpCanvas);
				grpCanvas.clear();		
				img = new Image(tex);
				img.setWidth(CW);
				img.setHeight(CH);
				img.setX(CX);
				img.setY(CY);
				grpCanvas.addActor(img);
				
				grpSplash.clear();	
				splash=false;
				// Fill mode turns on a few frames later through CountTime, once timerPaint is set.
				timerPaint=true;
				masLines.clear();
			}
			});		
		grpSplash.addActor(img);					
		}	
		}
		}		
	}

	/********************************************************************************/
	public Pixmap EffectGreyScale(Pixmap pix) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;
		float num;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			// & 0xFF turns the signed byte into 0 to 255.
			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			// Weighted luminance: red 200, green 100 and blue 50 give 60 + 59 + 5.5 = 124.5,
			// stored as 124.
			num = 0.3f * r + 0.59f * g + 0.11f * b;

			pixels[i + 0] = (byte) num;
			pixels[i + 1] = (byte) num;
			pixels[i + 2] = (byte) num;
			// Alpha is copied unchanged in every byte-buffer effect.
			pixels[i + 3] = a;

		}

		// clear, put and flip write the new bytes from position 0 and leave the buffer positioned
		// at the start with its limit at the end of the data.
		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectExtraColor(Pixmap pix) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			if (r > 128)
				r = 255;
			else
				r = 0;
			if (g > 128)
				g = 255;
			else
				g = 0;
			if (b > 128)
				b = 255;
			else
				b = 0;

			pixels[i + 0] = (byte) r;
			pixels[i + 1] = (byte) g;
			pixels[i + 2] = (byte) b;
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectAddLight(Pixmap pix, int amount) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			r += (255 - r) * amount / 255;
			g += (255 - g) * amount / 255;
			b += (255 - b) * amount / 255;

			pixels[i + 0] = (byte) ColorLimit(r);
			pixels[i + 1] = (byte) ColorLimit(g);
			pixels[i + 2] = (byte) ColorLimit(b);
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectAddDark(Pixmap pix, int amount) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			r -= r * amount / 255;
			g -= g * amount / 255;
			b -= b * amount / 255;

			pixels[i + 0] = (byte) ColorLimit(r);
			pixels[i + 1] = (byte) ColorLimit(g);
			pixels[i + 2] = (byte) ColorLimit(b);
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectNoiseColor(Pixmap pix, int amount) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {
			int nr, ng, nb;

			// Truncation toward zero gives n from -3 to 3 for amount 4, added to the channel.
			nr = (int) ((Math.random() * amount * 2) - amount);
			ng = (int) ((Math.random() * amount * 2) - amount);
			nb = (int) ((Math.random() * amount * 2) - amount);

			r = (bb.get() & 0xFF) + nr;
			g = (bb.get() & 0xFF) + ng;
			b = (bb.get() & 0xFF) + nb;
			a = bb.get();

			pixels[i + 0] = (byte) ColorLimit(r);
			pixels[i + 1] = (byte) ColorLimit(g);
			pixels[i + 2] = (byte) ColorLimit(b);
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectNoiseMono(Pixmap pix, int amount) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {
			int n;

			// With amount 32, n runs from -31 to 31; n = 0 keeps the channel, and n = -1 gives
			// mask 254, which clears the lowest bit, so 201 becomes 200.
			n = (int) ((Math.random() * amount * 2) - amount);

			r = bb.get() & (n + 255);
			g = bb.get() & (n + 255);
			b = bb.get() & (n + 255);
			a = bb.get();

			pixels[i + 0] = (byte) ColorLimit(r);
			pixels[i + 1] = (byte) ColorLimit(g);
			pixels[i + 2] = (byte) ColorLimit(b);
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectInvertColor(Pixmap pix) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			// Subtracting the signed byte and masking still gives the right value: a stored 200
			// reads as -56, and (255 + 56) & 0xFF is 55.
			r = (255 - bb.get()) & 0xFF;
			g = (255 - bb.get()) & 0xFF;
			b = (255 - bb.get()) & 0xFF;
			a = bb.get();

			pixels[i + 0] = (byte) r;
			pixels[i + 1] = (byte) g;
			pixels[i + 2] = (byte) b;
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectRedMask(Pixmap pix) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;
		float num;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			num = 0.3f * r + 0.59f * g + 0.11f * b;

			pixels[i + 0] = (byte) num;
			pixels[i + 1] = 0;
			pixels[i + 2] = 0;
			pixels[i + 3] = a;

		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectGreenMask(Pixmap pix) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;
		float num;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			num = 0.3f * r + 0.59f * g + 0.11f * b;

			pixels[i + 0] = 0;
			pixels[i + 1] = (byte) num;
			pixels[i + 2] = 0;
			pixels[i + 3] = a;

		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectBlueMask(Pixmap pix) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;
		float num;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			num = 0.3f * r + 0.59f * g + 0.11f * b;

			pixels[i + 0] = 0;
			pixels[i + 1] = 0;
			pixels[i + 2] = (byte) num;
			pixels[i + 3] = a;

		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectBlackWhite(Pixmap pix) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			if ((r + g + b) / 3 <= 128) {
				r = 0;
				g = 0;
				b = 0;
			} else {
				r = 255;
				g = 255;
				b = 255;
			}
			pixels[i + 0] = (byte) r;
			pixels[i + 1] = (byte) g;
			pixels[i + 2] = (byte) b;
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectSolorize(Pixmap pix, int amount) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {
			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			int c;

			c = (r + g + b) / 3;
			if (c < amount) {
				r = 255 - r;
				g = 255 - g;
				b = 255 - b;
			}

			pixels[i + 0] = (byte) r;
			pixels[i + 1] = (byte) g;
			pixels[i + 2] = (byte) b;
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectPosterize(Pixmap pix, int amount) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			r = r / amount * amount;
			g = g / amount * amount;
			b = b / amount * amount;

			pixels[i + 0] = (byte) r;
			pixels[i + 1] = (byte) g;
			pixels[i + 2] = (byte) b;
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectContrast(Pixmap pix, int amount) {

		// With amount 32 the strength s is 128, about half the distance from the midpoint.
		int s = amount * 4;
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			// Pushes each channel away from 127 by its distance times s/255: 200 gains 73 * 128 /
			// 255 = 36 to 236, and 50 loses 38 to 12.
			int rg = (Math.abs(127 - r) * s / 255);
			int gg = (Math.abs(127 - g) * s / 255);
			int bg = (Math.abs(127 - b) * s / 255);

			if (r > 127)
				r += rg;
			else
				r -= rg;
			if (g > 127)
				g += gg;
			else
				g -= gg;
			if (b > 127)
				b += bg;
			else
				b -= bg;

			pixels[i + 0] = (byte) ColorLimit(r);
			pixels[i + 1] = (byte) ColorLimit(g);
			pixels[i + 2] = (byte) ColorLimit(b);
			pixels[i + 3] = a;
		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectSaturation(Pixmap pix, int amount) {
		ByteBuffer bb = pix.getPixels();
		bb.rewind();
		byte a;
		int r, g, b, avg;

		int limit = bb.limit();
		byte pixels[] = new byte[pix.getWidth() * pix.getHeight() * 4];

		for (int i = 0; i < limit; i += 4) {

			r = bb.get() & 0xFF;
			g = bb.get() & 0xFF;
			b = bb.get() & 0xFF;
			a = bb.get();

			avg = (r + g + b) / 3;
			// With (200, 100, 60) the average is 120, so red becomes 120 + 20 = 140 and blue 120 -
			// 15 = 105; the division truncates toward zero.
			r = avg + (r - avg) * amount / 255;
			g = avg + (g - avg) * amount / 255;
			b = avg + (b - avg) * amount / 255;

			pixels[i + 0] = (byte) ColorLimit(r);
			pixels[i + 1] = (byte) ColorLimit(g);
			pixels[i + 2] = (byte) ColorLimit(b);
			pixels[i + 3] = a;

		}

		bb.clear();
		bb.put(pixels);
		bb.flip();
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectFlipHor(Pixmap org) { // flip horizontally
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int w = pix.getWidth();
		int h = pix.getHeight();

		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				pix.drawPixel(w - 1 - x, y, org.getPixel(x, y));
			}

		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectFlipVer(Pixmap org) { // flip vertically
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int w = pix.getWidth();
		int h = pix.getHeight();

		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				pix.drawPixel(x, h - 1 - y, org.getPixel(x, y));
			}

		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectRotate(Pixmap org, int angle) { // rotate 90, -90 or 180
												// degrees
												
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		
		int x, y, nx, ny, col, w, h;

		w = pix.getWidth();
		h = pix.getHeight();

		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++) {
				col = org.getPixel(x, y);
				nx = x;
				ny = y;
				// For 90, pixel (x, y) goes to (w - y, x), so with w = 4 the pixel at (1, 0) lands
				// at (4 - 0, 1)... and the one at (0, 1) at (3, 0).
				if (angle == 90) {
					nx = w - y;
					ny = x;
				}
				if (angle == -90) {
					nx = y;
					ny = h - x;
				}
				if (angle == 180) {
					nx = w - x;
					ny = h - y;
				}
				pix.drawPixel(nx, ny, col);
			}
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectMirrorX(Pixmap org) { // mirror horizontally	
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int w = pix.getWidth();
		int h = pix.getHeight();

		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				if (x <= w / 2)
					pix.drawPixel(x, y, org.getPixel(x, y));
				else
					pix.drawPixel(w / 2 + w - x, y, org.getPixel(x - w / 2, y));
			}

		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectMirrorY(Pixmap org) { // mirror vertically
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int w = pix.getWidth();
		int h = pix.getHeight();

		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				if (y <= h / 2)
					pix.drawPixel(x, y, org.getPixel(x, y));
				else
					pix.drawPixel(x, h / 2 + h - y, org.getPixel(x, y - h / 2));
			}

		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectMirrorXY(Pixmap org) { // mirror horizontally & vertically
		// Mirrors across columns first and then across rows of that result.
		return EffectMirrorY(EffectMirrorX(org));
	}

	/********************************************************************************/
	public Pixmap EffectWaveX(Pixmap org) { // make wave horizontally
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int w = pix.getWidth();
		int h = pix.getHeight();
		float a = 0;

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// num is the class field, reused here for the offset; at a = 90 the shift is 8
				// pixels right.
				num = (int) (8 * Math.sin(a * Math.PI / 180.0));
				if (a < 360)
					a++;
				else
					a -= 360;
				pix.drawPixel(num + x, y, org.getPixel(x, y));
			}
		}

		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectWaveY(Pixmap org) { // make wave vertically
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int w = pix.getWidth();
		int h = pix.getHeight();
		float a = 0;

		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				num = (int) (8 * Math.sin(a * Math.PI / 180.0));
				if (a < 360)
					a++;
				else
					a -= 360;

				pix.drawPixel(x, num + y, org.getPixel(x, y));
			}
		}
		
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectWaveXY(Pixmap org) { // make wave horizontally &
												// vertically
		return EffectWaveY(EffectWaveX(org));
	}

	/********************************************************************************/
	public Pixmap EffectTiles(Pixmap org) {
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int x, y, cols, rows, tileWidth, tileHeight;
		
		cols = 3;
		rows = 3;
		// Integer division; with a width of 712 each tile is 237 wide and the last column is not
		// covered.
		tileWidth = pix.getWidth() / cols;
		tileHeight = pix.getHeight() / rows;
		for (y = 0; y < rows; y++) {
			for (x = 0; x < cols; x++) {
				pix.drawPixmap(org, 0, 0, org.getWidth(), org.getHeight(), x * tileWidth, y * tileHeight, tileWidth, tileHeight);
			}
		}
			
		return pix;
	}

	/********************************************************************************/
	public Pixmap EffectGradient(Pixmap org)
	{
		
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		float rMix, gMix, bMix, rMix2, gMix2, bMix2, r,g,b,line;
		int w,h;

		rMix = 0;
		gMix = 0;
		bMix = 1f;

		rMix2 = 0;
		gMix2 = 1f;
		bMix2 = 0;


		w = pix.getWidth();
		h = pix.getHeight();

		for (int x = 0; x < w; x++)
		{
			for (int y = 0; y < h; y++) 		
			{
				// k is the class field, 0 at each column start and counted with y, so line equals
				// y / w; with w = 712 the bottom row 391 gives 0.549, a colour of about (0, 0.55,
				// 0.45).
				line =(k+y)/(w*2f);				
				
				r = rMix - (rMix - rMix2) * line;
				g = gMix - (gMix - gMix2) * line;
				b = bMix - (bMix - bMix2) * line;

				pix.drawPixel(x, y, Color.rgba8888(r,g,b,1f));
				k++;
			}
			k=0;
		}
		
		return pix;
	}		
		
	/********************************************************************************/
	public Pixmap EffectColorMixer(Pixmap org)
	{
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		float r,g,b,
		rMix,gMix,bMix,
		DR,DG,DB,
		D;
		int x,y,w,h;
		
		rMix = 1f;
		gMix = 1f;
		bMix = 0f;

		w = pix.getWidth();
		h = pix.getHeight();
		
		for (x = 0; x < w; x++) {
			for (y = 0; y < h; y++)
			{
			Color col = new Color(org.getPixel(x, y));

			r = col.r;
			g = col.g;
			b = col.b;

			// D is about 0.749, so black becomes about (0.25, 0.25, 0) and white stays white.
			D = 191 / 255f;

			DR = (rMix * (1 - D));
			DG = (gMix * (1 - D));
			DB = (bMix * (1 - D));

			r = ColorLimit(r * D + DR);
			g = ColorLimit(g * D + DG);
			b = ColorLimit(b * D + DB);			

			pix.drawPixel(x, y, Color.rgba8888(r,g,b,1f));
			}		
		}
		
		return pix;
	}	
	
	/********************************************************************************/
	public Pixmap EffectSmoke(Pixmap org)
	{
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		float r = 0, g = 0, b = 0;
		int w,h;
		w = pix.getWidth();
		h = pix.getHeight();
		
		for (int x1 = 0; x1 < w; x1++) {
			for (int y1 = 0; y1 < h; y1++) 
			{			
				Color col1 = new Color(org.getPixel(x1,y1));
				Color col2 = new Color(org.getPixel(x1-2,y1));
				Color col3 = new Color(org.getPixel(x1+2,y1));
				Color col4 = new Color(org.getPixel(x1,y1+5));

				int c = (int)(Math.random()*3);			

				if (c==0){
					r = (col1.r+col2.r)/2;
					g = (col1.g+col2.g)/2;
					b = (col1.b+col2.b)/2;			
				}
				if (c==1)
				{
					r = (col1.r+col3.r)/2;
					g = (col1.g+col3.g)/2;
					b = (col1.b+col3.b)/2;			
				}
				if (c==2)
				{
					r = col4.r;
					g = col4.g;
					b = col4.b;			
				}				
	
				pix.drawPixel(x1, y1, Color.rgba8888(r,g,b,1f));
			}
		}
		
		return pix;
	}			
		
	/********************************************************************************/
	public Pixmap EffectSnow(Pixmap org)
	{
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		float r = 0, g = 0, b = 0;
		int x,y,w,h;
		w = pix.getWidth();
		h = pix.getHeight();

		for (x = 0; x < w; x++) {
			for (y = 0; y < h; y++)
			{	
				Color col1 = new Color(org.getPixel(x,y));	
				int rnd = (int)(Math.random()*16);
				int x2, y2;
		
				if((int)(Math.random()*2)==0)x2=x+rnd;else x2=x-rnd;
				if((int)(Math.random()*2)==0)y2=y+rnd;else y2=y-rnd;
				
				Color col2 = new Color(org.getPixel(x2,y2));					
				r = (col1.r + col2.r)/2;
				g = (col1.g + col2.g)/2;
				b = (col1.b + col2.b)/2;

				pix.drawPixel(x, y, Color.rgba8888(r,g,b,1));
			}
		}
		
		return pix;
	}		
	
	/********************************************************************************/
	public Pixmap EffectBlur(Pixmap org)
	{
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		float r = 0, g = 0, b = 0;
		int x,y,w,h,n;
		w = pix.getWidth();
		h = pix.getHeight();
		n = 2;
		
		for (x = 0; x < w; x++) {
			for (y = 0; y < h; y++) 
			{	
				Color col2 = new Color(org.getPixel(x+n,y));	
				Color col3 = new Color(org.getPixel(x-n,y));
				Color col4 = new Color(org.getPixel(x,y-n));
				Color col5 = new Color(org.getPixel(x,y+n));

				r = ColorLimit((col2.r+col3.r+col4.r+col5.r)/4);
				g = ColorLimit((col2.g+col3.g+col4.g+col5.g)/4);
				b = ColorLimit((col2.b+col3.b+col4.b+col5.b)/4);
				
				pix.drawPixel(x, y, Color.rgba8888(r,g,b,1));
			}
		}
		
		return pix;
	}			
	
	/********************************************************************************/
	public Pixmap EffectSharpen(Pixmap org)
	{
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		float r = 0, g = 0, b = 0;
		int x,y,w,h;
		w = pix.getWidth();
		h = pix.getHeight();
		
		for (x = 0; x < w; x++) {
			for (y = 0; y < h; y++) 
			{						
				Color col1 = new Color(org.getPixel(x,y));
				Color col2 = new Color(org.getPixel(x+1,y));	
				Color col3 = new Color(org.getPixel(x-1,y));
				Color col4 = new Color(org.getPixel(x,y-1));
				Color col5 = new Color(org.getPixel(x,y+1));

				r = ColorLimit(col1.r*2-((col2.r+col3.r+col4.r+col5.r)/4));
				g = ColorLimit(col1.g*2-((col2.g+col3.g+col4.g+col5.g)/4));
				b = ColorLimit(col1.b*2-((col2.b+col3.b+col4.b+col5.b)/4));
							
				pix.drawPixel(x, y, Color.rgba8888(r,g,b,1));
			}
		}

		return pix;
	}			
		
	/********************************************************************************/
	public Pixmap EffectPixelize(Pixmap org)
	{
		Pixmap pix = new Pixmap(org.getWidth(), org.getHeight(), org.getFormat());
		int x, y, i, j, w, h;
		w = pix.getWidth();
		h = pix.getHeight();
				
		y=0;
		
		while(y<h)
		{
			x=0;
			while((y<h)&&(x<w))
			{
			 // Each row samples its own pixels, so the runs are horizontal; the j loop only groups
			 // rows by 7.
			 for(j=1;(y<h)&&(j<8);j++,y++)
			 {
			  for(x=0;x<w;)
				{
				Color col1 = new Color(org.getPixel(x,y));
				for(i=1;(x<w)&&(i<8);x++,i++)pix.drawPixel(x, y, Color.rgba8888(col1.r,col1.g,col1.b,1f));
				}
			 }
			}
		}
		
		return pix;
	}			
			
	/********************************************************************************/
	float ColorLimit(float num)
	{
		if (num < 0)
			num = 0;
		if (num > 255)
			num = 255;
		return num;
	}
	
	/**
	 * Resets the paint delay counter and the line count at the start of a session.
	 */
	public void StartUp()
	{
		framePaint=0;
		numLines=0;
	}
	
	/**
	 * Also leaves the image in actor, whose width InitTitle reads.
	 */
	public void InitBG(Texture img)
	{
		actor = new Image(img);
		actor.setWidth(W);
		actor.setHeight(H);
		grpBG.addActor(actor);
	}

	public void InitBGGame()
	{
		actor = new Image(imgBGGame);
		actor.setWidth(W);
		actor.setHeight(H);
		grpBG.addActor(actor);
	}	
	
	/**
	 * Must run after InitBG, since it reads actor; the title sheet has one 128-pixel row per
	 * language, English first.
	 */
	public void InitTitle()
	{
		int row =0;
		
		if(Lang=="en")row=0;
		if(Lang=="ru")row=1;
		
		rect = new TextureRegion(imgTitle,0,row*128,1024,128);
		img = new Image(rect);
		img.setWidth(W);
		img.setHeight(100*ss);
		// actor width is W here, so x is 0 and the title spans the screen.
		img.setPosition((W-actor.getWidth())/2,H-img.getHeight()-16*ss);
		grpGame.addActor(img);
	}

/// OBJECTS	
	public void log(int input)
	{
		Gdx.app.log("", Integer.toString(input));
	}

	public void log(float input)
	{		
		Gdx.app.log("", Float.toString(input));		
	}

	public void log(String input)
	{
		Gdx.app.log("", input);
	}
	
	public void AddImage(Group grp,GameObject obj,Texture img)
	{
	}
			
	public void AddRegion(Group grp,GameObject obj,Texture img,int x,int y,int w,int h)
	{
	}
///DRAW	
  			
	public void DrawShapes()
	{	
	Gdx.gl.glEnable(GL20.GL_BLEND);

	// The camera covers W by H centred at W/2, H/2, so its units match the stage and the stored
	// positions.
	shape.setProjectionMatrix(cam.combined);

	for (int i=0;i<masLines.size;i++)
	{
	objLine = masLines.get(i);

	shape.setColor(objLine.color);
				
	// A stroke with fewer than two points draws nothing; a two-point shape runs this body once.
	for (int k=0;k<objLine.pos.size-1;k++)
	{
	pos = objLine.pos.get(k);
	pos2 = objLine.pos.get(k+1);
			
	// Line width is set outside any batch and applies to the batch that follows.
	gl.glLineWidth(objLine.lw);
					
	if (objLine.shape==0) shape.begin(ShapeRenderer.ShapeType.Line);
	if (objLine.shape==1) shape.begin(ShapeRenderer.ShapeType.Line);
	if ((objLine.shape==2)||(objLine.shape==3)||(objLine.shape==4)) shape.begin(ShapeRenderer.ShapeType.Line);
	if ((objLine.shape==5)||(objLine.shape==6)||(objLine.shape==7)) shape.begin(ShapeRenderer.ShapeType.Filled);

	if (objLine.shape==0) shape.line(pos.x,pos.y,pos2.x,pos2.y);
	if (objLine.shape==1) shape.line(pos.x,pos.y,pos2.x,pos2.y);
	if (objLine.shape==2) shape.rect(pos.x,pos.y,objLine.rw,objLine.rh);
	if (objLine.shape==3) shape.circle(pos.x,pos.y,objLine.radius);
	// The triangle has its apex radius above the start point and its base corners radius to each
	// side below, so start (100, 100) with radius 50 gives (100, 150), (150, 50) and (50, 50).
	if (objLine.shape==4) shape.triangle(pos.x,pos.y+objLine.radius,pos.x+objLine.radius,pos.y-objLine.radius,pos.x-objLine.radius,pos.y-objLine.radius);
	if (objLine.shape==5) shape.rect(pos.x,pos.y,objLine.rw,objLine.rh);
	if (objLine.shape==6) shape.circle(pos.x,pos.y,objLine.radius);
	if (objLine.shape==7) shape.triangle(pos.x,pos.y+objLine.radius,pos.x+objLine.radius,pos.y-objLine.radius,pos.x-objLine.radius,pos.y-objLine.radius);
					
	shape.end();	
	}
	}
	}		
	
	/**
	 * Per frame: clears to white, updates and draws the stage, then on the game screen runs the
	 * clock, input and shape drawing on top of the stage.
	 */
	@Override
	public void render() 
	{
	dt = Gdx.graphics.getDeltaTime();

	frame += dt;
	
	// Touch x relative to the canvas left, and touch y from the top of the screen minus CY, as
	// CheckControls and GetPos expect.
	mouseX = input.getX()-CX;
	mouseY = input.getY()-CY;

	Gdx.gl.glClearColor(1, 1, 1, 1);
	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	cam.update();
	
	stage.act(dt);
	stage.draw();
	
	batch.begin();
	                
	// Identity comparison works for the same reason as in InitTextTitle.
	if (status=="menu") DrawScreenMenu();
	else if (status=="game") DrawScreenGame();	
	
	batch.end();
	}

	public void DrawScreenMenu()
	{
	}	

	public void DrawScreenLevels()
	{
	}	

	/**
	 * Input is polled before the stored shapes are drawn, so a stroke grows in the same frame as
	 * the touch.
	 */
	public void DrawScreenGame()
	{		
	CountTime();
	 
	CheckControls();		

	if(!splash)
	{
	DrawShapes();

	DrawText();
	}
	}					

	public void DrawText()
	{
	}		

	public void InitTextHelp()
	{
		for(int i=0;i<masHelp.size;i++)
		{
	
	// Lines are centred one under the other, two line heights apart, with the block shifted up by
	// half its height.
	yStart =(int)((masHelp.size*fontTitle.getLineHeight()/2));
		
	lbl = new Label(masHelp.get(i),new Label.LabelStyle(fontTitle, fontTitle.getColor()));
	lbl.setPosition((W-lbl.getWidth())/2,yStart+(H-lbl.getHeight()-i*fontTitle.getLineHeight()*2)/2);
	lbl.setTouchable(Touchable.disabled);
	grpGame.addActor(lbl);		
		}			
		}			
	
	/**
	 * Builds the centred credit lines, spaced by the line height of font while drawn in fontTitle.
	 */
	public void InitTextCredits()
	{			
	Array<String> masCredits = new Array<String>();
	
	masCredits.add(StringAuthor+" (c) 2015");
	masCredits.add("www.studio.example");
	
	for(int i=0;i<masCredits.size;i++)
	{
	
	yStart =(int)((masCredits.size*font.getLineHeight()/2));
		
	lbl = new Label(masCredits.get(i),new Label.LabelStyle(fontTitle, fontTitle.getColor()));
	lbl.setPosition((W-lbl.getWidth())/2,yStart+(H-lbl.getHeight()-i*font.getLineHeight()*2)/2);
	lbl.setTouchable(Touchable.disabled);
	grpGame.addActor(lbl);		
	}			
	}			

	/**
	 * Counts whole seconds in a HH:MM:SS string and moves the fill-mode delay along.
	 */
	public void CountTime()
	{
	if (frame >= 1)
	{
	// Any fraction beyond one second is dropped on reset.
	frame = 0;
	countSec++;
	if (countSec==60)
	{
	countSec=0;
	countMin++;
	}
	if (countMin==60)
	{
	countMin=0;
	countHour++;
	}	
	if (countSec < 10)
	GameTimeSec = "0"+countSec;
	else
	GameTimeSec = Integer.toString(countSec);
		
	if (countMin < 10)
	GameTimeMin = "0"+countMin;
	else
	GameTimeMin = Integer.toString(countMin);
		
	if (countHour < 10)
	GameTimeHour = "0"+countHour;
	else
	GameTimeHour = Integer.toString(countHour);
		
	// For example 3725 seconds gives 01:02:05.
	GameTime = GameTimeHour+":"+GameTimeMin+":"+GameTimeSec;
	}
	
	// framePaint goes 0 to 1 on the first call and sets paint on the second, so fill mode starts
	// on the second game frame after timerPaint is set.
	if(timerPaint)
	{
		if (framePaint >= 1)
		{
		framePaint = 0;
		paint=true;	
		timerPaint=false;	
		}
	framePaint += 1;			
	}	
	}
	
	/**
	 * Polls the touch state each frame: a new touch on the canvas starts a stroke or a fill, a
	 * held touch adds points or previews a shape, and a release turns the preview into a stored
	 * shape.
	 */
	public void CheckControls()
	{
	// isKeyPressed stays true while the key is held, so the flag flips every frame of a press.
	if(input.isKeyPressed(Input.Keys.O))drawDebug=!drawDebug;
		
	if(input.justTouched())
	{
	// Accepts only touches over the canvas: the canvas spans screen rows H - CY - CH to H - CY
	// counted from the top, for example 48 to 440 with the sample canvas, which in mouseY becomes
	// the range shown.
	if ((mouseX >= 0)&&(mouseX < CW)&&(mouseY >= H-CY-CH-CY)&&(mouseY < H-CY-CY)&&( ! splash))	
	{
	posPre.x=mouseX;
	posPre.y=mouseY;		
	GetPos();	
		
	if(!paint)
	{
	draw=false;
	drawTest=false;

	// Every touch-down in draw mode stores a new entry, even a tap that never gets two points.
	objLine = new GameObject();
	objLine.color = color;
	objLine.lw = lw;
	objLine.shape = shapeType;
	objLine.pos.clear();

	xStart = xPos;
	yStart = yPos;
	xEnd = xPos;
	yEnd = yPos;				

	masLines.add(objLine);		
	}
		
	if(paint)
	{
	// Converts the y-up screen point to pixmap coordinates, since row 0 of the pixmap is the
	// canvas top: yPos = CY + CH gives row 0, and the lowest canvas row, yPos = CY + 1, gives row
	// CH - 1.
	FillArea(xPos-CX,CY+CH-yPos);	
	}
		
	}	
	}
		
	if(input.isTouched())
	{
	// In fill mode a held touch does nothing more after the fill.
	if ((mouseX >= 0)&&(mouseX < CW)&&(mouseY >= H-CY-CH-CY)&&(mouseY < H-CY-CY)&&( ! splash)&&( ! paint))
	{	
	GetPos();

	if (shapeType==0)	draw=true;
	else			drawTest=true;		

	if (draw) 
	{
	// One point per frame, so point spacing follows the frame rate and drag speed.
	objLine.pos.add(new Vector2(xPos,yPos));
	}		
	if (drawTest)
	{
	xEnd = xPos;
	yEnd = yPos;

	radius = (float)Math.sqrt(Math.pow(xEnd-xStart,2)+Math.pow(yEnd-yStart,2));

	// The preview is drawn for this frame only and is redrawn each frame while the touch is held.
	if (shapeType==1) shape.begin(ShapeRenderer.ShapeType.Line);
	if ((shapeType==2)||(shapeType==3)||(shapeType==4)) shape.begin(ShapeRenderer.ShapeType.Line);
	if ((shapeType==5)||(shapeType==6)||(shapeType==7)) shape.begin(ShapeRenderer.ShapeType.Filled);

	if (shapeType==1) shape.line(xStart,yStart,xEnd,yEnd);
	// Rectangle from the start corner, with signed width and height toward the current point.
	if ((shapeType==2)||(shapeType==5)) shape.rect(xStart,yStart,xEnd-xStart,yEnd-yStart);
	// Circle centred on the start point, reaching the current point.
	if ((shapeType==3)||(shapeType==6)) shape.circle(xStart,yStart,radius);
	if ((shapeType==4)||(shapeType==7)) shape.triangle(xStart,yStart+radius,xStart+radius,yStart-radius,xStart-radius,yStart-radius);
					
	shape.end();			
	}	
		
	posPre.x = mouseX;
	posPre.y = mouseY;			
	}
	}
	else
	{
	// On release a freehand stroke just stops; a previewed shape is stored from its last preview
	// values.
	if (draw) 
	{
	draw = false;
	}
	if (drawTest)
	{
	drawTest = false;

	if (shapeType==1)
	{
	objLine.pos.add(new Vector2(xStart,yStart));
	objLine.pos.add(new Vector2(xEnd,yEnd));	
	}
	if ((shapeType==2)||(shapeType==5))
	{
	// Width and height are kept as ints for DrawShapes; both corners are stored too, so its loop
	// runs once for the shape.
	objLine.rw=(int)(xEnd-xStart);
	objLine.rh=(int)(yEnd-yStart);
	objLine.pos.add(new Vector2(xStart,yStart));
	objLine.pos.add(new Vector2(xEnd,yEnd));				
	}
	if ((shapeType==3)||(shapeType==4)||(shapeType==6)||(shapeType==7))
	{
	objLine.pos.add(new Vector2(xStart,yStart));
	objLine.pos.add(new Vector2(xEnd,yEnd));
	objLine.radius=radius;	
	}
	}
	}	
	}
	
	/**
	 * Turns posPre into stage coordinates with y up and keeps the point inside the canvas.
	 */
	public void GetPos()
	{
	xPos = CX+posPre.x;
	// With mouseY = touch y - CY this gives yPos = H - touch y; a touch 100 pixels from the top of
	// a 480-pixel screen gives 380.
	yPos = H-CY-posPre.y;

	// The margin lw/3 uses integer division: 0 for widths 1 and 2, 1 for 3 to 5, 2 for 6 and 7.
	if(xPos<CX+lw/3)xPos=CX+lw/3;
	if(xPos>CX+CW-lw/3)xPos=CX+CW-lw/3;
	if(yPos<CY+lw/3)yPos=CY+lw/3;
	if(yPos>CY+CH-lw/3)yPos=CY+CH-lw/3;
	}
/////	
	
	public void FillArea(float x, float y)
	{	
		Color col = new Color(pixmap.getPixel((int)x,(int) y));		
		// A seed already of the pen colour makes no change, so tapping a filled area twice does
		// nothing.
		if( ! col.equals(color))
		{
			// The seed is recoloured before it is queued, the same rule CheckColor keeps for every
			// later pixel.
			pixmap.drawPixel((int)x,(int)y,Color.rgba8888(color.r, color.g, color.b, color.a));
			
			masPos.clear();
			masPos.add(new Vector2(x,y));
			countFill=0;
			
			StartFill(col);
			// Uploads the filled pixmap as the new canvas texture.
			AddCanvas();
		}
	}
	
	/**
	 * Breadth-first flood fill. masPos is the queue and countFill is its read index, so nothing is
	 * removed while the loop runs. A pixel is recoloured when it is queued, which keeps it from
	 * being queued again. A 712x392 canvas can queue up to about 279,000 Vector2 entries.
	 */
	void StartFill(Color col)				
	{			
		while(countFill<masPos.size)
		{
			pos = masPos.get(countFill);
			
			// Each neighbour is checked against the pixmap bounds before CheckColor reads it.
			int x = (int)pos.x-1;
			int y = (int)pos.y;			
			
			if(x>=0)
			{
			CheckColor(col,x,y);
			}
			
			x = (int)pos.x+1;
			y = (int)pos.y;			
			
			if(x<pixmap.getWidth())
			{
			CheckColor(col,x,y);
			}

			x = (int)pos.x;
			y = (int)pos.y-1;			
			
			if(y>=0)
			{
			CheckColor(col,x,y);
			}

			x = (int)pos.x;
			y = (int)pos.y+1;			
			
			if(y<pixmap.getHeight())
			{
			CheckColor(col,x,y);
			}							
			
			// Advancing the read index drains the queue; the loop ends when no new pixels were
			// queued.
			countFill++;
		}
	}

	void CheckColor(Color col,int x,int y)
	{
		col1 = new Color(pixmap.getPixel(x,y));
		
		// Matches within 0.05 per channel, about 13 of 255, so anti-aliased edges close to the
		// target colour are filled too. Alpha is not compared. A pixel already of the pen colour
		// is not queued again, even when the pen colour lies within the tolerance.
		if( (Math.abs(col.r-col1.r)<=0.05f)&&(Math.abs(col.g-col1.g)<=0.05f)&&(Math.abs(col.b-col1.b)<=0.05f)&&( ! col1.equals(color)))
		{
		masPos.add(new Vector2(x,y));
		pixmap.drawPixel(x,y,Color.rgba8888(color.r, color.g, color.b, color.a));	
		}		
	}

	/**
	 * Replaces the shown canvas with a fresh texture of pixmap, freeing the old one first.
	 */
	void AddCanvas()
	{
		DisposeTextures(grpCanvas);
		grpCanvas.clear();
			
		tex = new Texture(pixmap, Pixmap.Format.RGBA8888, false);

		img = new Image(tex);
		img.setName("canvas");
		img.setWidth(CW);
		img.setHeight(CH);
		img.setX(CX) ;
		img.setY(CY);

	grpCanvas.addActor(img);
	}	

	// Frees the textures of the group's images before it is cleared: only for the canvas and the
	// colour windows, whose images own their textures.
	void DisposeTextures(Group grp)
	{
		for (Actor a : grp.getChildren())
		{
		((TextureRegionDrawable)((Image)a).getDrawable()).getRegion().getTexture().dispose();
		}
	}
	
	/**
	 * Angle in degrees measured so that straight up is 0: from (0, 0) to (0, 1) gives 0, and to
	 * (1, 0) gives -90.
	 */
	public float FindAngle(float x1, float y1, float x2, float y2)
	{
		return (float)(Math.atan2((y2 - y1), (x2 - x1)) * R2D) - 90;
	}
	
	////////////////////////////////////	
    	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
	stage.touchDown(x, y, pointer, button);
	return false;
	}		
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) 
	{
	stage.touchUp(x, y, pointer, button);
	return false;
	}	
	
	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
	stage.touchDragged(x, y, pointer);		
	return false;
	}

	/**
	 * Not part of the processor interface; nothing in this class calls it.
	 */
	public boolean touchMoved(int x, int y) 
	{
	return false;
	}

	@Override
	public void resize(int width, int height) 
	{
	batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void pause() 
	{
	}

	@Override
	public void resume() 
	{
	}		

	@Override
	public boolean keyDown(int key) 
	{
		if(key==Input.Keys.BACK) 
		{
			if (status.equals("menu"))
			{
			System.exit(0);
			}
			else if( ! status.equals("menu"))
			{
			ExitToMenu();
			}		
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) 
	{
	return false;
	}

	@Override
	public boolean keyUp(int keycode) 
	{
	return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) 
	{
	return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) 
	{
	return false;
	}	
}
