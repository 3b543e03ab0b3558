/*
 * Describes an enemy formation as parallel arrays: enemyTypes lists the members, xDif/yDif give
 * the offset of each member after the first from the one before, and enemyParents links members.
 * getEnemies repeats the formation until it has a given count. populateEnemies fills enemies for a
 * level and sets parent links. Types that world reports as unavailable are skipped.
 */
package peli;

import java.util.ArrayList;
import java.util.Random;

public class Wave
{

protected ArrayList<Enemy> enemies;
protected ArrayList<Enemy> enemyReps;
protected ArrayList<String> enemyNames;
protected int level;
protected Model world;
protected int type;
int xborder;
int yborder;
protected Random r;
protected int timeBetween;
protected int enemyTypes[];
protected int xDif[];
protected int yDif[];
protected int enemyParents[];
protected int minLevel;
protected int maxLevel;
protected int initialAmount;
protected float increaseAmount;
protected int skipLevelsDivisable;
protected boolean compoundEnemy=false;

Wave(Model w,int type)
{
	r=new Random();
	world = w;
	this.type=type;
	
	enemies= new ArrayList<Enemy>();
	
	xborder=world.getXsize();
	yborder=world.getYsize();
	
	level=1;
}

Wave(int e[], int xDifferences[], int yDifferences[], int parents[], int minLevel, int maxLevel, int initialAmount, float increaseAmount, int skipLevelsDivisable,Model w,int type) 
{
	
	enemies= new ArrayList<Enemy>();
	enemyTypes=e;
	this.type=type;
	xDif=xDifferences;
	yDif=yDifferences;
	enemyParents=parents;
	this.minLevel=minLevel;
	this.maxLevel=maxLevel;
	this.initialAmount=initialAmount;	
	this.increaseAmount=increaseAmount;
	this.skipLevelsDivisable=skipLevelsDivisable;
	world = w;
	xborder=world.getXsize();
	yborder=world.getYsize();
	r=new Random();
	
}

/**
 * Linear in level: initialAmount 3, increaseAmount 0.5 and level 5 give 3+2 = 5.
 */
public int getEnemyAmount(int level){
	return initialAmount+(int) (increaseAmount*level);
}
   
/**
 * Builds exactly t enemies by repeating the formation, each new group at a fresh random x. If no
 * enemy type in enemyTypes is available, the loop never ends.
 */
public ArrayList<Enemy> getEnemies(int t, int time) {
	ArrayList<Enemy> palautus =new ArrayList<>();
	int xpaikka;
	int ypaikka;
  
	if(t>0){

		while(palautus.size()<t){
		// Start x falls between 20 and xborder-21. Offsets build on the running position, so xDif
		// must hold at least enemyTypes.length-1 entries.
		xpaikka=r.nextInt(xborder-40)+20;
		ypaikka=-250;
   
   for(int f=0;f<enemyTypes.length;f++){
	   if(world.isEnemyAvailable(enemyTypes[f])){
		   
		   if(f>0){
			   xpaikka+=xDif[f-1];
			   ypaikka+=yDif[f-1];
		   }
	
		   // The spawn delay grows with the count so far. Example: time 2 at index 3 gives 300.
		   palautus.add(world.getCopyOfEnemy(enemyTypes[f], xpaikka, ypaikka,
				   palautus.size() * time * 50));
		   
			if(palautus.size()==t)
				break;
	   	}
	   }
	  }
	
	return palautus;
	}
	return palautus;
}
   
public void populateEnemies(int level, int timeDifference) {
	
	this.level=level;
	enemies.clear();
	int xpaikka;
	int ypaikka;
	int timer = 0;
	int timerAdd=0;
	ArrayList<Enemy> slots = new ArrayList<Enemy>();
	float enemyAmount = initialAmount+increaseAmount*level;
	// A maxLevel of 0 means the wave has no upper level limit.
	if( level>=minLevel  && (level <maxLevel || maxLevel==0))
	{
		// enemyAmount is a float, so 2.5 gives three groups.
		for(int j = 0; j < enemyAmount;j++)
		{
		// Start x is a multiple of 9 plus 10; with xborder 800 it runs from 10 to 721.
		xpaikka=r.nextInt(xborder/10)*9+10;
		ypaikka=-250;
	  
		for(int f=0;f<enemyTypes.length;f++){
			if(world.isEnemyAvailable(enemyTypes[f])){
			if(f==0);
			else{
				xpaikka+=xDif[f-1];
				ypaikka+=yDif[f-1];
				if(xDif[f-1]==0 && yDif[f-1]==0){
					// timerAdd is never reset between groups, so each zero-offset member delays
					// every enemy that comes after it by another 200.
					timerAdd+=200;
				}
			}
		    
			timer = 250 * j + timeDifference+timerAdd;
			Enemy e = world.getCopyOfEnemy(enemyTypes[f], xpaikka, ypaikka, timer);
			
			enemies.add(e);	
			slots.add(e);
			}
			else slots.add(null);
		}	
	    }
		
		// parent indices are 1-based within each group of enemyParents.length slots; a slot whose
		// enemy type is not available holds null
		int j=0;
		int kierros=0;
		for(Enemy e : slots){
			// The slot index is the 1-based parent plus a group offset. Example: with 3 types,
			// group 1 and parent 1 resolve to slot 3, the first enemy of that group.
			if(e!=null && enemyParents[j]>0 && slots.get(enemyParents[j]+kierros*enemyParents.length-1)!=null){
			e.setParent(slots.get(enemyParents[j]+kierros*enemyParents.length-1));
			// Parent and child with the same timer start together, so the child is marked to
			// follow.
			if(e.timer==slots.get(enemyParents[j]+kierros*enemyParents.length-1).timer)
			    e.followParent=true;
			}
			j++;
			if( j== enemyParents.length )
			{j=0; kierros++;}
		}
		
	}
	
}

}
