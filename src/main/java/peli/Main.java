/*
 * Sets up the window, the projection and the model, then runs the frame loop until the window is
 * closed or Escape is held. Each key press acts once, the arrow keys set the player's velocity,
 * and the model is updated and redrawn before the frame is shown. Sound and window are released
 * after the loop ends.
 */
package peli;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.openal.AL;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * The start: an 800 x 600 window showing the 400 x 300 world at zoom 2, 60 frames a second.
 */
public class Main
{
static Model start() throws LWJGLException
{
	Display.setDisplayMode(new DisplayMode(800, 600));
	Display.setTitle("Peli");
	Display.create();
	GL11.glMatrixMode(GL11.GL_PROJECTION);
	GL11.glLoadIdentity();
	// Top 0 and bottom 600 make y grow downward, the same way as in the world.
	GL11.glOrtho(0, 800, 600, 0, 1, -1);
	GL11.glMatrixMode(GL11.GL_MODELVIEW);
	Model model = new Model();
	model.initSound();
	return model;
}

public static void main(String[] args) throws LWJGLException
{
	Model model = start();
	Player player = model.getPlayer(1);
	while (!Display.isCloseRequested()) {
		while (Keyboard.next()) {
			// Key releases are skipped, so holding a key down fires only one shot.
			if (!Keyboard.getEventKeyState())
				continue;
			int key = Keyboard.getEventKey();
			if (key == Keyboard.KEY_SPACE)
				player.shoot();
			if (key == Keyboard.KEY_X)
				player.powerShot();
			if (key == Keyboard.KEY_T)
				player.toggleTacticalDisplay();
			if (key == Keyboard.KEY_P)
				model.togglePause();
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_ESCAPE))
			break;
		// Each axis becomes 2, -2 or 0; holding opposite arrows together cancels them out.
		player.xVector = (Keyboard.isKeyDown(Keyboard.KEY_RIGHT) ? 2 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_LEFT) ? 2 : 0);
		player.yVector = (Keyboard.isKeyDown(Keyboard.KEY_DOWN) ? 2 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_UP) ? 2 : 0);
		model.update();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		model.view.drawMe();
		Display.update();
		Display.sync(60);
	}
	AL.destroy();
	Display.destroy();
}
}
