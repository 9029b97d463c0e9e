/*
 * Runs the game's front end as a libGDX Screen: a logo image, then a title image, each for about
 * two seconds, then a main menu drawn over the shared star map. The constructor loads the saved
 * preferences, textures, font, sounds and the looping music, then builds two stages. The main
 * stage holds the button grid; the instructions stage holds an overlay and its close button. The
 * showingInstructions flag is shared by every listener and blocks the menu buttons while the
 * overlay is up. Picking New Game or Continue sets a level and a timestamp, and render switches to
 * a LoadingScreen 500 ms later. Every texture goes into one list that dispose frees.
 */
package com.belvirio.kuiperoids.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.Level;
import com.belvirio.kuiperoids.ads.ActionResolver;
import com.belvirio.kuiperoids.facebook.FacebookImpl;

public class SplashScreen implements Screen {
	
	// 0 = logo, 1 = title, 3 = main menu
	private int currentScreen = 0;
    /**
     * Set only by startLevel; render then hands over to the LoadingScreen.
     */
    private boolean start = false;
    private int levelNumber =1;
    /**
     * Zero means no level has been picked yet. The button listeners start a level only while it is
     * zero, so a second tap during the 500 ms wait neither restarts the timer nor changes the
     * level.
     */
    private long levelSelectedStartTime = 0;
    
	private Game game;
	private ActionResolver actionResolver;
	private FacebookImpl faceBookImpl;
	private OrthographicCamera camera; 
	private Sound logoSound, buttonPressSound;
	private SpriteBatch spriteBatch;
	private ShapeRenderer shapeRenderer;
	private InputMultiplexer input;
	private long startTime;
	private Texture currentTexture;
	private Music splashMusic;
    private float bkPositionX;
    private float bkPositionY;
    private float bkWidth;
    private float bkHeight;
    private boolean showingInstructions = false;

	private Stage mainStage;
	private Stage instructionsStage;
	private Image instructions;
	private Image closeButton;
	
	private BitmapFont scoreFont;
	private Cell topCell;
	private GlyphLayout glyphLayout;
	private Array<Texture> textures = new Array<Texture>(); // released at dispose

	public SplashScreen(Game game, boolean reload, ActionResolver actionResolver, FacebookImpl faceBookImpl ) {
		
		this.game = game;
		this.actionResolver = actionResolver;
		this.faceBookImpl = faceBookImpl;
		
		// set camera, pixelsPerUnit and virtual width
		Globals.pixelsPerUnit = Gdx.graphics.getHeight()/Globals.VIRTUAL_HEIGHT;
		Globals.VIRTUAL_WIDTH = Gdx.graphics.getWidth() / Globals.pixelsPerUnit;
		// The camera below works in raw screen pixels, so the menu layout is written as fractions
		// of getWidth and getHeight.
		Globals.aspectRatio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		// The preferences must be in Globals before setupUI runs, because setupUI picks the on or
		// off image for each toggle button from them.
		Globals.setSoundOn(Globals.getFileManager().getSoundPref() );
		Globals.setHapticOn(Globals.getFileManager().getHapticPref() );
		Globals.setMusicOn(Globals.getFileManager().getMusicPref() );
		
		logoSound = Gdx.audio.newSound(Gdx.files.internal("data/splash/kuiperoids.mp3")); 
		buttonPressSound = Gdx.audio.newSound(Gdx.files.internal("data/splash/hibeep.mp3")); 
		
		spriteBatch = new SpriteBatch();
		
		shapeRenderer = new ShapeRenderer();
		
		input = new InputMultiplexer();
		
		currentTexture = calculateBackground(new Texture(Gdx.files.internal("data/splash/logo_square.jpg"))); 
		
		setupUI(); 
		
		// Runs after setupUI because it registers both stages, which setupUI creates.
		setupInput();
		
		// A reload skips the logo and title and opens straight on the menu.
		if( reload ) currentScreen = 3;
		
		logoSound.dispose();
		buttonPressSound.dispose();
		logoSound = Gdx.audio.newSound(Gdx.files.internal("data/splash/kuiperoids.mp3")); 
		buttonPressSound = Gdx.audio.newSound(Gdx.files.internal("data/splash/hibeep.mp3")); 
		splashMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/song1.mp3"));
		splashMusic.setVolume(1f);
		splashMusic.setLooping(true);
		// The music listener stops and starts this field when tapped, which is safe because taps
		// can only arrive after the constructor has assigned it.
		if( Globals.isMusicOn() ) splashMusic.play();
		
		glyphLayout = new GlyphLayout();
	}
	
