/*
 * Each Live moves the player by its vectors and wraps it round the world. The first Live with no
 * shields left explodes it and plays the blast once; later ones make its atoms drift and cool.
 * Shots are copies of template bullets fired straight up. Power shots spend shot2Amount, which
 * grows on every fifth hit.
 */
package peli;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.Sys;

/**
 * Player 1: moved by its vectors, wrapping round the world, with shots, power shots and a drone.
 */
public class Player extends GameEntity
{
int howManyHits = 0;
int shot2Amount = 0;
private boolean tacticalDisplay = false;
private Bullet shot;
private Bullet shot2;
Bullet drone;
Label shot2Label;

Player(Model world)
{
	super(new ArrayList<>(List.of(Model.rectangle(7, 5, Model.WHITE))));
	this.world = world;
	type = "Player1";
	xx = 200;
	yy = 270;
	shields = 1000;
	willBeDrawn = true;
	checkCollisions = true;
	// These sizes are used as the wrap-around modulus in Live.
	xborder = xsize = world.getXsize();
	yborder = ysize = world.getYsize();
	setCoordLimits(3, 2);
	shot = Model.bullet("Shot", true, 1, 3, Model.YELLOW, 20, 4, this);
	shot.increasesPowershots = true;
	shot2 = Model.bullet("Shot2", true, 3, 3, Model.GREEN, 200, 5, this);
	drone = new Bullet("Drone", 0, 0, this);
	Model.rectangle(3, 3, Model.BLUE).toArray(drone.rep[0]);
	drone.setCoordLimits(1, 1);
	drone.deadlyToEnemies = true;
	drone.shields = 1000;
}

@Override
public void Live()
{
	if (state == "Destroyed") {
		for (Atom a : rep[current]) {
			a.x_coord += a.getXVector();
			a.y_coord += a.getYVector();
		}
		coolDown();
		super.Live();
		return;
	}
	// Reached once: the state change sends every later Live into the branch above, so the blast
	// plays once, and lastTime starts the clock for the destroyed state.
	if (shields <= 0) {
		state = "Destroyed";
		checkCollisions = false;
		lastTime = Sys.getTime();
		Explode();
		world.playMusic(0);
		return;
	}
	moveIt();
	// Adding the size first keeps small negatives in range: 399 + 2 gives 1, and -2 gives 398.
	xx = (xx + xsize) % xsize;
	yy = (yy + ysize) % ysize;
}

private void fire(Bullet template)
{
	Bullet b = template.copyMe();
	b.setDirection(0, -1);
	world.entities.add(b);
}

public void shoot()
{
	if (state != "Destroyed")
		fire(shot);
}

public void powerShot()
{
	if (shot2Amount > 0 && state != "Destroyed") {
		shot2Amount--;
		fire(shot2);
	}
}

/** One power shot for every fifth hit, shown on the tactical display's left side. */
public void addShot2Amount()
{
	// Passes when howManyHits is a multiple of 5, such as 5 or 10, and also at 0.
	if (howManyHits % 5 != 0)
		return;
	shot2Amount++;
	if (shot2Label != null)
		world.view.removeLabel(shot2Label.text);
	shot2Label = world.addLabel("SHOT2 " + shot2Amount, new Label(world.getXsize(), 20));
	shot2Label.setOwner(this, 0, 0);
	shot2Label.leftSide = true;
	// Six pixels per character, the width addLabel gives each one.
	shot2Label.setSuurinx(6 * shot2Label.text.length());
	shot2Label.setWillBeDrawn();
}

public void toggleTacticalDisplay()
{
	tacticalDisplay = !tacticalDisplay;
}

public boolean getTacticalDisplay()
{
	return tacticalDisplay;
}

public float getTDAlpha()
{
	return tacticalDisplay ? 1 : 0;
}
}
