package com.belvirio.kuiperoidsp.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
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
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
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
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Level;
import com.belvirio.kuiperoidsp.ads.ActionResolver;
import com.belvirio.kuiperoidsp.facebook.FacebookImpl;

/**
 * First screen of the game. It shows the logo image, then the title image, then the main menu with
 * the best score, the settings toggles and the instructions overlay. A chosen level is handed to
 * LoadingScreen after a short delay.
 */
public class SplashScreen implements Screen {

/********** components ***********/
private Music splashMusic;

//core libgdx classes
private Sound logoSound;
private Sound buttonPressSound;
private SpriteBatch spriteBatch;
private ShapeRenderer shapeRenderer;
private OrthographicCamera camera;
private BitmapFont scoreFont;     //make the font
private GlyphLayout glyphLayout;  //create a layout to get the width of the score font string 
private Array<Texture> textures = new Array<Texture>(); //every texture the menu loads, released at dispose

//interfaces to ads and facebook
private ActionResolver actionResolver;
private FacebookImpl faceBookImpl;

//what we're going to draw
private Texture currentTexture;
private float bkWidth;   //these are needed to determine what size full screen image to draw
private float bkHeight;
private float bkPositionX;
private float bkPositionY;
private Stage instructionsStage;
private Stage mainStage;
private Image instructions;
private Image closeButton;
private Cell topCell;

//InputMultiplexer to allows stages to share input
private InputMultiplexer input;

//state
private int currentScreen = 0;
private boolean start = false; //keeps track of when a user selected a level to start
private int levelNumber = 1;
private long levelSelectedStartTime = 0; //used to delay before launching level
private long startTime;                  //used for timing purposes
private boolean showingInstructions = false; 

//instance variable for our game
private Game game;

 
/**
 * When reload is true, the splash images are skipped and the screen opens on the main menu. The
 * preferences are loaded before setupUI because the music, haptic and sound buttons pick their
 * on/off images from Globals at that point. The music preference also decides whether splashMusic
 * starts.
 */
public SplashScreen(Game g, boolean reload, ActionResolver actionResolver, FacebookImpl faceBookImpl){

    game = g;  //save the game instance variable
    
    this.actionResolver  = actionResolver;
    this.faceBookImpl = faceBookImpl;

    //calculate a better virtual width based on aspect ratio
    Globals.pixelsPerUnit = Gdx.graphics.getHeight() / Globals.VIRTUAL_HEIGHT;
    Globals.VIRTUAL_WIDTH = Gdx.graphics.getWidth() / Globals.pixelsPerUnit;
    // The cast keeps the division in floating point: 1920x1080 gives 1.777 rather than 1.
    Globals.aspectRatio   = (float) (Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
      
    //setup our camera 
    camera = new OrthographicCamera();
    camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); //setup so that origin 0,0 is at the bottom left
	    
    //setup up sound and haptic on off state
    Globals.setSoundOn(Globals.getFileManager().getSoundPref());
    Globals.setHapticOn(Globals.getFileManager().getHapticPref());
    Globals.setMusicOn(Globals.getFileManager().getMusicPref());
    	    
	//create and load sound effects
    logoSound        = Gdx.audio.newSound(Gdx.files.internal("data/splash/kuiperoids.mp3"));
    buttonPressSound = Gdx.audio.newSound(Gdx.files.internal("data/splash/hibeep.mp3"));
    
    
    spriteBatch = new SpriteBatch();
    shapeRenderer = new ShapeRenderer();
    input = new InputMultiplexer();
    currentTexture = calculateBackground(new Texture(Gdx.files.internal("data/splash/logo_square.jpg")));
    
        
    //setup the UI
    setupUI();
  
    //setup input
    setupInput();
    
    //when reloading, skip the splash images
    if(reload){
       currentScreen = 3; //go directly to the main menu
    }
    
    // The sound instances created above are released and replaced. The ones loaded here are used
    // by the listeners and released in dispose().
    logoSound.dispose();
    buttonPressSound.dispose();
    logoSound = Gdx.audio.newSound(Gdx.files.internal("data/splash/kuiperoids.mp3"));
    buttonPressSound = Gdx.audio.newSound(Gdx.files.internal("data/splash/hibeep.mp3"));
    splashMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/song1.mp3"));
    splashMusic.setVolume(1f);
    // Loops until stopped: by the music button, or by render when a level starts.
    splashMusic.setLooping(true);
    if(Globals.isMusicOn())splashMusic.play();
    
    //get the glyphlayout so we can retrieve string sizes
    glyphLayout = new GlyphLayout();
   
    
    
}


public void startLevel(int levelNumber){
    start = true;
    this.levelNumber = levelNumber;
}


@Override
public void render(float delta) {
    
    //disable default android back button handling so we can override 
	Gdx.input.setCatchBackKey(true);
		
	//Clear the background to black
	clearBackground();

	camera.update();
     
	// The draw order sets the layering: star map, then the menu stage, then the best score, then
	// the instructions stage on top when it is showing.
	if(currentScreen == 3){
	    Globals.getStarMap().setRenderable(true);
	    Globals.getStarMap().render(this,spriteBatch, shapeRenderer, delta);
	    mainStage.draw();
	    renderScores(spriteBatch);
	    if(showingInstructions){
	 	spriteBatch.begin();
	 	instructionsStage.draw();
	 	spriteBatch.end();
	    }
	}else{
	    spriteBatch.begin();
	    spriteBatch.setProjectionMatrix(camera.combined);
	    spriteBatch.draw(currentTexture, bkPositionX, bkPositionY, bkWidth, bkHeight);
	    spriteBatch.end();
	}
    
        //wait briefly after a level is selected before starting it	
    	if (start && (TimeUtils.timeSinceMillis(levelSelectedStartTime)) >= 500){
    		
    	   // Reached once start is set and 500 ms have passed since the tap. splashMusic is
    	   // released here because dispose() does not release it. If startLevel is called while
    	   // levelSelectedStartTime is still 0, the elapsed time is huge and the level starts on
    	   // the next frame. Being an else-if, no splash advance happens in the same frame.
    	   splashMusic.stop();
           splashMusic.dispose();
           
           dispose();
           game.setScreen(new LoadingScreen(game, new Level(0, levelNumber,actionResolver), this.actionResolver, faceBookImpl));
        
        //advance through the splash images
        }else if( currentScreen != 3 && TimeUtils.millis() > startTime + 2000){
	    	 // Each splash image stays for 2000 ms from startTime. State 0 (logo) moves to 1
	    	 // (title, with the logo sound), and 1 moves to 3, the main menu. State 3 never
	    	 // advances, so this branch stops once the menu shows.
	    	 if(currentScreen == 0){
	    	      currentTexture = calculateBackground(new Texture(Gdx.files.internal("data/splash/title_square.jpg")));
	    	      currentScreen = 1;
	    	      logoSound.play();
	    	      startTime = TimeUtils.millis();
	    	 }else if(currentScreen == 1){
	    	     currentScreen = 3;
	    	     startTime = TimeUtils.millis();
	    	 }else if(currentScreen == 2){
	    	     currentScreen = 3;
	    	 }
	    	   
	}
	    
    
}

//this method calculates the height and width based on the
//aspect ratio of the current screen and the image
private Texture calculateBackground(Texture tex){
    
    tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    
    // The delta makes the drawn width always equal the screen width: width = 2*texW - (2*texW -
    // screenW). The height drops by the same delta, so the aspect ratio is kept only for square
    // textures. Example: a 1024x1024 texture on a 1920x1080 screen gives delta 128 and a 1920x1920
    // image at y = -420, cropped equally top and bottom.
    float delta = tex.getWidth()*2 - Gdx.graphics.getWidth();
    bkWidth =  tex.getWidth()*2 - delta;
    bkHeight = tex.getHeight()*2 - delta;
    bkPositionX = 0;
    bkPositionY = (Gdx.graphics.getHeight() - bkHeight) / 2;
    // Every background goes into textures, so the logo texture replaced by the title one is
    // released only in dispose(), not when it is replaced.
    textures.add(tex);
   
    return tex;
}


//setup the main menu and instructions UI
private void setupUI(){ 
   
    
 //setup our stages -  we have 2 - one for the main menu and one for the instructions
 mainStage = new Stage();
 instructionsStage = new Stage();
      
        
 //pass in the stage the stars will be rendered on
 Globals.getStarMap().setStage(mainStage);
 
 //load font for scores
 FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/skin/font.ttf"));

 FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
 parameter.size = 80;
 parameter.color = Color.GREEN;
 parameter.shadowColor = Color.BLACK;
 parameter.shadowOffsetX = 3;
 parameter.shadowOffsetY = 3;
 parameter.minFilter = TextureFilter.Linear;
 parameter.magFilter = TextureFilter.Linear;

 scoreFont = generator.generateFont(parameter);
 generator.dispose(); // don't forget to dispose to avoid memory leaks!

 // scale() adds to the font's current scale, so subtracting 1 leaves a final scale of width/1920.
 // At 1920 pixels wide the 80 px font is unchanged. At 1280 the factor is -0.333 and the font
 // draws at about 53 px.
 float scaleFactor = (Gdx.graphics.getWidth()/1920f) - 1f;
 scoreFont.getData().scale(scaleFactor);
 
        
 //create our instructions page
 instructions = calculateInstructions(new Texture(Gdx.files.internal("data/splash/instructions.jpg")));
     
 //create the close button for our instructions 
 Texture closeTexture = new Texture(Gdx.files.internal("data/splash/close.png"));
 closeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
 closeButton = new Image(closeTexture);
 // Both sides are 5% of the screen width, so the button stays square. Its right edge sits at 97.5%
 // of the width. On 1920x1080 it is 96 px wide at (1776, 972) and reaches y 1068.
 closeButton.setPosition(Gdx.graphics.getWidth() * .925f, Gdx.graphics.getHeight() * .90f);
 closeButton.setHeight(Gdx.graphics.getWidth() * .05f);
 closeButton.setWidth(Gdx.graphics.getWidth() * .05f);
 
 //add click listener to the close button
 closeButton.addListener(new InputListener(){

        @Override
        public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
            
          boolean consumed = false;
            
          // When the instructions are hidden, this returns false so the touch is not reported as
          // handled.
          if(showingInstructions){
            showingInstructions = false;
            //play the button click gizmo sound
            buttonPressSound.play();
            consumed = true;
          } 
            
          return consumed;
        }
     
 });
     
