package com.belvirio.kuiperoids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The main menu's moving background: the galaxy backdrop, the galaxy over it
 * and a field of stars drifting across the stage.
 */
public class StarMap {
    /**
     * Each star's position and speed below use the same index into the three arrays.
     */
    private static final int STAR_COUNT = 100;

    private Stage stage;
    private boolean renderable = false;
    private Texture background;
    private Texture foreground;
    /**
     * Positions are fractions of the stage size in [0, 1), so the field follows a resized stage.
     */
    private float[] starX = new float[STAR_COUNT];
    private float[] starY = new float[STAR_COUNT];
    private float[] starSpeed = new float[STAR_COUNT];

    public StarMap() {
        // the AssetManager is cleared by every Level, so the map keeps its own textures
        background = new Texture(Gdx.files.internal(Globals.TEX_BACKGROUND));
        foreground = new Texture(Gdx.files.internal(Globals.TEX_FOREGROUND));
        for (int i = 0; i < STAR_COUNT; i++) {
            starX[i] = Helpers.randomizer.nextFloat();
            starY[i] = Helpers.randomizer.nextFloat();
            // Between 0.01 and 0.06 screen widths per second: a star takes between about 17 and
            // 100 seconds to cross.
            starSpeed[i] = 0.01f + (Helpers.randomizer.nextFloat() * 0.05f);
        }
    }

    // the stage the stars are rendered on
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setRenderable(boolean renderable) {
        this.renderable = renderable;
    }

    // called with neither the batch nor the shape renderer begun
    public void render(Screen screen, SpriteBatch batch, ShapeRenderer shapeRenderer, float delta) {
        // The stage is read only past this check, so it must be set before rendering is turned on.
        if (!renderable) {
            return;
        }
        float width = stage.getWidth();
        float height = stage.getHeight();
        float galaxyHeight = height * 0.8f;
        // Keeps the texture's aspect ratio. For example, a 1000x500 galaxy on a 720-high stage is
        // drawn 576 high and 1152 wide.
        float galaxyWidth = galaxyHeight * foreground.getWidth() / foreground.getHeight();

        batch.setProjectionMatrix(stage.getCamera().combined);
        batch.begin();
        batch.draw(background, 0, 0, width, height);
        batch.draw(foreground, (width - galaxyWidth) / 2f, (height - galaxyHeight) / 2f, galaxyWidth, galaxyHeight);
        batch.end();

        // stars drift to the left (speed in screen widths per second) and come back on the right
        shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(1, 1, 1, 1);
        for (int i = 0; i < STAR_COUNT; i++) {
            starX[i] -= starSpeed[i] * delta;
            if (starX[i] < 0) {
                // A star wraps by one width only, so a single frame must not move it more than a
                // full width.
                starX[i] += 1;
            }
            // Each star is a 2x2 square in stage units.
            shapeRenderer.rect(starX[i] * width, starY[i] * height, 2, 2);
        }
        shapeRenderer.end();
    }
}
