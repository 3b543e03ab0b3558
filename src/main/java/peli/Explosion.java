/*
 * Holds one entity's explosion parameters and flags. Enemy reads massDampening to damp atom
 * velocities, timeToLive to end dispersal, and timeIsNow and secondBoom to trigger the blast once.
 * copyMe duplicates the settings for another entity, and getAlpha turns the time since hitTime
 * into a fade factor.
 */
package peli;

import java.util.ArrayList;

import org.lwjgl.Sys;

public class Explosion {

	float massDampening;
	int temperature;
	int massMultiplier;

	int randomFactor = 15;
	float staticFactor = 0.1f;
	int flameMultiplier = 10;
	int intervalBetweenFlames = 30;
	int timeToLive = 10000;
	long hitTime = 0;
	int type;
	int sampleBufferPos;
	public long explosionTime;
	/**
	 * Enemy clears this after the first blast so Explode runs only once.
	 */
	public boolean secondBoom = true;
	public boolean timeIsNow = true;
	public boolean partOfASequence = false;

	public int getMassMultiplier() {
		return massMultiplier;
	}

	public void setMassMultiplier(int massMultiplier) {
		this.massMultiplier = massMultiplier;
	}

	public ArrayList<Atom> Explode(ArrayList<Atom> atoms) {
		return null;
	}

	/**
	 * Sets dampening 0.95, temperature 1000 and multiplier 1, and repeats the field defaults; type
	 * stays 0.
	 */
	Explosion() {
		massDampening = 0.95f;
		temperature = 1000;
		massMultiplier = 1;
		randomFactor = 15;
		staticFactor = 0.1f;
		flameMultiplier = 10;
		intervalBetweenFlames = 30;
		timeToLive = 10000;
	}

	Explosion(float massDampening, int temperature, int massMultiplier,
			int randomFactor, float staticFactor, int flameMultiplier,
			int intervalBetweenFlames, int timeToLive, int type) {
		this.massDampening = massDampening;
		this.temperature = temperature;
		this.massMultiplier = massMultiplier;
		this.randomFactor = randomFactor;
		this.staticFactor = staticFactor;
		this.flameMultiplier = flameMultiplier;
		this.intervalBetweenFlames = intervalBetweenFlames;
		this.timeToLive = timeToLive;
		this.type = type;
	}

	/**
	 * hitTime, sampleBufferPos and partOfASequence are not copied, so the copy holds 0, 0 and
	 * false.
	 */
	public Explosion copyMe() {
		Explosion ex = new Explosion();
		ex.massDampening = massDampening;
		ex.temperature = temperature;
		ex.massMultiplier = massMultiplier;
		ex.randomFactor = randomFactor;
		ex.staticFactor = staticFactor;
		ex.flameMultiplier = flameMultiplier;
		ex.intervalBetweenFlames = intervalBetweenFlames;
		ex.timeToLive = timeToLive;
		ex.type = this.type;
		ex.explosionTime = this.explosionTime;
		ex.secondBoom = this.secondBoom;
		ex.timeIsNow = this.timeIsNow;
		return ex;
	}

	public float getMassDampening() {
		return massDampening;
	}

	public void setMassDampening(float massDampening) {
		this.massDampening = massDampening;
	}

	/**
	 * A hitTime of 0 means fully opaque. Otherwise alpha falls linearly: with timeToLive 10000 and
	 * 2500 elapsed it is 0.75. It is not clamped, so it goes negative past timeToLive.
	 */
	public float getAlpha() {

		if (hitTime == 0) {
			return 1;
		} else {
			return ((float) (timeToLive - (Sys.getTime() - hitTime)) / timeToLive);
		}
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

}