 instructionsStage.addActor(instructions);
 instructionsStage.addActor(closeButton);
       
    
 //TextureParameter
 TextureParameter texParams = new TextureParameter();
 texParams.minFilter = TextureFilter.Linear;
 texParams.magFilter = TextureFilter.Linear;
 
 //create a place to hold our controls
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
 textures.addAll(closeTexture, newGameUp, newGameDown, continueUp, continueDown, continueGrey, musicOnUp, musicOnDown, musicOffUp, musicOffDown,
         hapticOnUp, hapticOnDown, hapticOffUp, hapticOffDown, howUp, howDown, soundOnUp, soundOnDown, soundOffUp, soundOffDown, facebookUp, facebookDown);
     
 //create buttons
 final Image buttonNewGame = new Image(new SpriteDrawable(new Sprite(newGameUp)), Scaling.fillX);
 final Image buttonContinue = new Image(new SpriteDrawable(new Sprite(continueUp)), Scaling.fillX);
 final Image buttonContinueGrey = new Image(new SpriteDrawable(new Sprite(continueGrey)), Scaling.fillX);
 
 
  
  
    Image buttonMusic;
  if (Globals.isMusicOn()){
 	 buttonMusic = new Image(new SpriteDrawable(new Sprite(musicOnUp)), Scaling.fillX);
  }else{
 	 buttonMusic = new Image(new SpriteDrawable(new Sprite(musicOffUp)), Scaling.fillX);
  }
     
