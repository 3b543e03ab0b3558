/*
 * Builds a game object from frames of atoms (rep[current] is the frame in use), positioned at xx,
 * yy, with shields, a state string and millisecond timing from Sys.getTime. Collisions go through
 * didItHit, which tests a point against each atom, and youWereHit, which trades shields and may
 * end a bullet. Explode gives each atom a temperature and an outward velocity, and coolDown fades
 * that temperature. Live ends the object once a "Destroyed" state outlasts the explosion lifetime.
 * checkScreenOverflow must be called with true before drawing and with false after it, as
 * GameView.drawMe does, so atoms are wrapped across the borders only while they are drawn.
 */
package peli;

import java.util.ArrayList;
import java.util.Random;

import org.lwjgl.Sys;

public class GameEntity extends Entity
{
protected int [][] repInt;
protected String type;
protected float speed;
protected int shields;
private boolean alive;
/**
 * Milliseconds since lastTime, recomputed by Live; getAlpha and togglePause also read it.
 */
protected long delta;
protected long lastTime;
protected int explosionDelay;
protected float xVector;
protected float yVector;
protected String state;
protected long timer;
protected Explosion boom;
protected float xUnitVector;
protected float yUnitVector;
protected float length;
protected boolean hasFired;
protected Model world;
protected int xsize;
protected int ysize;
protected int zoomlevel;
   boolean deadlyToPlayer;
   boolean deadlyToEnemies;
   boolean isBullet;
   boolean pause;
   boolean isHit;
	
public int getxPlus() {
	return xPlus;
}

public int getyPlus() {
	return yPlus;
}

   boolean middleShot = false;
   protected int xborder;
   protected int yborder;
   protected int xPlus;
   protected int yPlus;
   