	/**
	 * If this is called while levelSelectedStartTime is still 0, timeSinceMillis(0) is far beyond
	 * 500, so the switch happens on the next frame.
	 */
	public void startLevel( int levelNumber ) {
		start = true;
		this.levelNumber = levelNumber;
	}
	
	@Override
	public void render(float delta) {
		
		// Lets the screen take the Android back key instead of letting it close the app.
		Gdx.input.setCatchBackKey(true);
		clearBackground();
		
		camera.update();
    	
		// Draw order here sets the layering: star map, then the buttons, then the best score, and
		// the instructions overlay last so it covers everything.
		if( currentScreen == 3 ) {
			
			Globals.getStarMap().setRenderable(true);
			Globals.getStarMap().render(this, spriteBatch, shapeRenderer, delta);
			mainStage.draw();	
			
			renderScores(spriteBatch);

			if( showingInstructions ) {
				spriteBatch.begin();
				instructionsStage.draw();
				spriteBatch.end();
			} 
			
		} else{
			
			spriteBatch.begin();
			spriteBatch.setProjectionMatrix(camera.combined);	
			spriteBatch.draw(currentTexture, bkPositionX, bkPositionY, bkWidth, bkHeight);
			spriteBatch.end();

		}
		
		// The 500 ms wait after a level pick gives the button sound time to play. The music is
		// stopped and freed here because dispose does not release it.
		if( start && (TimeUtils.timeSinceMillis(levelSelectedStartTime) >= 500) ) {
			
			splashMusic.stop();
			splashMusic.dispose();
			dispose();
			
			game.setScreen(new LoadingScreen( game, new Level( 0, levelNumber, actionResolver), actionResolver, faceBookImpl )); // load and render the next level
		
		} else if( currentScreen != 3 && TimeUtils.millis() > (startTime + 2000)  ) {
			// Each intro image stays for 2000 ms from startTime, which show sets and this branch
			// resets. The logo texture replaced here stays in textures and is only freed at
			// dispose.
			if( currentScreen == 0 ) {
				currentTexture = calculateBackground(new Texture(Gdx.files.internal("data/splash/title_square.jpg")));
				currentScreen = 1;
				logoSound.play();
				startTime = TimeUtils.millis();
			} else if( currentScreen == 1 ) {	
				currentScreen=3;
				startTime=TimeUtils.millis();
			} else if( currentScreen==2 ) {
				currentScreen=3;
			}
		}
	}
	
	/**
	 * Scales the image to fill the screen width and centres it vertically. bkHeight works out to
	 * twice the texture height minus the extra width, which for a square texture equals the screen
	 * width.
	 */
	private Texture calculateBackground(Texture tex) {
		tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Example: a 1024x1024 texture on a 1920x1080 screen gives delta 128, bkWidth 1920,
		// bkHeight 1920 and bkPositionY -420, so the image overflows the top and bottom evenly.
		float delta = (tex.getWidth()*2 - Gdx.graphics.getWidth());
		bkWidth = tex.getWidth()*2 - delta;
		bkHeight = tex.getHeight()*2 - delta;
		bkPositionX = 0;
		bkPositionY = (Gdx.graphics.getHeight() - bkHeight) / 2;
		textures.add(tex);
		return tex;
	}	
	