 final Image buttonHaptic;
 if (Globals.isHapticOn()){
	 buttonHaptic = new Image(new SpriteDrawable(new Sprite(hapticOnUp)), Scaling.fillX);
 }else{
	 buttonHaptic = new Image(new SpriteDrawable(new Sprite(hapticOffUp)), Scaling.fillX);
 }
    
 Image buttonSound;
 if (Globals.isSoundOn()){
	 buttonSound = new Image(new SpriteDrawable(new Sprite(soundOnUp)), Scaling.fillX);
 }else{
	 buttonSound = new Image(new SpriteDrawable(new Sprite(soundOffUp)), Scaling.fillX);
 }
     
 final Image buttonHow = new Image(new SpriteDrawable(new Sprite(howUp)), Scaling.fillX);
 final Image buttonFB  = new Image(new SpriteDrawable(new Sprite(facebookUp)), Scaling.fillX);
  
 //calculate button sizes based on number of pixels high and wide screen space is
 float rowHeight    = Gdx.graphics.getHeight() * .17f;
 float columnWidth  = Gdx.graphics.getWidth()  * .25f;
 float centerSpacer = Gdx.graphics.getWidth()  * .05f;
     
 //top placeholder cell - the best score is drawn over it
 sceneTableCenter.center();
 // Row heights add up to the full screen: 0.245 + 3 * 0.17 + 0.245 = 1.0. The three columns take
 // 0.25 + 0.05 + 0.25 = 55% of the width and are centred. renderScores also uses the top row's
 // 0.245, so change both together.
 sceneTableCenter.row().height(Gdx.graphics.getHeight() * .245f);
 topCell = sceneTableCenter.add(new Image()).colspan(3);

