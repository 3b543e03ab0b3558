package GUI;

import org.lwjgl.opengl.GL11;

/**
 * Static helpers only; each call adds raw vertices to the open GL begin/end block.
 */
public class DrawingTools
{
/**
 * One point; called between glBegin(GL_POINTS) and glEnd().
 */
public static void drawPixel(int x, int y)
{
	GL11.glVertex2i(x, y);
}
}
