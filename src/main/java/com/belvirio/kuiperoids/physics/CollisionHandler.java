package com.belvirio.kuiperoids.physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Passes each Box2D contact to both touching objects, so each can disable the contact in preSolve
 * or react to the impulse in postSolve.
 */
public class CollisionHandler implements ContactListener {

	@Override
	public void beginContact(Contact contact) {
	}

	@Override
	public void endContact(Contact contact) { }

	@Override
	public void preSolve(Contact contact, Manifold manifold) {

		// Each body's user data must be a KObj, or the cast fails.
		KObj co1 = (KObj)contact.getFixtureA().getBody().getUserData();
		KObj co2 = (KObj)contact.getFixtureB().getBody().getUserData();
		
		// Both sides are called, so either object disabling the contact is enough to suppress it.
		co1.preSolve(contact, co2);
		co2.preSolve(contact, co1);

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

		KObj co1 = (KObj)contact.getFixtureA().getBody().getUserData();
		KObj co2 = (KObj)contact.getFixtureB().getBody().getUserData();
		
		// Both objects receive the same impulse, each judging it from its own side.
		co1.postSolve(impulse, co2);
		co2.postSolve(impulse, co1);

	}
}
