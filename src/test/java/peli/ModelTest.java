/*
 * Tests of the Model without a window: level progression and waves, enemy scripts and parents,
 * enemy fire and missile steering, player movement and wrapping, pause, sound set-up, temperature
 * colours, brain cycling and template copies. Most of them drive the world through update and read
 * the entity list directly.
 */
package peli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.lwjgl.Sys;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

public class ModelTest
{
static List<Integer> enemyTypes(Model m)
{
	return m.entities.stream().filter(e -> e instanceof Enemy).map(e -> ((Enemy) e).getIntType())
			.sorted().collect(Collectors.toList());
}

static GameEntity last(Model m)
{
	return m.entities.get(m.entities.size() - 1);
}

/**
 * Level 2 adds wave 2 to wave 1, and level 3 brings three type-4 enemies. levelNotClear repeats
 * level 3, and level 4 leaves type 4 out. A type with no template still yields the follow pattern
 * shown.
 */
@Test
public void levelsBringTheirWavesAndAnEscapeRepeatsTheLevel()
{
	Model m = new Model();
	assertEquals(Arrays.asList(1, 1, 1), enemyTypes(m));
	m.entities.removeIf(e -> e instanceof Enemy);
	m.update();
	assertEquals(2, m.level);
	assertEquals(Arrays.asList(1, 1, 1, 1, 2, 3, 3), enemyTypes(m));
	assertTrue(m.entities.stream().filter(e -> e instanceof Enemy && ((Enemy) e).getIntType() == 3)
			.allMatch(e -> ((Enemy) e).followParent));
	m.entities.removeIf(e -> e instanceof Enemy);
	m.update();
	assertEquals(3, enemyTypes(m).stream().filter(t -> t == 4).count());
	m.levelNotClear = true;
	m.entities.removeIf(e -> e instanceof Enemy);
	m.update();
	assertEquals(3, m.level);
	assertFalse(m.levelNotClear);
	m.entities.removeIf(e -> e instanceof Enemy);
	m.update();
	assertFalse(enemyTypes(m).contains(4));
	Wave missingType = new Wave(new int[] {2, 9, 3}, new int[] {-16, 32}, new int[] {-12, 0}, new int[] {0, 1, 1},
			1, 0, 2, 0, 0, m, 1);
	missingType.populateEnemies(1, 0);
	assertEquals(Arrays.asList(false, true, false, true),
			missingType.enemies.stream().map(e -> e.followParent).collect(Collectors.toList()));
}

/**
 * The collisions are switched off so that the player cannot end the run early. The leader plays
 * its whole script until it escapes; the child repeats the first two of its orders.
 */
@Test
public void anEnemyRunsItsScriptAndAChildReplaysItsParent()
{
	Model m = new Model();
	m.entities.removeIf(e -> e instanceof Enemy);
	m.getPlayer(1).checkCollisions = false;
	m.getPlayer(1).drone.checkCollisions = false;
	Enemy leader = m.getCopyOfEnemy(2, 200, 100, 0);
	Enemy child = m.getCopyOfEnemy(3, 184, 88, 0);
	child.setParent(leader);
	m.entities.add(leader);
	m.entities.add(child);
	List<String> orders = new ArrayList<>();
	List<String> childOrders = new ArrayList<>();
	for (int i = 0; i < 3000 && leader.isAlive(); i++) {
		// Each tick stands for 100 ms of the enemies' clocks
		leader.lastTime -= 100;
		child.lastTime -= 100;
		m.update();
		if (orders.isEmpty() || orders.get(orders.size() - 1) != leader.getOrderType())
			orders.add(leader.getOrderType());
		if (childOrders.isEmpty() || childOrders.get(childOrders.size() - 1) != child.getOrderType())
			childOrders.add(child.getOrderType());
	}
	assertEquals(Arrays.asList("Move", "Shoot laser", "Change speed", "Follow player", "Shoot missile",
			"Fade out", "Fade in", "Move", "Escape"), orders);
	assertEquals(Arrays.asList("Move", "Shoot laser"), childOrders.subList(0, 2));
	m.entities.remove(child);
	// The leader escaped, so with no enemy left the level repeats instead of advancing.
	m.update();
	assertEquals(1, m.level);
}

@Test
public void enemyFireAimsAtThePlayerAndTheModelSteersMissiles()
{
	Model m = new Model();
	Player p = m.getPlayer(1);
	p.xx = 300;
	p.yy = 250;
	Enemy shooter = m.getCopyOfEnemy(2, 100, 100, 0);
	m.addEnemyBullet(100, 100, 1, shooter);
	GameEntity bullet = last(m);
	assertEquals("Enemy bullet", bullet.getType());
	// The player is offset (200, 150) from the shooter, a distance of 250, so the x unit is 0.8.
	assertEquals(200 / Math.hypot(200, 150), bullet.xUnitVector, 1e-4);

	shooter.currentOrder = new Idea("Shoot laser", null);
	m.addEnemyBullet(100, 100, 63452, shooter);
	GameEntity laser = last(m);
	// Centre 200 with a half-height of 100 spans y from 100 to 300, from the shooter to the bottom
	// edge.
	assertEquals(200, laser.yy, 0);
	assertEquals(100, laser.getyPlus());
	m.update();
	assertTrue(laser.isAlive());
	// The laser lives only while its shooter's order is "Shoot laser".
	shooter.currentOrder = new Idea("Wait", 100);
	m.update();
	assertFalse(m.entities.contains(laser));

	m.addEnemyBullet(100, 100, 63352, shooter);
	GameEntity missile = last(m);
	m.update();
	assertTrue(missile.xx > 100 && missile.yy > 100);
	p.xx = 20;
	float x = missile.xx;
	m.update();
	assertTrue(missile.xx < x);
}

@Test
public void thePlayerMovesWrapsShootsAndKeepsItsDrone()
{
	Model m = new Model();
	Player p = m.getPlayer(1);
	p.xx = 399;
	p.xVector = 2;
	m.update();
	// 399 + 2 wraps to 1 in a 400-wide world; the drone stays 25 away.
	assertEquals(1, p.xx, 1e-4);
	assertEquals(25, Math.hypot(p.drone.xx - p.xx, p.drone.yy - p.yy), 1e-3);

	p.shoot();
	GameEntity shot = last(m);
	assertEquals("Shot", shot.getType());
	m.update();
	assertEquals(p.yy - 4, shot.yy, 1e-4);

	int count = m.entities.size();
	p.powerShot();
	assertEquals(count, m.entities.size());
	p.shot2Amount = 1;
	p.powerShot();
	assertEquals("Shot2", last(m).getType());
	assertEquals(0, p.shot2Amount);

	p.toggleTacticalDisplay();
	assertEquals(1, p.getTDAlpha(), 0);
	p.toggleTacticalDisplay();
	assertFalse(p.getTacticalDisplay());
}

@Test
public void pauseFreezesEntitiesAndKeepsTheirClocks() throws Exception
{
	Model m = new Model();
	Enemy e = (Enemy) m.entities.stream().filter(x -> x instanceof Enemy).findFirst().get();
	Player p = m.getPlayer(1);
	p.xVector = 2;
	m.togglePause();
	Thread.sleep(200);
	m.update();
	// Held still by the pause despite xVector 2; after unpausing, the enemy's clock is within 100
	// ms of now, so the 200 ms pause is not counted.
	assertEquals(200, p.xx, 0);
	m.togglePause();
	assertTrue(Sys.getTime() - e.lastTime < 100);
	m.update();
	assertEquals(202, p.xx, 0);
}

/**
 * Needs an OpenAL device for the second half.
 */
@Test
public void theBlastPlaysOnlyOnceSoundIsSetUp()
{
	Model m = new Model();
	m.playMusic(0);
	assertNull(m.sources);
	m.initSound();
	try {
		m.playMusic(0);
		assertEquals(AL10.AL_PLAYING, AL10.alGetSourcei(m.sources.get(0), AL10.AL_SOURCE_STATE));
	} finally {
		AL.destroy();
	}
}

/**
 * At 1000 the heat is 190, giving red 127, green 63 and blue 0. Integer.MAX_VALUE is clamped to
 * 2000, giving 381 and white; the passed array stays unchanged.
 */
@Test
public void temperatureRunsFromBlackThroughRedToWhiteOnItsOwnColour()
{
	byte[] red = {127, 0, 0};
	Atom a = new Atom(0, 0, 0, red);
	a.setColorToTheTemperature();
	assertTrue(Arrays.equals(new byte[] {0, 0, 0}, a.getColor()));
	assertEquals(127, red[0]);
	a.temperature = 1000;
	a.setColorToTheTemperature();
	assertTrue(a.getColor()[0] == 127 && a.getColor()[1] > 0 && a.getColor()[2] == 0);
	a.temperature = Integer.MAX_VALUE;
	a.setColorToTheTemperature();
	assertTrue(Arrays.equals(new byte[] {127, 127, 127}, a.getColor()));
}

/**
 * Skip 1 jumps from index 1 to 2, and the counter then wraps back to Move.
 */
@Test
public void aBrainCyclesItsScriptAndSkips()
{
	Brain b = new Brain(new ArrayList<>(Arrays.asList(new Idea("Move", null), new Idea("Wait", 1),
			new Idea("Escape", null))));
	assertEquals("Move", b.getNewOrder(0).type);
	assertEquals("Escape", b.getNewOrder(1).type);
	assertEquals("Move", b.getNewOrder(0).type);
}

@Test
public void copiesOfAnEnemyHaveAtomsOfTheirOwn()
{
	Model m = new Model();
	Enemy a = m.getCopyOfEnemy(1, 0, 0, 0);
	a.getRep()[0].x_coord = 50;
	// The first atom of a 9-wide copy is still at x -4.
	assertEquals(-4, m.getCopyOfEnemy(1, 0, 0, 0).getRep()[0].x_coord, 0);
}
}
