package peli;

/**
 * Anything that is drawn as a set of atoms: rep holds the frames, current the one shown.
 */
public class Entity
{
float xx;
float yy;
boolean willBeDrawn;
boolean checkCollisions;
Atom[][] rep;
int current;

public Atom[] getRep()
{
	// current must be a valid index into rep.
	return rep[current];
}
}
