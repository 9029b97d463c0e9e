/*
 * Entry point for the libGDX game: it keeps the ad resolver and Facebook helper given to its
 * constructor, and on create opens the splash screen with both, passing false.
 */
package com.belvirio.kuiperoids;

import com.badlogic.gdx.Game;
import com.belvirio.kuiperoids.ads.ActionResolver;
import com.belvirio.kuiperoids.facebook.FacebookImpl;
import com.belvirio.kuiperoids.screens.SplashScreen;

public class Kuiperoids extends Game {

	private ActionResolver actionResolver;
	private FacebookImpl faceBookImpl;
	
	public Kuiperoids(ActionResolver actionResolver, FacebookImpl faceBookImpl){
	    this.actionResolver = actionResolver;
		this.faceBookImpl = faceBookImpl;
	}//kuiperoids

	@Override
	public void create() {
        setScreen(new SplashScreen(this, false, actionResolver, faceBookImpl));
	}//end create()
}//end class
