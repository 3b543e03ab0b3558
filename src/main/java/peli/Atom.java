package peli;

/**
 * One coloured point, placed relative to its entity.
 */
public class Atom
{
float x_coord;
float y_coord;
int material;
int temperature;
private float xVector;
private float yVector;
private byte[] color;

Atom(float x, float y, int material, byte[] color)
{
	x_coord = x;
	y_coord = y;
	this.material = material;
	// Cloned, so recolouring by temperature never changes the caller's array, such as the shared
	// colour constants in Model.
	this.color = color.clone();
}

public byte[] getColor()
{
	return color;
}

/**
 * Black at 0, then red, yellow and white from 2000 up; each channel runs 0..127 for glColor3b.
 */
public void setColorToTheTemperature()
{
	// Clamping before the multiply keeps 2000 * 381 inside an int. For example, 1000 gives 190, so
	// the colour is (127, 63, 0), and 2000 or more gives 381, white.
	int heat = Math.max(0, Math.min(temperature, 2000)) * 381 / 2000;
	color[0] = (byte) Math.min(heat, 127);
	color[1] = (byte) Math.max(0, Math.min(heat - 127, 127));
	color[2] = (byte) Math.max(0, heat - 254);
}

public float getXVector()
{
	return xVector;
}

public void setXVector(float x)
{
	xVector = x;
}

public float getYVector()
{
	return yVector;
}

public void setYVector(float y)
{
	yVector = y;
}
}
