/*
 * Shows a loading picture and a green progress bar while the shared AssetManager loads, one update
 * step per frame. When loading finishes, render builds the GameScreen and gives it and the game to
 * the level. It then frees this screen's renderer, batch and texture, lets the game screen set
 * itself up, and only then makes it current. Input is detached at construction, so no touch or key
 * reaches the level while it loads.
 */
package com.belvirio.kuiperoidsp.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.Level;
import com.belvirio.kuiperoidsp.ads.ActionResolver;
import com.belvirio.kuiperoidsp.facebook.FacebookImpl;

public class LoadingScreen implements Screen {

  private Level level;
  private Game game;
  private ActionResolver actionResolver;
  private FacebookImpl faceBookImpl;

  private ShapeRenderer shapeRenderer;
  private SpriteBatch spriteBatch;
  private OrthographicCamera camera;
  private Texture currentTexture;
  private float bkWidth, bkHeight, bkPositionX, bkPositionY;

  /**
   * Nothing is queued here; render loads whatever is already queued on this shared manager.
   */
  private AssetManager assetManager = Globals.getAssetManager();

  public LoadingScreen(Game game, Level level, ActionResolver actionResolver, FacebookImpl faceBookImpl) {
    this.level = level;
    this.game = game;
    this.actionResolver = actionResolver;
    this.faceBookImpl = faceBookImpl;
    shapeRenderer = new ShapeRenderer();
    spriteBatch = new SpriteBatch();
    camera = new OrthographicCamera();
    camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    // calculateBackground also fills in the bk size and position fields that render draws with.
    currentTexture = calculateBackground(new Texture(Gdx.files
        .internal(Globals.TEX_LOADING)));
    // clear all input handlers so that any outstanding input does not get
    // piped into the level
    Gdx.input.setInputProcessor(null);
  }

  @Override
  public void render(float delta) {
    camera.update();
    Gdx.gl.glClearColor(0, 0, 0, 0);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // update() does one step of loading and returns true once the queue is empty, so an empty
    // queue switches to the game on the first frame.
    if (assetManager.update()) {
      // once all assets are loaded, set up the level and switch to the game screen
      GameScreen gs = new GameScreen(game, level, actionResolver, faceBookImpl);
      level.setUp(game, gs);
      // Game.setScreen only hides the old screen, so this screen frees its resources itself and
      // must not draw after this.
      dispose();
      gs.setUpScreen();
      game.setScreen(gs);
    } else {
      float progress = assetManager.getProgress();
      // On 1280x720 the bar is 640 by 36 pixels, with its left edge at x 320 and its bottom at 72
      // - 3.6 = 68.4; at progress 0.4 the fill is 256 wide.
      float barSizeWidth = Gdx.graphics.getWidth() * 0.5f;
      float barSizeHeight = Gdx.graphics.getHeight() * 0.05f;
      spriteBatch.begin();
      spriteBatch.setProjectionMatrix(camera.combined);
      spriteBatch.draw(currentTexture, bkPositionX, bkPositionY, bkWidth, bkHeight);
      spriteBatch.end();
      shapeRenderer.begin(ShapeType.Line);
      shapeRenderer.setColor(0, 1, 0, 1);
      shapeRenderer.rect(Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.1f - barSizeHeight * 0.1f,
          barSizeWidth, barSizeHeight);
      shapeRenderer.end();
      // ShapeRenderer fixes its shape type at begin, so the outline and the fill each need their
      // own begin and end.
      shapeRenderer.begin(ShapeType.Filled);
      shapeRenderer.setColor(0, 1, 0, 1);
      shapeRenderer.rect(Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.1f - barSizeHeight * 0.1f,
          progress * barSizeWidth, barSizeHeight);
      shapeRenderer.end();

    }
  }

  private Texture calculateBackground(Texture tex) {
    tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    // The width comes out as the screen width, and the height loses the same number of pixels as
    // the width: an 800x450 texture on 1280x720 gives extrawidth 320 and a 1280x580 picture drawn
    // at y 70.
    float extrawidth = (tex.getWidth() * 2) - Gdx.graphics.getWidth();
    bkWidth = (tex.getWidth() * 2) - extrawidth;
    bkHeight = (tex.getHeight() * 2) - extrawidth;
    bkPositionX = 0;
    bkPositionY = (Gdx.graphics.getHeight() - bkHeight) / 2;
    return tex;
  }

  @Override
  public void resize(int width, int height) {
  }

  @Override
  public void show() {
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
    shapeRenderer.dispose();
    spriteBatch.dispose();
    currentTexture.dispose();
  }
}
