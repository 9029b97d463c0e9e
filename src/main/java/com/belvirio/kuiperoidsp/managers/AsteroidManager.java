/*
 * Launches asteroids from random screen edges on a timer, splits fragmentable asteroids into four
 * smaller pieces, and supplies the sprite for each asteroid type and damage stage. The asteroids
 * list holds every live asteroid, fragments included, and is shared by manage, createFragments and
 * remove. The screen calls manage repeatedly; remove takes an asteroid off the list by ID, and
 * asteroidDestroyed counts kills toward the level cap. setAsteroidsDestroyedCap must come before
 * setAsteroidDistribution, because the per-type counts are worked out from the cap.
 */
package com.belvirio.kuiperoidsp.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.belvirio.kuiperoidsp.Globals;
import com.belvirio.kuiperoidsp.physics.Asteroid;
import com.belvirio.kuiperoidsp.physics.MySprite;
import com.belvirio.kuiperoidsp.screens.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AsteroidManager
{
	/**
	 * Edge launches happen only while the list holds fewer than this many asteroids, and fragments
	 * count toward the limit.
	 */
	private int maxPerScreen;
	/**
	 * The level total: it stops edge launches once this many have been fired, ends the level once
	 * this many are destroyed, and sets the size of the type distribution.
	 */
	private int asteroidsDestroyedCap;
	private GameScreen gameScreen;
	/**
	 * The minimum gap in milliseconds between edge launches. The timer behind it is also reset by
	 * fragment spawns and by removals.
	 */
	private long launchDelay = 750;
	/**
	 * This gap and lastSoundTime throttle playExplosionSound.
	 */
	private long timeBetweenSounds = 100;
	private long lastSoundTime = 0;
	private OrthographicCamera camera;
	
	/**
	 * Counts only edge launches from manage. Fragments are not counted.
	 */
	private int totalAsteroidsFired = 0;
	/**
	 * Incremented only through asteroidDestroyed.
	 */
	private int totalAsteroidsDestroyed = 0;
	
	private Random rand;
	private long lastLaunch;
	private ArrayList<Asteroid> asteroids = new ArrayList<Asteroid>();
	/**
	 * Kept so the anonymous Runnable in createFragments can pass the manager to setup.
	 */
	private AsteroidManager thisManager;
	/**
	 * Launches left for each type: index 0 is mineral, 1 is ice and 2 is iron. Each launch of a
	 * type takes one from its slot.
	 */
	private ArrayList<Integer> asteroidDistribution;
	
	/**
	 * One texture per damage stage. Mineral has four stages (0–3), while ice and iron have five
	 * (0–4).
	 */
	private Texture d0Mineral, d1Mineral, d2Mineral, d3Mineral,
					d0Ice, d1Ice, d2Ice, d3Ice, d4Ice,
					d0Iron, d1Iron, d2Iron, d3Iron, d4Iron;
	
	/**
	 * Textures are fetched from the global asset manager, so they must already be loaded when this
	 * runs.
	 */
	public AsteroidManager(GameScreen screen, OrthographicCamera cam, int mps)
	{
		gameScreen = screen;
		camera = cam;
		maxPerScreen = mps;
		rand = new Random();
		lastLaunch = TimeUtils.millis();
		thisManager = this;
		asteroidDistribution = new ArrayList<Integer>();
		// All three slots start at zero, so until setAsteroidDistribution runs every launch falls
		// to the mineral default.
		asteroidDistribution.add(0, 0);
		asteroidDistribution.add(1, 0);
		asteroidDistribution.add(2, 0);
		
		d0Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_nodamage.png", Texture.class);
		d0Mineral.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d1Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_damage1.png", Texture.class);
		d1Mineral.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d2Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_damage2.png", Texture.class);
		d2Mineral.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d3Mineral = Globals.getAssetManager().get("data/asteroid/asteroid_damage3.png", Texture.class);
		d3Mineral.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		d0Ice = Globals.getAssetManager().get("data/asteroid/ice_roid.png", Texture.class);
		d0Ice.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d1Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage1.png", Texture.class);
		d1Ice.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d2Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage2.png", Texture.class);
		d2Ice.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d3Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage3.png", Texture.class);
		d3Ice.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d4Ice = Globals.getAssetManager().get("data/asteroid/ice_roid_damage4.png", Texture.class);
		d4Ice.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		d0Iron = Globals.getAssetManager().get("data/asteroid/iron_roid.png", Texture.class);
		d0Iron.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d1Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg1.png", Texture.class);
		d1Iron.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d2Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg2.png", Texture.class);
		d2Iron.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d3Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg3.png", Texture.class);
		d3Iron.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		d4Iron = Globals.getAssetManager().get("data/asteroid/iron_roid_dmg4.png", Texture.class);
		d4Iron.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
	public void setLaunchDelay(int milliSeconds) {launchDelay = milliSeconds;}
	
	public void setAsteroidsDestroyedCap(int cap) {asteroidsDestroyedCap = cap;}
	
	/**
	 * Turns three percentages into whole counts of asteroidsDestroyedCap, rounding down, then
	 * evens out the total on slot 0. For example, cap 7 with 50/30/20 gives 3, 2 and 1, a total of
	 * 6, so mineral is raised to 4. The list must have at least three entries.
	 */
	public void setAsteroidDistribution(ArrayList<Integer> asteroidDistributionPercentages)
	{
		int totalSet = 0;
		
		asteroidDistribution.set(0, (int) (Math.floor(asteroidsDestroyedCap * (asteroidDistributionPercentages.get(0) * .01))) );
		totalSet += asteroidDistribution.get(0);
		
		asteroidDistribution.set(1, (int) (Math.floor(asteroidsDestroyedCap * (asteroidDistributionPercentages.get(1) * .01))) );
		totalSet += asteroidDistribution.get(1);
		
		asteroidDistribution.set(2, (int) (Math.floor(asteroidsDestroyedCap * (asteroidDistributionPercentages.get(2) * .01))) );
		totalSet += asteroidDistribution.get(2);
		
		// If the percentages add to more than 100, the excess is taken from mineral. A slot at
		// zero or below is treated as empty when manage picks a type.
		if (totalSet < asteroidsDestroyedCap)
		{
			int x = asteroidDistribution.get(0); x += asteroidsDestroyedCap - totalSet;
			asteroidDistribution.set(0, x);
		}
		else if (totalSet > asteroidsDestroyedCap)
		{
			asteroidDistribution.set(0, (asteroidDistribution.get(0) - (totalSet - asteroidsDestroyedCap)) );
		}
	}
	
	public void manage()
	{
		// The end of the level: enough kills and no live asteroids, fragments included. The screen
		// is notified on every call for as long as this holds.
		if (totalAsteroidsDestroyed >= asteroidsDestroyedCap && asteroids.size() == 0)
		{
			asteroids.clear();
			gameScreen.asteroidsDestroyed();
		}
		else
		{
			int currentCountOfAsteroids = asteroids.size();
			
			// Because lastLaunch is reset after each launch, with a positive delay at most one
			// asteroid starts per call, even when several slots are free.
			if (currentCountOfAsteroids < maxPerScreen && totalAsteroidsFired < asteroidsDestroyedCap)
			{
				// These values are drawn once per call. Height is 20–39, speed is 40–59 and score
				// is 75% of height, so height 30 gives a score of 22. Fragmentable has a 3 in 4
				// chance.
				float newAsteroidHeight = rand.nextInt(20) + 20;
				float newAsteroidSpeed = rand.nextInt(20) + 40;
				int newAsteroidScorer = (int) (newAsteroidHeight * .75);
				boolean fragmentable = rand.nextInt(4) < 3;
				
				for (int i = 0; i < (maxPerScreen - currentCountOfAsteroids); i++)
				{
					if ((TimeUtils.millis() - lastLaunch) >= launchDelay)
					{						
						boolean asteroidTypePicked = false;
						int typeSelect;
						
						// Draws random types until it hits a slot with launches left. The loop
						// ends because at least one slot is positive. Once every slot is used up,
						// the type falls back to mineral.
						if (asteroidDistribution.get(0) > 0 || asteroidDistribution.get(1) > 0 || asteroidDistribution.get(2) > 0)
						{
							do
							{
								typeSelect = rand.nextInt(3);
								
								if (asteroidDistribution.get(typeSelect) > 0)
								{
									int x = asteroidDistribution.get(typeSelect); x--;
									asteroidDistribution.set(typeSelect, x);
									asteroidTypePicked = true;
								}
							} while (asteroidTypePicked == false);
						}
						else {typeSelect = 0;}
						
						Asteroid.AsteroidType newAsteroidType;
						float newAsteroidMass;
						
						// Mass is height times a factor for the type. Height 30 gives mineral 51,
						// ice 45 and iron 60.
						switch (typeSelect)
						{
							case 0:
								newAsteroidType = Asteroid.AsteroidType.MINERAL;
								newAsteroidMass = (newAsteroidHeight * 1.7f);
								break;
							case 1:
								newAsteroidType = Asteroid.AsteroidType.ICE;
								newAsteroidMass = (newAsteroidHeight * 1.5f);
								break;
							case 2:
								newAsteroidType = Asteroid.AsteroidType.IRON;
								newAsteroidMass = (newAsteroidHeight * 2.0f);
								break;
							default:
								newAsteroidType = Asteroid.AsteroidType.MINERAL;
								newAsteroidMass = (newAsteroidHeight * 1.7f);
								break;
						}
						
						// Damage is half the mass and health is 1.25 times the mass, so iron of
						// mass 60 deals 30 and has 75 health.
						float newAsteroidDamager = (newAsteroidMass * .5f);
						float newAsteroidHealth = (newAsteroidMass * 1.25f);
						
						// A random point that the branches below snap onto one edge, keeping the
						// other coordinate.
						float xCoord = rand.nextInt(Gdx.graphics.getWidth());
						float yCoord = rand.nextInt(Gdx.graphics.getHeight());
						
						Vector2 newAsteroidOrientation;
						boolean shiftVertical = rand.nextBoolean();
						
						// On the bottom or top edge the y direction is +1 or -1, aiming into the
						// screen. The x part is the point's fraction of the width, with a random
						// sign. With width 800 and x 200 the direction is (±0.25, 1) before
						// normalising.
						if (shiftVertical) 
						{
							boolean bottom = rand.nextBoolean();
							boolean negativeX = rand.nextBoolean();
							if (bottom) 
							{ 
								yCoord = 0;
								
								if (negativeX) {newAsteroidOrientation = new Vector2( ((xCoord / Gdx.graphics.getWidth()) * -1), 1 );}
								else {newAsteroidOrientation = new Vector2( (xCoord / Gdx.graphics.getWidth()), 1 );}
							}
							else 
							{
								yCoord = Gdx.graphics.getHeight();
								
								if (negativeX) {newAsteroidOrientation = new Vector2( ((xCoord / Gdx.graphics.getWidth()) * -1), -1 );}
								else {newAsteroidOrientation = new Vector2( (xCoord / Gdx.graphics.getWidth()), -1 );}
							}
						}
						else 
						{
							// The left and right edges mirror this: x is +1 or -1, and y is the
							// fraction of the height with a random sign.
							boolean left = rand.nextBoolean();
							boolean negativeY = rand.nextBoolean();
							
							if (left) 
							{ 
								xCoord = 0;
								
								if (negativeY) {newAsteroidOrientation = new Vector2( 1, ((yCoord / Gdx.graphics.getHeight()) * -1) );}
								else {newAsteroidOrientation = new Vector2( 1, (yCoord / Gdx.graphics.getHeight()) );}
							}
							else 
							{
								xCoord = Gdx.graphics.getWidth();
								
								if (negativeY) {newAsteroidOrientation = new Vector2( -1, ((yCoord / Gdx.graphics.getHeight()) * -1) );}
								else {newAsteroidOrientation = new Vector2( -1, (yCoord / Gdx.graphics.getHeight()) );}
							}
						}
						
						// Normalised so that only the speed sets how fast the asteroid moves.
						newAsteroidOrientation.nor();
						
						Asteroid newAsteroid = Globals.getAsteroidPool().obtain();
						// on no edge: move it to the left or bottom edge, chosen at random
						if (xCoord != 0 && yCoord != 0 && xCoord != Gdx.graphics.getWidth() && yCoord != Gdx.graphics.getHeight()) 
						{ 
							boolean randomFlip = rand.nextBoolean();
							if (randomFlip) { xCoord = 0; }
							else { yCoord = 0; }
						}
						
						Vector2 newAsteroidPosition = new Vector2(xCoord, yCoord);
						Vector2 newAsteroidVelocity = new Vector2(0,0);
						
						newAsteroid.setMass(newAsteroidMass);
						// The asteroid starts with zero velocity and is given its speed and unit
						// orientation instead.
						newAsteroid.setup(gameScreen, camera, newAsteroidSpeed, newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity, true, newAsteroidHeight, true, this, newAsteroidType);
						gameScreen.addKObj(newAsteroid);
						newAsteroid.setMaxHealth(newAsteroidHealth);
						newAsteroid.setDamager(newAsteroidDamager);
						newAsteroid.setScorer(newAsteroidScorer);
						newAsteroid.setMass(newAsteroidMass);
						newAsteroid.setFragmentable(fragmentable);
						// The asteroid now counts toward maxPerScreen until remove drops it.
						asteroids.add(newAsteroid);
						
						// Resets the delay clock and counts the launch toward the cap.
						lastLaunch = TimeUtils.millis();
						totalAsteroidsFired++;
					}
				}
			}
		}
	}
	
	/**
	 * Splitting runs later on the application thread through postRunnable. isFragmented is set
	 * only inside the posted task, at its end.
	 */
	public void createFragments(final Asteroid asteroid)
	{
		if (asteroid.isFragmentable() && !asteroid.isFragmented())
		{
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run ()
				{
					float newAsteroidSpeed = 0;
					// Fragment size in units: the parent's pixel radius times 1.5, divided by
					// pixelsPerUnit.
					float newAsteroidHeight = (asteroid.getBoundingCircle().radius * 1.5f)/Globals.pixelsPerUnit;
					
					Vector2 newAsteroidVelocity = new Vector2(asteroid.getVelocity());
					newAsteroidVelocity.rotate(0);
					
					// adjustmentVector is 2v and sub changes it in place, so normal and
					// adjustmentVector both end up equal to the parent velocity v. un is therefore
					// v's direction scaled to the fragment height.
					Vector2 adjustmentVector = new Vector2(asteroid.getVelocity()).add(asteroid.getVelocity());
					Vector2 normal = new Vector2(adjustmentVector.sub(asteroid.getVelocity()));
					Vector2 un = new Vector2(normal);
					un.nor();
					un.rotate(0);
					un.scl(newAsteroidHeight);
					Vector2 newAsteroidPosition = new Vector2(asteroid.getPosition());	newAsteroidPosition.add(un);
					// One orientation vector is built and passed to all four fragments. It is
					// (1,1) turned by the parent's orientation, in degrees.
					Vector2 newAsteroidOrientation = new Vector2(1,1).rotate(asteroid.getOrientation()).nor();
					Asteroid newAsteroid1 = Globals.getAsteroidPool().obtain();
					// Fragments get speed 0 and take their motion from velocity, which is the
					// parent velocity turned by 0, 90, 180 or 270 degrees.
					newAsteroid1.setup(gameScreen, camera, newAsteroidSpeed, newAsteroidOrientation, newAsteroidPosition, newAsteroidVelocity, true, newAsteroidHeight, true, thisManager, asteroid.getType());
					gameScreen.addKObj(newAsteroid1);
					// Each fragment gets half the parent's health, damage, score and mass. A
					// parent of mass 60 gives four fragments of 30.
					newAsteroid1.setMaxHealth(asteroid.getMaxHealth() * .5f);
					newAsteroid1.setDamager(asteroid.getDamager() * .5f);
					newAsteroid1.setScorer((int) (asteroid.getScorer() * .5));
					newAsteroid1.setMass(asteroid.getMass() * .5f);
					// Fragments cannot split again, so splitting stops after one level.
					newAsteroid1.setFragmentable(false);
					newAsteroid1.setAsFragment();

					// The second fragment repeats the steps with velocity and offset turned 90
					// degrees. The third and fourth use 180 and 270, which spreads the pieces
					// around the parent.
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
					newAsteroid2.setMaxHealth(asteroid.getMaxHealth() * .5f);
					newAsteroid2.setDamager(asteroid.getDamager() * .5f);
					newAsteroid2.setScorer((int) (asteroid.getScorer() * .5));
					newAsteroid2.setMass(asteroid.getMass() * .5f);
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
					newAsteroid3.setMaxHealth(asteroid.getMaxHealth() * .5f);
					newAsteroid3.setDamager(asteroid.getDamager() * .5f);
					newAsteroid3.setScorer((int) (asteroid.getScorer() * .5));
					newAsteroid3.setMass(asteroid.getMass() * .5f);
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
					newAsteroid4.setMaxHealth(asteroid.getMaxHealth() * .5f);
					newAsteroid4.setDamager(asteroid.getDamager() * .5f);
					newAsteroid4.setScorer((int) (asteroid.getScorer() * .5));
					newAsteroid4.setMass(asteroid.getMass() * .5f);
					newAsteroid4.setFragmentable(false);
					newAsteroid4.setAsFragment();					
					
					// Fragments join the list but not totalAsteroidsFired. The level end in manage
					// still waits for them to leave the list.
					asteroids.add(newAsteroid1);
					asteroids.add(newAsteroid2);
					asteroids.add(newAsteroid3);
					asteroids.add(newAsteroid4);
					
					// A split also holds back the next edge launch by launchDelay.
					lastLaunch = TimeUtils.millis();
					asteroid.setFragmented(true);
				}
			});
		}
	}
	
	public void playExplosionSound()
	{
		// The timestamp updates even when sound is off, so throttling is the same either way.
		if ((TimeUtils.millis() - lastSoundTime) > timeBetweenSounds)
		{
			if (Globals.isSoundOn()) {Globals.getSoundManager().getExplosion1Sound().play();}
			lastSoundTime = TimeUtils.millis();
		}
	}
	
	/**
	 * Scans the whole list and drops every entry with this ID. Each drop restarts the launch
	 * delay. Kills are counted separately, through asteroidDestroyed.
	 */
	public void remove(int kObjectID)
	{
		Iterator<Asteroid> iter = asteroids.iterator();
		
		while (iter.hasNext())
		{
			Asteroid asteroid = iter.next();
			if (asteroid.getKObjectID() == kObjectID)
			{
				iter.remove();
				lastLaunch = TimeUtils.millis();
			}
		}
	}
	
	/**
	 * A sprite is taken from the pool only for a valid stage: mineral 0–3, ice and iron 0–4. Any
	 * other stage returns null without touching the pool.
	 */
	public MySprite getSpriteByDamage(Asteroid.AsteroidType type, int damageLevel)
	{
		MySprite newSprite = null;
	
		switch (type)
		{
			case MINERAL:
				switch (damageLevel)
				{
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
					default:
						break;
				}
				break;
			case ICE:
				switch (damageLevel)
				{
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
					default:
						break;
				}
				break;
			case IRON:
				switch (damageLevel)
				{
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
					default:
						break;
				}
				break;
			default:
				break;
		}
		
		return newSprite;
	}
	
	public GameScreen getGameScreen() {return gameScreen;}
	
	/**
	 * manage ends the level only when this count reaches the cap and remove has emptied the list.
	 */
	public void asteroidDestroyed() {totalAsteroidsDestroyed++;}
}
