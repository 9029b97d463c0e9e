/*
 * Spawns asteroids from the screen edges on a timer, tracks the live ones, splits hit asteroids
 * into four smaller fragments, and tells the game screen when the wave's quota has been destroyed.
 * setAsteroidsDestroyedCap must be called before setAsteroidDistribution, because that method
 * scales by the cap; manage is then called repeatedly. manage draws each asteroid's type from
 * per-type counts, takes the asteroid from the shared pool, and registers it with both the screen
 * and the local list. createFragments, asteroidDestroyed and remove update the list, the counters
 * and the launch timer that manage reads. The class also hands out damage-level sprites from
 * preloaded textures and limits how often explosion sounds play.
 */
package com.belvirio.kuiperoids.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoids.Globals;
import com.belvirio.kuiperoids.physics.Asteroid;
import com.belvirio.kuiperoids.physics.Asteroid.AsteroidType;
import com.belvirio.kuiperoids.physics.MySprite;
import com.belvirio.kuiperoids.screens.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AsteroidManager {
	private GameScreen gameScreen;
	private OrthographicCamera camera;
	private int maxPerScreen;
	private Random rand;
	/**
	 * Minimum milliseconds between launches. The wait is also measured from the last fragment
	 * split or removal, because both of those reset lastLaunch.
	 */
	private long launchDelay = 750;
	/**
	 * Minimum gap in milliseconds between explosion sounds; playExplosionSound enforces it.
	 */
	private long timeBetweenSounds = 100;
	private long lastLaunch;
	private long lastSoundTime = 0;
	/**
	 * Lets the anonymous Runnable in createFragments pass this manager, because inside the
	 * Runnable the word this means the Runnable itself.
	 */
	private AsteroidManager thisManager;
	/**
	 * Counts edge launches only, not fragments. manage stops launching once this reaches
	 * asteroidsDestroyedCap.
	 */
	private int totalAsteroidsFired = 0;
	/**
	 * Incremented by asteroidDestroyed. manage compares it with the cap to decide when the wave is
	 * over.
	 */
	private int totalAsteroidsDestroyed = 0;
	/**
	 * Starts at 0. Until it is set, manage reports the wave finished as soon as the list is empty.
	 */
	private int asteroidsDestroyedCap;
	
	/**
	 * Every live asteroid, launched ones and fragments alike. It shrinks only through remove.
	 */
	private ArrayList<Asteroid> asteroids;
	/**
	 * Launches left for each type, indexed 0 mineral, 1 ice, 2 iron, as in manage's switch. Each
	 * count drops by one whenever that type is drawn.
	 */
	private ArrayList<Integer> asteroidDistribution;
	
	//Textures by asteroid type and damage level
	private Texture d0Mineral, d1Mineral, d2Mineral, d3Mineral;
	private Texture d0Ice, d1Ice, d2Ice, d3Ice, d4Ice;
	private Texture d0Iron, d1Iron, d2Iron, d3Iron, d4Iron;
	
	/**
	 * Every texture path below must be available from the global asset manager. Linear filtering
	 * is applied to each texture.
	 */
	public AsteroidManager(GameScreen screen, OrthographicCamera cam, int mps) {
		asteroids=new ArrayList<Asteroid>();
		gameScreen = screen;
		camera = cam;
		maxPerScreen = mps;
		rand = new Random();
		// Starting the timer here makes the first launch wait a full launchDelay.
		lastLaunch = TimeUtils.millis();
		thisManager = this;
		
		asteroidDistribution = new ArrayList<Integer>();
		// All three counts start at zero, so manage launches only minerals until
		// setAsteroidDistribution is called.
		asteroidDistribution.add(0, 0);
		asteroidDistribution.add(1, 0);
		asteroidDistribution.add(2, 0);
		
		d0Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_nodamage.png", Texture.class);
		d0Mineral.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d1Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_damage1.png", Texture.class);
		d1Mineral.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d2Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_damage2.png", Texture.class);
		d2Mineral.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d3Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_damage3.png", Texture.class);
		d3Mineral.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d0Ice = Globals.getAssetManager().get("data/asteroid/ice_roid.png", Texture.class);
		d0Ice.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d1Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage1.png", Texture.class);
		d1Ice.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d2Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage2.png", Texture.class);
		d2Ice.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d3Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage3.png", Texture.class);
		d3Ice.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d4Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage4.png", Texture.class);
		d4Ice.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d0Iron = Globals.getAssetManager().get("data/asteroid/iron_roid.png", Texture.class);
		d0Iron.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d1Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg1.png", Texture.class);
		d1Iron.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d2Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg2.png", Texture.class);
		d2Iron.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		d3Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg3.png", Texture.class);
		d3Iron.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
		d4Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg4.png", Texture.class);
		d4Iron.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	public void setLaunchDelay(int milliSeconds) {
		launchDelay = milliSeconds;
	}
	
	public void setAsteroidsDestroyedCap(int cap) {
		asteroidsDestroyedCap = cap;
	}
	
	/**
	 * Turns three percentages into launch counts out of asteroidsDestroyedCap, so the list must
	 * hold at least three entries. Each count is floored, and index 0 absorbs any difference from
	 * the cap.
	 */
	public void setAsteroidDistribution(ArrayList<Integer> asteroidDistributionPercentages) {
		int totalSet=0;
		
		asteroidDistribution.set(0, (int)Math.floor(asteroidsDestroyedCap*(asteroidDistributionPercentages.get(0)*.01)));
		totalSet+=asteroidDistribution.get(0);
		asteroidDistribution.set(1, (int)Math.floor(asteroidsDestroyedCap*(asteroidDistributionPercentages.get(1)*.01)));
		totalSet+=asteroidDistribution.get(1);
		asteroidDistribution.set(2, (int)Math.floor(asteroidsDestroyedCap*(asteroidDistributionPercentages.get(2)*.01)));
		totalSet+=asteroidDistribution.get(2);
		
		// Example: cap 10 with 33/33/33 gives 3, 3, 3 for a total of 9, so mineral becomes 4. If
		// the percentages add up past 100, mineral is reduced instead: 60/60/0 gives 6, 6, 0 and
		// mineral drops to 4. Mineral can fall below zero, which manage treats as exhausted.
		if(totalSet<asteroidsDestroyedCap) {
			int x = asteroidDistribution.get(0);
			x += asteroidsDestroyedCap-totalSet;
			asteroidDistribution.set(0, x);
		} else if(totalSet>asteroidsDestroyedCap) {
			asteroidDistribution.set(0, asteroidDistribution.get(0)-(totalSet-asteroidsDestroyedCap));
		}
	}
	
	public void manage() {
		// The wave ends only when the destroyed count has reached the cap and no asteroid,
		// fragments included, is still alive. gameScreen.asteroidsDestroyed is then called again
		// on every call for as long as this holds.
		if(totalAsteroidsDestroyed>=asteroidsDestroyedCap && asteroids.size()==0) {
			asteroids.clear();
			gameScreen.asteroidsDestroyed();
		} else {
			int currentCountOfAsteroids = asteroids.size();
			int typeSelect;
			float newAsteroidHeight, newAsteroidSpeed, newAsteroidHealth, newAsteroidDamager, newAsteroidMass, xCoord, yCoord;
			int newAsteroidScorer;
			Vector2 newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity;
			boolean randomFlip, bottom, negativeX, left, negativeY, shiftVertical, asteroidTypePicked, fragmentable;
		
			// Launches only while there is room on screen and fewer asteroids have been launched
			// than the cap.
			if(currentCountOfAsteroids<maxPerScreen && totalAsteroidsFired<asteroidsDestroyedCap) {
				// Size 20-39 and speed 40-59 are drawn once per call and shared by every asteroid
				// this call launches. Score is 75% of the size, truncated, so size 30 gives 22.
				newAsteroidHeight = rand.nextInt(20)+20;
				newAsteroidSpeed = rand.nextInt(20)+40;
				newAsteroidScorer = (int)(newAsteroidHeight*.75);
				
				//75% chance that this batch can fragment
				if(rand.nextInt(4)<3) {
					fragmentable = true;
				} else {
					fragmentable=false;
				}
				
				// Tries once per free slot, but each launch resets lastLaunch. With a positive
				// launchDelay, at most one asteroid leaves per call and the rest wait for later
				// calls.
				for(int i=0;i<maxPerScreen-currentCountOfAsteroids; i++) {
					if(TimeUtils.millis()-lastLaunch>=launchDelay) {
						AsteroidType newAsteroidType;
						asteroidTypePicked=false;
						
						// Otherwise random indices are retried until one has a count left, and one
						// is spent from it. The loop ends because this check guarantees some count
						// is positive.
						if(asteroidDistribution.get(0)<=0 && asteroidDistribution.get(1)<=0 && asteroidDistribution.get(2)<=0) {
							typeSelect=0;	//If no types are distributed, make the asteroid nothing other than a mineral
						} else { //select types out as per distribution percentages
							do {
								typeSelect=rand.nextInt(3);
								if(asteroidDistribution.get(typeSelect)>0) {
									int x = asteroidDistribution.get(typeSelect);
									x--;
									asteroidDistribution.set(typeSelect, x);
									asteroidTypePicked=true;
								}
							}while(!asteroidTypePicked);
						}
						
						// Mass is size times a type factor: mineral 1.7, ice 1.5, iron 2.0.
						switch(typeSelect) {
							case 0: newAsteroidType=AsteroidType.MINERAL; newAsteroidMass=newAsteroidHeight*1.7f; break;
							case 1: newAsteroidType=AsteroidType.ICE; newAsteroidMass=newAsteroidHeight*1.5f; break;
							case 2: newAsteroidType=AsteroidType.IRON; newAsteroidMass=newAsteroidHeight*2.0f; break;
							default: newAsteroidType=AsteroidType.MINERAL; newAsteroidMass=newAsteroidHeight*1.7f; break;
						}
						
						// Damage is half the mass and health is 1.25 times the mass. An iron
						// asteroid of size 30 has mass 60, damager 30 and health 75.
						newAsteroidDamager = newAsteroidMass*.5f;
						newAsteroidHealth = newAsteroidMass*1.25f;
						
						// Picks a random point on screen, then one coordinate is overwritten below
						// to pin it to an edge. nextInt needs a positive screen width and height.
						xCoord = rand.nextInt(Gdx.graphics.getWidth());
						yCoord = rand.nextInt(Gdx.graphics.getHeight());
						shiftVertical = rand.nextBoolean();
						
						// The vertical component points into the screen from the chosen edge. The
						// sideways component is the point's fraction of the width, with a random
						// sign. Example: width 800, x 200, bottom edge, positive sign gives (0.25,
						// 1), about (0.24, 0.97) after normalising.
						if(shiftVertical) {	//create along the top or bottom edge
							bottom = rand.nextBoolean();
							negativeX = rand.nextBoolean();
							
							if(bottom) {
								//set h+
								yCoord=0;
								if(negativeX) {
									//set x-
									newAsteroidOrientation = new Vector2((xCoord/Gdx.graphics.getWidth())*-1, 1);
								} else {
									//set x+
									newAsteroidOrientation = new Vector2((xCoord/Gdx.graphics.getWidth()), 1);
								}
							} else {
								//set h-
								yCoord=Gdx.graphics.getHeight();
								if(negativeX) {
									//set x-
									newAsteroidOrientation = new Vector2((xCoord/Gdx.graphics.getWidth())*-1, -1);
								} else {
									//set x+
									newAsteroidOrientation = new Vector2((xCoord/Gdx.graphics.getWidth()), -1);
								}
							}
						} else {	//create along the left or right edge
							// Same scheme on the side edges: the x component points into the
							// screen, and the y component is the point's fraction of the height
							// with a random sign.
							left = rand.nextBoolean();
							negativeY = rand.nextBoolean();
							
							if(left) {
								//set x+
								xCoord=0;
								if(negativeY) {
									//set y-
									newAsteroidOrientation = new Vector2(1, (yCoord/Gdx.graphics.getHeight())*-1);
								} else {
									//set y+
									newAsteroidOrientation = new Vector2(1, (yCoord/Gdx.graphics.getHeight()));
								}
							} else {
								//set x-
								xCoord=Gdx.graphics.getWidth();
								if(negativeY) {
									//set y-
									newAsteroidOrientation = new Vector2(-1, (yCoord/Gdx.graphics.getHeight())*-1);
								} else {
									//set y+
									newAsteroidOrientation = new Vector2(-1, (yCoord/Gdx.graphics.getHeight()));
								}
							}
						}
						
						// Normalised to unit length, so every launch direction has the same length
						// whatever the sideways fraction.
						newAsteroidOrientation.nor();
						
						Asteroid newAsteroid = Globals.getAsteroidPool().obtain();
						
						//If the asteroid is on no edge, move it to the left or bottom edge, chosen at random
						if(xCoord!=0 && yCoord!=0 && xCoord!=Gdx.graphics.getWidth() && yCoord!=Gdx.graphics.getHeight()) {
							randomFlip=rand.nextBoolean();
							
							if(randomFlip) {
								//set x to 0;
								xCoord=0;
							} else {
								//set h to 0;
								yCoord=0;
							}
						}
						
						newAsteroidPosition = new Vector2(xCoord, yCoord);
						newAsteroidVelocity = new Vector2(0,0);
						
						newAsteroid.setMass(newAsteroidMass);
						newAsteroid.setup(gameScreen, camera, newAsteroidSpeed, newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity, true, newAsteroidHeight, true, this, newAsteroidType);
						gameScreen.addKObj(newAsteroid);
						
						newAsteroid.setMaxHealth(newAsteroidHealth);
						newAsteroid.setDamager(newAsteroidDamager);
						newAsteroid.setScorer(newAsteroidScorer);
						newAsteroid.setMass(newAsteroidMass);
						
						newAsteroid.setFragmentable(fragmentable);
						
						// Tracked here so the maxPerScreen count and the end-of-wave check include
						// it; remove later deletes it by object id.
						asteroids.add(newAsteroid);
						// Restarts the launch delay, then counts this launch toward the cap.
						lastLaunch=TimeUtils.millis();
						
						totalAsteroidsFired++;
					}
				}
			}
		}
	}
	
	/**
	 * Splits an asteroid into four fragments, only if it was launched as fragmentable and is not
	 * yet fragmented. The work is posted with Gdx.app.postRunnable, so it runs on the render
	 * thread before a later frame rather than inside the caller. The check happens at call time,
	 * but the fragmented flag is set only when the runnable runs.
	 */
	public void createFragments(final Asteroid asteroid) {
		if(asteroid.isFragmentable() && !asteroid.isFragmented()){
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					float newAsteroidSpeed, newAsteroidHeight;
					
					Vector2 newAsteroidPosition, newAsteroidOrientation, newAsteroidVelocity, adjustmentVector, un, normal;
					
					newAsteroidSpeed = 0f;
					// Fragment size is 1.5 times the parent's bounding radius, divided by
					// Globals.pixelsPerUnit.
					newAsteroidHeight = (asteroid.getBoundingCircle().radius*1.5f)/Globals.pixelsPerUnit;
					
					newAsteroidVelocity = new Vector2(asteroid.getVelocity());
					newAsteroidVelocity.rotate(0);
					// adjustmentVector becomes 2v, and sub leaves v, so normal is just the
					// parent's velocity. sub also changes adjustmentVector itself.
					adjustmentVector = new Vector2(asteroid.getVelocity()).add(asteroid.getVelocity());
					normal = new Vector2(adjustmentVector.sub(asteroid.getVelocity()));
					un = new Vector2(normal);
					un.nor();
					un.rotate(0);
					// Each fragment sits one fragment size from the parent along the velocity
					// direction turned by 0, 90, 180 or 270 degrees, and moves with the parent's
					// velocity turned by the same angle. Velocity (3, 4) with size 2 gives offsets
					// (1.2, 1.6), (-1.6, 1.2), (-1.2, -1.6) and (1.6, -1.2). A zero velocity stays
					// zero under nor, so all four would start on the parent.
					un.scl(newAsteroidHeight);
					newAsteroidPosition = new Vector2(asteroid.getPosition());
					newAsteroidPosition.add(un);
					newAsteroidOrientation = new Vector2(1f,1f);
					// All four fragments share this orientation: (1, 1) turned by the parent's
					// orientation in degrees, then normalised.
					newAsteroidOrientation.rotate(asteroid.getOrientation()).nor();
					
					Asteroid newAsteroid1 = Globals.getAsteroidPool().obtain();
					// The same position, velocity and orientation objects go to every fragment's
					// setup and are then overwritten for the next fragment. Each setup must
					// therefore come before the vectors are reset.
					newAsteroid1.setup(gameScreen, camera, newAsteroidSpeed, newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity, true, newAsteroidHeight, true, thisManager, asteroid.getType());
					gameScreen.addKObj(newAsteroid1);
					
					
					// Each fragment gets half the parent's health, damage, score and mass. Score
					// is truncated, so 15 gives 7.
					newAsteroid1.setMaxHealth(asteroid.getMaxHealth()*.5f);
					newAsteroid1.setDamager(asteroid.getDamager()*.5f);
					newAsteroid1.setScorer((int)(asteroid.getScorer()*.5));
					newAsteroid1.setMass(asteroid.getMass()*.5f);
					// Fragments are never fragmentable, so splitting stops after one level.
					newAsteroid1.setFragmentable(false);
					newAsteroid1.setAsFragment();
					
					newAsteroidVelocity.set(asteroid.getVelocity());
					newAsteroidVelocity.rotate(90);
					adjustmentVector.set(asteroid.getVelocity().x, asteroid.getVelocity().y);
					adjustmentVector.add(asteroid.getVelocity());
					normal.setZero();
					normal.set(adjustmentVector);
					normal.sub(asteroid.getVelocity());
					un.setZero();
					un.set(normal);
					un.nor();
					un.rotate(90);
					un.scl(newAsteroidHeight);
					newAsteroidPosition.set(asteroid.getPosition());
					newAsteroidPosition.add(un);
					
					Asteroid newAsteroid2 = Globals.getAsteroidPool().obtain();
					newAsteroid2.setup(gameScreen, camera, newAsteroidSpeed, newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity, true, newAsteroidHeight, true, thisManager, asteroid.getType());
					gameScreen.addKObj(newAsteroid2);
					
					newAsteroid2.setMaxHealth(asteroid.getMaxHealth()*.5f);
					newAsteroid2.setDamager(asteroid.getDamager()*.5f);
					newAsteroid2.setScorer((int)(asteroid.getScorer()*.5));
					newAsteroid2.setMass(asteroid.getMass()*.5f);
					newAsteroid2.setFragmentable(false);
					newAsteroid2.setAsFragment();
					newAsteroidVelocity.set(asteroid.getVelocity());
					newAsteroidVelocity.rotate(180);
					adjustmentVector.set(asteroid.getVelocity().x, asteroid.getVelocity().y);
					adjustmentVector.add(asteroid.getVelocity());
					normal.setZero();
					normal.set(adjustmentVector);
					normal.sub(asteroid.getVelocity());
					un.setZero();
					un.set(normal);
					un.nor();
					un.rotate(180);
					un.scl(newAsteroidHeight);
					newAsteroidPosition.set(asteroid.getPosition());
					newAsteroidPosition.add(un);
					
					Asteroid newAsteroid3 = Globals.getAsteroidPool().obtain();
					newAsteroid3.setup(gameScreen, camera, newAsteroidSpeed, newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity, true, newAsteroidHeight, true, thisManager, asteroid.getType());
					gameScreen.addKObj(newAsteroid3);
					
					newAsteroid3.setMaxHealth(asteroid.getMaxHealth()*.5f);
					newAsteroid3.setDamager(asteroid.getDamager()*.5f);
					newAsteroid3.setScorer((int)(asteroid.getScorer()*.5));
					newAsteroid3.setMass(asteroid.getMass()*.5f);
					newAsteroid3.setFragmentable(false);
					newAsteroid3.setAsFragment();
					newAsteroidVelocity.set(asteroid.getVelocity());
					newAsteroidVelocity.rotate(270);
					adjustmentVector.set(asteroid.getVelocity().x, asteroid.getVelocity().y);
					adjustmentVector.add(asteroid.getVelocity());
					normal.setZero();
					normal.set(adjustmentVector);
					normal.sub(asteroid.getVelocity());
					un.setZero();
					un.set(normal);
					un.nor();
					un.rotate(270);
					un.scl(newAsteroidHeight);
					newAsteroidPosition.set(asteroid.getPosition());
					newAsteroidPosition.add(un);
					
					Asteroid newAsteroid4 = Globals.getAsteroidPool().obtain();
					newAsteroid4.setup(gameScreen, camera, newAsteroidSpeed, newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity, true, newAsteroidHeight, true, thisManager, asteroid.getType());
					gameScreen.addKObj(newAsteroid4);
					
					newAsteroid4.setMaxHealth(asteroid.getMaxHealth()*.5f);
					newAsteroid4.setDamager(asteroid.getDamager()*.5f);
					newAsteroid4.setScorer((int)(asteroid.getScorer()*.5));
					newAsteroid4.setMass(asteroid.getMass()*.5f);
					newAsteroid4.setFragmentable(false);
					newAsteroid4.setAsFragment();
					
					// Fragments join the live list, so the wave cannot end until they are removed.
					// They are not counted as launched and take nothing from the type counts.
					asteroids.add(newAsteroid1);
					asteroids.add(newAsteroid2);
					asteroids.add(newAsteroid3);
					asteroids.add(newAsteroid4);
					
					//adds a delay after splitting
					lastLaunch=TimeUtils.millis();
					
					asteroid.setFragmented(true);
				}
			});
		}
	}
	
	/**
	 * Plays at most once per timeBetweenSounds window. The timestamp advances even when sound is
	 * off, so muted calls still start a new window.
	 */
	public void playExplosionSound() {
		if(TimeUtils.millis()-lastSoundTime>timeBetweenSounds) {
			if(Globals.isSoundOn()) {
				Globals.getSoundManager().getExplosion1Sound().play();
			}
			lastSoundTime=TimeUtils.millis();
		}
	}
	
	/**
	 * Removes every entry with this object id, using the iterator so entries can be removed during
	 * the loop, and restarts the launch delay for each match. The destroyed count is left to
	 * asteroidDestroyed.
	 */
	public void remove(int kObjectID) {
		Iterator<Asteroid> iter = asteroids.iterator();
		Asteroid o;
		while(iter.hasNext()) {
			o = iter.next();
			if(o.getKObjectID()==kObjectID) {
				iter.remove();
				lastLaunch=TimeUtils.millis();
			}
		}
	}
	
	/**
	 * Mineral has damage levels 0-3; ice and iron have 0-4. Any other level or type returns null
	 * without taking a sprite; otherwise each call takes a new sprite from the shared pool.
	 */
	public MySprite getSpriteByDamage(AsteroidType type, int damageLevel) {
		MySprite newSprite=null;
		
		switch(type) {
			case MINERAL:
			switch(damageLevel) {
				case 0:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d0Mineral);
					break;
				case 1:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d1Mineral);
					break;
				case 2:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d2Mineral);
					break;
				case 3:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d3Mineral);
					break;
			}
			break;
			case ICE:
			switch(damageLevel) {
				case 0:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d0Ice);
					break;
				case 1:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d1Ice);
					break;
				case 2:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d2Ice);
					break;
				case 3:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d3Ice);
					break;
				case 4:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d4Ice);
					break;
			}
			break;
			case IRON:
			switch(damageLevel) {
				case 0:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d0Iron);
					break;
				case 1:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d1Iron);
					break;
				case 2:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d2Iron);
					break;
				case 3:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d3Iron);
					break;
				case 4:
					newSprite = Globals.getSpritePool().obtain();
					newSprite.setTexture(d4Iron);
					break;
			}
			break;
		}
		
		return newSprite;
	}

	public GameScreen getGameScreen() {
		
		return gameScreen;
	}

	/**
	 * Counts toward asteroidsDestroyedCap for manage's end-of-wave check.
	 */
	public void asteroidDestroyed() {
		totalAsteroidsDestroyed++;
	}
}
