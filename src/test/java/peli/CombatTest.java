/*
 * Combat tests on a Model built as the game builds it, but with playMusic overridden to count
 * blasts, so no sound device is needed. The helpers place a type-1 enemy and move a fresh player
 * shot to a given point. The tests cover hits and shields, scoring, residues, break-ups, the
 * player's death, label lifetimes and the tactical display.
 */
package peli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest
{
int blasts = 0;

/** The world as the game builds it, counting the blasts it plays. */
Model world()
{
	return new Model() {
		@Override
		public void playMusic(int pos)
		{
			blasts++;
		}
	};
}

Enemy enemyAt(Model m, int x, int y)
{
	// Type 1 has 30 shields and is worth 30 points; copies start with collisions off, so tests
	// that hit one turn them on.
	Enemy e = m.getCopyOfEnemy(1, x, y, 0);
	m.entities.add(e);
	return e;
}

Bullet shotAt(Model m, float x, float y)
{
	m.getPlayer(1).shoot();
	Bullet shot = (Bullet) ModelTest.last(m);
	shot.xx = x;
	shot.yy = y;
	return shot;
}

static Label label(Model m, String text)
{
	return m.labels.stream().filter(l -> l.text.equals(text)).findFirst().orElse(null);
}

/**
 * The shot moves up 4 before collisions are checked, so its atoms reach the enemy's bottom rows.
 * Shields drop 30 to 10 and 1000 to 990, and howManyHits starts at 4 so that this hit is the
 * fifth.
 */
@Test
public void hitsTradeShieldsAndEveryFifthShotHitGivesAPowerShot()
{
	Model m = world();
	Player p = m.getPlayer(1);
	Enemy e = enemyAt(m, 100, 100);
	e.checkCollisions = true;
	p.howManyHits = 4;
	Bullet shot = shotAt(m, 101, 106);
	m.addEnemyBullet(200, 268, 1, e);
	GameEntity enemyBullet = ModelTest.last(m);
	m.update();
	assertEquals(10, e.getShields());
	assertFalse(m.entities.contains(shot));
	assertEquals(1, p.shot2Amount);
	assertEquals(990, p.getShields());
	assertFalse(m.entities.contains(enemyBullet));
}

/**
 * Putting the clock back 3000 ms lets the explosion finish; the 9 x 5 enemy then leaves 45
 * residues.
 */
@Test
public void aDestroyedEnemyScoresExplodesWithASoundAndLeavesResidues()
{
	Model m = world();
	Enemy e = enemyAt(m, 100, 100);
	e.shields = 0;
	m.update();
	assertEquals("Destroyed", e.getState());
	assertEquals(30, m.score);
	assertTrue(label(m, "+30").willBeDrawn);
	for (int i = 0; i < 5; i++)
		m.update();
	assertEquals(1, blasts);
	e.lastTime -= 3000;
	m.update();
	assertFalse(m.entities.contains(e));
	assertEquals(45, m.residues.size());
	// The centre atom does not move in a blast: it stays where the enemy was
	assertTrue(m.residues.stream().anyMatch(a -> a.x_coord == 100 && a.y_coord == 100));
}

/**
 * A shot at x = 100 hits the middle. After 30 updates the end atoms have moved from -4 and 4 to
 * -34 and 34, one a tick.
 */
@Test
public void aShotAtTheMiddleBreaksTheEnemyInTwoBeforeItExplodes()
{
	Model m = world();
	Enemy e = enemyAt(m, 100, 100);
	e.checkCollisions = true;
	e.shields = 20;
	shotAt(m, 100, 106);
	m.update();
	assertEquals("Breaking up", e.getState());
	for (int i = 0; i < 30; i++)
		m.update();
	assertEquals(30, e.breakdown);
	assertEquals(-34, e.getRep()[0].x_coord, 0);
	assertEquals(34, e.getRep()[44].x_coord, 0);
	m.update();
	assertEquals("Destroyed", e.getState());
	assertEquals(30, m.score);
}

/**
 * Putting the clock back 10001 ms lets the destroyed player leave the list; enemies keep following
 * their scripts afterwards.
 */
@Test
public void thePlayerExplodesAndIsGoneWhileTheEnemiesGoOn()
{
	Model m = world();
	Player p = m.getPlayer(1);
	p.shields = 0;
	m.update();
	assertEquals("Destroyed", p.getState());
	assertFalse(p.checkCollisions);
	assertEquals(1, blasts);
	p.lastTime -= 10001;
	m.update();
	assertFalse(m.entities.contains(p));
	assertTrue(label(m, "GAME OVER").willBeDrawn);
	Enemy e = (Enemy) m.entities.stream().filter(x -> x instanceof Enemy).findFirst().get();
	e.lastTime -= 100;
	m.update();
	assertEquals("Moving", e.getState());
}

/**
 * The "+30" label is shown for 1000 ms and dropped on the first update after that, while the level
 * label stays the same object. A label set to appear after 5000 ms is drawn once that time is up.
 */
@Test
public void labelsShowAndFinishedOnesAreDropped()
{
	Model m = world();
	Label level = label(m, "LEVEL 1");
	assertTrue(level.willBeDrawn && level.getRep().length > 0);
	enemyAt(m, 100, 100).shields = 0;
	m.update();
	Label points = label(m, "+30");
	points.lastTime -= 1;
	points.Live();
	points.lastTime -= 1001;
	points.Live();
	assertFalse(points.willBeDrawn);
	m.update();
	assertNull(label(m, "+30"));
	assertSame(level, label(m, "LEVEL 1"));
	Label late = new Label(0, 0, 5000, 5000, true);
	late.setWillBeDrawn();
	late.lastTime -= 5001;
	late.Live();
	assertTrue(late.willBeDrawn && late.waitingToDisappear);
}

/**
 * The shields label is owned by the player and replaced when the value changes. Each Live moves
 * the power-shot label one pixel left.
 */
@Test
public void theTacticalDisplayFollowsShieldsScoreAndPowerShots()
{
	Model m = world();
	Player p = m.getPlayer(1);
	m.update();
	Label shields = label(m, "SHIELDS 1000");
	assertSame(p, shields.owner);
	p.toggleTacticalDisplay();
	shields.Live();
	assertTrue(shields.willBeDrawn);
	p.shields = 900;
	m.update();
	assertNull(label(m, "SHIELDS 1000"));
	assertSame(p, label(m, "SHIELDS 900").owner);

	p.howManyHits = 5;
	p.addShot2Amount();
	Label shot2 = label(m, "SHOT2 1");
	assertTrue(shot2.leftSide);
	int x = shot2.xadd;
	shot2.Live();
	assertEquals(x - 1, shot2.xadd);
	p.shot2Amount = 1;
	p.howManyHits = 10;
	p.addShot2Amount();
	assertNull(label(m, "SHOT2 1"));
	assertTrue(label(m, "SHOT2 2").willBeDrawn);
}
}
