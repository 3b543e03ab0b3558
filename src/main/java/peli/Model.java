/*
 * Advances the world one tick per update. Every entity lives, destroyed enemies score and leave
 * their atoms as residues, and the player's side is tested against everything deadly to the
 * player. Dead entities and finished labels are then dropped, the tactical labels are refreshed,
 * and a new level starts once no enemy is left. Enemies are copies of templates that the
 * constructor registers, and each wave adds its copies at level start. The view is given the
 * entity, label and residue lists, so it draws whatever update leaves in them.
 */
package peli;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

/**
 * The world: its entities, labels and residues, the waves and enemy templates, level and score.
 * Building one opens no window and no sound.
 */
public class Model
{
static final byte[] RED = {127, 0, 0};
static final byte[] GREEN = {0, 127, 0};
static final byte[] BLUE = {0, 0, 127};
static final byte[] YELLOW = {127, 127, 0};
static final byte[] WHITE = {127, 127, 127};

ArrayList<GameEntity> entities = new ArrayList<>();
ArrayList<Label> labels = new ArrayList<>();
ArrayList<Atom> residues = new ArrayList<>();
ArrayList<Wave> waves = new ArrayList<>();
HashMap<Integer, Enemy> enemyTemplates = new HashMap<>();
GameView view = new GameView(getXsize(), 2);
Player player;
int level;
int score;
boolean paused;
IntBuffer sources;
Label shieldsLabel;
Label scoreLabel;
/**
 * When set, the next level start repeats the current level, and update then clears it.
 */
public boolean levelNotClear, firstPassOnly;

Model()
{
	view.setEntities(entities);
	view.setLabels(labels);
	view.setResidues(residues);
	// The arguments are type, width, height, colour, shields, points, speed and shot frequency,
	// followed by the script; type 1 is 9 x 5, so it has 45 atoms.
	addTemplate(1, 9, 5, RED, 30, 30, 1, 9950, "Move", new Point(0, 60), "Wait", 400,
			"Move", new Point(-40, 40), "Move", new Point(40, 40));
	addTemplate(2, 11, 7, BLUE, 100, 100, 1, 9990, "Move", new Point(0, 40), "Shoot laser", null,
			"Change speed", 1.5f, "Follow player", null, "Shoot missile", null, "Fade out", 800,
			"Fade in", 800, "Move", new Point(0, 200), "Escape", null);
	addTemplate(3, 5, 5, GREEN, 20, 50, 1, 9990, "Wait", 300);
	addTemplate(4, 7, 7, YELLOW, 60, 60, 1.5f, 10000, "Move to first place", new Point(200, 150),
			"Wait", 3000, "Explode", null);
	waves.add(new Wave(new int[] {1}, new int[] {}, new int[] {}, new int[] {0}, 1, 0, 2, 1.0f, 0, this, 0));
	waves.add(new Wave(new int[] {2, 3, 3}, new int[] {-16, 32}, new int[] {-12, 0}, new int[] {0, 1, 1},
			2, 0, 0, 0.5f, 0, this, 1));
	waves.add(new Wave(new int[] {4}, new int[] {}, new int[] {}, new int[] {0}, 3, 6, 1, 0.34f, 4, this, 2));
	// The player and its drone are added before startLevel, so they sit ahead of every enemy in
	// entities.
	player = new Player(this);
	entities.add(player);
	entities.add(player.drone);
	startLevel(1);
}

public int getXsize()
{
	return 400;
}

public int getYsize()
{
	return 300;
}

public Player getPlayer(int n)
{
	return player;
}

/**
 * Centres the rectangle by integer division: for w = 9, x runs from -4 to 4, and for w = 2, from
 * -1 to 0.
 */
static ArrayList<Atom> rectangle(int w, int h, byte[] color)
{
	ArrayList<Atom> atoms = new ArrayList<>();
	for (int x = 0; x < w; x++)
		for (int y = 0; y < h; y++)
			atoms.add(new Atom(x - w / 2, y - h / 2, 0, color));
	return atoms;
}

/**
 * Passes the flag and its negation to the Bullet, with the rectangle as its only frame; the
 * coordinate limits are half the size, 1 x 1 for a 3 x 3 missile.
 */
static Bullet bullet(String type, boolean deadlyToEnemies, int w, int h, byte[] color, int shields,
		float speed, GameEntity owner)
{
	Bullet b = new Bullet(type, deadlyToEnemies, !deadlyToEnemies, shields, speed,
			new Atom[][] {rectangle(w, h, color).toArray(new Atom[0])}, owner);
	b.setCoordLimits(w / 2, h / 2);
	return b;
}

/** The script comes as pairs of order type and value. */
private void addTemplate(int type, int w, int h, byte[] color, int shields, int points, float speed,
		int shotFreq, Object... script)
{
	Enemy e = new Enemy(0, 0, 0, this, type, false, false);
	e.rep = new Atom[][] {rectangle(w, h, color).toArray(new Atom[0])};
	e.setCoordLimits(w / 2, h / 2);
	e.shields = shields;
	e.setPoints(points);
	e.speed = speed;
	e.shot_freq = shotFreq;
	e.boom = new Explosion(0.95f, 1000, 1, 15, 0.1f, 10, 30, 3000, type);
	ArrayList<Idea> ideas = new ArrayList<>();
	// An odd-length script fails at script[i + 1], and a type that is not a String fails the cast.
	for (int i = 0; i < script.length; i += 2)
		ideas.add(new Idea((String) script[i], script[i + 1]));
	e.setBrain(new Brain(ideas));
	enemyTemplates.put(type, e);
}

public boolean isEnemyAvailable(int type)
{
	return enemyTemplates.containsKey(type);
}

/**
 * Needs a registered type, since an unknown one leaves t null; callers can check isEnemyAvailable
 * first. Each atom is rebuilt, so no copy shares atoms with the template or with another copy. The
 * new Brain shares the template's script list but keeps its own place in it.
 */
public Enemy getCopyOfEnemy(int type, int x, int y, int timer)
{
	Enemy t = enemyTemplates.get(type);
	Enemy e = new Enemy(x, y, timer, this, type, false, false);
	e.rep = new Atom[t.rep.length][];
	for (int i = 0; i < t.rep.length; i++)
		e.rep[i] = Arrays.stream(t.rep[i]).map(a -> new Atom(a.x_coord, a.y_coord, a.material, a.getColor()))
				.toArray(Atom[]::new);
	e.setCoordLimits(t.getxPlus(), t.getyPlus());
	e.shields = t.shields;
	e.setPoints(t.getPoints());
	e.speed = t.speed;
	e.shot_freq = t.shot_freq;
	e.boom = t.boom.copyMe();
	e.setBrain(new Brain(t.getBrain().script));
	e.setDestinationToMiddle();
	return e;
}

/**
 * Kind 63452 is the laser and 63352 a missile; anything else is a plain bullet, and only kind 1 is
 * aimed, at the player's position at the moment of firing.
 */
public void addEnemyBullet(int x, int y, int kind, Enemy enemy)
{
	Bullet b;
	if (kind == 63452) {
		// The laser's constructor places the whole beam, from the shooter down to the bottom edge
		b = new Bullet("Enemy Laser", x, y, enemy);
	} else {
		if (kind == 63352)
			b = bullet("Missile1", false, 3, 3, RED, 50, 1.2f, enemy);
		else
			b = bullet("Enemy bullet", false, 2, 2, YELLOW, 10, 2, enemy);
		b.xx = x;
		b.yy = y;
		if (kind == 1)
			b.setDestination(player.xx, player.yy);
	}
	entities.add(b);
}

/**
 * A wave is skipped only when its skipLevelsDivisable is nonzero and divides n: with 4, levels 4
 * and 8 go without it. Wave i gets 1500 * i as its second argument, so later waves get larger
 * values.
 */
void startLevel(int n)
{
	level = n;
	for (int i = 0; i < waves.size(); i++) {
		Wave w = waves.get(i);
		if (w.skipLevelsDivisable == 0 || n % w.skipLevelsDivisable != 0) {
			w.populateEnemies(n, 1500 * i);
			entities.addAll(w.enemies);
		}
	}
	addLabel("LEVEL " + n, new Label(200, 140, 500, 1500, true)).setWillBeDrawn();
}

/** The text, drawn in a monospaced 10 px font, becomes the label's atoms, one a set pixel. */
Label addLabel(String text, Label l)
{
	// Six pixels per character plus two: "LEVEL 1" makes a 44 x 12 image, and its atoms run from x
	// -22 to 21.
	BufferedImage image = new BufferedImage(6 * text.length() + 2, 12, BufferedImage.TYPE_BYTE_BINARY);
	Graphics g = image.getGraphics();
	g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
	g.drawString(text, 0, 10);
	ArrayList<Atom> atoms = new ArrayList<>();
	for (int x = 0; x < image.getWidth(); x++)
		for (int y = 0; y < image.getHeight(); y++)
			if ((image.getRGB(x, y) & 0xffffff) != 0)
				atoms.add(new Atom(x - image.getWidth() / 2, y - image.getHeight() / 2, 0, WHITE));
	l.rep = new Atom[][] {atoms.toArray(new Atom[0])};
	l.setText(text);
	labels.add(l);
	return l;
}

/** Replaces an owned label of the tactical display when its text changes. */
Label tacticalLabel(Label old, String text, int x, int y)
{
	// Called on every update, so a label is rebuilt only when its text changes; the old one is
	// removed from the view by its text.
	if (old != null && old.text.equals(text))
		return old;
	if (old != null)
		view.removeLabel(old.text);
	Label l = addLabel(text, new Label(0, 0));
	l.setOwner(player, x, y);
	return l;
}

public void update()
{
	// While paused, nothing lives, collides or is removed.
	if (paused)
		return;
	// Counting up to the current size, so that entities added by a Live are taken too
	for (int i = 0; i < entities.size(); i++) {
		GameEntity e = entities.get(i);
		e.Live();
		// States are string literals compared by identity, so any state set elsewhere must use the
		// same literal. Setting "Destroyed" right after scoring makes each enemy score only once.
		if (e instanceof Enemy && e.getState() == "About to be destroyed") {
			score += ((Enemy) e).getPoints();
			addLabel("+" + ((Enemy) e).getPoints(), new Label((int) e.xx, (int) e.yy, 0, 1000, false)).setWillBeDrawn();
			e.setState("Destroyed");
		}
	}
	// Missiles are turned toward the player's current position and moved here as well, after every
	// Live.
	for (GameEntity e : entities)
		if (e.getType() == "Missile1") {
			((Bullet) e).setDestination(player.xx, player.yy);
			e.moveIt();
		}
	// Checks every ordered pair. The first entity must be on the player's side and the second
	// deadly to the player, and both are told of the hit, the second with true.
	for (GameEntity first : entities)
		for (GameEntity second : entities)
			if ((first.deadlyToEnemies || first == player) && second.deadlyToPlayer && touches(first, second)) {
				second.youWereHit(first, true);
				first.youWereHit(second, false);
				if (second instanceof Enemy && second.middleShot && second.getState() != "Done breaking up")
					second.setState("Breaking up");
			}
	// The atoms themselves are moved into world coordinates and kept as residues, so they stay on
	// screen after the enemy is removed.
	for (GameEntity e : entities)
		if (!e.isAlive() && e instanceof Enemy && e.getState() == "Destroyed")
			for (Atom a : e.getRep()) {
				a.x_coord += e.xx;
				a.y_coord += e.yy;
				residues.add(a);
			}
	// The check on entities adds GAME OVER only once, because the dead player leaves the list on
	// the next line.
	if (!player.isAlive() && entities.contains(player))
		addLabel("GAME OVER", new Label(200, 150)).setWillBeDrawn();
	entities.removeIf(e -> !e.isAlive());
	for (Label l : labels)
		if (!l.isPartOfTactDisplay && !l.willBeDrawn && !l.waitingToAppear)
			l.setRemoveMe();
	labels.removeIf(l -> l.removeMe);
	shieldsLabel = tacticalLabel(shieldsLabel, "SHIELDS " + player.getShields(), 0, -12);
	scoreLabel = tacticalLabel(scoreLabel, "SCORE " + score, 0, 12);
	// Any remaining enemy, even a waiting one, holds the level open.
	if (entities.stream().noneMatch(e -> e instanceof Enemy)) {
		startLevel(levelNotClear ? level : level + 1);
		levelNotClear = false;
	}
}

/**
 * The test fails unless both sides check collisions and are alive. It stops at the first atom of
 * first, in world coordinates, that second reports as a hit.
 */
private boolean touches(GameEntity first, GameEntity second)
{
	if (!first.checkCollisions || !second.checkCollisions || !first.isAlive() || !second.isAlive())
		return false;
	for (Atom a : first.getRep())
		if (second.didItHit(a.x_coord + first.xx, a.y_coord + first.yy))
			return true;
	return false;
}

public void togglePause()
{
	paused = !paused;
	// Entities are toggled too; the pause test shows their clocks skip the paused time.
	for (GameEntity e : entities)
		e.togglePause();
}

/** Opens OpenAL with the one blast sample; where no device opens, the game stays silent. */
void initSound()
{
	// If AL.create fails, sources stays null and playMusic does nothing.
	try {
		AL.create();
	} catch (LWJGLException e) {
		return;
	}
	// Placeholder blast: 0.4 s of 8-bit mono noise at 22050 Hz, fading linearly to silence
	int length = 8820;
	ByteBuffer noise = BufferUtils.createByteBuffer(length);
	Random rand = new Random();
	for (int i = 0; i < length; i++)
		noise.put((byte) (128 + (rand.nextInt(255) - 127) * (length - i) / length));
	noise.flip();
	int buffer = AL10.alGenBuffers();
	AL10.alBufferData(buffer, AL10.AL_FORMAT_MONO8, noise, 22050);
	sources = BufferUtils.createIntBuffer(1);
	AL10.alGenSources(sources);
	AL10.alSourcei(sources.get(0), AL10.AL_BUFFER, buffer);
}

public void playMusic(int pos)
{
	// pos indexes sources, which holds one source, so only 0 is valid.
	if (sources != null)
		AL10.alSourcePlay(sources.get(pos));
}
}
