/*
 * A projectile entity whose Live call moves it each tick along a unit vector scaled by speed and
 * marks it dead once it leaves the play area. The constructors take position and borders from the
 * owning entity. The target-point constructor either aims at that point or builds a special shape:
 * "Enemy Laser" becomes a vertical column of atoms reaching down to the bottom edge. "Drone"
 * bullets instead orbit their originator. copyMe builds a fresh bullet with copied atoms and the
 * same direction.
 */
package peli;

import org.lwjgl.Sys;

public class Bullet extends GameEntity {

	GameEntity originator;
	float kaari = 0;

	public GameEntity getOriginator() {
		return originator;
	}

	Bullet() {
	}

	/**
	 * When owner is null, originator, position and borders are not set here, so xsize and ysize
	 * take whatever border values the entity already holds.
	 */
	Bullet(String type, boolean deadlyToEnemies, boolean deadlyToPlayer,
			int shields, float speed, Atom[][] rep, GameEntity owner) {
		this.willBeDrawn = true;
		this.checkCollisions = true;
		this.isBullet = true;

		this.deadlyToEnemies = deadlyToEnemies;
		this.deadlyToPlayer = deadlyToPlayer;
		this.shields = shields;
		this.speed = speed;
		this.rep = rep;
		this.type = type;
		if (owner != null) {
			this.originator = owner;
			xborder = originator.xborder;
			yborder = originator.yborder;
			xx = owner.xx;
			yy = owner.yy;
			lastTime = Sys.getTime();

		}
		xsize = xborder;
		ysize = yborder;
	}

	/**
	 * Aims from the owner's position at (x, y); owner must be non-null because its borders and
	 * position are read at once.
	 */
	Bullet(String type, int x, int y, GameEntity owner) {
		originator = owner;
		xborder = originator.xborder;
		yborder = originator.yborder;
		this.type = type;
		this.willBeDrawn = true;
		this.checkCollisions = true;
		this.isBullet = true;
		xx = owner.xx;
		yy = owner.yy;
		xVector = x - xx;
		yVector = y - yy;
		if (type == "Drone") {
			rep = new Atom[1][9];
		}
		if (type == "Enemy Laser") {
			deadlyToPlayer = true;
			deadlyToEnemies = false;

			// The laser reaches from the shooter down to the bottom edge
			int yPituus = yborder - (int) yy;
			// The length is rounded up to even so it halves exactly. For example, with yborder 600
			// and yy 101 it is 499, rounded to 500, and the centre moves to 351, so the column
			// spans 101 to 600.
			if (yPituus % 2 != 0)
				yPituus = yPituus + 1;
			yy = yy + (yPituus / 2);

			rep = new Atom[1][yPituus];
			byte[] b = new byte[3];
			b[0] = 127;
			b[1] = 127;
			for (int a = 0; a < yPituus; a++) {
				// Atom offsets run from -yPituus/2 to yPituus/2 - 1 around the moved centre.
				rep[0][a] = new Atom(0, a - yPituus / 2, 77, b);
			}
			shields = 100;
			setCoordLimits(0, yPituus / 2);
		}

		this.length = (float) Math.sqrt(xVector * xVector + yVector * yVector);
		// Guards the division below. A target equal to the owner's position gives a zero
		// direction, so the bullet stays put.
		if (length == 0.0) {
			length = 0.0001f;
		}
		xUnitVector = (xVector / length);
		yUnitVector = (yVector / length);
		lastTime = Sys.getTime();
		xsize = xborder;
		ysize = yborder;
	}

	@Override
	public void Live() {
		// Live does nothing for Missile1 and Missile2.
		if (this.type != "Missile1" && this.type != "Missile2") {
			delta = Sys.getTime() - lastTime;
			// The laser dies once its enemy stops its "Shoot laser" order or loses all shields.
			// This cast needs the originator to be an Enemy.
			if ((this.type == "Enemy Laser")
					&& ((((Enemy) originator).getOrderType() != "Shoot laser") || (originator.shields == 0))) {
				setAlive(false);
			}
			if (this.type == "Drone") {

				// The direction runs from screen centre to the originator, and the drone sits 25
				// units further out. With an 800x600 screen and the originator at (500,300), the
				// unit vector is (1,0) and the drone is at (525,300).
				xVector = originator.xx - (xborder / 2);
				yVector = originator.yy - (yborder / 2);

				this.length = (float) Math.sqrt(xVector * xVector + yVector
						* yVector);
				if (length == 0.0) {
					length = 0.0001f;
				}
				xUnitVector = (xVector / length);
				yUnitVector = (yVector / length);

				xx = originator.xx + (xUnitVector * 25);
				yy = originator.yy + (yUnitVector * 25);

			} else {
				// Movement is per call, not scaled by delta.
				xx += xUnitVector * speed;
				yy += yUnitVector * speed;
				// Bullets that hurt the player die 2 units inside the edges; bullets that hurt
				// enemies may go 5 units beyond.
				if (deadlyToPlayer == true) {
					if (xx >= xborder - 2) {
						setAlive(false);
					}
					if (xx <= 2) {
						setAlive(false);
					}
					if (yy >= yborder - 2) {
						setAlive(false);
					}
					if (yy <= 2) {
						setAlive(false);
					}
				}
				if (deadlyToEnemies == true) {
					if (xx >= xborder + 5) {
						setAlive(false);
					}
					if (xx <= -5) {
						setAlive(false);
					}
					if (yy >= yborder + 5) {
						setAlive(false);
					}
					if (yy <= -5) {
						this.setAlive(false);
					}
				}
				lastTime = Sys.getTime();
			}
		}
	}

	/**
	 * Takes the values as the unit vector directly, without normalising them.
	 */
	public void setDirection(double xx, double yy) {
		xUnitVector = (float) xx;
		yUnitVector = (float) yy;
	}

	public void setDestination(double xx, double yy) {
		xVector = (float) (xx - this.xx);
		yVector = (float) (yy - this.yy);
		length = (float) Math.sqrt(xVector * xVector + yVector * yVector);
		if (length == 0.0) {
			length = 0.0001f;
		}
		xUnitVector = (xVector / length);
		yUnitVector = (yVector / length);
	}

	/**
	 * Needs a rectangular rep with at least one row. The copy's position comes from the originator
	 * through the constructor, not from this bullet.
	 */
	public Bullet copyMe() {

		int currentIndex = 0;
		int currentArray = 0;
		Atom[][] uusi = new Atom[this.rep.length][this.rep[0].length];
		for (Atom[] aa : this.rep) {
			for (Atom a : aa) {
				uusi[currentIndex][currentArray] = new Atom(a.x_coord,
						a.y_coord, a.material, a.getColor());
				currentArray++;
			}
			currentArray = 0;
			currentIndex++;
		}

		Bullet b = new Bullet(this.type, this.deadlyToEnemies,
				this.deadlyToPlayer, this.shields, this.speed, uusi,
				this.originator);
		b.setCoordLimits(getxPlus(), getyPlus());
		b.xUnitVector = this.xUnitVector;
		b.yUnitVector = this.yUnitVector;
		b.increasesPowershots = this.increasesPowershots;
		return b;
	}
}
