/*
 * Runs one level of the game as a libGDX screen: it owns the Box2D world, the lists of game
 * objects, effects, area attacks, shields and reticles, and the scene2d stage for the top status
 * bar and bottom missile and pause buttons. The constructor sets up rendering, world scale and the
 * playable band, and saves progress; addMainShip, setBackground, the manager setters and then
 * setUpScreen must run before the first render. Each render frame shows the intro text until it
 * has been seen, steps physics at a fixed rate, draws objects, effects and UI, then frees removed
 * objects to their pools. When all enemies are gone or lives run out, it shows an outro message
 * and switches to the next level or the splash screen.
 */
package com.belvirio.kuiperoidsp.screens;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Globals.EffectType;
import com.belvirio.kuiperoidsp.Globals.collisionObjectType;
import com.belvirio.kuiperoidsp.Helpers;
import com.belvirio.kuiperoidsp.Level;
import com.belvirio.kuiperoidsp.TargetingReticle;
import com.belvirio.kuiperoidsp.ads.ActionResolver;
import com.belvirio.kuiperoidsp.effects.Effect;
import com.belvirio.kuiperoidsp.effects.Shields;
import com.belvirio.kuiperoidsp.facebook.FacebookImpl;
import com.belvirio.kuiperoidsp.input.ShipInputProcessor;
import com.belvirio.kuiperoidsp.managers.AOE;
import com.belvirio.kuiperoidsp.managers.AsteroidManager;
import com.belvirio.kuiperoidsp.managers.BarManager;
import com.belvirio.kuiperoidsp.managers.KuiperoidManager;
import com.belvirio.kuiperoidsp.managers.PowerupManager;
import com.belvirio.kuiperoidsp.managers.SoundManager;
import com.belvirio.kuiperoidsp.physics.Asteroid;
import com.belvirio.kuiperoidsp.physics.CollisionHandler;
import com.belvirio.kuiperoidsp.physics.KObj;
import com.belvirio.kuiperoidsp.physics.Laser;
import com.belvirio.kuiperoidsp.physics.MySprite;
import com.belvirio.kuiperoidsp.physics.Ship;
import com.belvirio.kuiperoidsp.physics.SubSprite;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class GameScreen implements Screen {
	/**
	 * Seconds of real time not yet used by physics steps, with the wall-clock time in seconds when
	 * the last frame stepped; both drive the fixed-step loop in render.
	 */
	private double accumulator;
	private double currentTime;
	
	private TextureAtlas asteroidExplosionAtlas;
	private TextureAtlas kuiperoidExplosionAtlas;
	private TextureAtlas ship2GunExplosionAtlas;
	private TextureAtlas shipWarpAtlas;
	
	/**
	 * Incremented on every canDoCollisionDetection call; its parity decides the result.
	 */
	private int doCollisionCounter = 0;
	
	private boolean renderingPaused = false;
	/**
	 * Zero means no death is being timed; otherwise it holds the millisecond time the destroyed
	 * main ship was first seen hidden.
	 */
	private long timeOfDeath = 0;
	private boolean gameOver = false;
	/**
	 * True until the first frame after the intro text, which starts the ship's warp-in and the
	 * level music.
	 */
	private boolean warpingIn = true;
	
	/**
	 * Fixed physics step of one sixtieth of a second.
	 */
	private float step = 1/60f;
	
	private boolean levelComplete = false;
	
	private boolean introTextViewed = false;
	private boolean outtroTextViewed = false;
	
	/**
	 * Taken at construction, so the 2.5 second intro message is timed from when the screen is
	 * built.
	 */
	private long introTextTime = TimeUtils.millis();
	/**
	 * Zero until an outro message is first shown; then it holds that time so the 2.5 second wait
	 * is measured from it.
	 */
	private long outtroTextTime = 0;
	
	private boolean interstitialFired = false;
	
	/**
	 * Remembers whether the missile icons are showing their grey textures, so the drawables are
	 * swapped only when the state flips and not on every frame.
	 */
	private boolean missileGreyHandled = false;
	
	private boolean gamePaused = false;
	
	/**
	 * -1 while no missile button is aiming, 1 for the left button, 2 for the right; keeps the two
	 * buttons from aiming at once.
	 */
	private int currentlyTargeting = -1;
	
	/**
	 * Set when a drag starts on the pause button, so the following touch-up restores the pause
	 * state instead of toggling it.
	 */
	private boolean pauseButtonDragged = false;
	
	private boolean asteroidsDestroyed = false;
	private boolean kuiperoidsDestroyed = false;
	
	private boolean bannerAdLoaded = false;
	
	private Game game;
	
	private Level thisLevel;
	
	private GameScreen thisGameScreen;
	
	private Music levelMusic;
	
	private OrthographicCamera camera;
	
	private ArrayList<KObj> kObjects;
	private ArrayList<Circle> collisionCircles;
	
	private ArrayList<AOE> aoes;
	private ArrayList<TargetingReticle> reticles;
	private ArrayList<Effect> effects;
	private ArrayList<Shields> shields;
		
	private InputMultiplexer input;
	private SpriteBatch batch;
	
	private ShapeRenderer shapeRenderer;
	
	private NumberFormat numberFormatter;
	
	private BitmapFont screenFont;
	private BitmapFont scoreFont;
	private BitmapFont fpsFont;
	private BitmapFont mcFont;	//missile count
	
	private Ship mainShip;
	
	private World world;
	private Box2DDebugRenderer debugRenderer;
	
	private GlyphLayout glyphLayout;
	
	private int WIDTH;
	private int HEIGHT;
		
	private AsteroidManager asteroidManager; 
	private PowerupManager powerupManager;
	private KuiperoidManager kuiperoidManager;
	
	private BarManager barManager;
	
	private ShipInputProcessor shipInputProcessor;
	
	private Stage stage;
	
	private MySprite backgroundTexture;
	
	private Cell cellMissileLeft;
	private Cell cellMissileLeftMC;	//missile count
	
	private Cell cellMissileRight;
	private Cell cellMissileRightMC;	//missile count
	
	private Cell scoreCell;
	
	private Cell laserCell;
	private Cell shieldCell;
	private Cell healthCell;
	
	private Cell shipLifeCell1;
	private Cell shipLifeCell2;
		
	private Texture missileTextureLeft;
	private Texture missileTextureLeftDown;
	private Texture missileTextureRight;
	private Texture missileTextureRightDown;
	private Texture missileTextureGreyLeft;
	private Texture missileTextureGreyRight;
	
	private MySprite shipLifeForUI;
	
	private Image shipLifeUI1;
	private Image shipLifeUI2;
	
	private TargetingReticle reticle;
	
	private ActionResolver actionResolver;
	private FacebookImpl faceBookImpl;
	
	private String introText;
	
	/**
	 * Score at which the last extra life was counted; extra lives are earned per
	 * NEW_LIFE_SCORE_MOD points above it.
	 */
	private int lastNewLifeScore;

// PUBLIC METHODS ---------------------------------------------------------------------------------
	
	public GameScreen(Game g, Level l, ActionResolver actionResolver, FacebookImpl faceBookImpl) {
		game = g;
		thisLevel = l;
		thisGameScreen = this;
		camera = new OrthographicCamera();
		
		kObjects = new ArrayList<KObj>();
		collisionCircles = new ArrayList<Circle>();
		
		aoes = new ArrayList<AOE>();
		reticles = new ArrayList<TargetingReticle>();
		effects = new ArrayList<Effect>();
		shields = new ArrayList<Shields>();
		
		input = new InputMultiplexer();
		batch = new SpriteBatch();
		
		shapeRenderer = new ShapeRenderer();
		
		// Formatter set to show whole numbers only, with no fraction digits.
		numberFormatter = NumberFormat.getInstance();
		numberFormatter.setMinimumFractionDigits(0);
		numberFormatter.setMaximumFractionDigits(0);
		
		WIDTH = Gdx.graphics.getWidth();
		HEIGHT = Gdx.graphics.getHeight();
		
		// World units are sized from screen height: pixelsPerUnit is screen pixels per virtual
		// unit vertically, and the virtual width follows from the screen width at that scale.
		Globals.pixelsPerUnit = Gdx.graphics.getHeight() / Globals.VIRTUAL_HEIGHT;
		Globals.VIRTUAL_WIDTH =  Gdx.graphics.getWidth() / Globals.pixelsPerUnit;
		Globals.aspectRatio = (float) (Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
		
		camera.setToOrtho(false, WIDTH, HEIGHT);
		
		// Playable band: the bottom 15% and top 10% of the screen are left for the UI bars. On a
		// 1080 pixel tall screen, Y_MIN is 162 and Y_MAX is 972.
		Globals.GAME_COORDS_Y_MIN = camera.viewportHeight * 0.15f;
		Globals.GAME_COORDS_Y_MAX = camera.viewportHeight - (camera.viewportHeight * 0.10f);
		
		// Zero-gravity world; contacts are passed to CollisionHandler.
		world = new World(new Vector2(0,0), true);
		world.setContactListener(new CollisionHandler());
		
		debugRenderer = new Box2DDebugRenderer();
		
		glyphLayout = new GlyphLayout();
		
		this.actionResolver = actionResolver;
		this.faceBookImpl = faceBookImpl;
		
		introText = "Level " + thisLevel.getIteration();
		
		Globals.setSoundManager(new SoundManager());
		
		// Saves level, area attacks, lives and score each time a level screen is built, so
		// progress is stored at the start of every level.
		Globals.getFileManager().writeLevel(l.getIteration());
		Globals.getFileManager().writeAOES(Globals.getAOEAvailable());
		Globals.getFileManager().writeLives(Globals.getLives());
		Globals.getFileManager().writeScore(Globals.getScore());
		
		Globals.logDebug(this, "" + Globals.getLives());
		
		// Counting new lives from the score at level start means points from earlier levels do not
		// count again.
		lastNewLifeScore = Globals.getScore();
	}
	
	/**
	 * Needs mainShip already set, since BarManager and the ship input processor take it here, and
	 * needs the named fonts and textures already loaded in the asset manager.
	 */
	public void setUpScreen() {	
		barManager = new BarManager(mainShip);
		
		// Offset added to the fonts' current scale so text scales with width from a 1920 pixel
		// baseline; on a 1280 pixel wide screen it is about -0.333, taking a scale of 1 to about
		// 0.667.
		float scaleFactor = (Gdx.graphics.getWidth() / 1920f) - 1f;
		
		screenFont = Globals.getAssetManager().get("fontScreen.ttf", BitmapFont.class);
		scoreFont = Globals.getAssetManager().get("fontScore.ttf", BitmapFont.class);
		fpsFont = Globals.getAssetManager().get("fontFPS.ttf", BitmapFont.class);
		mcFont = Globals.getAssetManager().get("fontMC.ttf", BitmapFont.class);
		
		screenFont.getData().scale(scaleFactor);
		scoreFont.getData().scale(scaleFactor);
		fpsFont.getData().scale(scaleFactor);
		mcFont.getData().scale(scaleFactor);
		
		shipLifeForUI = new MySprite();
		shipLifeForUI.setTexture(Globals.getAssetManager().get("data/ship/ship_2l_nodamage.png", Texture.class));
		
		// Sizes the spare-life icon to half the height of the top bar, converted to world units.
		Helpers.scaleSpriteSize(shipLifeForUI, ((camera.viewportHeight - Globals.GAME_COORDS_Y_MAX) * 0.5f) / Globals.pixelsPerUnit);
		
		setupEffects();
		setupUI();
		setupInput();
	}
	
	public void asteroidsDestroyed() {
		this.asteroidsDestroyed = true;
	}
	
	public boolean isAsteroidsDestroyed() {
		return asteroidsDestroyed;
	}
	
	public void kuiperoidsDestroyed() {
		this.kuiperoidsDestroyed = true;
	}
	
	public World getWorld() {
		return world;
	}
	
	public Camera getCamera() {
		return camera;
	}
	
	/**
	 * Adding is deferred to the render thread's next frame through postRunnable, so kObjects is
	 * never changed while render or update loops are iterating over it.
	 */
	public void addKObj(final KObj o) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				kObjects.add(o);
			}
		});
	}
	
	public ArrayList<KObj> getKObjects() {
		return kObjects;
	}
	
	public void setAsteroidManager(AsteroidManager am) {
		this.asteroidManager = am;
	}
	
	public void setPowerupManager(PowerupManager pm) {
		this.powerupManager = pm;
	}
	
	public void setKuiperoidManager(KuiperoidManager km) {
		this.kuiperoidManager = km;
	}
	
	public PowerupManager getPowerupManager() {
		return this.powerupManager;
	}
	
	public void addMainShip(Ship s) {
		this.mainShip = s;
	}
	
	public void addCollisionCircle(final Circle c) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				collisionCircles.add(c);
			}
		});	
	}
	
	/**
	 * Picks an atlas, frame count and frame time from the object's collision type and the effect
	 * asked for; any other pairing returns null and adds nothing. The returned effect is usable at
	 * once but joins the drawn list only on the next frame, because the add is posted.
	 */
	public Effect addEffect(final KObj k, EffectType ef) {
		Effect e = null;
		if (k.getCollisionObjectType() == collisionObjectType.Asteroid) {
			if (ef == EffectType.EXPLOSION1) {
				e = Globals.getEffectPool().obtain();
				e.setup(k, asteroidExplosionAtlas, 20, Globals.ASTEROID_EXPLOSION_FRAME_TIME, EffectType.EXPLOSION1);
			} 
		}
		else if (k.getCollisionObjectType() == collisionObjectType.Kuiperoid) {
			if (ef == EffectType.EXPLOSION2) {
				e = Globals.getEffectPool().obtain();
				e.setup(k, kuiperoidExplosionAtlas, 20, Globals.KUIPEROID_EXPLOSION2_FRAME_TIME, EffectType.EXPLOSION2);
			}
		}
		else if (k.getCollisionObjectType() == collisionObjectType.Ship) {
			if (ef == EffectType.EXPLOSION1) {
				e = Globals.getEffectPool().obtain();
				e.setup(k, ship2GunExplosionAtlas, 20, Globals.SHIP_2GUN_EXPLOSION_FRAME_TIME, EffectType.EXPLOSION1);
			}
			else if (ef == EffectType.WARP_IN) {
				e = Globals.getEffectPool().obtain();
				e.setup(k, shipWarpAtlas, 10, Globals.SHIP_WARP_FRAME_TIME, EffectType.WARP_IN);
			}
		}
		final Effect ex = e;
		if (ex != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					effects.add(ex);
				}
			});
		}
		return ex;
	}
	
	/**
	 * Every score gain goes through the extra-life check.
	 */
	public void addToScore(int s) {
		Globals.addToScore(s);
		checkNewLifeScore();
	}
	
	public void addAOE(final AOE e) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				aoes.add(e);
			}
		});
	}
	
	/**
	 * Unlike the other add methods, this adds right away, so it must not be called while
	 * renderReticles is iterating.
	 */
	public void addReticle(TargetingReticle reticle) {
		reticles.add(reticle);
	}
	
	public void addShields(final Shields s) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				shields.add(s);
			}
		});
	}	
	
	public void clearBackground() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	/**
	 * Runs once per fixed physics step: every object updates, then the asteroid and kuiperoid
	 * managers run.
	 */
	public void doUpdates() {
		Iterator <KObj> iter = kObjects.iterator();
		while (iter.hasNext()) {
			KObj o = iter.next();
			o.update();
		}
		
		asteroidManager.manage();
		kuiperoidManager.manage();
	}
	
	public void renderBackground() {
		batch.begin();
		backgroundTexture.draw(batch);
		batch.end();
	}
	
	/**
	 * Returns true on every other call: counter values 0, 1, 2 give true, false, true. The reset
	 * at 100000 keeps the counter bounded, and because 100000 is even the alternation is not
	 * broken.
	 */
	public boolean canDoCollisionDetection() {
		boolean returnVal = false;
		if (doCollisionCounter >= 100000) {
			doCollisionCounter = 0;
		}
		if ((doCollisionCounter % 2) == 0) {
			returnVal = true;
		}
		doCollisionCounter++;
		
		return returnVal;
	}
		
	public void clearCollidedWithObjects() {
		Iterator <KObj> iter = kObjects.iterator();
		while (iter.hasNext()) {
			KObj n = iter.next();
			n.clearCollidedWithObjects();
		}
	}
	
	/**
	 * Removed objects are reported to the asteroid manager here but stay in kObjects until
	 * handlePooling. The same begin/end pair also covers renderEffects, which only draws while the
	 * batch is open.
	 */
	public void renderKObjects() {
		Iterator <KObj> iter = kObjects.iterator();
		
		batch.begin();
		
		while (iter.hasNext()) {
			KObj o = iter.next();
			o.doRemoval();
			
			if (o.isRemoved()) {
				asteroidManager.remove(o.getKObjectID());
				continue;
			}
			
			// A hidden main ship that has blown up runs the death timer: the first frame records
			// the time and vibrates, and later frames resurrect the ship once deathTime has
			// passed. Lives are taken in renderEffects when the ship's explosion ends, so a
			// negative count here means game over.
			if (o.isHidden()) {
				if (o.getKObjectID() == mainShip.getKObjectID() && mainShip.isBlowedUp()) {
					if (Globals.getLives() >= 0) {
						if (timeOfDeath == 0) {
							timeOfDeath = TimeUtils.millis();
							
							if (Globals.isHapticOn()) {
								Gdx.input.vibrate(1000);
							}
							
							continue;
						}
						else {
							if (TimeUtils.millis() - timeOfDeath >= Globals.deathTime) {
								timeOfDeath = 0;
								mainShip.resurrect();
							}
							continue;
						}
					}
					else {
						gameOver = true;
					}
				}
			}
			else {
				// Visible objects draw their main sprite and then each sub-sprite that is not
				// removed, so sub-sprites draw on top.
				o.getSprite().draw(batch);
			
				ArrayList <SubSprite> subSprites = o.getSubSprites();
				Iterator <SubSprite> subIter = subSprites.iterator();
				while (subIter.hasNext()) {
					SubSprite ss = subIter.next();
					if (! ss.isRemoved()) {
						ss.getSprite().draw(batch);
					}
				}
			}
		}
		
		renderEffects();
		
		batch.end();
	}

	/**
	 * Must run after the frame's physics steps and drawing: it frees removed asteroids and lasers
	 * to their pools, destroys their bodies outside world.step, and is the only place objects
	 * leave kObjects.
	 */
	public void handlePooling() {
		Iterator <KObj> iter = kObjects.iterator();
		while (iter.hasNext()) {
			KObj o = iter.next(); 
			if (o.isRemoved()) {
				if (o instanceof Asteroid) {
					Globals.getAsteroidPool().free((Asteroid)o);
				}
				else if (o instanceof Laser) {
					Globals.getLaserPool().free((Laser)o);
				}
				
				if (o.getBody() != null) {
					this.getWorld().destroyBody(o.getBody());
				}
				
				iter.remove();
			}
		}
	}
	
	/**
	 * Shields marked removed are dropped from the list here; the rest are animated inside one
	 * batch pass.
	 */
	public void renderKObjectShields() {
		Iterator <Shields> iter = shields.iterator();
		
		batch.begin();
		
		while (iter.hasNext()) {
			Shields s = iter.next();
			if (s.isRemoved()) {
				iter.remove();
				continue;
			}
			
			s.animate(batch);
		}
		
		batch.end();
	}
	
	/**
	 * Turns on alpha blending for the translucent areas; removed areas are cleared and dropped,
	 * the others update and draw.
	 */
	public void renderAOEs() {
		Iterator <AOE> iter = aoes.iterator();
		
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		while (iter.hasNext()) {
			AOE e = iter.next();
			e.doRemoval();
			if (e.isRemoved()) {
				e.clear();
				iter.remove();
				continue;
			} else {
				e.updateAndRender(batch);
			}
		}
	}
	
	/**
	 * Only draws when the debug flag is on, and empties the list as it draws, so each circle shows
	 * for one frame.
	 */
	public void renderCollisionBounds() {
		if (Globals.showCollisionBounds) {
			Iterator <Circle> iter2 = collisionCircles.iterator();
			shapeRenderer.begin(ShapeType.Line);
			while (iter2.hasNext()) {
				Circle c = iter2.next();
				shapeRenderer.setColor(Color.GREEN);
				shapeRenderer.circle(c.x, c.y, c.radius);
				iter2.remove();
			}
			shapeRenderer.end();
		}
	}
	
	/**
	 * Returns at once unless called inside an open batch, as renderKObjects does. Each effect's
	 * time moves on by the render delta; when its animation ends, a warp-in tells the ship it has
	 * arrived and a ship explosion costs one life, then the effect is dropped.
	 */
	public void renderEffects() {
		if (!batch.isDrawing()) {
			return;
		}
		
		Iterator <Effect> iter = effects.iterator();
		while (iter.hasNext()) {
			Effect eff = iter.next();
			eff.addDelta(Globals.getRenderDelta());
			
			if (eff.getAnimation().isAnimationFinished(eff.getDelta())) {
				if (eff.getEffectType() == EffectType.WARP_IN) {
					mainShip.warpInComplete();
				}
				else if (eff.getEffectType() == EffectType.EXPLOSION1 && eff.getKObj().getCollisionObjectType() == collisionObjectType.Ship) {
					Globals.setLives(Globals.getLives() - 1);
				}
				iter.remove();
				continue;
			}
			else {
				batch.draw(eff.getAnimation().getKeyFrame(eff.getDelta()), eff.getX(), eff.getY(), eff.getOriginX(), eff.getOriginY(), eff.getWidth(), eff.getHeight(), 1, 1, eff.getRotation());
			}
		}
	}
	
	/**
	 * Shows grey missile icons when no area attacks are left, and restores the normal icons once
	 * some are available again.
	 */
	public void renderLowerUI() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		if (Globals.getAOEAvailable() <= 0) {
			if (! missileGreyHandled) {
				missileGreyHandled = true;
				
				((Image)cellMissileLeft.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureGreyLeft)));
				((Image)cellMissileRight.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureGreyRight)));
			}
		}
		else {
			if (missileGreyHandled) {
				missileGreyHandled = false;
				
				((Image)cellMissileLeft.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureLeft)));
				((Image)cellMissileRight.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureRight)));
			}
		}
		
		batch.begin();
		stage.draw();
		batch.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * Right-aligns the frame rate at the top edge, one pixel from the right, using the measured
	 * text width.
	 */
	public void renderFPS() {
		CharSequence str = String.valueOf(Gdx.graphics.getFramesPerSecond() + " FPS");
		batch.begin();
		glyphLayout.setText(fpsFont, str);
		fpsFont.draw(batch, str, Gdx.graphics.getWidth() - glyphLayout.width - 1, Gdx.graphics.getHeight() - glyphLayout.height);
		batch.end();
	}
	
	/**
	 * Centres the text on screen using the measured glyph size, then marks the intro as seen once
	 * 2.5 seconds have passed since construction.
	 */
	public void showIntroText() {
		String text = introText;
		batch.begin();
		glyphLayout.setText(screenFont, text);
		screenFont.draw(batch, text, (Gdx.graphics.getWidth() * .5f) - (glyphLayout.width * 0.5f), (Gdx.graphics.getHeight() * .5f) + (glyphLayout.height * 0.5f));
		batch.end();
		
		if (TimeUtils.timeSinceMillis(introTextTime) >= 2500) {
			introTextViewed = true;
		}
	}
	
	public void showPausedText() {
		String text = "Pause";
		batch.begin();
		glyphLayout.setText(screenFont, text);
		screenFont.draw(batch, text, (Gdx.graphics.getWidth() * .5f) - (glyphLayout.width * 0.5f), (Gdx.graphics.getHeight() * .5f) + (glyphLayout.height * 0.5f));
		batch.end();
	}
	
	/**
	 * The first call records the time and plays the game-over sound once; later calls only redraw
	 * until 2.5 seconds have passed.
	 */
	public void showGameOverText() {
		batch.begin();
		String text = "Game Over";
		glyphLayout.setText(screenFont, text);
		screenFont.draw(batch, text, (Gdx.graphics.getWidth() * .5f) - (glyphLayout.width * 0.5f), (Gdx.graphics.getHeight() * .5f) + (glyphLayout.height * 0.5f));
		batch.end();
		
		if (outtroTextTime == 0) {
			outtroTextTime = TimeUtils.millis();
			Globals.getSoundManager().getGameOverSound().play();
		}
		
		if (TimeUtils.timeSinceMillis(outtroTextTime) >= 2500) {
			outtroTextViewed = true;
		}
	}
	
	public void showLevelEndedText() {
		batch.begin();
		String text = "Level Complete";
		glyphLayout.setText(screenFont, text);
		screenFont.draw(batch, text, (Gdx.graphics.getWidth() * .5f) - (glyphLayout.width * 0.5f), (Gdx.graphics.getHeight() * .5f) + (glyphLayout.height * 0.5f));
		batch.end();
		
		if (outtroTextTime == 0) {
			outtroTextTime = TimeUtils.millis();
			Globals.getSoundManager().getLevelCompleteSound().play();
		}
		
		if (TimeUtils.timeSinceMillis(outtroTextTime) >= 2500) {
			outtroTextViewed = true;
		}
	}
	
	/**
	 * Each bar is drawn as a red, blue or green outline with a fill over it, in a band a quarter
	 * of the cell's height centred on the cell: for a 40 pixel cell the band is 10 pixels tall,
	 * starting 15 pixels above the cell's bottom. BarManager turns each value into a fill width
	 * out of the cell's maximum width.
	 */
	public void renderUpperUI() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		float barWidth = laserCell.getMaxWidth();
		
		shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.setColor(1, 0, 0, 1);
			shapeRenderer.rect(laserCell.getActorX(), laserCell.getActorY() + laserCell.getActorHeight() / 2 - (laserCell.getActorHeight() * .25f) / 2, laserCell.getActorWidth(), laserCell.getActorHeight() * 0.25f);
		shapeRenderer.end();
		
		shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(1, 0, 0, 1);
			shapeRenderer.rect(laserCell.getActorX(), laserCell.getActorY() + laserCell.getActorHeight() / 2 - (laserCell.getActorHeight() * .25f) / 2, barManager.getEnergyBar(barWidth), laserCell.getActorHeight() * 0.25f);
		shapeRenderer.end();
		
		
		shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.setColor(0, 0, 1, 1);
			shapeRenderer.rect(shieldCell.getActorX(), shieldCell.getActorY() + shieldCell.getActorHeight() / 2 - (shieldCell.getActorHeight() * .25f) / 2, shieldCell.getActorWidth(), shieldCell.getActorHeight() * 0.25f);
		shapeRenderer.end();
		
		shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(0, 0, 1, 1);
			shapeRenderer.rect(shieldCell.getActorX(), shieldCell.getActorY() + shieldCell.getActorHeight() / 2 - (shieldCell.getActorHeight() * .25f) / 2, barManager.getShieldBar(barWidth), shieldCell.getActorHeight() * 0.25f);
		shapeRenderer.end();
		
		
		shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.setColor(0, 1, 0, 1);
			shapeRenderer.rect(healthCell.getActorX(), healthCell.getActorY() + healthCell.getActorHeight() / 2 - (healthCell.getActorHeight() * .25f) / 2, healthCell.getActorWidth(), healthCell.getActorHeight() * 0.25f);
		shapeRenderer.end();
		
		shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(0, 1, 0, 1);
			shapeRenderer.rect(healthCell.getActorX(), healthCell.getActorY() + healthCell.getActorHeight() / 2 - (healthCell.getActorHeight() * .25f) / 2, barManager.getHealthBar(barWidth), healthCell.getActorHeight() * 0.25f);
		shapeRenderer.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		// Spare-life icons: two or more lives show both, one life shows only the second, and fewer
		// show none.
		if (Globals.getLives() >= 2) {
			if (! shipLifeCell1.hasActor()) {
				shipLifeCell1.setActor(shipLifeUI1);
			}
			
			if (! shipLifeCell2.hasActor()) {
				shipLifeCell2.setActor(shipLifeUI2);
			}
		}
		else if (Globals.getLives() == 1) {
			if (shipLifeCell1.hasActor()) {
				shipLifeCell1.clearActor();
			}
			
			if (! shipLifeCell2.hasActor()) {
				shipLifeCell2.setActor(shipLifeUI2);
			}
		}
		else {
			if (shipLifeCell1.hasActor()) {
				shipLifeCell1.clearActor();
			}
			
			if (shipLifeCell2.hasActor()) {
				shipLifeCell2.clearActor();
			}
		}
	}
	
	/**
	 * While the aiming reticle is visible, the ship is turned to face it each frame.
	 */
	public void renderTargetingReticle(float delta) {
		if (reticle != null) {
			reticle.draw(batch, delta);
			
			if (!reticle.getDoNotDraw()) {
				mainShip.setRotationViaCoords(reticle.getPositionX(), reticle.getPositionY());
			}
		}
	}
	
	public void renderReticles(float delta) {
		Iterator <TargetingReticle> iter = reticles.iterator();
		while (iter.hasNext()) {
			TargetingReticle ret = iter.next();
			if (ret.isRemoved()) {
				iter.remove();
				continue;
			}

			ret.draw(batch, delta);
		}
	}
	
	public void renderScore() {
		batch.begin();
		String scoreText = String.valueOf(Globals.getScore());
		glyphLayout.setText(scoreFont, scoreText);
		scoreFont.draw(batch, scoreText, scoreCell.getActorX(), scoreCell.getActorY() + scoreCell.getActorHeight() / 2 - (scoreCell.getActorHeight() * .25f) / 2 + glyphLayout.height);
		batch.end();
	}
	
	/**
	 * Left count reads as "x3" and is drawn from the cell's left edge; right count reads as "3x"
	 * and is right-aligned with its own measured width; both sit at 56% of the cell height.
	 */
	public void renderMC() {
		CharSequence str1 = "x" + String.valueOf(Globals.getAOEAvailable());
		CharSequence str2 = String.valueOf(Globals.getAOEAvailable() + "x");
		
		if (!batch.isDrawing()) {
			batch.begin();
		}
		
		glyphLayout.setText(mcFont, str2);
		
		mcFont.draw(batch, str1, cellMissileLeftMC.getActorX(), cellMissileLeftMC.getActorY() + (cellMissileLeftMC.getActorHeight() * 0.56f));
		
		mcFont.draw(batch, str2, cellMissileRightMC.getActorX() + cellMissileRightMC.getActorWidth() - glyphLayout.width, cellMissileRightMC.getActorY() + cellMissileRightMC.getActorHeight() * 0.56f);
		
		batch.end();
	}