	private void setupUI() {
		mainStage = new Stage(); //stage has its own spriteBatch
		instructionsStage = new Stage();
		
		// The star map is given the menu stage here, and render later draws it through this
		// screen.
		Globals.getStarMap().setStage(mainStage);
		
		FileHandle fontFile = Gdx.files.internal("data/skin/font.ttf");
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 80; 
		parameter.color = Color.GREEN;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetX = 3;
		parameter.shadowOffsetY = 3;
		parameter.minFilter = TextureFilter.Linear;
		parameter.magFilter = TextureFilter.Linear;
		
		scoreFont = generator.generateFont(parameter);
		
		// The generated font keeps its own glyph textures, so the generator can be freed at once.
		generator.dispose();
		
		// BitmapFontData.scale adds to the current scale, so the font ends at width/1920 times its
		// 80 px size. On a 1280 px wide screen, stretch is -0.333 and the scale ends near 0.667.
		float stretch = (Gdx.graphics.getWidth()/1920f)-1f;
		scoreFont.getData().scale(stretch);
		
		instructions = calculateInstructions(new Texture(Gdx.files.internal("data/splash/instructions.jpg")));
		Texture closeTexture = new Texture(Gdx.files.internal("data/splash/close.png")); 
		closeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		closeButton = new Image(closeTexture);
		// The button is a square 5% of the screen width on each side; on a 1920 px screen it is 96
		// px wide and sits at x 1776. The button grid spans only the centred 55% of the width, so
		// this button lies outside it.
		closeButton.setPosition(Gdx.graphics.getWidth()*0.925f, Gdx.graphics.getHeight()*0.9f);
		closeButton.setHeight(Gdx.graphics.getWidth() * 0.05f);
		closeButton.setWidth(Gdx.graphics.getWidth() * 0.05f);
        closeButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning false while the overlay is hidden leaves the touch unclaimed for other
				// processors.
				boolean handled = false;
				if( showingInstructions ) {
					showingInstructions = false;
					buttonPressSound.play();
					handled = true;
				} 
				return handled;
			}
	    });		
        instructionsStage.addActor(instructions);
        instructionsStage.addActor(closeButton);
        
        
        TextureLoader.TextureParameter texParams = new TextureLoader.TextureParameter();
		texParams.minFilter = TextureFilter.Linear;
		texParams.magFilter = TextureFilter.Linear;

		// The rows use 24.5% + 17% + 17% + 17% + 24.5% of the height, which adds up to the full
		// screen. Each middle row holds two buttons 25% of the width wide with a 5% spacer between
		// them.
		Table sceneTableCenter = new Table();
		sceneTableCenter.setFillParent(true);    
		
	    Texture newGameUp = new Texture("data/splash/newgame_up.png");
		newGameUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		 Texture newGameDown = new Texture("data/splash/newgame_dwn.png"); 
		newGameDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture continueUp = new Texture("data/splash/continue_up.png"); 
		continueUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture continueDown = new Texture("data/splash/continue_dwn.png"); 
		continueDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture continueGrey = new Texture("data/splash/continue_gray.png"); 
		continueGrey.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture musicOnUp = new Texture("data/splash/msc_up.png"); 
		musicOnUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture musicOnDown = new Texture("data/splash/msc_dwn.png"); 
		musicOnDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture musicOffUp = new Texture("data/splash/msc_off_up.png"); 
		musicOffUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture musicOffDown = new Texture("data/splash/msc_off_dwn.png"); 
		musicOffDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture hapticOnUp = new Texture("data/splash/haptic_up.png"); 
		hapticOnUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture hapticOnDown = new Texture("data/splash/haptic_dwn.png"); 
		hapticOnDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture hapticOffUp = new Texture("data/splash/haptic_off_up.png"); 
		hapticOffUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture hapticOffDown = new Texture("data/splash/haptic_off_dwn.png"); 
		hapticOffDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture howUp = new Texture("data/splash/how_up.png"); 
		howUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture howDown = new Texture("data/splash/how_dwn.png"); 
		howDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture soundOnUp = new Texture("data/splash/snd_up.png");
		soundOnUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture soundOnDown = new Texture("data/splash/snd_dwn.png");
		soundOnDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture soundOffUp = new Texture("data/splash/snd_off_up.png"); 
		soundOffUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture soundOffDown = new Texture("data/splash/snd_off_dwn.png"); 
		soundOffDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture facebookUp = new Texture("data/splash/fb_up.png"); 
		facebookUp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Texture facebookDown = new Texture("data/splash/fb_dwn.png"); 
		facebookDown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Every texture made here goes into textures so that dispose frees it; a new texture must
		// be added here too or it will never be released.
		textures.addAll(closeTexture, newGameUp, newGameDown, continueUp, continueDown, continueGrey, musicOnUp, musicOnDown, musicOffUp, musicOffDown,
			hapticOnUp, hapticOnDown, hapticOffUp, hapticOffDown, howUp, howDown, soundOnUp, soundOnDown, soundOffUp, soundOffDown, facebookUp, facebookDown);
		
		final Image buttonNewGame = new Image( new SpriteDrawable( new Sprite(newGameUp)), Scaling.fillX);
		final Image buttonContinue = new Image( new SpriteDrawable( new Sprite(continueUp)), Scaling.fillX);
		final Image buttonContinueGrey = new Image( new SpriteDrawable( new Sprite(continueGrey)), Scaling.fillX);
		final Image buttonMusic;
		if( Globals.isMusicOn() ) {
			buttonMusic = new Image( new SpriteDrawable( new Sprite(musicOnUp)), Scaling.fillX);
		} else {
			buttonMusic = new Image( new SpriteDrawable( new Sprite(musicOffUp)), Scaling.fillX);
		}
		final Image buttonHaptic;
		if( Globals.isHapticOn() ) {
			buttonHaptic = new Image( new SpriteDrawable( new Sprite(hapticOnUp)), Scaling.fillX);
		} else {
			buttonHaptic = new Image( new SpriteDrawable( new Sprite(hapticOffUp)), Scaling.fillX);
		}
		final Image buttonSound;
		if( Globals.isSoundOn() ) {
			buttonSound = new Image( new SpriteDrawable( new Sprite(soundOnUp)), Scaling.fillX);
		} else {
			buttonSound = new Image( new SpriteDrawable( new Sprite(soundOffUp)), Scaling.fillX);
		}
		final Image buttonHow = new Image( new SpriteDrawable( new Sprite(howUp)), Scaling.fillX);
		final Image buttonFB = new Image( new SpriteDrawable( new Sprite(facebookUp)), Scaling.fillX);
		
        float heightRow2 = Gdx.graphics.getHeight()*.17f;
    	float continueButtonWidth = Gdx.graphics.getWidth()*.25f;
    	float continueButtonSpaceWidth = Gdx.graphics.getWidth()*.05f;
    	
    	
    	sceneTableCenter.center();
    	
    	// The empty image in this top row is only a position marker; renderScores draws the best
    	// score from topCell.
    	sceneTableCenter.row().height(Gdx.graphics.getHeight()*.245f);
    	topCell = sceneTableCenter.add(new Image()).colspan(3);
    	
    	sceneTableCenter.row().height(heightRow2);
    	sceneTableCenter.add(buttonNewGame).width(continueButtonWidth);
    	sceneTableCenter.add().width(continueButtonSpaceWidth);
    	
    	// With no saved level, the grey Continue image is shown instead, and it gets no listener
    	// because the listener at the end is added under the same test.
    	if( Globals.getFileManager().getLevel() > 0 ) {
    		sceneTableCenter.add(buttonContinue).width(continueButtonWidth);
    	}else 
    		sceneTableCenter.add(buttonContinueGrey).width(continueButtonWidth);
    	
    	sceneTableCenter.row().height(heightRow2);
    	sceneTableCenter.add(buttonMusic).width(continueButtonWidth);
    	sceneTableCenter.add().width(continueButtonSpaceWidth);
    	sceneTableCenter.add(buttonSound).width(continueButtonWidth);
   	
    	sceneTableCenter.row().height(heightRow2);
    	sceneTableCenter.add(buttonHaptic).width(continueButtonWidth);
    	sceneTableCenter.add().width(continueButtonSpaceWidth);
    	sceneTableCenter.add(buttonHow).width(continueButtonWidth);
    	
    	sceneTableCenter.row().height(Gdx.graphics.getHeight()*.245f);
    	sceneTableCenter.add(buttonFB).colspan(3);
    	
        mainStage.addActor(sceneTableCenter);
    

        buttonNewGame.addListener(new InputListener() {
			// touchDown returns true so that the stage sends the matching touchUp to this
			// listener. That pattern repeats in every button below: the pressed image appears on
			// touch down and the action runs on touch up.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions )
				buttonNewGame.setDrawable( new SpriteDrawable( new Sprite(newGameDown)));
				return true;
			}
			@Override
	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions ) {
					buttonPressSound.play();
					buttonNewGame.setDrawable( new SpriteDrawable( new Sprite(newGameUp)));
					// A new game resets AOE to 3, score to 0 and lives to 2 before level 1 is
					// chosen.
					Globals.setAOE(3);
					Globals.setScore(0);
					Globals.setLives(2);
					if( levelSelectedStartTime==0 ) {
						levelSelectedStartTime = TimeUtils.millis();
						startLevel(1);
					}
				}
             }
        });
        
        final Image musicImage = buttonMusic;
        
        // The touch down reads the current music state to choose its pressed image; the touch up
        // flips Globals, saves the preference and starts or stops the menu music to match.
        buttonMusic.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions )
 				if( Globals.isMusicOn() ) 
					musicImage.setDrawable( new SpriteDrawable( new Sprite(musicOnDown)));
				else
					musicImage.setDrawable( new SpriteDrawable( new Sprite(musicOffDown)));
				return true;
			}
			@Override
	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions ) {
					buttonPressSound.play();
					if( Globals.isMusicOn() ) {
						musicImage.setDrawable( new SpriteDrawable( new Sprite(musicOffUp)));
						Globals.setMusicOn(false);
						Globals.getFileManager().writeMusicPref(false);
						splashMusic.stop();
					} else {
						musicImage.setDrawable( new SpriteDrawable( new Sprite(musicOnUp)));
						Globals.setMusicOn(true);
						Globals.getFileManager().writeMusicPref(true);
						splashMusic.play();
					}
				}
             }
        });
        
        final Image hapticImage = buttonHaptic;
        
        buttonHaptic.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions )
				if( Globals.isHapticOn() ) 
					hapticImage.setDrawable( new SpriteDrawable( new Sprite(hapticOnDown)));
				else
					hapticImage.setDrawable( new SpriteDrawable( new Sprite(hapticOffDown)));
				return true;
			}
			@Override
	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions ) {
					buttonPressSound.play();
					if( Globals.isHapticOn() ) {
						hapticImage.setDrawable( new SpriteDrawable( new Sprite(hapticOffUp)));
						Globals.setHapticOn(false);
						Globals.getFileManager().writeHapticPref(false);
					} else {
						hapticImage.setDrawable( new SpriteDrawable( new Sprite(hapticOnUp)));
						Globals.setHapticOn(true);
						Globals.getFileManager().writeHapticPref(true);
						// Turning haptics on vibrates for 500 ms so the user feels the setting at
						// once.
						Gdx.input.vibrate(500);
					}
				}
             }
        });
        
        final Image soundImage = buttonSound;
        
        buttonSound.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions )
				if( Globals.isSoundOn() ) 
					soundImage.setDrawable( new SpriteDrawable( new Sprite(soundOnDown)));
				else
					soundImage.setDrawable( new SpriteDrawable( new Sprite(soundOffDown)));
				return true;
			}
			@Override
	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions ) {
					buttonPressSound.play();
					if( Globals.isSoundOn() ) {
						soundImage.setDrawable( new SpriteDrawable( new Sprite(soundOffUp)));
						Globals.setSoundOn(false);
						Globals.getFileManager().writeSoundPref(false);
					} else {
						soundImage.setDrawable( new SpriteDrawable( new Sprite(soundOnUp)));
						Globals.setSoundOn(true);
						Globals.getFileManager().writeSoundPref(true);
					}
				}
             }
        });
        
        // Only opens the overlay; the close button's listener is the only code that clears the
        // flag again.
        buttonHow.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions )
					buttonHow.setDrawable( new SpriteDrawable( new Sprite(howDown)));
				return true;
			}
			@Override
	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				
				if( !showingInstructions ) {
					buttonPressSound.play();
					buttonHow.setDrawable( new SpriteDrawable( new Sprite(howUp)));
					showingInstructions = true;
				}
				
             }
        });
        
        buttonFB.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions ) {
					buttonFB.setDrawable( new SpriteDrawable( new Sprite(facebookDown)));
					// Unlike the other buttons, this one plays its sound on touch down; the invite
					// dialog opens on touch up.
					buttonPressSound.play();
				}
				return true;
			}
			@Override
	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if( !showingInstructions ) {
					buttonFB.setDrawable( new SpriteDrawable( new Sprite(facebookUp)));
					faceBookImpl.showInviteDialog();
				}
             }
        });
        
    	if( Globals.getFileManager().getLevel() > 0) {
    		buttonContinue.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if( !showingInstructions )
						buttonContinue.setDrawable( new SpriteDrawable( new Sprite(continueDown)));
					return true;
				}
				@Override
		        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if( !showingInstructions ) {
						buttonPressSound.play();
						buttonContinue.setDrawable( new SpriteDrawable( new Sprite(continueUp)));
						// Continue restores AOE and score from the save file but always resets
						// lives to 2, then starts the saved level.
						Globals.setAOE(Globals.getFileManager().getAOES());
						Globals.setScore(Globals.getFileManager().getScore());
						Globals.setLives(2);
						if( levelSelectedStartTime==0 ) {
							levelSelectedStartTime = TimeUtils.millis();
							startLevel(Globals.getFileManager().getLevel());
						}
					}
	             }
	        });
    	}
	}
	
	/**
	 * The best score is read from the file manager on every frame, so a change shows without
	 * rebuilding the menu.
	 */
	private void renderScores(SpriteBatch spriteBatch) {

		spriteBatch.begin();
		String text =  "Best Score: " + Globals.getFileManager().getBestScore();
		glyphLayout.setText(scoreFont, text);
		
		// Half the text width is subtracted so the string is centred on the marker's x. The y
		// works out to actorY + row/2 + height/2, which centres the text in the 24.5% top row; on
		// a 1080 px screen that row is 264.6 px, so row/2 is 132.3.
		scoreFont.draw(spriteBatch, text, topCell.getActorX() - (glyphLayout.width*0.5f), topCell.getActorY() + glyphLayout.height + (Gdx.graphics.getHeight()*.245f *0.5f) - (glyphLayout.height*0.5f) );

		spriteBatch.end();
	
	}
	
	/**
	 * The multiplexer offers each event to the menu stage first and the instructions stage second,
	 * in the order they are added.
	 */
	private void setupInput() {
		input.addProcessor(mainStage);
		input.addProcessor(instructionsStage);
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// The first intro image's two seconds count from when the Game shows this screen.
		startTime=TimeUtils.millis();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Frees everything this screen owns except splashMusic, which render releases before calling
	 * this.
	 */
	@Override
	public void dispose() {
		for (Texture texture : textures) texture.dispose();
		mainStage.dispose();
		instructionsStage.dispose();
		spriteBatch.dispose();
		shapeRenderer.dispose();
		scoreFont.dispose();
		logoSound.dispose();
		buttonPressSound.dispose();
	}
	
	public void clearBackground() {
        // Clears the colour and depth buffers to black before each frame.
        Gdx.gl.glClearColor( 0.0f, 0.0f, 0.0f, 0.0f );
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);    
    }

	public void showInstructions() {
	}
	
	/**
	 * Lays out the overlay with the same scaling as calculateBackground, full width and centred
	 * vertically, and returns it as a stage Image; its texture goes into textures so dispose frees
	 * it.
	 */
	private Image calculateInstructions(Texture tex) {
		float bkWidth, bkHeight, bkPositionX, bkPositionY; // the instructions' own layout: the fields keep the background's
		tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		float delta = (tex.getWidth()*2 - Gdx.graphics.getWidth());
		bkWidth = tex.getWidth()*2 - delta;
		bkHeight = tex.getHeight()*2 - delta;
		bkPositionX = 0;
		bkPositionY = (Gdx.graphics.getHeight() - bkHeight) / 2;
		textures.add(tex);
		Image image = new Image(tex);
		image.setPosition(bkPositionX, bkPositionY);
		image.setHeight(bkHeight);
		image.setWidth(bkWidth);
		return image; 		
	}
}