 //add our press buttons
 sceneTableCenter.row().height(rowHeight); 
 sceneTableCenter.add(buttonNewGame).width(columnWidth);
 sceneTableCenter.add().width(centerSpacer);
 if (Globals.getFileManager().getLevel() > 0){
	 sceneTableCenter.add(buttonContinue).width(columnWidth); 
 }else{
	 sceneTableCenter.add(buttonContinueGrey).width(columnWidth); 
 }
     
 sceneTableCenter.row().height(rowHeight);
 sceneTableCenter.add(buttonMusic).width(columnWidth);
 sceneTableCenter.add().width(centerSpacer);
 sceneTableCenter.add(buttonSound).width(columnWidth);
  
 sceneTableCenter.row().height(rowHeight);
 sceneTableCenter.add(buttonHaptic).width(columnWidth);
 sceneTableCenter.add().width(centerSpacer);
 sceneTableCenter.add(buttonHow).width(columnWidth);
     
 sceneTableCenter.row().height(Gdx.graphics.getHeight() * .245f);
 sceneTableCenter.add(buttonFB).colspan(3);
     
 mainStage.addActor(sceneTableCenter);
     
 //add a listener for click events
 buttonNewGame.addListener(new InputListener(){
     

            // Returning true from touchDown is what makes scene2d deliver the matching touchUp to
            // this listener. The same holds for every button below.
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                if(!showingInstructions)buttonNewGame.setDrawable(new SpriteDrawable(new Sprite(newGameDown)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                if(!showingInstructions){
                    //play the button click gizmo sound
                    buttonPressSound.play();
                    buttonNewGame.setDrawable(new SpriteDrawable(new Sprite(newGameUp)));
                    //reset game parameters
                    Globals.setAOE(3);
                    Globals.setScore(0);
                    Globals.setLives(2); 
                    //start the level after a short delay handled in render
                    if(levelSelectedStartTime == 0){
                        levelSelectedStartTime = TimeUtils.millis();
                        startLevel(1);
                    }
                }
            }   
     
 });
    
 //add a listener for click events
 final Image musicImage = buttonMusic;
 buttonMusic.addListener(new InputListener(){
     

    @Override
    public boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
             if(!showingInstructions){
               if (Globals.isMusicOn()){
              	 musicImage.setDrawable(new SpriteDrawable(new Sprite(musicOnDown)));
               }else{
              	 musicImage.setDrawable(new SpriteDrawable(new Sprite(musicOffDown)));
               }
             }
             return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y,
            int pointer, int button) {
             if(!showingInstructions){
                //play the button click gizmo sound
                buttonPressSound.play();
                
                if (Globals.isMusicOn()){
                  
                  musicImage.setDrawable(new SpriteDrawable(new Sprite(musicOffUp)));
                  Globals.setMusicOn(false);
                  //update preference file so we can store this preference on close
                  Globals.getFileManager().writeMusicPref(false);
                  // Besides storing the preference, the toggle starts or stops splashMusic
                  // immediately.
                  splashMusic.stop();
                }else{              
               	  musicImage.setDrawable(new SpriteDrawable(new Sprite(musicOnUp)));
               	  Globals.setMusicOn(true);
               	  //update preference file so we can store this preference on close
                  Globals.getFileManager().writeMusicPref(true);
                  splashMusic.play();
                }
             }   
    }   
     
 });
     