// PRIVATE METHODS --------------------------------------------------------------------------------

	private void setupUI() {
		// Empty Image cells in both tables are placeholders; their positions and sizes are read
		// each frame to draw the bars, score and missile counts.
		stage = new Stage();
				
		Table sceneTableTop = new Table();
		Table sceneTableBottom = new Table();
		
		sceneTableTop.setFillParent(true);		
		sceneTableBottom.setFillParent(true);
		
		Image laserFont = new Image(new SpriteDrawable(new Sprite(Globals.getAssetManager().get("data/skin/top_bar.pack", TextureAtlas.class).createSprite("laser"))), Scaling.fillX);
		Image shieldFont = new Image(new SpriteDrawable(new Sprite(Globals.getAssetManager().get("data/skin/top_bar.pack", TextureAtlas.class).createSprite("shield"))), Scaling.fillX);
		Image healthFont = new Image(new SpriteDrawable(new Sprite(Globals.getAssetManager().get("data/skin/top_bar.pack", TextureAtlas.class).createSprite("health"))), Scaling.fillX);
		
		shipLifeUI1 = new Image(new SpriteDrawable(shipLifeForUI), Scaling.fillX);
		shipLifeUI2 = new Image(new SpriteDrawable(shipLifeForUI), Scaling.fillX);
		
		Image scoreFontImage = new Image(new SpriteDrawable(new Sprite(Globals.getAssetManager().get("data/skin/score.png", Texture.class))), Scaling.fillX);
		
		// Top row height equals the top UI band above GAME_COORDS_Y_MAX; bar cells take 13% of the
		// screen width.
		float rowHeight = (camera.viewportHeight - Globals.GAME_COORDS_Y_MAX);
		float barWidth = Gdx.graphics.getWidth() * 0.13f;
		sceneTableTop.top().left();
		sceneTableTop.row().height(rowHeight);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);
		sceneTableTop.add(laserFont).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);
		laserCell = sceneTableTop.add(new Image()).width(barWidth);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);
		sceneTableTop.add(shieldFont).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);
		shieldCell = sceneTableTop.add(new Image()).width(barWidth);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);
		sceneTableTop.add(healthFont).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);
		healthCell = sceneTableTop.add(new Image()).width(barWidth);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);
		sceneTableTop.add(scoreFontImage).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);
		scoreCell = sceneTableTop.add(new Image()).width(Gdx.graphics.getWidth() * 0.13f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);
		
		shipLifeCell1 = sceneTableTop.add(shipLifeUI1).width(Gdx.graphics.getWidth() * 0.03f);
		shipLifeCell2 = sceneTableTop.add(shipLifeUI2).width(Gdx.graphics.getWidth() * 0.03f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.02f);	//padding on right
		
		missileTextureLeft = Globals.getAssetManager().get("data/skin/leftmissile.png", Texture.class);
		missileTextureLeftDown = Globals.getAssetManager().get("data/skin/leftmissile_dwn.png", Texture.class);
		missileTextureRight = Globals.getAssetManager().get("data/skin/rightmissile.png", Texture.class);
		missileTextureRightDown = Globals.getAssetManager().get("data/skin/rightmissile_dwn.png", Texture.class);
		missileTextureGreyLeft = Globals.getAssetManager().get("data/skin/leftmissile_gry.png", Texture.class);
		missileTextureGreyRight = Globals.getAssetManager().get("data/skin/rightmissile_gry.png", Texture.class);
		Texture pauseOffUp = Globals.getAssetManager().get("data/skin/pause_off_up.png", Texture.class);
		Texture pauseOffDown = Globals.getAssetManager().get("data/skin/pause_off_dwn.png", Texture.class);
		Texture pauseOnUp = Globals.getAssetManager().get("data/skin/pause_on_up.png", Texture.class);
		Texture pauseOnDown = Globals.getAssetManager().get("data/skin/pause_on_dwn.png", Texture.class);
		
		missileTextureLeft.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		missileTextureLeftDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		missileTextureRight.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		missileTextureRightDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		missileTextureGreyLeft.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		missileTextureGreyRight.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		pauseOffUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Aiming begins only when no other button is aiming and the game is running; with no area
		// attacks left, a buzz plays instead, if sound is on. The reticle is made once and reused
		// between aims.
		final Image buttonMissileLeft = new Image(new SpriteDrawable(new Sprite(missileTextureLeft)), Scaling.fillX);
		buttonMissileLeft.addListener(new DragListener() {
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				if (!gamePaused && !gameOver && !levelComplete && currentlyTargeting == -1) {
					if (Globals.getAOEAvailable() > 0) {
						currentlyTargeting = 1;
						buttonMissileLeft.setDrawable(new SpriteDrawable(new Sprite(missileTextureLeftDown)));
						
						if (reticle == null) {
							reticle = new TargetingReticle();
						}
						
						reticle.setDoNotDraw(false);
						reticle.setPosition(x, y);
					}
					else if (Globals.isSoundOn()) {
						Globals.getSoundManager().getBuzzSound().play();
					}
				}
			}
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// Drag coordinates are relative to the button, so the button's position is added
				// to place the reticle in stage coordinates.
				if (!gamePaused && !gameOver && !levelComplete && currentlyTargeting == 1 && !mainShip.isBlowedUp() && !mainShip.isHidden() && !mainShip.isRemoved()) {
					if (Globals.getAOEAvailable() > 0) {
						reticle.setPosition(buttonMissileLeft.getX() + x, buttonMissileLeft.getY() + y);
					}
				}
			}
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				// Releasing ends aiming, restores the icon and fires one area attack if the ship
				// is alive and visible; the reticle is hidden in either case.
				if (!gamePaused && !gameOver && !levelComplete && currentlyTargeting == 1 && Globals.getAOEAvailable() > 0) {
					currentlyTargeting = -1;
					buttonMissileLeft.setDrawable(new SpriteDrawable(new Sprite(missileTextureLeft)));
					
					if (!mainShip.isBlowedUp() && !mainShip.isHidden() && !mainShip.isRemoved()) {
						if (Globals.getAOEAvailable() > 0) {
							mainShip.doAOE();
						}
					}
					reticle.setDoNotDraw(true);
				}
			}
		});
		
		final Image buttonMissileRight = new Image(new SpriteDrawable(new Sprite(missileTextureRight)), Scaling.fillX);
		buttonMissileRight.addListener(new DragListener() {
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				if (!gamePaused && !gameOver && !levelComplete && currentlyTargeting == -1) {
					if (Globals.getAOEAvailable() > 0) {
						currentlyTargeting = 2;
						buttonMissileRight.setDrawable(new SpriteDrawable(new Sprite(missileTextureRightDown)));
						
						if (reticle == null) {
							reticle = new TargetingReticle();
						}
						
						reticle.setDoNotDraw(false);
						reticle.setPosition(x, y);
					}
					else if (Globals.isSoundOn()) {
						Globals.getSoundManager().getBuzzSound().play();
					}
				}
			}
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				if (!gamePaused && !gameOver && !levelComplete && currentlyTargeting == 2 && !mainShip.isBlowedUp() && !mainShip.isHidden() && !mainShip.isRemoved()) {
					if (Globals.getAOEAvailable() > 0) {
						reticle.setPosition(buttonMissileRight.getX() + x, buttonMissileRight.getY() + y);
					}
				}
			}
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				if (!gamePaused && !gameOver && !levelComplete && currentlyTargeting == 2 && Globals.getAOEAvailable() > 0) {
					currentlyTargeting = -1;
					buttonMissileRight.setDrawable(new SpriteDrawable(new Sprite(missileTextureRight)));

					if (!mainShip.isBlowedUp() && !mainShip.isHidden() && !mainShip.isRemoved()) {
						mainShip.doAOE();
					}
					reticle.setDoNotDraw(true);
				}
			}
		});
		
		// A tap toggles pause, but a drag that starts on the button cancels the toggle so that
		// sliding off the button does not change the state.
		final Image buttonPause = new Image(new SpriteDrawable(new Sprite(pauseOffUp)), Scaling.fillX);
		buttonPause.addListener(new DragListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);

				// Shows the pressed texture; pressing while unpaused also stops the ship's thrust.
				if (gamePaused) {
					buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOnDown)));
				}
				else {
					buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOffDown)));
					mainShip.ceaseThrust();
				}
				
				return true;
			}
			
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				pauseButtonDragged = true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				
				// After a drag, gamePaused and the icon are set back to match renderingPaused,
				// undoing nothing since nothing was toggled.
				if (pauseButtonDragged) {
					if (renderingPaused) {
						gamePaused = true;
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOnUp)));
					}
					else {
						gamePaused = false;
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOffUp)));
					}
					pauseButtonDragged = false;
				}
				else {
					Globals.getSoundManager().getPauseSound().play();
					
					renderingPaused = !renderingPaused;
						
					if (renderingPaused) {
						gamePaused = true;
						
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOnUp)));
						
						//music is only created once the intro text is over
						if (Globals.isMusicOn() && levelMusic != null) {
							levelMusic.pause();
						}
					}
					else {
						gamePaused = false;
						
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOffUp)));
						
						if (Globals.isMusicOn() && levelMusic != null) {
							levelMusic.play();
						}
					}
				}
			}
		});
		
		sceneTableBottom.bottom().left();
		// Bottom row is as tall as the lower UI band, and its widths add up to the whole screen
		// width: 10% margins, 10% missile buttons, 4% count cells, 24% gaps and a 4% pause button.
		sceneTableBottom.row().height(Globals.GAME_COORDS_Y_MIN);
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.10f);	//padding on left
		cellMissileLeft = sceneTableBottom.add(buttonMissileLeft).width(Gdx.graphics.getWidth() * 0.10f);
		cellMissileLeftMC = sceneTableBottom.add(new Image()).width(Gdx.graphics.getWidth() * 0.04f);
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.24f);	//padding
		sceneTableBottom.add(buttonPause).width(Gdx.graphics.getWidth() * 0.04f);
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.24f);	//padding
		cellMissileRightMC = sceneTableBottom.add(new Image()).width(Gdx.graphics.getWidth() * 0.04f);
		cellMissileRight = sceneTableBottom.add(buttonMissileRight).width(Gdx.graphics.getWidth() * 0.10f);
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.10f);	//padding on right
		
		stage.addActor(sceneTableTop);
		stage.addActor(sceneTableBottom);
	}
	
	private void setupEffects() {
		// Atlases are fetched once here so addEffect can hand them to pooled effects without going
		// back to the asset manager.
		asteroidExplosionAtlas = Globals.getAssetManager().get("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
		kuiperoidExplosionAtlas = Globals.getAssetManager().get("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
		ship2GunExplosionAtlas = Globals.getAssetManager().get("data/effects/ship_2gun_explosion/ship_2gun_explosion.atlas", TextureAtlas.class);
		shipWarpAtlas = Globals.getAssetManager().get("data/effects/ship_warp_frames/ship_warp_frames.atlas", TextureAtlas.class);
	}
	
	private void setupInput() {
		// The stage goes first so touches on UI buttons are handled before the ship input
		// processor sees them.
		input.addProcessor(stage);
		shipInputProcessor = new ShipInputProcessor(mainShip);
		input.addProcessor(shipInputProcessor);
		
		Gdx.input.setInputProcessor(input);
	}
	
	private void doWarpIn() {
		mainShip.doWarpIn();
	}
	
	/**
	 * Shrinks the texture by the amount its width exceeds the screen width on both axes, centres
	 * it vertically and turns it by 0, 90, 180 or 270 degrees at random. For a 2048 square on a
	 * 1920 by 1080 screen, the size becomes 1920 square at y = -420.
	 */
	public void setBackground(Texture bkTex) {
		backgroundTexture = new MySprite();
		backgroundTexture.setTexture(bkTex);
		float delta = backgroundTexture.getWidth() - Gdx.graphics.getWidth();
		backgroundTexture.setSize(backgroundTexture.getWidth() - delta, backgroundTexture.getHeight() - delta);
		float bPositionY = (Gdx.graphics.getHeight() - backgroundTexture.getHeight()) / 2;
		backgroundTexture.setPosition(0, bPositionY);
		backgroundTexture.setOriginCenter();
		backgroundTexture.rotate(new Random().nextInt(4) * 90);
	}
	
	private void clearCollisionCircles() {
		collisionCircles.clear();
	}
	
	/**
	 * Saves a new best score, then disposes this screen before handing the advanced level to a new
	 * LoadingScreen.
	 */
	public void loadNextLevel() {
		if (Globals.getScore() > Globals.getFileManager().getBestScore()) {
			Globals.getFileManager().writeBestScore(Globals.getScore());
		}
		renderingPaused = true;
		levelMusic.dispose();
		thisLevel.nextIteration();
		dispose();
		game.setScreen(new LoadingScreen(game, thisLevel, actionResolver, faceBookImpl));
	}
	
// INTERFACE METHODS ------------------------------------------------------------------------------
	
	@Override
	public void render(float delta) {
		// Time of this frame; lastRenderTime is set from it at the end of unpaused frames.
		Globals.currentRenderTime = TimeUtils.millis();
		
		// Waiting for the effects list to empty lets the last explosion finish before the level
		// counts as complete.
		if (asteroidsDestroyed && kuiperoidsDestroyed && effects.size() == 0) {
			levelComplete = true;
		}
		
		// End-of-level path: every frame hides the banner, stops sound and shows the outro
		// message; after 2.5 seconds it saves the best score on game over and moves to the splash
		// screen or to the next level, returning so that nothing below runs.
		if (gameOver || levelComplete) {
			actionResolver.hideBannerAd();
			
			levelMusic.stop();
			
			renderingPaused = true;
			
			Globals.getSoundManager().stopSounds();
			
			clearBackground();
			renderBackground();
			if (gameOver) {
				showGameOverText();
			}
			else if (levelComplete) {
				showLevelEndedText();
			}
			if (outtroTextViewed) {
				Globals.getSoundManager().stopAll();
				if (gameOver) {
					if (Globals.getScore() > Globals.getFileManager().getBestScore()) {
						Globals.getFileManager().writeBestScore(Globals.getScore());
					}
					levelMusic.dispose();
					if (Gdx.app.getType() == ApplicationType.Android) {
						if (!interstitialFired) {
							interstitialFired = true;
							try {
								dispose();
								game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
							} catch (Exception e) {
								dispose();
								game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
							}
						}
						else {
							dispose();
							game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
						}
					}
					else {
						dispose();
						game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
					}
					return;
				}
				else if (levelComplete) {
					if ((thisLevel.getIteration() % 2) == 0) {
						if (Gdx.app.getType() == ApplicationType.Android) {
							if (!interstitialFired) {
								interstitialFired = true;
								try {
									loadNextLevel();
								} catch (Exception e) {
									loadNextLevel();
								}
							}
						}
						else {
							loadNextLevel();
						}
					}
					else {
						loadNextLevel();
					}
					return;
				}
			}
			else {
				return;
			}
		}
	
		camera.update();

		batch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);
		
		// The first frame after the intro starts the warp-in and creates the looping level music,
		// which plays only if music is on.
		if (warpingIn) {
			if (introTextViewed) {
				doWarpIn();
				warpingIn = false;

				levelMusic = Gdx.audio.newMusic(Gdx.files.internal(Globals.SONG_LEVEL));
				levelMusic.setVolume(1);
				levelMusic.setLooping(true);
				if (Globals.isMusicOn()) {
					levelMusic.play();
				}
			}
		}
		
		clearBackground();
		
		renderBackground();
		
		if (introTextViewed) {
			if (!bannerAdLoaded) {
				bannerAdLoaded = true;
				actionResolver.showBannerAd();
			}
			
			// Collision records and debug circles are cleared once per frame before physics runs.
			clearCollidedWithObjects();
			clearCollisionCircles();
			
			if (gamePaused) {
				showPausedText();
			}
			
			//step physics
			if (!renderingPaused) {
				//fixed time step box2d stepping
				double newTime = TimeUtils.millis() / 1000.0;
				double frameTime = Math.min(newTime - currentTime, 0.25);
				float deltaTime = (float)frameTime;
				accumulator += deltaTime;
				currentTime = newTime;
				while (accumulator >= step) {
					getWorld().step(step, 6, 2);
				    accumulator -= step;
				    
				    doUpdates();
				}
				
			}
			// Draw order sets layering: objects and effects, shields, area attacks, lower UI and
			// counts, top bars and score, then reticles on top.
			renderKObjects();
			renderKObjectShields();
			
			renderAOEs();
			renderLowerUI();
			renderMC();
			
			renderUpperUI();
			renderScore();
			
			renderReticles(delta);	//targeting reticle is rendered at higher level than GUI buttons in clicked state
			
			renderTargetingReticle(delta);
			
			// Pooling comes after drawing, so objects removed this frame were already skipped when
			// drawn.
			handlePooling();
						
			if (!renderingPaused) {
				Globals.lastRenderTime = Globals.currentRenderTime;
			}
			
			if (gamePaused) {
				showPausedText();
			}
		}
		else {
			showIntroText();
		}
	}
	
	/**
	 * Each call moves the mark by one NEW_LIFE_SCORE_MOD at most. With a mod of 10000, starting at
	 * 0, a jump to 25000 passes one threshold and moves the mark to 10000; the next score gain
	 * passes the next one. The mark moves on even when lives are full, so no life is saved for
	 * later.
	 */
	public void checkNewLifeScore() {
		if ((Globals.getScore() - lastNewLifeScore) >= Globals.NEW_LIFE_SCORE_MOD) {
			lastNewLifeScore = lastNewLifeScore + Globals.NEW_LIFE_SCORE_MOD;
			if (Globals.getLives() < 2) {	//only two spares are supported
				Globals.getSoundManager().getNewLifeSound().play();
				Globals.setLives(Globals.getLives() + 1);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		// Recomputes the world scale from the new screen size; the camera keeps the size taken at
		// construction.
		Globals.pixelsPerUnit = Gdx.graphics.getHeight() / Globals.VIRTUAL_HEIGHT;
		Globals.VIRTUAL_WIDTH =  Gdx.graphics.getWidth() / Globals.pixelsPerUnit;
		Globals.aspectRatio = (float) (Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
		
		camera.setToOrtho(false, WIDTH, HEIGHT);
	}

	@Override
	public void show() {
		renderingPaused = false;
	}

	@Override
	public void hide() {
		renderingPaused = true;
	}

	@Override
	public void pause() {
		renderingPaused = true;
		shipInputProcessor.clearPresses();
		mainShip.ceaseThrust();
	}

	@Override
	public void resume() {
		// A pause the player chose with the button stays on after the app resumes.
		if (!gamePaused) {
			renderingPaused = false;
		}
	}

	@Override
	public void dispose() {
		batch.dispose();
		shapeRenderer.dispose();
		stage.dispose();
		debugRenderer.dispose();
		world.dispose();
	}
}
