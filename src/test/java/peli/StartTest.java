/*
 * Opens the real window through Main.start and renders one frame, checking the title, the width
 * and the player's pixel. It needs a display and releases sound and window even when an assertion
 * fails.
 */
package peli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

public class StartTest
{
@Test
public void aFrameDrawsThePlayerInThePeliWindow() throws Exception
{
	Model model = Main.start();
	try {
		assertEquals("Peli", Display.getTitle());
		assertEquals(800, Display.getDisplayMode().getWidth());
		model.update();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		model.view.drawMe();
		// The player stands at (200, 270), at zoom 2 the window's (400, 540); GL counts rows from below
		ByteBuffer pixel = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(400, 600 - 1 - 540, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
		// The player is white, so red, green and blue must each read above 200.
		for (int i = 0; i < 3; i++)
			assertTrue((pixel.get(i) & 0xff) > 200);
	} finally {
		AL.destroy();
		Display.destroy();
	}
}
}
