package com.quaratix.gameframework.engine;

import android.content.Context;

import com.quaratix.gameframework.impl.GraphicsImpl;

/**
 * This class represents the engine for the game, everything is maintained
 * and coordinated from here.
 *
 */
public class GameEngine {
	
	/**
	 * There is one shared engine. GameWorld's constructor reads instance.camera, so an engine must
	 * exist before any GameWorld is built.
	 */
	public static GameEngine instance;
	
    public static float scale = 100;
    public static float timeStep = 1f / 60f;
    public static int targetFps = 60;

    private static int velocityIterations = 8;
    private static int positionIterations = 3;

    // Rendering flags: 1 draws the debug data, 2 calls the renderer.
    public int flags = 1;

    private DebugDrawer debugDrawer;

    public GameCamera camera;
    public GameRenderer view;
    public GameWorld screen;
    
    
    /**
     * Only the first call builds the engine. Later calls return it and ignore their context and
     * view.
     */
    public static GameEngine getInstance(Context context, GameRenderer view) {
    	if(instance == null) {
    		instance = new GameEngine(context, view);
    	}
    	return instance;
    }
    
 
    private GameEngine(Context context, GameRenderer view) {
        this(context, view, scale);
    }

    /**
     * Construct this engine, which interacts between the physics
     * world and whatever is to be rendered using abstraction provided
     * by using a {@link GameRenderer}.
     *
     * @param context       The context used to create the camera.
     * @param view          The {@link GameRenderer} that draws the world.
     * @param scale         Scale to translate roughly meters to pixels (default 100).
     */
    private GameEngine(Context context, GameRenderer view, float scale) {

        // scale is static, so this assignment changes it for every user of GameEngine.scale.
        this.scale = scale;

        // Initialize camera.
        camera = new GameCamera(context, scale);

        // Debug drawer.
        debugDrawer = new DebugDrawer(camera);

        // Hook into renderer.
        this.view = view;
        // view must be non-null here, even though update checks view for null later.
        view.camera = camera;

    }
    
    /**
     * Check if the given flag is present.
     *
     * @param flag      flag to be checked
     *
     * @return True or false depending on if given flag is present.
     */
    private boolean hasFlag(int flag) {
        // All bits of flag must be set, e.g. flags=3 passes hasFlag(2) and flags=1 fails it.
        return (flags & flag) == flag;
    }

    public DebugDrawer getDebugDrawer() {
        return debugDrawer;
    }
    
    /**
     * Set the {@link GameWorld} for this engine, which represents what is
     * going on in the simulation. Hookup some of the engine's resources
     * with the set screen.
     */
    public void setScreen(GameWorld screen) {
        //Hook debug drawer.
        this.screen = screen;
        // screen must be non-null with its world created. Otherwise this throws
        // NullPointerException.
        this.screen.world.setDebugDraw(debugDrawer);
        this.screen.world.setContactListener(this.screen);
        this.screen.camera = camera;
    }
    
    /**
     * This throws NullPointerException if setScreen was never called. Pause is checked before
     * finish, so a world that is both paused and finished only gets onPause.
     */
    public void update(GraphicsImpl graphics) {
        // States.
        if (screen.isPaused()) {
            view.onPause();
            return;
        }
        if (screen.isFinished()) {
            view.onFinish();
            return;
        }

        // Step simulation.
        screen.step(timeStep, velocityIterations, positionIterations);
        screen.onStep();

        // Call the renderer draw routine so our view can draw itself.
        if (hasFlag(2) && view != null) {
        	view.canvas = graphics.getCanvas();
        	view.game = graphics;
            view.render(screen.world.getBodyList());
        }

        // Use inner canvas utility to draw physics data.
        if (hasFlag(1)) {
            debugDrawer.setCanvas(graphics.getCanvas());
            screen.world.drawDebugData();
        }
    }

    public void reset() {
        // Only the static reference is cleared. Existing references keep the old engine and its
        // camera.
        instance = null;
    }

}
