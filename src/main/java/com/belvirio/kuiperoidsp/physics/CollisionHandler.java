package com.belvirio.kuiperoidsp.physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Every body's user data must be a KObj, or the casts below fail.
 */
public class CollisionHandler implements ContactListener {

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

        //All kobjects will get all the stuff they need by looking at their
        //environment.
        KObj a = (KObj) contact.getFixtureA().getBody().getUserData();
        KObj b = (KObj) contact.getFixtureB().getBody().getUserData();

        // Both sides are notified, so either object may disable the contact independently.
        a.preSolve(contact, b);
        b.preSolve(contact, a);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

        //All kobjects will get all the stuff they need by looking at their
        //environment.
        KObj a = (KObj) contact.getFixtureA().getBody().getUserData();
        KObj b = (KObj) contact.getFixtureB().getBody().getUserData();

        a.postSolve(impulse, b);
        b.postSolve(impulse, a);
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void beginContact(Contact contact) {

    }
}
