package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.managers.AOE;

/**
 * Wraps a Box2D body supplied through setParticle. Contacts with lasers, missiles, other
 * particles, shadows and power-ups are disabled, and so are contacts with hidden ships, Kuiperoids
 * or asteroids and with the ship or Kuiperoid matching the particle's source.
 */
public class Particle extends KObj implements Pool.Poolable {

    // ----------------------------------------------------------------------------------------------------
    // variable declaration
    // ----------------------------------------------------------------------------------------------------

    private Body particle; // underlying body
    /**
     * Null after reset. It is compared with ==, so a null source matches neither ship nor
     * Kuiperoid and the particle collides with both.
     */
    private AOE.Source source; // each particle has a source

    // ----------------------------------------------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------------------------------------------

    public Particle() {

        // set the particle type (used in collisions)
        super.setCollisionObjectType(Globals.collisionObjectType.Particle);


    }

    // ----------------------------------------------------------------------------------------------------
    // particle routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Set particle body
     * @param body
     */

    public void setParticle(Body body) {

        this.particle = body;
        // A null body throws NullPointerException here. reset drops the reference but does not
        // change the body's user data.
        this.particle.setUserData(this);

    }

    /**
     * Get particle body
     * @return
     */

    public Body getParticle() {

        return particle;

    }

    // ----------------------------------------------------------------------------------------------------
    // source routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Set AOE, so we know what sort it is
     * @param source
     */

    public void setSource(AOE.Source source) {

        this.source = source;

    }

    /**
     * Get particle source
     * @return
     */

    public AOE.Source getSource() {

        return this.source;

    }

    // ----------------------------------------------------------------------------------------------------
    // collision overrides
    // ----------------------------------------------------------------------------------------------------

    /**
     * Handle collisions before solve
     *
     * @param contact
     * @param collider
     */

    @Override
    protected void preSolve(Contact contact, KObj collider) {

        // check collision type
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {

            // Stays enabled only for a visible ship hit by a particle from another source.
            if (collider.isHidden() == true) {

                // ignore collision
                contact.setEnabled(false);

            } else if (this.source == AOE.Source.Ship) {

                // ignore collision
                contact.setEnabled(false);

            }

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {

            // ignore if hidden
            if (collider.isHidden() == true) {

                // ignore collision
                contact.setEnabled(false);

            }

            // check source
            if (this.source == AOE.Source.Kuiperoid) {

                // ignore collision
                contact.setEnabled(false);

            }

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {

            // ignore
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {

            // ignore
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {

            // ignore
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {

            // ignore
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {

            // ignore
            contact.setEnabled(false);

        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {

            // Only hidden asteroids are skipped; visible ones collide normally.
            if (collider.isHidden() == true) {

                // ignore collision
                contact.setEnabled(false);

            }

        }

    }

    /**
     * Handle collisions after solve.
     * @param impulse
     * @param collider
     */

    @Override
    protected void postSolve(ContactImpulse impulse, KObj collider) {

        // no action needed for a particle

    }

    // ----------------------------------------------------------------------------------------------------
    // pool routines
    // ----------------------------------------------------------------------------------------------------

    /**
     * Particle doesn't use, but must be defined
     */

    @Override
    public void resurrect() {

    }

    /**
     * Do removal routines
     */
    @Override
    public void doRemoval() {

    }

    /**
     * Reset the particle for pool use
     */

    @Override
    public void reset() {

        // do base reset
        super.reset();

        // set particle to null
        this.particle = null;

        // set AOE back to null
        this.source = null;

    }

}
