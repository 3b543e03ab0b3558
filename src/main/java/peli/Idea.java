package peli;

/**
 * One order for an enemy: its type is one of the literals that Enemy.Live compares with ==.
 */
public class Idea
{
String type;
Object value;

Idea()
{
}

Idea(String type, Object value)
{
	this.type = type;
	this.value = value;
}

public Idea copyMe()
{
	// A shallow copy: the same type literal, so == comparisons still match, and the same value
	// object.
	return new Idea(type, value);
}
}
