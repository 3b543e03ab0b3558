package peli;

import java.util.ArrayList;

/**
 * An enemy's script: its orders are given in turn, starting again after the last.
 */
public class Brain
{
final ArrayList<Idea> script;
private int next = 0;

Brain(ArrayList<Idea> script)
{
	// The list is kept, not copied; every copy made from one template shares it.
	this.script = script;
}

public Idea getNewOrder(int skip)
{
	// next always stays in 0..size-1; an empty script makes % throw ArithmeticException.
	next = (next + skip) % script.size();
	Idea order = script.get(next);
	next = (next + 1) % script.size();
	return order;
}
}