 //add a listener for click events
 final Image hapticImage = buttonHaptic;
 buttonHaptic.addListener(new InputListener(){
     

    @Override
    public boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
            if(!showingInstructions){
               if (Globals.isHapticOn()){
            	  hapticImage.setDrawable(new SpriteDrawable(new Sprite(hapticOnDown)));
               }else{
            	  hapticImage.setDrawable(new SpriteDrawable(new Sprite(hapticOffDown)));
               }
            }
            return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y,
            int pointer, int button) {  
            if(!showingInstructions){
                //play the button click gizmo sound
                buttonPressSound.play();
        
                if (Globals.isHapticOn()){
                  hapticImage.setDrawable(new SpriteDrawable(new Sprite(hapticOffUp)));
                  Globals.setHapticOn(false);
                  Globals.getFileManager().writeHapticPref(false);
                }else{
                  hapticImage.setDrawable(new SpriteDrawable(new Sprite(hapticOnUp)));
                  Globals.setHapticOn(true);
                  Globals.getFileManager().writeHapticPref(true); 
                  // A 500 ms vibration confirms that haptics were turned on. None is given when
                  // turning them off.
                  Gdx.input.vibrate(500); //milliseconds
          
                }
            }     
    }
    
     
 });
     
 //add a listener for click events
 final Image soundImage = buttonSound;
 buttonSound.addListener(new InputListener(){
     

    @Override
    public boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
            if(!showingInstructions){
               if (Globals.isSoundOn()){
            	  soundImage.setDrawable(new SpriteDrawable(new Sprite(soundOnDown)));
                }else{
            	  soundImage.setDrawable(new SpriteDrawable(new Sprite(soundOffDown)));
                }
            }
            return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y,
            int pointer, int button) {
            if(!showingInstructions){
                //play the button click gizmo sound
                buttonPressSound.play();
                
                if (Globals.isSoundOn()){
                  soundImage.setDrawable(new SpriteDrawable(new Sprite(soundOffUp)));
                  Globals.setSoundOn(false);
                  Globals.getFileManager().writeSoundPref(false);
                }else{
                  soundImage.setDrawable(new SpriteDrawable(new Sprite(soundOnUp)));
                  Globals.setSoundOn(true);
                  Globals.getFileManager().writeSoundPref(true);
                }
            }
            
    }   
     
 });
     
 //add a listener for click events
 buttonHow.addListener(new InputListener(){
     

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                if(!showingInstructions)buttonHow.setDrawable(new SpriteDrawable(new Sprite(howDown)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                if(!showingInstructions){
                    //play the button click gizmo sound
                    buttonPressSound.play();
                    buttonHow.setDrawable(new SpriteDrawable(new Sprite(howUp)));
                    showingInstructions = true;
                }
                    
            }   
     
 });
     
 //add a listener for click events
 buttonFB.addListener(new InputListener(){
     

    @Override
    public boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
                // Unlike the other buttons, this one plays its sound on press rather than on
                // release.
                if(!showingInstructions){
                   buttonFB.setDrawable(new SpriteDrawable(new Sprite(facebookDown)));
                   //play the button click gizmo sound
                   buttonPressSound.play();
                }    
                return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y,
            int pointer, int button) {
                if(!showingInstructions){
                   buttonFB.setDrawable(new SpriteDrawable(new Sprite(facebookUp)));
                   //show the facebook invite dialog
                   faceBookImpl.showInviteDialog();
                }     
    }   
     
 });
     
         
 // Same test as the one that chose the Continue image, so the listener goes only on the image
 // actually placed in the table. The grey image never reacts.
 if (Globals.getFileManager().getLevel() > 0){
  buttonContinue.addListener(new InputListener(){
         
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if(!showingInstructions)buttonContinue.setDrawable(new SpriteDrawable(new Sprite(continueDown)));
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if(!showingInstructions){
                //play the button click gizmo sound
                buttonPressSound.play();
                buttonContinue.setDrawable(new SpriteDrawable(new Sprite(continueUp)));
               //load the saved game parameters
                Globals.setAOE(Globals.getFileManager().getAOES());
                Globals.setScore(Globals.getFileManager().getScore());
                Globals.setLives(2);
            
                if(levelSelectedStartTime == 0){
                    levelSelectedStartTime = TimeUtils.millis();
                    startLevel(Globals.getFileManager().getLevel());
                }
            }
               
        }   
     
 });
 }
   
}

