/*
 * Pooled wrapper that links a Box2D body to the game's collision handling for AOE particles.
 * setParticle stores the body and puts this object in the body's user data, so code holding the
 * body can get back to the Particle. The source tag set through setSource picks which ships and
 * Kuiperoids the particle ignores in preSolve. Damage is not dealt here: postSolve is empty, and
 * the struck object's own postSolve decides it.
 */
package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.utils.Pool;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.managers.AOE;

public class Particle extends KObj implements Pool.Poolable {

    private Body particle;
    private AOE.Source source;

    public Particle() {
        // The type is set once in the constructor, so reused pooled particles keep it.
        super.setCollisionObjectType(Globals.collisionObjectType.Particle);
    }

    @Override
    public void resurrect() {}

    public void setParticle (Body body) {
        particle = body;
        // Linking the body to this object in its user data lets code holding the body reach the
        // Particle.
        particle.setUserData(this);
    }

    public Body getParticle() {
        return particle;
    }

    public void setSource (AOE.Source source){
        this.source = source;
    }

    public AOE.Source getSource() {
        return source;
    }

    @Override
    public void doRemoval() {

    }

    @Override
    public void reset() {
        super.reset();
        // Clears the body link and the source before the next pooled use.
        particle = null;
        source = null;
    }

    @Override
    protected void preSolve(Contact contact, KObj collider) {
        if (collider.getCollisionObjectType() == Globals.collisionObjectType.Ship) {
            // The AOE should not be able to affect the ship once it explodes
            if (collider.isHidden()) {
                contact.setEnabled(false);
            } else {
                // AOEs should not affect the ship that launched it
                if (this.source == AOE.Source.Ship) {
                    contact.setEnabled(false);
                }
            }
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Kuiperoid) {
            // Both checks below run on their own. A hidden Kuiperoid, or a particle from a
            // Kuiperoid's AOE, leaves the contact disabled.
            if (collider.isHidden()) {
                contact.setEnabled(false);
            }

            // AOEs launched by Kuiperoids should not affect Kuiperoids
            if (source == AOE.Source.Kuiperoid) {
                contact.setEnabled(false);
            }
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Laser) {
            // Lasers, Missiles, other Particles, Shadows and PowerUps are all passed through.
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Missile) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Particle) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Shadow) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.PowerUp) {
            contact.setEnabled(false);
        } else if (collider.getCollisionObjectType() == Globals.collisionObjectType.Asteroid) {
            // Only visible Asteroids keep the contact.
            if (collider.isHidden()) {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    protected void postSolve(ContactImpulse impulse, KObj collider) {

    }
}
