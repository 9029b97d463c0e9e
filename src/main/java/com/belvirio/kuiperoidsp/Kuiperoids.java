/*
 * libGDX entry point: the platform launcher supplies the ad resolver and Facebook helper, and
 * create() passes both, together with false, into the SplashScreen that becomes the first screen.
 */
package com.belvirio.kuiperoidsp;

import com.badlogic.gdx.Game;
import com.belvirio.kuiperoidsp.ads.ActionResolver;
import com.belvirio.kuiperoidsp.facebook.FacebookImpl;
import com.belvirio.kuiperoidsp.screens.SplashScreen;

public class Kuiperoids extends Game {
	// our action resolver class - passed in via the constructor
	private ActionResolver actionResolver;
	private FacebookImpl faceBookImpl;
	
	public Kuiperoids(ActionResolver actionResolver, FacebookImpl faceBookImpl) {
		this.actionResolver = actionResolver;
		this.faceBookImpl = faceBookImpl;
	}
	
	@Override
	public void create () {
			this.setScreen(new SplashScreen(this, false, actionResolver, faceBookImpl));
	}
}
