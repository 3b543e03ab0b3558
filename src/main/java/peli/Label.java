/*
 * Holds an atom-drawn text marker whose Live call moves it through timed visibility states. A free
 * label waits timeBeforeGoingLive, shows for timeToLive, and then either fades over 5000 ms or
 * disappears. A label attached to a Player through setOwner either follows the owner's tactical
 * display or, on the left side, slides its xadd offset out and back.
 */
package peli;

import org.lwjgl.Sys;

public class Label extends Entity
{
int timeBeforeGoingLive=0;
int timeToLive=3000;
long delta;
long lastTime;
boolean fadesOut = true;
boolean waitingToAppear = false;
boolean waitingToDisappear = false;
float alpha= 1;
boolean isPartOfTactDisplay =false ;
boolean leftSide=false;
Player owner= null;
int xadd;
int yadd;
float suurinX;
boolean removeMe=false;
String text;

Label(int x, int y)
{
		xx = x;
		yy = y;
}


Label(int x, int y, int tbgl, int ttl,boolean fo)
{
		xx = x;
		yy = y;
		timeBeforeGoingLive = tbgl;
		timeToLive=ttl;
		fadesOut=fo;
}

public float getAlpha()
{
	// An owned label takes its opacity from the owner, so the alpha field only applies to free
	// labels.
	if(owner!=null)
		return owner.getTDAlpha();
	else
		return alpha;
}

/**
 * Sets the starting offset. Example: s 40 slides xadd from 40 down to -20, one unit per Live call,
 * and later back up to 20.
 */
public void setSuurinx(int s)
{
	xadd=s;
	suurinX=s;
}

public void setWillBeDrawn()
{
	willBeDrawn = true;
	waitingToAppear=true;
	lastTime=Sys.getTime();
	alpha = 1;
}

public void Live()
{

	 delta = Sys.getTime()-lastTime;
	if(isPartOfTactDisplay){
		
		
		
	   if(!leftSide)
	      willBeDrawn=(owner).getTacticalDisplay();
	   else{
		   // slides in until half of suurinX is shown, then slides out after timeToLive
		   if(waitingToAppear)
			{
				if(xadd>(-suurinX/2)){
					xadd--;
					// Resetting the clock on each step makes timeToLive count from the moment the
					// slide stops. A timeToLive of -1 keeps the label shown.
					lastTime=Sys.getTime();}
				else if(delta>timeToLive && timeToLive!=-1)
				{waitingToDisappear=true; waitingToAppear=false;}	
			}
			
			
		 
			if(waitingToDisappear )
			{if(xadd<(suurinX/2)){
				xadd++;}
			}
	   }
	
	}
	else{
		if(!willBeDrawn)
		   return;
		   
		
		 
		// Setting delta to 0 stops the next check from using time spent in the earlier phase.
		if(waitingToAppear && delta>timeBeforeGoingLive)
		{waitingToAppear=false; waitingToDisappear=true; lastTime=Sys.getTime(); delta=0;}
		
		if(waitingToDisappear && delta>timeToLive)
		{waitingToDisappear=false;
        lastTime=Sys.getTime(); delta=0;
        if(!fadesOut)
		  willBeDrawn=false;}
		
		if(fadesOut&& !waitingToDisappear && !waitingToAppear)
		{
			if(delta<5000)
			alpha = 1-(delta)/5000f;
			else
			willBeDrawn = false;
		}

	}
}

public void setText(String t)
{
	text = new String(t);
}


public void setRemoveMe()
{
	removeMe = true;
}

public void setOwner(Player o, int x, int y)
{

	owner = o;
	xadd=x;
	yadd=y;
	isPartOfTactDisplay=true;
}

}