   public int boomDelayFactor;
   private long thisTime;
   protected int randomSeed;
   protected float explosionRadius;
   boolean increasesPowershots = false;
   
   
   int breakdown = 0;
   
GameEntity(ArrayList<ArrayList<Atom>> e)
{
	setAlive(true);
	
	rep=new Atom[e.size()][e.get(0).size()];
	int p=0;
	for(ArrayList<Atom> a:e){
		a.toArray(rep[p]);
		p++;
	}
	
	boom = new Explosion();

    isHit=false;
}

GameEntity()
{   
	setAlive(true);
	willBeDrawn = true;
	boom = new Explosion();
	// Default length of the fading states in milliseconds, used by getAlpha.
	timer = 5000;
   }

/**
 * Sets the half extents of the shape, which checkScreenOverflow adds to and subtracts from xx and
 * yy.
 */
public void setCoordLimits(int x,int y)
{

	xPlus=x;
	yPlus=y;
}



/**
 * The point is wrapped into the world once, then each atom is tested at its raw position and again
 * at its wrapped position, within 1 unit on both axes. Example: xsize 800, x 805 becomes 5, and an
 * atom at realX 804 wraps to 4, so it hits.
 */
public boolean didItHit(float x, float y)
{

	if(x>xsize)
		x=x-xsize;
	else if(x<0)
		x=x+xsize;
	
	if(y>ysize)
		y=y-ysize;
	else if(y<0)
		y=y+ysize;
	
	float realX;
	float realY;
	
	for(Atom a: rep[current])
	{
		realX = a.x_coord+xx;
		realY = a.y_coord+yy;
		if(realX-x<=1 && realX-x>=-1 && realY-y<=1 && realY-y>=-1)
			return true;
		
		if(realX>=xsize)
			realX-=xsize;
		if(realY>=ysize)
			realY-=ysize;
		if(realX<0)
			realX+=xsize;
		if(realY<0)
			realY+=ysize;
		
		if(realX-x<=1 && realX-x>=-1 && realY-y<=1 && realY-y>=-1)
		    return true;	
	}

	return false;
}

public void youWereHit(GameEntity e, boolean firstHit)
{
	// On a first hit each side loses the other's earlier shields. Example: this has 30 and e has
	// 50, so e drops to 20 and this drops to -20, which is clamped to 0.
	if(firstHit && shields > 0)
	{
		int apu = e.shields;
		e.shields-=shields;
	    shields-=apu;
	}
	if(shields<0)
		shields=0;
	
	isHit = true;
	if(isBullet){
		// Some bullet types have their shields reset here, so whether they die below depends on
		// the type, not on the trade above.
		if(type=="Drone"){
			shields=1000;
			isHit=false;
		}
		if(type=="Missile1" ||type=="Missile2")
			shields=0;
		
		if(type=="Enemy Laser")
			shields=100;
		
		if(shields<=0)
		{
			// The bullet's originator is cast to Player, so increasesPowershots should only be set
			// on bullets fired by a Player.
			if(increasesPowershots){
				((Player)((Bullet)this).originator).howManyHits++;
				((Player)((Bullet)this).originator).addShot2Amount();
			}
			alive=false;
		}
	}
	
	if((int)e.xx == (int)xx && e.isBullet && shields == 0)
		middleShot = true;
}

public void setFired()
{
	hasFired = true;
}



public void togglePause()
{
	if(pause)
	{
		pause = false;
		// Moves lastTime forward so that Sys.getTime()-lastTime equals the delta from before the
		// pause, and paused time does not count.
		lastTime = Sys.getTime()-delta;
	}else{
		
        pause=true;
	}
}

/**
 * Returns the fraction of the current duration still left. Example: timeToLive 1000 and delta 250
 * give 0.75, and "Fading in" gives 0.25 for the same numbers.
 */
public float getAlpha()
{
	if(state=="Destroyed")
		return ((float)boom.timeToLive-delta)/boom.timeToLive;
	else if(state=="Fading out")
		return ((float)timer-delta)/timer;
	else if(state=="Fading in")
		return 1-((float)timer-delta)/timer;
	
	return 1;
}

public void Explode()
{	
	Random rand = new Random();
	if(boom==null){
		System.out.println("Ou Nou!");
		for(Atom a: rep[current])
		{
			explosionRadius=rand.nextFloat()*80-40;
			a.setXVector(a.x_coord/explosionRadius);
			a.setYVector((a.y_coord+1)/explosionRadius);
		}
		return;
	}
	for(Atom a: rep[current])
	{
		// Temperature falls with distance from the centre. An atom at (3,4) is 5 away and gets
		// 400. An atom at (0,0) gets an infinite value, which the int cast turns into
		// Integer.MAX_VALUE.
		a.temperature=(int) (2000*(1/Math.sqrt((a.x_coord)*(a.x_coord)+(a.y_coord)*(a.y_coord))));
		a.setColorToTheTemperature();
		explosionRadius=rand.nextFloat()*boom.randomFactor+boom.staticFactor;
		
		// The velocity is the offset divided by a random radius, so outer atoms fly away faster.
		a.setXVector(a.x_coord/explosionRadius);
		a.setYVector(a.y_coord/explosionRadius);
	}
}

public void coolDown()
{
	for(Atom a: rep[current])
	{
		// Subtracts 5 only while above 6, so a hot atom settles between 2 and 6 (7 becomes 2).
		if(a.temperature>6)
			a.temperature-=5;
		a.setColorToTheTemperature();
		}
}

public String getState()
{
	return state;
}

public void setState(String s)
{
	state=s;
}

public double getSpeed()
{
	return speed;
}

public boolean isAlive()
{
	return alive;
}

public void moveIt()
{	
	// Players move by their raw vector. Every other type moves along its unit vector scaled by
	// speed.
	if(type=="Player1" || type=="Player2")
	{

		xx+=xVector;
		yy+=yVector;
	}
	else{
		
		xx+=xUnitVector*speed;
		yy+=yUnitVector*speed;
	
		}
}

public void Live()
{
	if(!isAlive())
		return;

	
	delta = Sys.getTime()-lastTime;
	
	if(state == "Label")//the label state changes to "Destroyed" at the moment of the appearance.
							//After that the label will be drawn until the timeToLiveIsOver.
	{
		state = "Destroyed";
		// Restarts the clock, so the "Destroyed" lifetime of a label counts from this call.
		lastTime = Sys.getTime();
		
		}
	

	if(delta>boom.timeToLive && state == "Destroyed")
		alive = false;

}

public int getShields()
{
    return shields;
}

public String getType() {
    return type;
}

public long getTimer()
{
	return timer;
}

public void setTimer(long l)
{
	timer = l;
}

public void setAlive(boolean alive) {
	this.alive = alive;
}

public int getRandomSeed()
{
	return randomSeed;
}

/**
 * Does nothing while the box xx±xPlus, yy±yPlus lies inside the borders. Otherwise atoms are
 * shifted by a full border width. The vertical shift is skipped for objects that are deadly to the
 * player.
 */
public void checkScreenOverflow(boolean b)
{
	//Globaali näkymä
	if(	xx+xPlus<xborder &&
		xx-xPlus>0 &&
		yy+yPlus<yborder &&
		yy-yPlus>0){
	}
	else{
		// b wraps atoms across the borders before drawing, !b moves them back afterwards
		for (Atom a : rep[current]) {

			if (b) {
				if (a.x_coord + xx > xborder)
					a.x_coord -= xborder;
				if (a.x_coord + xx < 0)
					a.x_coord += xborder;

				if (a.y_coord + yy > yborder)
					a.y_coord -= yborder;
				if (a.y_coord + yy < 0 && !deadlyToPlayer)
					a.y_coord += yborder;
			} else {
				if (a.x_coord < -xPlus)
					a.x_coord += xborder;
				if (a.x_coord > xPlus)
					a.x_coord -= xborder;

				if (a.y_coord < -yPlus)
					a.y_coord += yborder;
				if (a.y_coord > yPlus && !deadlyToPlayer)
					a.y_coord -= yborder;
			}
		}
	}
	
}
}