/**
 * topCell holds an empty Image, so the text is centred horizontally on that actor's x. The y works
 * out to actorY + 0.245 * screenHeight / 2 + textHeight / 2, because BitmapFont draws downward
 * from y. The 0.245 matches the top row height in setupUI.
 */
private void renderScores(SpriteBatch spriteBatch){
    
    spriteBatch.begin();
    
    //draw the score object
    String text = "Best Score: " + Globals.getFileManager().getBestScore();
    
    //set the text
    glyphLayout.setText(scoreFont, text);
     
    //draw on spritebatch - we enter the 0,0 coords and then offset for the string width
    scoreFont.draw(spriteBatch, text, topCell.getActorX() - (glyphLayout.width * .5f), topCell.getActorY() + glyphLayout.height + ((Gdx.graphics.getHeight() * .245f * .5f) - (glyphLayout.height * .5f)));
       
    spriteBatch.end();
    
}
    
/**
 * Must run after setupUI, which creates both stages. The multiplexer asks mainStage first and
 * stops at the first stage that handles a touch. The menu buttons return true from touchDown even
 * while the instructions show, which is why each one checks showingInstructions itself. The close
 * button only gets touches that mainStage leaves unhandled.
 */
private void setupInput(){
    
    //add the 2 stages to allow both to be used
    input.addProcessor(mainStage);
    input.addProcessor(instructionsStage);
    
    //set the input processor
    Gdx.input.setInputProcessor(input);
        
}

@Override
public void resize(int width, int height) {
	
}

@Override
public void show() {
    
    // startTime is first set here rather than in the constructor, so the first image's 2000 ms
    // counts from when the screen is shown. Until then it is 0, which would advance the splash at
    // once if render ran before show.
    startTime = TimeUtils.millis();
    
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

@Override
public void dispose() {
    // Releases every texture collected in textures, including the backgrounds and the instructions
    // image. splashMusic is not released here; render stops and disposes it before calling this.
    for (Texture texture : textures) texture.dispose();
    mainStage.dispose();
    instructionsStage.dispose();
    spriteBatch.dispose();
    shapeRenderer.dispose();
    scoreFont.dispose();
    logoSound.dispose();
    buttonPressSound.dispose();
}

//Method that clears the background to black
public void clearBackground(){
	Gdx.gl.glClearColor(0, 0, 0, 0);
	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
}

public void showInstructions(){
    
    
    
}

//this method calculates the height and width based on the
//aspect ratio of the current screen and the image
private Image calculateInstructions(Texture tex){
    
    float bkWidth, bkHeight, bkPositionX, bkPositionY; //the instructions' own layout: the fields keep the background's
    tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    
    // Same sizing as calculateBackground: the image is as wide as the screen and centred
    // vertically. On a square texture it is cropped top and bottom.
    float delta = tex.getWidth()*2 - Gdx.graphics.getWidth();
    bkWidth =  tex.getWidth()*2 - delta;
    bkHeight = tex.getHeight()*2 - delta;
    bkPositionX = 0;
    bkPositionY = (Gdx.graphics.getHeight() - bkHeight) / 2;
   
    //now create an image to return
    textures.add(tex);
    Image image = new Image(tex);
    image.setPosition(bkPositionX, bkPositionY);
    image.setHeight(bkHeight);
    image.setWidth(bkWidth);
    
    return image;
    
}


}
