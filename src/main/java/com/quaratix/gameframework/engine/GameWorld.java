package com.quaratix.gameframework.engine;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.World;

/**
 * A GameWorld represents a "current state of the game", it is designed to work
 * closely with the {@link GameEngine}, which steps it and draws it.
 * @see {@link GameEngine}
 * @see {@link DebugDrawer}
 * @see {@link GameRenderer}
 *
 */
public abstract class GameWorld implements ContactListener {
	
    protected World world;
    public GameCamera camera; 

    /**
     * Creates the physics world and takes the camera of the current {@link GameEngine}.
     */
    public GameWorld() {
        // The world and the listener registration are in place before any subclass constructor
        // code runs.
        this.world = new World(new Vec2(0, -10));
        world.setAllowSleep(true);
        world.setContinuousPhysics(true);
        world.setContactListener(this);
        // This throws NullPointerException if no GameEngine has been created. setScreen later
        // assigns the same camera again.
        camera = GameEngine.instance.camera;
    }
    
    /**
     * Callback when engine's step() function is called,
     * which follows a world stepping.
     */
    protected abstract void onStep();
    
    /**
     * Check whether this simulation is paused. If so then the view knows to remain in its
     * PAUSED state and do nothing.
     *
     * @return True if paused, false if running.
     */
    protected abstract boolean isPaused();

    /**
     * Check whether this simulation has finished based on the state of the
     * GameWorld.
     *
     * @return True if simulation has finished, false otherwise.
     */
    protected abstract boolean isFinished();
    
    /**
     * Perform a step of simulation via the {@link World}.
     *
     * @param timeStep                      simulation unit time step, in seconds
     * @param velocityIterations            for evaluation of all velocity constraints (positive integer)
     * @param positionIterations            for evaluation of all position constraints (positive integer)
     */
    protected void step(float timeStep, int velocityIterations, int positionIterations) {
        // The iteration counts should be positive. GameEngine always passes 8 and 3.
        world.step(timeStep, velocityIterations, positionIterations);
    }

	/**
	 * The contact callbacks are empty by default. Subclasses override only the ones they need.
	 */
	@Override
	public void beginContact(Contact contact) {}

	@Override
	public void postSolve(Contact contact, ContactImpulse info) {}

	@Override
	public void preSolve(Contact contact, Manifold info) {}

	@Override
	public void endContact(Contact contact) {}

}
