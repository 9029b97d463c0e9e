/*
 * Runs one level of the game as a libGDX screen: the constructor builds the camera, physics world
 * and renderers, and setUpScreen loads fonts, atlases, the HUD stage and input once the main ship
 * has been supplied. Each render call shows the intro text, then advances physics and game objects
 * in fixed 1/60 s steps, then draws objects, shields, area effects, HUD and reticles, and finally
 * returns removed objects to their pools. Objects, circles, effects, AOEs and shields reach their
 * lists through Gdx.app.postRunnable, so they join on a later frame rather than during the loops
 * that walk those lists. addMainShip and setBackground must be called before setUpScreen and
 * render, and the asteroid and kuiperoid managers must be set before the first fixed step. When
 * the level is cleared or lives run out, a 2.5 second outro plays and the screen disposes itself
 * and hands over to the loading or splash screen.
 */
package com.belvirio.kuiperoids.screens;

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
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Globals.EffectType;
import com.belvirio.kuiperoids.Helpers;
import com.belvirio.kuiperoids.Level;
import com.belvirio.kuiperoids.TargetingReticle;
import com.belvirio.kuiperoids.ads.ActionResolver;
import com.belvirio.kuiperoids.effects.Effect;
import com.belvirio.kuiperoids.effects.Shields;
import com.belvirio.kuiperoids.facebook.FacebookImpl;
import com.belvirio.kuiperoids.input.ShipInputProcessor;
import com.belvirio.kuiperoids.managers.AOE;
import com.belvirio.kuiperoids.managers.AsteroidManager;
import com.belvirio.kuiperoids.managers.BarManager;
import com.belvirio.kuiperoids.managers.KuiperoidManager;
import com.belvirio.kuiperoids.managers.PowerupManager;
import com.belvirio.kuiperoids.managers.SoundManager;
import com.belvirio.kuiperoids.physics.Asteroid;
import com.belvirio.kuiperoids.physics.CollisionHandler;
import com.belvirio.kuiperoids.physics.KObj;
import com.belvirio.kuiperoids.physics.Laser;
import com.belvirio.kuiperoids.physics.MySprite;
import com.belvirio.kuiperoids.physics.Ship;
import com.belvirio.kuiperoids.physics.SubSprite;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class GameScreen implements Screen {
	
	// logic and managers
	private BarManager barManager;
	private AsteroidManager asteroidManager;
	private KuiperoidManager kuiperoidManager;
	private ShipInputProcessor shipInputProcessor;
	private PowerupManager powerupManager;
	
	// UI Texture components
	private MySprite backgroundTexture, shipLifeForUI;
	private Image shipLifeUI1, shipLifeUI2;
	private TargetingReticle reticle;
	
	// fonts
	private BitmapFont fpsFont, scoreFont, mcFont, screenFont;
	
	// ui cells
	private Cell shipLifeCell1, shipLifeCell2, laserCell, shieldCell, healthCell, scoreCell, cellMissileLeftMC, cellMissileRightMC, cellMissileLeft, cellMissileRight,
	missileCountLeft, missileCountRight;
	
	// missile textures
	private Texture missileTextureLeft, missileTextureLeftDown, missileTextureRight, missileTextureRightDown, missileTextureGreyLeft, missileTextureGreyRight;
	
	// game variables
	private int doCollisionCounter = 0;
	/**
	 * When true, render skips the fixed-step physics and object updates but still draws the frame.
	 * It is set by the pause button, pause(), hide() and the outro, and resume() clears it only if
	 * the player has not paused.
	 */
	private boolean renderingPaused = false;
	/**
	 * Millisecond time at which the blown-up main ship was first seen in renderKObjects. Zero
	 * means no resurrection countdown is running.
	 */
	private long timeOfDeath = 0;
	/**
	 * Set in renderKObjects when the ship is blown up with a negative life count. From then on
	 * render only draws the game over outro.
	 */
	private boolean gameOver = false;
	/**
	 * Stays true until the first frame after the intro text ends, when the warp-in starts and the
	 * level music is created.
	 */
	private boolean warpingIn = true;
	/**
	 * Fixed physics step in seconds. Each pass of the accumulator loop advances the world and
	 * every object by exactly this much.
	 */
	private float step = 1f/60f;
	/**
	 * levelComplete is derived in render from the two destroyed flags. The viewed flags end the
	 * intro and outro text phases after 2.5 seconds each.
	 */
	private boolean	levelComplete = false, introTextViewed = false, outtroTextViewed = false;
	/**
	 * missileGreyHandled records whether the missile buttons currently show their grey textures,
	 * so renderLowerUI swaps drawables only when the AOE count crosses zero and not on every
	 * frame.
	 */
	private boolean interstitialFired = false, missileGreyHandled = false;
	private boolean gamePaused = false;
	/**
	 * Which missile button owns the reticle: -1 means none, 1 means left, 2 means right. This
	 * stops two simultaneous drags from both steering it.
	 */
	private int currentlyTargeting = -1;
	/**
	 * Set once a press on the pause button turns into a drag, so that touchUp does not treat the
	 * release as a tap.
	 */
	private boolean pauseButtonDragged = false;
	/**
	 * Once this flag and kuiperoidsDestroyed are both set and no effect is still playing, render
	 * marks the level complete.
	 */
	private boolean asteroidsDestroyed = false;
	private boolean kuiperoidsDestroyed = false;
	
	private Level thisLevel;
	private GameScreen thisGameScreen;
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
	
	/**
	 * Screen size captured once in the constructor; resize reuses these values instead of its
	 * arguments.
	 */
	private int WIDTH, HEIGHT;
	private World world;
	private Box2DDebugRenderer debugRenderer;
	private GlyphLayout glyphLayout;
	private Music levelMusic;
	private Ship mainShip;
	private Game game;
	private ActionResolver actionResolver;
	private FacebookImpl faceBookImpl;
	private String introText;
	
	private Stage stage;
	
	// Effects
	private TextureAtlas asteroidExplosionAtlas;
	private TextureAtlas kuiperoidExplosionAtlas;
	private TextureAtlas ship2GunExplosionAtlas;
	private TextureAtlas shipWarpAtlas;
	
	/**
	 * Makes sure showBannerAd is requested only once per screen, on the first frame after the
	 * intro.
	 */
	private boolean bannerAdLoaded = false;
	
	// time related vars
	private double currentTime, accumulator;
	
	/**
	 * Score at which a life was last earned. It starts at the score on entry to the level, so
	 * lives count from points gained from here on.
	 */
	private int lastNewLifeScore;
	
	/**
	 * Creates the lists, renderers and zero-gravity Box2D world, derives the global screen
	 * metrics, and saves level, AOE count, lives and score through the file manager. No textures
	 * or fonts are loaded here; that happens in setUpScreen.
	 */
	public GameScreen(Game g, Level l, ActionResolver actionResolver, FacebookImpl faceBookImpl)
	{
		game = g;
		thisLevel = l;
		thisGameScreen = this;
		
		camera = new OrthographicCamera();
		kObjects = new ArrayList<KObj>();
		collisionCircles = new ArrayList<Circle>();
		aoes = new ArrayList<AOE>();
		reticles = new ArrayList<>();
		effects = new ArrayList<Effect>();
		shields = new ArrayList<Shields>();
		input = new InputMultiplexer();
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		numberFormatter = NumberFormat.getInstance();
		numberFormatter.setMinimumFractionDigits(0);
		numberFormatter.setMaximumFractionDigits(0);
		
		WIDTH = Gdx.graphics.getWidth();
		HEIGHT = Gdx.graphics.getHeight();
		
		//setup appropriate camera to view our game world
		Globals.pixelsPerUnit = Gdx.graphics.getHeight() / Globals.VIRTUAL_HEIGHT;
		// Virtual width follows from the same pixels-per-unit as the height, so the virtual area
		// keeps the screen's aspect ratio.
		Globals.VIRTUAL_WIDTH =  Gdx.graphics.getWidth() / Globals.pixelsPerUnit;
		Globals.aspectRatio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		camera.setToOrtho(false, WIDTH, HEIGHT);
		// For a 1080 pixel tall viewport, playfield y runs from 162 up to 972. The strips below
		// and above hold the button bar and the status bar.
		Globals.GAME_COORDS_Y_MIN = camera.viewportHeight * 0.15f; // keep 15% of screen for lower menu etc
		Globals.GAME_COORDS_Y_MAX = camera.viewportHeight - camera.viewportHeight * 0.1f; // keep 10% of screen for upper menu etc
		// The second argument lets Box2D put resting bodies to sleep.
		world = new World(new Vector2(0,0), true);
		// CollisionHandler receives contacts while world.step runs inside render's fixed-step
		// loop.
		world.setContactListener(new CollisionHandler());
		debugRenderer = new Box2DDebugRenderer();
		
		glyphLayout = new GlyphLayout();

		this.actionResolver = actionResolver;
		this.faceBookImpl = faceBookImpl;
		
		introText = "Level " + thisLevel.getIteration();
		Globals.setSoundManager(new SoundManager());
		// Stores the state at level start, so a saved game resumes at the start of this level.
		Globals.getFileManager().writeLevel(l.getIteration());
		Globals.getFileManager().writeAOES(Globals.getAOEAvailable());
		Globals.getFileManager().writeLives(Globals.getLives());
		Globals.getFileManager().writeScore(Globals.getScore());
		
		Globals.logDebug(this, "" + Globals.getLives()); 
		
		// Counting new lives from the current score means points earned in earlier levels are not
		// counted again.
		lastNewLifeScore = Globals.getScore();
	}
	
	/**
	 * Needs mainShip already set, because BarManager and ShipInputProcessor both capture it.
	 * shipLifeForUI is built before setupUI wraps it in images, and setupUI must run before
	 * setupInput adds the stage to the multiplexer.
	 */
	public void setUpScreen()
	{
		barManager = new BarManager(mainShip);
		
		// BitmapFontData.scale adds this amount to the current scale. On a 1280 pixel wide screen
		// it is 1280/1920 - 1 = -0.333, taking each font from scale 1 down to about 0.667; at 1920
		// it is 0.
		float scaleFactor = Gdx.graphics.getWidth() / 1920f - 1f;
		
		screenFont = Globals.getAssetManager().get("fontScreen.ttf", BitmapFont.class);
		scoreFont = Globals.getAssetManager().get("fontScore.ttf", BitmapFont.class);
		fpsFont = Globals.getAssetManager().get("fontFPS.ttf", BitmapFont.class);
		mcFont = Globals.getAssetManager().get("fontMC.ttf", BitmapFont.class);
		
		screenFont.getData().scale(scaleFactor);
		scoreFont.getData().scale(scaleFactor);
		fpsFont.getData().scale(scaleFactor);
		mcFont.getData().scale(scaleFactor);
		
		shipLifeForUI = new MySprite();
		shipLifeForUI.setTexture(Globals.getAssetManager().get("data/ship/ship_2l_nodamage.png",Texture.class));
		// Sizes the life icon to half the top bar height, converted to world units. With a 1080
		// pixel viewport that is (1080 - 972) * 0.5 = 54 pixels divided by pixelsPerUnit.
		Helpers.scaleSpriteSize(shipLifeForUI, (((camera.viewportHeight - Globals.GAME_COORDS_Y_MAX) * 0.5f )/ Globals.pixelsPerUnit));
		
		setupEffects();
		setupUI();
		setupInput();
	}
	
	/**
	 * Sets the flag that render checks, together with kuiperoidsDestroyed, to decide that the
	 * level is complete.
	 */
	public void asteroidsDestroyed()
	{
		asteroidsDestroyed = true;
	}
	
	public boolean isAsteroidsDestroyed()
	{
		return asteroidsDestroyed;
	}
	
	public void kuiperoidsDestroyed()
	{
		kuiperoidsDestroyed = true;
	}
	
	public World getWorld()
	{
		return world;
	}
	
	public Camera getCamera()
	{
		return camera;
	}
	
	/**
	 * The add is posted to run before a later frame, so callers inside updates or collision
	 * callbacks do not change kObjects while render is iterating it.
	 */
	public void addKObj(final KObj o)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				kObjects.add(o);
			}
		});
		
	}
	
	public ArrayList<KObj> getKObjects()
	{
		return kObjects;
	}
	
	public void setAsteroidManager(AsteroidManager am)
	{
		this.asteroidManager = am;
	}
	
	public void setPowerupManager(PowerupManager pm)
	{
		this.powerupManager = pm;
	}
	
	public void setKuiperoidManager(KuiperoidManager km)
	{
		this.kuiperoidManager = km;
	}
	
	public PowerupManager getPowerupManager()
	{
		return powerupManager;
	}
	
	public void addMainShip(Ship s)
	{
		mainShip = s;
	}
	
	/**
	 * Circles are queued the same way. They are cleared each frame in render and only drawn when
	 * collision bounds are switched on.
	 */
	public void addCollisionCircle(final Circle c)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				collisionCircles.add(c);
			}
		});
		
	}
	
	/**
	 * Picks an atlas by object type and requested effect: asteroid with EXPLOSION1, kuiperoid with
	 * EXPLOSION2, ship with EXPLOSION1 or WARP_IN. Any other pairing returns null and queues
	 * nothing. A returned effect is already set up, but it joins the effects list only when the
	 * posted runnable runs.
	 */
	public Effect addEffect(KObj k, EffectType ef)
	{
		Effect e = null;
		
		if (k.getCollisionObjectType() == Globals.collisionObjectType.Asteroid)
		{
			if (ef == EffectType.EXPLOSION1)
			{
				e = Globals.getEffectPool().obtain();
				e.setup(k, asteroidExplosionAtlas, 20, Globals.ASTEROID_EXPLOSION_FRAME_TIME, EffectType.EXPLOSION1);
			}
		}
		else if (k.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid)
		{
			if (ef == EffectType.EXPLOSION2)
			{
				e = Globals.getEffectPool().obtain();
				e.setup(k, kuiperoidExplosionAtlas, 20, Globals.KUIPEROID_EXPLOSION2_FRAME_TIME, EffectType.EXPLOSION2);
			}
		}
		else if (k.getCollisionObjectType() == Globals.collisionObjectType.Ship)
		{
			if (ef == EffectType.EXPLOSION1)
			{
				e = Globals.getEffectPool().obtain();
				e.setup(k, ship2GunExplosionAtlas, 20, Globals.SHIP_2GUN_EXPLOSION_FRAME_TIME, EffectType.EXPLOSION1);
			}
			else if (ef == EffectType.WARP_IN)
			{
				e = Globals.getEffectPool().obtain();
				e.setup(k, shipWarpAtlas, 10, Globals.SHIP_WARP_FRAME_TIME, EffectType.WARP_IN);
			}
		}
		
		final Effect ex = e;
		
		if (ex != null)
		{	
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					effects.add(ex);
				}
			});
			
		}
		
		return ex;
	}
	
	/**
	 * Every score gain goes through checkNewLifeScore, so extra lives are granted as soon as
	 * points arrive.
	 */
	public void addToScore(int s)
	{
		Globals.addToScore(s);
		checkNewLifeScore();
	}
	
	public void addAOE(final AOE e)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				aoes.add(e);
			}
		});
		
	}
	
	/**
	 * Unlike the other add methods, this one adds the reticle to the list straight away.
	 */
	public void addReticle(final TargetingReticle reticle)
	{
		reticles.add(reticle);
	}
	
	public void addShields(final Shields s)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				shields.add(s);
			}
		});
		
	}
	
	/**
	 * The asteroid and kuiperoid explosions are loaded from the same atlas file. All four atlases
	 * must already be loaded in the asset manager.
	 */
	private void setupEffects()
	{
		asteroidExplosionAtlas = Globals.getAssetManager().get("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
		kuiperoidExplosionAtlas = Globals.getAssetManager().get("data/effects/asteroid_explosion/asteroid_explosion.atlas", TextureAtlas.class);
		ship2GunExplosionAtlas = Globals.getAssetManager().get("data/effects/ship_2gun_explosion/ship_2gun_explosion.atlas", TextureAtlas.class);
		shipWarpAtlas = Globals.getAssetManager().get("data/effects/ship_warp_frames/ship_warp_frames.atlas", TextureAtlas.class);
	}
	
	public void clearBackground()
	{
		  Gdx.gl.glClearColor(0, 0, 0, 1);
	      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	/**
	 * Called once per fixed step, right after world.step. It updates every game object, then lets
	 * the asteroid and kuiperoid managers act on the new state.
	 */
	public void doUpdates()
	{
		Iterator<KObj> iter = kObjects.iterator();

		while(iter.hasNext())
		{
			KObj o = iter.next();
			o.update();
		}
		
		asteroidManager.manage();
		kuiperoidManager.manage();
	}
	
	public void renderBackground()
	{
		batch.begin();
		backgroundTexture.draw(batch);
		batch.end();
	}
	
	/**
	 * Returns true on every other call: counter 0 gives true, 1 gives false, 2 gives true. The
	 * counter goes back to 0 at 100000, which is even, so the pattern carries on unbroken and the
	 * int cannot overflow.
	 */
	public boolean canDoCollisionDetection()
	{
		boolean returnVal = false;
		
		if (doCollisionCounter >= 100000)
		{
			doCollisionCounter = 0;
		}
		
		if ((doCollisionCounter%2) == 0)
		{
			returnVal = true;
		}
		
		doCollisionCounter++;
		
		return returnVal;
	}
	
	/**
	 * Runs at the start of every playing frame, so each object's record of what it collided with
	 * covers only the current frame.
	 */
	public void clearCollidedWithObjects()
	{
		Iterator<KObj> iter = kObjects.iterator();
		
		while(iter.hasNext())
		{
			KObj o = iter.next();
			o.clearCollidedWithObjects();
		}
	}
	
	/**
	 * Draws every visible object and its sub-sprites, then the effects, inside one batch. It also
	 * runs the main ship's death and resurrection timer.
	 */
	public void renderKObjects()
	{
		Iterator<KObj> iter = kObjects.iterator();
		
		batch.begin();
		
		while(iter.hasNext())
		{
			KObj o = iter.next();
			
			// doRemoval runs before the isRemoved check, so an object flagged this frame is not
			// drawn. The object leaves the list later, in handlePooling.
			o.doRemoval();
			
			if (o.isRemoved())
			{
				asteroidManager.remove(o.getKObjectID());
			}
			else
			{
				if (o.isHidden())
				{
					if (o.getKObjectID() == mainShip.getKObjectID())
					{
						if (mainShip.isBlowedUp())
						{
							// A life is taken when the ship's explosion effect finishes in
							// renderEffects. While lives are zero or more, the ship comes back
							// deathTime ms after its first hidden frame; once lives are negative
							// the game ends instead.
							if (Globals.getLives() >= 0)
							{
								if (timeOfDeath == 0)
								{
									timeOfDeath = TimeUtils.millis();
									
									if (Globals.isHapticOn())
									{
										Gdx.input.vibrate(1000);
									}
									
									
								}
								else
								{
									if (((TimeUtils.millis()) - timeOfDeath) >= Globals.deathTime)
									{
										timeOfDeath = 0;
										mainShip.resurrect();
									}
								}
							}
							else
							{
								gameOver = true;
							}		
						}
					}
					// Hidden objects, the waiting ship included, are skipped for drawing.
					continue;
				}
				
				o.getSprite().draw(batch);
				ArrayList<SubSprite> subSprites = o.getSubSprites();
				Iterator<SubSprite> subIter = subSprites.iterator();
				
				while (subIter.hasNext())
				{
					SubSprite ss = subIter.next();
					
					// Sub-sprites flagged as removed stay in the list but are not drawn.
					if (!ss.isRemoved())
					{
						ss.getSprite().draw(batch);
					}
				}
			}// else
			
			
		}// while
		
		// renderEffects draws only while the batch is open, so it has to run here, before
		// batch.end.
		renderEffects();
		
		batch.end();
	}
	
	/**
	 * Runs after the stepping loop and all drawing. Box2D does not allow bodies to be destroyed
	 * while world.step is running. Removed asteroids and lasers go back to their pools, their
	 * bodies are destroyed, and the iterator drops them from kObjects.
	 */
	public void handlePooling()
	{
		Iterator<KObj> iter = kObjects.iterator();
		
		while(iter.hasNext())
		{
			KObj o = iter.next();
			
			if (o.isRemoved())
			{
				if (o instanceof Asteroid)
				{
					Globals.getAsteroidPool().free((Asteroid)o);
				}
				else if (o instanceof Laser)
				{
					Globals.getLaserPool().free((Laser)o);
				}
				if (o.getBody() != null)
				{
					getWorld().destroyBody(o.getBody());
				}
				iter.remove();
			}
		}
	}
	
	/**
	 * Draws each live shield and prunes shields marked as removed in the same pass.
	 */
	public void renderKObjectShields()
	{
		Iterator<Shields> iter = shields.iterator();
		
		batch.begin();
		
		while(iter.hasNext())
		{
			Shields s = iter.next();
			if (s.isRemoved())
			{
				iter.remove();
			}
			else
			{
				s.animate(batch);
			}
		}
		
		batch.end();
	}
	
	/**
	 * Turns on alpha blending for AOE drawing. Each AOE first checks whether it should be removed;
	 * removed ones are cleared and dropped, and the rest update and draw with the shared batch.
	 */
	public void renderAOEs()
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		Iterator<AOE> iter = aoes.iterator();
		
		while(iter.hasNext())
		{
			AOE e = iter.next();
			
			e.doRemoval();
			
			if (e.isRemoved())
			{
				e.clear();
				iter.remove();
			}
			else
			{
				e.updateAndRender(batch);
			}
		}
	}
	
	/**
	 * Draws each queued circle as a green outline and removes it while drawing, so one set of
	 * circles is shown once.
	 */
	public void renderCollisionBounds()
	{
		if (Globals.showCollisionBounds == true)
		{
			Iterator<Circle> circleIter = collisionCircles.iterator();
			shapeRenderer.begin(ShapeType.Line);
			
			while (circleIter.hasNext())
			{
				Circle c = circleIter.next();
				shapeRenderer.setColor(Color.GREEN);
				shapeRenderer.circle(c.x, c.y, c.radius);
				circleIter.remove();
			}
			
			shapeRenderer.end();
		}
	}
	
	/**
	 * Advances each effect by the global render delta. A finished warp-in tells the ship its warp
	 * is done, and a finished ship explosion costs one life. Finished effects are removed before
	 * anything is drawn for them.
	 */
	public void renderEffects()
	{		
		if (batch.isDrawing())
		{
			Iterator<Effect> iter = effects.iterator();
			
			while (iter.hasNext())
			{
				Effect eff = iter.next();
				eff.addDelta(Globals.getRenderDelta());
				if (eff.getAnimation().isAnimationFinished(eff.getDelta()))
				{
					if (eff.getEffectType() == EffectType.WARP_IN)
					{
						mainShip.warpInComplete();
					} else if (eff.getEffectType() == EffectType.EXPLOSION1)
					{
						if (eff.getKObj().getCollisionObjectType() == Globals.collisionObjectType.Ship)
						{
							Globals.setLives(Globals.getLives() - 1);
						}
					}
					
					iter.remove();
				}
				else
				{
					// Draws the current frame at the effect's position, size and rotation with a
					// scale of 1.
					batch.draw(eff.getAnimation().getKeyFrame(eff.getDelta()), eff.getX(), eff.getY(), eff.getOriginX(), eff.getOriginY(), eff.getWidth(), eff.getHeight(), 1, 1, eff.getRotation());
				}
			
			}// iter
			
		}
		
	}
	
	/**
	 * Greys out both missile buttons while no AOE charges remain and restores them when charges
	 * return, then draws the HUD stage.
	 */
	public void renderLowerUI()
	{		
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		if (Globals.getAOEAvailable() <= 0)
		{
			if (missileGreyHandled == false)
			{
				missileGreyHandled = true;
				((Image)cellMissileLeft.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureGreyLeft)));
				((Image)cellMissileRight.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureGreyRight)));
			}
		}
		else if (missileGreyHandled == true)
		{
			missileGreyHandled = false;
			((Image)cellMissileLeft.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureLeft)));
			((Image)cellMissileRight.getActor()).setDrawable(new SpriteDrawable(new Sprite(missileTextureRight)));
		}
		
		batch.begin();
		stage.draw();
		batch.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * Right-aligns the FPS text in the top-right corner using the measured glyph width.
	 */
	public void renderFPS()
	{
		  CharSequence str = String.valueOf(Gdx.graphics.getFramesPerSecond() +" FPS");
		  
		  batch.begin();
		  
		  glyphLayout.setText(fpsFont, str);
		  
		  fpsFont.draw(batch, str, Gdx.graphics.getWidth() - glyphLayout.width - 1, Gdx.graphics.getHeight() - glyphLayout.height);
		  
		  batch.end();
	}
	
	/**
	 * Centres the level title on screen. introTextTime is set when the screen is constructed, so
	 * the 2.5 seconds include any loading before the first frame.
	 */
	public void showIntroText()
	{
		batch.begin();
		glyphLayout.setText(screenFont, introText);
		screenFont.draw(batch, introText,
				(Gdx.graphics.getWidth() * 0.5f) - (glyphLayout.width * 0.5f),
				(Gdx.graphics.getHeight() * 0.5f) + (glyphLayout.height * 0.5f));
		batch.end();
		
		// 2.5 second presentation
		if (TimeUtils.timeSinceMillis(introTextTime) >= 2500L)
		{
			introTextViewed = true;
		}
	}
	
	public void showPausedText()
	{
		String text = "Pause";
		batch.begin();
		glyphLayout.setText(screenFont, text);
		screenFont.draw(batch, text,
				(Gdx.graphics.getWidth() * 0.5f) - (glyphLayout.width * 0.5f),
				(Gdx.graphics.getHeight() * 0.5f) + (glyphLayout.height * 0.5f));
		batch.end();
	}
	
	/**
	 * The first call records the outro start time and plays the game over sound once; later calls
	 * only redraw.
	 */
	public void showGameOverText()
	{
		batch.begin();
		String text = "Game Over";
		glyphLayout.setText(screenFont, text);
		screenFont.draw(batch, text,
				(Gdx.graphics.getWidth() * 0.5f) - (glyphLayout.width * 0.5f),
				(Gdx.graphics.getHeight() * 0.5f) + (glyphLayout.height * 0.5f));
		batch.end();
		
		if (outtroTextTime == 0)
		{
			outtroTextTime = TimeUtils.millis();
			Globals.getSoundManager().getGameOverSound().play();
		}
		
		// 2.5 second presentation
		if (TimeUtils.timeSinceMillis(outtroTextTime) >= 2500L)
		{
			outtroTextViewed = true;
		}
	}
	
	/**
	 * Uses the same single-start timing as the game over text, with the level complete sound.
	 */
	public void showLevelEndedText()
	{
		batch.begin();
		String text = "Level Complete";
		glyphLayout.setText(screenFont, text);
		screenFont.draw(batch, text,
				(Gdx.graphics.getWidth() * 0.5f) - (glyphLayout.width * 0.5f),
				(Gdx.graphics.getHeight() * 0.5f) + (glyphLayout.height * 0.5f));
		batch.end();
		
		if (outtroTextTime == 0)
		{
			outtroTextTime = TimeUtils.millis();
			Globals.getSoundManager().getLevelCompleteSound().play();
		}
		
		// 2.5 second presentation
		if (TimeUtils.timeSinceMillis(outtroTextTime) >= 2500L)
		{
			outtroTextViewed = true;
		}
	}
	
	/**
	 * Draws the laser, shield and health bars as an outline plus a fill, then shows life icons in
	 * the status bar to match the life count.
	 */
	public void renderUpperUI()
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		
		// Cell.width sets min, pref and max width together, so this is the 13% of screen width
		// given to each bar cell.
		float barWidth = laserCell.getMaxWidth();
		
		// Each bar is a quarter of the cell height, centred vertically. For a 108 pixel cell, y is
		// the cell y plus 54 minus 13.5, and the height is 27.
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(Color.RED.r,Color.RED.g,Color.RED.b, 1f);
		shapeRenderer.rect(laserCell.getActorX(),laserCell.getActorY() + 
				laserCell.getActorHeight()/2f - 
				(laserCell.getActorHeight() * 0.25f)/2f,
				laserCell.getActorWidth(), laserCell.getActorHeight()* 0.25f);// x y w h
		shapeRenderer.end();
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.RED.r,Color.RED.g,Color.RED.b, 1f);
		// The fill width comes from BarManager, scaled against the full bar width.
		shapeRenderer.rect(laserCell.getActorX(),laserCell.getActorY() + 
				laserCell.getActorHeight()/2f - 
				(laserCell.getActorHeight() * 0.25f)/2f, 
				barManager.getEnergyBar(barWidth), laserCell.getActorHeight()* 0.25f);// x y w h
		shapeRenderer.end();
		
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(Color.BLUE.r,Color.BLUE.g,Color.BLUE.b, 1f);
		shapeRenderer.rect(shieldCell.getActorX(),shieldCell.getActorY() + 
				shieldCell.getActorHeight()/2f - 
				(shieldCell.getActorHeight() * 0.25f)/2f,
				shieldCell.getActorWidth(), shieldCell.getActorHeight()* 0.25f);// x y w h
		shapeRenderer.end();
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.BLUE.r,Color.BLUE.g,Color.BLUE.b, 1f);
		shapeRenderer.rect(shieldCell.getActorX(),shieldCell.getActorY() + 
				shieldCell.getActorHeight()/2f - 
				(shieldCell.getActorHeight() * 0.25f)/2f, 
				barManager.getShieldBar(barWidth), shieldCell.getActorHeight()* 0.25f);// x y w h
		shapeRenderer.end();
		
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(Color.GREEN.r,Color.GREEN.g,Color.GREEN.b, 1f);
		shapeRenderer.rect(healthCell.getActorX(),healthCell.getActorY() + 
				healthCell.getActorHeight()/2f - 
				(healthCell.getActorHeight() * 0.25f)/2f,  
				healthCell.getActorWidth(), healthCell.getActorHeight()* 0.25f);// x y w h
		shapeRenderer.end();
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.GREEN.r,Color.GREEN.g,Color.GREEN.b, 1f);
		shapeRenderer.rect(healthCell.getActorX(),healthCell.getActorY() + 
				healthCell.getActorHeight()/2f - 
				(healthCell.getActorHeight() * 0.25f)/2f,
				barManager.getHealthBar(barWidth), healthCell.getActorHeight()* 0.25f);// x y w h
		shapeRenderer.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		
		// Ship Lives
		if (Globals.getLives() >= 2)
		{
			// With two or more lives both icons show, with one only the second, with zero or fewer
			// none. The hasActor checks keep the same actor from being set or cleared again every
			// frame.
			if (shipLifeCell1.hasActor() == false) {shipLifeCell1.setActor(shipLifeUI1);}
			if (shipLifeCell2.hasActor() == false) {shipLifeCell2.setActor(shipLifeUI2);}
		}
		else if (Globals.getLives() == 1)
		{
			if (shipLifeCell1.hasActor() == true) {shipLifeCell1.clearActor();}
			if (shipLifeCell2.hasActor() == false) {shipLifeCell2.setActor(shipLifeUI2);}
		}
		else
		{
			if (shipLifeCell1.hasActor() == true) {shipLifeCell1.clearActor();}
			if (shipLifeCell2.hasActor() == true) {shipLifeCell2.clearActor();}
		}
	}
	
	/**
	 * The reticle exists only after the first missile drag. While it is visible, the ship is
	 * turned toward it every frame.
	 */
	public void renderTargetingReticle(float delta)
	{
		if (reticle != null)
		{
			reticle.draw(batch, delta);
			if (reticle.getDoNotDraw() == false)
			{
				mainShip.setRotationViaCoords(reticle.getPositionX(), reticle.getPositionY());
			}
		}
	}
	
	/**
	 * Draws the reticles in the list and prunes those marked as removed.
	 */
	public void renderReticles(float delta)
	{
		Iterator<TargetingReticle> iter = reticles.iterator();
		
		while (iter.hasNext())
		{
			TargetingReticle ret = iter.next();
			
			if (ret.isRemoved())
			{
				iter.remove();
			}
			else
			{
				ret.draw(batch, delta);
			}
		}
	}
	
	/**
	 * Places the score at the same height as the bars. The glyph height is added because
	 * BitmapFont draws down from the given y.
	 */
	public void renderScore()
	{
		batch.begin();
		String scoreText = String.valueOf(Globals.getScore());
		glyphLayout.setText(scoreFont, scoreText);
		scoreFont.draw(batch, scoreText,
				scoreCell.getActorX(),
				scoreCell.getActorY() +
				scoreCell.getActorHeight()/2f - 
				(scoreCell.getActorHeight() * 0.25f)/2f + 
				glyphLayout.height);
		batch.end();
	}
	
	/**
	 * With 3 charges the left cell shows "x3" and the right "3x". The layout is measured on the
	 * right text so it can be right-aligned in its cell. The batch is opened only if it is not
	 * already drawing.
	 */
	public void renderMC()
	{
		CharSequence str1 = "x" + String.valueOf(Globals.getAOEAvailable());
		CharSequence str2 = String.valueOf(Globals.getAOEAvailable() + "x");

		if (batch.isDrawing() == false)
		{
			batch.begin();
		}
		
		glyphLayout.setText(mcFont, str2);
		
		mcFont.draw(batch, str1,
				cellMissileLeftMC.getActorX(),
				cellMissileLeftMC.getActorY() + cellMissileLeftMC.getActorHeight()* 0.56f);

		mcFont.draw(batch, str2,
				cellMissileRightMC.getActorX() + cellMissileRightMC.getActorWidth() - glyphLayout.width,
				cellMissileRightMC.getActorY() + cellMissileRightMC.getActorHeight()* 0.56f);

		batch.end();
	}
	
	/**
	 * Builds two full-screen tables on a new stage: a top status row and a bottom row holding the
	 * missile and pause buttons.
	 */
	private void setupUI()
	{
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
		
		Image scoreFont = new Image(new SpriteDrawable(new Sprite(Globals.getAssetManager().get("data/skin/score.png", Texture.class))), Scaling.fillX);
	
		// With a 1080 pixel viewport the top row is 1080 - 972 = 108 pixels tall.
		float rowHeight = camera.viewportHeight - Globals.GAME_COORDS_Y_MAX;
		final float barWidth = Gdx.graphics.getWidth() * 0.13f;
		
		sceneTableTop.top().left();
		
		sceneTableTop.row().height(rowHeight);
		
		// border of screen
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);
		sceneTableTop.add(laserFont).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);// spacer
				
		laserCell = sceneTableTop.add(new Image()).width(barWidth); // sized content
		
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);// spacer
		sceneTableTop.add(shieldFont).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);// spacer
		
		shieldCell = sceneTableTop.add(new Image()).width(barWidth); // sized content
		
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);// spacer
		sceneTableTop.add(healthFont).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);// spacer
		
		healthCell = sceneTableTop.add(new Image()).width(barWidth); // sized content
		
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.03f);// spacer
		sceneTableTop.add(scoreFont).width(Gdx.graphics.getWidth() * 0.06f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);
				
		scoreCell = sceneTableTop.add(new Image()).width(Gdx.graphics.getWidth() * 0.13f);
		
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.01f);
		shipLifeCell1 = sceneTableTop.add(shipLifeUI1).width(Gdx.graphics.getWidth() * 0.03f);
		shipLifeCell2 = sceneTableTop.add(shipLifeUI2).width(Gdx.graphics.getWidth() * 0.03f);
		sceneTableTop.add().width(Gdx.graphics.getWidth() * 0.02f);
		
		missileTextureLeft = Globals.getAssetManager().get("data/skin/leftmissile.png", Texture.class);
		missileTextureLeftDown = Globals.getAssetManager().get("data/skin/leftmissile_dwn.png", Texture.class);
		
		missileTextureRight = Globals.getAssetManager().get("data/skin/rightmissile.png", Texture.class);
		missileTextureRightDown = Globals.getAssetManager().get("data/skin/rightmissile_dwn.png", Texture.class);
		
		missileTextureGreyLeft = Globals.getAssetManager().get("data/skin/leftmissile_gry.png", Texture.class);
		missileTextureGreyRight = Globals.getAssetManager().get("data/skin/rightmissile_gry.png", Texture.class);
		
		final Texture pauseOffUp = Globals.getAssetManager().get("data/skin/pause_off_up.png", Texture.class);
		final Texture pauseOffDown = Globals.getAssetManager().get("data/skin/pause_off_dwn.png", Texture.class);
		
		final Texture pauseOnUp = Globals.getAssetManager().get("data/skin/pause_on_up.png", Texture.class);
		final Texture pauseOnDown = Globals.getAssetManager().get("data/skin/pause_on_dwn.png", Texture.class);
		
		missileTextureLeft.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		missileTextureLeftDown.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		missileTextureRight.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		missileTextureRightDown.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		missileTextureGreyLeft.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		missileTextureGreyRight.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		pauseOffUp.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		
		// A drag that starts on this button aims the reticle, and releasing it fires an AOE at the
		// reticle.
		final Image buttonMissileLeft = new Image(new SpriteDrawable(new Sprite(missileTextureLeft)), Scaling.fillX);
		buttonMissileLeft.addListener(new DragListener()
		{
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer)
			{
				// No targeting while paused or during the outro.
				if (gamePaused == false && gameOver == false && levelComplete == false)
				{
					// Only the first button dragged takes the reticle; the other button's drags do
					// nothing until it is released.
					if (currentlyTargeting == -1)
					{
						if (Globals.getAOEAvailable() > 0)
						{
							currentlyTargeting = 1;
							buttonMissileLeft.setDrawable(new SpriteDrawable(new Sprite(missileTextureLeftDown)));
							
							if (reticle == null)
							{
								reticle = new TargetingReticle();
							}
							
							reticle.setDoNotDraw(false);
							// x and y here are in the button's local coordinates.
							reticle.setPosition(x,y);
						}
						else
						{
							if (Globals.isSoundOn() == true)
							{
								Globals.getSoundManager().getBuzzSound().play();
							}
						}
					}
					else
					{
						// do nothing - currently targeting a different missile button
					}
				}
			}
			
			@Override
			public void drag(InputEvent event, float x, float y, int pointer)
			{
				if (gamePaused == false && gameOver == false && levelComplete == false)
				{
					if (currentlyTargeting == 1)
					{						
						// The reticle follows the finger only while the ship is alive and visible
						// and charges remain.
						if (mainShip.isBlowedUp() == false && mainShip.isHidden() == false && mainShip.isRemoved() == false && Globals.getAOEAvailable() > 0)
						{
							// Adds the button's position to the local drag point to place the
							// reticle.
							reticle.setPosition(buttonMissileLeft.getX() + x, buttonMissileLeft.getY() + y);
						}
					}
					else
					{
						// do nothing - currently targeting a different missile button
					}
				}			
			}

			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer)
			{
				if (gamePaused == false && gameOver == false && levelComplete == false)
				{
					// Releasing frees the targeting slot and restores the button image, whether or
					// not an AOE is fired.
					if (currentlyTargeting == 1 && Globals.getAOEAvailable() > 0)
					{
						currentlyTargeting = -1;
						buttonMissileLeft.setDrawable(new SpriteDrawable(new Sprite(missileTextureLeft)));
						
						if (mainShip.isBlowedUp() == false && mainShip.isHidden() == false && mainShip.isRemoved() == false)
						{
							if (Globals.getAOEAvailable() > 0)
							{
								mainShip.doAOE();
							}
						}
						
						// Hiding the reticle also stops renderTargetingReticle from turning the
						// ship toward it.
						reticle.setDoNotDraw(true);						
					}
					else
					{
						// do nothing - currently not targeting
					}
				}
			}
		});
		
		// Mirrors the left button with targeting id 2. Before doAOE it relies on the charge check
		// already made in the enclosing condition.
		final Image buttonMissileRight = new Image(new SpriteDrawable(new Sprite(missileTextureRight)), Scaling.fillX);
		buttonMissileRight.addListener(new DragListener(){
			
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer)
			{
				if (gamePaused == false && gameOver == false && levelComplete == false)
				{
					if (currentlyTargeting == -1)
					{
						if (Globals.getAOEAvailable() > 0)
						{
							currentlyTargeting = 2;
							buttonMissileRight.setDrawable(new SpriteDrawable(new Sprite(missileTextureRightDown)));
							
							if (reticle == null)
							{
								reticle = new TargetingReticle();
							}
							
							reticle.setDoNotDraw(false);
							reticle.setPosition(x,y);
						}
						else
						{
							if (Globals.isSoundOn() == true)
							{
								Globals.getSoundManager().getBuzzSound().play();
							}
						}
					}
					else
					{
						// do nothing - currently targeting a different missile button
					}
				}				
			}
			
			@Override
			public void drag(InputEvent event, float x, float y, int pointer)
			{
				if (gamePaused == false && gameOver == false && levelComplete == false)
				{
					if (currentlyTargeting == 2)
					{						
						if (mainShip.isBlowedUp() == false && mainShip.isHidden() == false && mainShip.isRemoved() == false && Globals.getAOEAvailable() > 0)
						{
							reticle.setPosition(buttonMissileRight.getX() + x, buttonMissileRight.getY() + y);
						}
					}
					else
					{
						// do nothing - currently targeting a different missile button
					}
				}			
			}
			
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer)
			{
				if (gamePaused == false && gameOver == false && levelComplete == false)
				{
					if (currentlyTargeting == 2 && Globals.getAOEAvailable() > 0)
					{
						currentlyTargeting = -1;
						buttonMissileRight.setDrawable(new SpriteDrawable(new Sprite(missileTextureRight)));
						
						if (mainShip.isBlowedUp() == false && mainShip.isHidden() == false && mainShip.isRemoved() == false)
						{
							mainShip.doAOE();
						}
						
						reticle.setDoNotDraw(true);						
					}
					else
					{
						// do nothing - currently not targeting
					}
				}				
			}
		});
		
		// A tap toggles pause; a press that turns into a drag only restores the button image.
		final Image buttonPause = new Image(new SpriteDrawable(new Sprite(pauseOffUp)), Scaling.fillX);
		buttonPause.addListener(new DragListener()
		{
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Calling the parent keeps DragListener's drag tracking working, and returning
				// true claims the touch so touchUp is delivered here.
				super.touchDown(event, x, y, pointer, button);
				
				if (gamePaused)
				{
					buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOnDown)));
				}
				else
				{
					buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOffDown)));
					// Stops thrust on press, so the ship does not keep accelerating while the
					// pause tap is handled.
					mainShip.ceaseThrust();
				}
				
				return true;
			}
			
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer)
			{
				pauseButtonDragged = true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				// For a drag, the button image is synced to the current pause state without
				// toggling it.
				if (pauseButtonDragged)
				{
					if (renderingPaused == true)
					{
						gamePaused = true;
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOnUp)));
					}
					else
					{
						gamePaused = false;
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOffUp)));
					}
					
					pauseButtonDragged = false;
				}
				else
				{
					Globals.getSoundManager().getPauseSound().play();
					// A tap flips renderingPaused and keeps gamePaused, the button image and the
					// music in step with it.
					renderingPaused = !renderingPaused;
					
					if (renderingPaused == true)
					{
						gamePaused = true;
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOnUp)));
						// music is only created once the intro text is over
						if (Globals.isMusicOn() == true && levelMusic != null)
						{
							levelMusic.pause();
						}
					}
					else
					{
						gamePaused = false;
						buttonPause.setDrawable(new SpriteDrawable(new Sprite(pauseOffUp)));
						if (Globals.isMusicOn() == true && levelMusic != null)
						{
							levelMusic.play();
						}
					}
				}

			}
		});
		
		// Bottom row widths add up to the full screen and are mirrored: 10% margin, missile
		// button, 4% count cell, 24% gap, pause, gap, count cell, button, margin.
		sceneTableBottom.bottom().left();
		
		// The row fills the bottom 15% of the screen below the playfield.
		sceneTableBottom.row().height(Globals.GAME_COORDS_Y_MIN);
		
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.1f);
		
		cellMissileLeft = sceneTableBottom.add(buttonMissileLeft).width(Gdx.graphics.getWidth() * 0.1f);
		cellMissileLeftMC = sceneTableBottom.add(new Image()).width(Gdx.graphics.getWidth() * 0.04f);
		
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.24f);
		sceneTableBottom.add(buttonPause).width(Gdx.graphics.getWidth() * 0.04f);
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.24f);
		
		cellMissileRightMC = sceneTableBottom.add(new Image()).width(Gdx.graphics.getWidth() * 0.04f);
		cellMissileRight = sceneTableBottom.add(buttonMissileRight).width(Gdx.graphics.getWidth() * 0.1f);
		
		sceneTableBottom.add().width(Gdx.graphics.getWidth() * 0.1f);
		
		stage.addActor(sceneTableTop);
		stage.addActor(sceneTableBottom);
	}
	
	/**
	 * The stage is added first, so HUD buttons get touches before the ship's input processor. The
	 * multiplexer passes an event on only when the earlier processor does not handle it.
	 */
	private void setupInput()
	{
		input.addProcessor(stage);
		shipInputProcessor = new ShipInputProcessor(mainShip);
		
		input.addProcessor(shipInputProcessor);
		Gdx.input.setInputProcessor(input);
	}
	
	private void doWarpIn()
	{
		mainShip.doWarpIn();
	}
	
	/**
	 * Shrinks the texture by the amount its width exceeds the screen width, along both axes. A
	 * 2048 square on a 1920x1080 screen becomes 1920x1920, centred at y = (1080 - 1920) / 2 =
	 * -420, then turned by 0, 90, 180 or 270 degrees about its centre.
	 */
	public void setBackground(Texture bkTex)
	{
		backgroundTexture = new MySprite();
		backgroundTexture.setTexture(bkTex);
		float bkWidth = backgroundTexture.getWidth();
		float bkHeight = backgroundTexture.getHeight();
		
		float delta = (bkWidth - Gdx.graphics.getWidth());
		backgroundTexture.setSize(bkWidth - delta, bkHeight - delta);
		float bPositionY = ((Gdx.graphics.getHeight() - backgroundTexture.getHeight())/2);
		backgroundTexture.setPosition(0, bPositionY);
		backgroundTexture.setOriginCenter();
		backgroundTexture.rotate((new Random().nextInt(4) * 90));
	}
	
	private void clearCollisionCircles()
	{
		collisionCircles.clear();
	}
	
	/**
	 * Saves a new best score, stops physics, frees the music, advances the level, disposes this
	 * screen and opens a loading screen for the advanced level. The music must exist, which it
	 * does only after the intro.
	 */
	public void loadNextLevel()
	{
		// store new best score
		if (Globals.getScore() > Globals.getFileManager().getBestScore())
		{
			Globals.getFileManager().writeBestScore(Globals.getScore());
		}
		
		renderingPaused = true;
		levelMusic.dispose();
		thisLevel.nextIteration();
		
		dispose();
		game.setScreen(new LoadingScreen(game, thisLevel, actionResolver, faceBookImpl));
	}
	
	/**
	 * Field initialisers run when the screen is constructed, so the intro timer starts at
	 * construction.
	 */
	private long introTextTime = TimeUtils.millis();
	/**
	 * Zero means the outro has not started yet; the first outro text call sets it.
	 */
	private long outtroTextTime = 0;
	
	@Override
	public void render(float delta)
	{
		Globals.currentRenderTime = TimeUtils.millis();
		
		// Waiting for the effects list to empty lets the last explosions finish before the level
		// ends.
		if (asteroidsDestroyed && kuiperoidsDestroyed && effects.size() == 0)
		{
			levelComplete = true;
		}
		
		if (gameOver || levelComplete)
		{
			// Each outro frame hides the banner, stops music and sounds, and draws only the
			// background and the outro text.
			actionResolver.hideBannerAd();
			levelMusic.stop();
			renderingPaused = true;
			Globals.getSoundManager().stopSounds();
			clearBackground();
			renderBackground();
			
			if (gameOver)
			{
				showGameOverText();
			}
			else if (levelComplete)
			{
				showLevelEndedText();
			}
			
			// Returns until 2.5 seconds of outro have passed; after that the code below changes
			// screens.
			if (outtroTextViewed == false)
			{
				return;
			}
			
			Globals.getSoundManager().stopAll();
			
			if (gameOver)
			{
				// store new best score
				if (Globals.getScore() > Globals.getFileManager().getBestScore())
				{
					Globals.getFileManager().writeBestScore(Globals.getScore());
				}
				levelMusic.dispose();
				
				// Every branch here disposes this screen and opens the splash screen; only
				// interstitialFired differs.
				if (Gdx.app.getType() == ApplicationType.Android)
				{
					if (interstitialFired == false)
					{
						interstitialFired = true;
						try
						{
							dispose();
							game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
						}
						catch (Exception e)
						{
							dispose();
							game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
						}
					}
					else
					{
						dispose();
						game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
					}
				}
				else
				{
					dispose();
					game.setScreen(new SplashScreen(game, true, actionResolver, faceBookImpl));
				}
			}
			else if (levelComplete)
			{
				// On even level numbers on Android, interstitialFired lets loadNextLevel run once.
				// Any later frame returns without doing anything.
				if (thisLevel.getIteration() % 2 == 0)
				{
					if (Gdx.app.getType() == ApplicationType.Android)
					{
						if (interstitialFired == false)
						{
							interstitialFired = true;
							try
							{
								loadNextLevel();
							}
							catch (Exception e)
							{
								loadNextLevel();
							}
						}
						else
						{
							return;
						}
					}
					else
					{
						loadNextLevel();
					}
				}
				else
				{
					loadNextLevel();
				}
			}
			
			return;
		}
		
		// Refreshes the camera and gives its matrix to both renderers before anything is drawn.
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);

		// On the first frame after the intro, this starts the ship's warp-in and creates the
		// looping level music, which plays only if music is turned on.
		if (warpingIn == true && introTextViewed == true)
		{
			doWarpIn();
			warpingIn = false;
			levelMusic = Gdx.audio.newMusic(Gdx.files.internal(Globals.SONG_LEVEL));
			levelMusic.setVolume(1);
			levelMusic.setLooping(true);
			
			if (Globals.isMusicOn() == true)
			{
				levelMusic.play();
			}
		}
		
		clearBackground();
		renderBackground();
		
		if(introTextViewed)
		{				
			if (bannerAdLoaded == false)
			{
				bannerAdLoaded = true;
				actionResolver.showBannerAd();
			}
			
			// Resets per-frame collision records and debug circles before this frame's stepping.
			clearCollidedWithObjects();
			clearCollisionCircles();
			
			// The paused text is drawn again after the scene, so the later copy sits on top of
			// everything.
			if (gamePaused)
			{
				showPausedText();
			}
			
		    if (renderingPaused == false)
		    {
				// currentTime starts at 0, so the first frame's gap is huge, is clamped to 0.25 s,
				// and runs 15 steps. A normal 0.04 s frame runs 2 steps of 1/60 and leaves about
				// 0.0067 s for the next frame.
				double newTime = (double)TimeUtils.millis() / 1000;
			
			 // Note: Max frame time to avoid spiral of death (on slow devices)
			 double frameTime = Math.min(newTime - currentTime, 0.25);
			 float deltaTime = (float)frameTime;
			
			 currentTime = newTime;
			 accumulator += deltaTime;

				// Each pass steps the world with 6 velocity and 2 position iterations, then
				// updates all objects.
				while (accumulator >= step)
				{
					 world.step(step,6,2);
					 accumulator -= step;
					 doUpdates();
				}
		    }
				
			// Drawing order sets the layering: objects and effects, shields, AOEs, HUD, then
			// reticles on top.
			renderKObjects();
			renderKObjectShields();
			renderAOEs();
			renderLowerUI();
			renderMC();
			renderUpperUI();
			renderScore();
			renderReticles(delta);
			renderTargetingReticle(delta);
			// Pooling runs last, so objects removed this frame have already been skipped in
			// drawing.
			handlePooling();
			
			if (renderingPaused == false)
			{
				// Updated only while running, so lastRenderTime stays frozen during a pause.
				Globals.lastRenderTime = Globals.currentRenderTime;
			}
			
			if (gamePaused)
			{
				showPausedText();
			}
		}
		else
		{
			showIntroText();
		}
		
	}
	
	/**
	 * If the points since the last threshold reach NEW_LIFE_SCORE_MOD, the threshold moves up by
	 * one step. With a step of 10000 and a last value of 0, a score of 12000 moves it to 10000. A
	 * life is added only below 2 lives, and one call grants at most one life.
	 */
	public void checkNewLifeScore()
	{
		if (Globals.getScore() - lastNewLifeScore >= Globals.NEW_LIFE_SCORE_MOD)
		{
			lastNewLifeScore += Globals.NEW_LIFE_SCORE_MOD;
			if (Globals.getLives() < 2)
			{
				Globals.getSoundManager().getNewLifeSound().play();
				Globals.setLives(Globals.getLives() + 1);
			}
		}
	}

	/**
	 * Recomputes the global metrics from the current screen size, but resets the camera to the
	 * size captured at construction.
	 */
	@Override
	public void resize(int width, int height)
	{
		// recalculates viewport in case the window size has changed
		Globals.pixelsPerUnit = Gdx.graphics.getHeight() / Globals.VIRTUAL_HEIGHT;

		Globals.VIRTUAL_WIDTH =  Gdx.graphics.getWidth() / Globals.pixelsPerUnit;

		Globals.aspectRatio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();

		camera.setToOrtho(false, WIDTH, HEIGHT);

	}


	@Override
	public void show()
	{
		renderingPaused = false;
	}

	@Override
	public void hide()
	{
		renderingPaused = true;
	}

	/**
	 * Also clears held ship inputs and stops thrust, so nothing is still pressed when the app
	 * returns.
	 */
	@Override
	public void pause() 
	{
		// Called when the app has been backgrounded or lock screen invoked
		renderingPaused = true;
		shipInputProcessor.clearPresses();
		mainShip.ceaseThrust();
	}

	/**
	 * Physics restarts only if the player had not paused with the button.
	 */
	@Override
	public void resume() 
	{
		if (!gamePaused)
		{
			renderingPaused = false;
		}	
	}

	/**
	 * Releases the objects this screen created itself. Fonts, textures and atlases fetched from
	 * the asset manager are not disposed here.
	 */
	@Override
	public void dispose() 
	{
		batch.dispose();
		shapeRenderer.dispose();
		stage.dispose();
		debugRenderer.dispose();
		world.dispose();
	}

	
}
