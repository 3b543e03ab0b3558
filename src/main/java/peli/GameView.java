/*
 * Draws the game with OpenGL immediate mode, using the point size set to zoomlevel. drawMe draws
 * each visible entity between the two checkScreenOverflow calls, then the residues, then each
 * label after advancing it with Live. The lists come in through the setters as shared references.
 * setEntities and setResidues must be called before drawMe, because only labels is created in the
 * constructor.
 */
package peli;

import GUI.DrawingTools;

import java.util.ArrayList;
import java.util.Random;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class GameView 
{

ArrayList<Label> labels;
ArrayList<GameEntity> gameEntities;
ArrayList<Atom> residues;

byte alpha=-127;
Random rand;
int xsize;
int zoomlevel=1;

GameView(int xsize, int zoomlevel)
{
	labels= new ArrayList<Label>();
	rand = new Random();
	this.xsize=xsize;
	this.zoomlevel=zoomlevel;
}

public void setResidues(ArrayList<Atom> aa)
{
	residues=aa;
}

public void setLabels(ArrayList<Label> ae)
{
	labels = ae;
}

public void setEntities(ArrayList<GameEntity> allEntities)
{
	gameEntities = allEntities;
}

public boolean removeLabel(String s)
{
         boolean palautus = false;
        for(int j = 0; j < labels.size(); j++) {      
                if(labels.get(j).text.equals(s)) {
                       
                         labels.remove(j);
                         // Steps back after a removal, so the element that shifted into index j is
                         // also checked. The method returns whether any label matched.
                         j--;
                         palautus = true;
                }
        }
        return palautus;
}

public void drawMe()
{
	
	GL11.glPointSize(zoomlevel);
	
	for(GameEntity e:gameEntities)
	{
		if(e.willBeDrawn){
			e.checkScreenOverflow(true);
			drawAtoms(e.getRep(),e.getAlpha(),(int)e.xx,(int)e.yy);
		
     
			e.checkScreenOverflow(false);
			}
	}
	drawAtoms(residues);
	
	
	for(Label l:labels)
	{
		l.Live();
		if(l.willBeDrawn)
			if(l.isPartOfTactDisplay)
			{
			    if(!l.leftSide)
			    drawAtoms(l.getRep(),l.getAlpha(),(int)(l.xadd+l.owner.xx),(int)(l.yadd+l.owner.yy));
			    else
			    drawAtoms(l.getRep(),l.getAlpha(),(int)(l.xadd+l.xx),(int)(l.yadd+l.yy));
			
			}else{
			
		      drawAtoms(l.getRep(),l.getAlpha(),(int)l.xx,(int)l.yy);}
	}
	
}

/**
 * Plots four yellow points at the corners (±x, ±y).
 */
private void drawBoundingBox(int x,int y)
{
	GL11.glColor3f(1.0f, 1.0f, 0f);
	GL11.glBegin(GL11.GL_POINTS);
	DrawingTools.drawPixel(x, y);
	DrawingTools.drawPixel(x, -y);
	DrawingTools.drawPixel(-x, y);
	DrawingTools.drawPixel(-x, -y);

	GL11.glEnd();
	
}

private void drawAtoms(Atom[] rep, float alpha,int x,int y)
{
	GL11.glPushMatrix();
		// Scaling comes before translation, so x and y are in unzoomed world units.
		GL11.glScalef(zoomlevel, zoomlevel, 0.0f);
		GL11.glTranslatef(x,y,0);
		GL11.glEnable(GL11.GL_BLEND);

		// A constant blend alpha fades the whole entity at once, using the value from getAlpha.
		GL14.glBlendColor(0.0f, 0.0f, 0.0f, alpha);
		GL11.glBlendFunc(GL11.GL_CONSTANT_ALPHA, GL11.GL_ONE_MINUS_CONSTANT_ALPHA);

		GL11.glBegin(GL11.GL_POINTS);
		
		
		for(Atom a: rep)
		{
			// Atoms whose screen x is xsize or more are not drawn.
			if(a.x_coord+x<xsize)
			{
			GL11.glColor3b(a.getColor()[0],
						  a.getColor()[1],
						  a.getColor()[2]);
			DrawingTools.drawPixel((int)a.x_coord, (int)a.y_coord);
			}
		}
		
		GL11.glEnd();
		
		GL11.glDisable(GL11.GL_BLEND);
	
	GL11.glPopMatrix();
}

/**
 * Residue coordinates are absolute: they get no translation and no blending.
 */
private void drawAtoms(ArrayList<Atom> rep)
{
	GL11.glPushMatrix();
	GL11.glScalef(zoomlevel, zoomlevel, 0.0f);

	GL11.glBegin(GL11.GL_POINTS);
	
	
	for(Atom a: rep)
	{
		GL11.glColor3b(a.getColor()[0],
					  a.getColor()[1],
					  a.getColor()[2]);
		DrawingTools.drawPixel((int)a.x_coord, (int)a.y_coord);
	}
	
	GL11.glEnd();
	
	GL11.glPopMatrix();
}

}
