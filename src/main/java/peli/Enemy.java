/*
 * An enemy driven by a string state machine in Live. Each tick it first follows its parent's
 * destruction and explosion flags. It then runs destruction phases, and when a timed state expires
 * or a move arrives (the done flag), takes its next Idea order. Top-level enemies take orders from
 * their Brain. Children replay the parent's recorded orders and fall back to their own brain.
 * Every order taken is copied into previousOrders so that children can replay it. moveIt wraps
 * positions around the screen and signals arrival.
 */
package peli;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Random;

import org.lwjgl.Sys;

public class Enemy extends GameEntity {

	/**
	 * Starts null; setDestinationToMiddle must create it before any move, follow or stop order
	 * writes its fields.
	 */
	private Point destination;
	private int type;
	int shot_freq;
	Random rand;
	public boolean done;
	public boolean followParent=false;
	private Brain brain;
	Idea currentOrder;
	private int targeted;
	protected int points;
	boolean noDefaultWave;
	boolean indestructable = false;
	boolean isLocked;
	private GameEntity parent = null;
	public int parentIndex;
	int projectile;
	private ArrayList<Idea> previousOrders;
	private int parentOrderIndex=0;
	private int extraIndex = 0;
	
	public void setParent(GameEntity e) {
		this.parent = e;
	}
	
	public void setBrain(Brain b) {
		this.brain = b;
	}
	
	public int getIntType(){
		return type;
	}
	
	Enemy(float x, float y, int timer, Model model, int type,
			boolean noDefWave, boolean lock) {
		setAlive(true);
		noDefaultWave = noDefWave;
		targeted = 0;
		isLocked = false;
		deadlyToPlayer = true;
		deadlyToEnemies = false;
		willBeDrawn = false;
		checkCollisions = false;
		isBullet = false;
		rand = new Random();
		isLocked = lock;
		done = false;
		world = model;
		current = 0;
		xborder = world.getXsize();
		yborder = world.getYsize();
		xsize = xborder;
		ysize = yborder;
		state = "Dormant";
		currentOrder = new Idea();
		rand = new Random();
		this.timer = timer;
		this.type = type;
		super.type = "Enemy";
		previousOrders = new ArrayList<>();
		shot_freq = 9990;
		points = 30;
		speed = 0.5f;
		shields = 1000;
		explosionDelay = 0;
		xx = x;
		yy = y;
		delta = 0;
		lastTime = Sys.getTime();
	}
	
	public int getTypeInt() {
		return type;
	}

	/**
	 * Adds the increment while the count is below 100, so it can overshoot: 95 plus 10 gives 105,
	 * then stays. An increment of 0 forces 101.
	 */
	public void beingTargeted(int targettingIncrement) {
		if (targeted < 100) {
			targeted += targettingIncrement;
		}
		if (targettingIncrement == 0) {
			targeted = 101;
		}
	}

	public void releaseTarget() {
		targeted = 0;
	}

	public int getTargeted() {
		return targeted;
	}

	public void setType(int t) {
		type = t;
	}
	
	public Brain getBrain() {
		return brain;
	}

	public int getPoints() {
		return points;
	}

	public Point getDestination() {
		return destination;
	}

	public void setDestinationToMiddle() {
		destination = new Point((int) xx, (int) yy);
	}

	public String getOrderType() {
		return currentOrder.type;
	}

	@Override
	public void Live() {
		delta = Sys.getTime() - lastTime;
		// A destroyed parent zeroes this child's shields, which starts its own destruction below.
		if (parent != null) {
			if (parent.state.equals("Destroyed")) {
				shields = 0;
			}
			if (parent.state.equals("About to be destroyed")) {
				state = "About to be destroyed";
			}
			if(parent.boom.timeIsNow){
				boom.timeIsNow = true;
			}
			if(followParent){
				xUnitVector = parent.xUnitVector;
				yUnitVector = parent.yUnitVector;
			}
		}
		// Enemies stay hidden and non-colliding until yy + yPlus reaches 0, the top of the screen.
		if ((!willBeDrawn) && (!checkCollisions) && yy + yPlus >= 0) {
			willBeDrawn = true;
			checkCollisions = true;
		}
		// The explosion is triggered once, cleared by secondBoom. Its sound is skipped for int
		// type 33 and while the parent is exploding too.
		if (state == "Destroyed") {
			if ((boom.timeIsNow) && (boom.secondBoom)) {
				Explode();
				boom.secondBoom = false;
				if ((this.type != 33) && ((parent==null)||(!parent.boom.timeIsNow))) {
					world.playMusic(boom.sampleBufferPos);
				}
			}
			coolDown();
			disperseAtoms();
			return;
		}
		if (state == "Done breaking up") {
			state = "About to be destroyed";
			checkCollisions = false;
			Explode();
			return;
		}
		// "Breaking up" is exempt so the break-up animation can finish first.
		if (shields <= 0 && state != "Breaking up") {
			yVector = 0;
			xVector = 0;
			checkCollisions = false;
			lastTime = Sys.getTime();
			state = "About to be destroyed";
			Explode();
		}
		// Timed states end once delta exceeds timer.
		if ((state == "Fading in" || state == "Waiting" || state == "Fading out" || state == "Dormant"|| state == "Following"|| state == "Shooting")
				&& (delta > timer)) {
			done = true;
		}
		if (done) {
			done = false;
			if (currentOrder.type == "Explode") {
				state = "Destroyed";
				Explode();
				return;
			}
			// An enemy above y -20 is first moved 10 units down instead of taking a real order,
			// unless its current order is "Move to first place".
			if ((yy < -20)&&(currentOrder.type!="Move to first place")) {
				currentOrder = new Idea("First move", new Point(0, 10));
			} else {
				// Children repeat the orders their parent has already carried out
				if(parent!=null){
					// Index into the parent's history. When this child has caught up with it,
					// getOrder returns null and the child's own brain decides.
					currentOrder = ((Enemy)parent).getOrder(parentOrderIndex);
					if(currentOrder == null){
						currentOrder = brain.getNewOrder(0);
					}
					previousOrders.add(currentOrder.copyMe());
					parentOrderIndex++;
				}
				else{
					currentOrder = brain.getNewOrder(0);
					previousOrders.add(currentOrder.copyMe());
				}
			}
			if (currentOrder.type == "Follow parent") {
				state = "Following parent";
				xx = parent.xx;
				yy = parent.yy;
			}
			// The order value is an absolute point.
			if (currentOrder.type == "Move to first place") {
				state = "Moving";
				destination.x = ((Point) currentOrder.value).x;
				destination.y = ((Point) currentOrder.value).y;
				refreshVectors();
			}
			// Setting done again makes the next order run on the next tick without waiting.
			if (currentOrder.type == "Change speed") {
				state = "Changing speed";
				speed = ((Float) currentOrder.value);
				done = true;
			}
			if (currentOrder.type == "Shoot laser") {
				state = "Shooting";
				timer = 2000;
				world.addEnemyBullet((int) xx, (int) yy, 63452, this);
			}
			if (currentOrder.type == "Shoot missile") {
				state = "Shooting";
				timer = 20;
				world.addEnemyBullet((int) xx, (int) yy, 63352, this);
			}
			// The order value is an offset: at (100,50), an offset (0,10) gives a destination of
			// (100,60).
			if ((currentOrder.type == "First move")|| (currentOrder.type == "Move")) {
					state = "Moving";
					destination.x = (int) xx;
					destination.y = (int) yy;
					destination.x += ((Point) currentOrder.value).x;
					destination.y += ((Point) currentOrder.value).y;
					refreshVectors();
			}
			if (currentOrder.type == "Stop") {
				state = "Stopped";
				destination.x = 0;
				destination.y = 0;
			}
			if (currentOrder.type == "Wait") {
				timer = (Integer) currentOrder.value;
				state = "Waiting";
			}
			if (currentOrder.type == "Escape") {
				willBeDrawn = false;
				setAlive(false);
				world.levelNotClear = true;
			}
			// Chases player 1's position as it was when the order was taken; the 5000 timer ends
			// the chase through the timed-state check.
			if (currentOrder.type == "Follow player") {
				destination.x = (int)world.getPlayer(1).xx;
				destination.y = (int)world.getPlayer(1).yy;
				refreshVectors();
				state = "Following";
				timer=5000;
			}
			if ((currentOrder.type == "Fade out")||(currentOrder.type == "Fade in")) {
				checkCollisions = false;
				timer = (Integer) currentOrder.value;
				// Reuses the vector and length from the last refreshVectors. super.moveIt moves
				// without wrapping or the arrival check.
				xUnitVector = xVector / length;
				yUnitVector = yVector / length;
				if (currentOrder.type == "Fade out") {
					state = "Fading out";
					checkCollisions = false;
				}
				if (currentOrder.type == "Fade in") {
					state = "Fading in";
					checkCollisions = true;
				}
			}
			// Restarts the clock so the new order's timer counts from now.
			lastTime = Sys.getTime();
			delta = 0;
		}
		if (state == "Waiting") {
			if (delta > timer) {
				done = true;
			}
		}
		// While isHit is set, a Moving enemy neither moves nor shoots.
		if ((isHit) && (delta > 50)) {
			isHit = false;
		}
		if (state == "Breaking up") {
			breakUp();
			return;
		}
		if(state=="Following"){
			moveIt();
		}
		if ((state == "Fading in") || (state == "Fading out")) {
			super.moveIt();
		}
		if ((state == "Moving") && (isHit == false)) {
			moveIt();
			// With shot_freq 9990, only draws 9991 to 9999 fire: 9 in 10000 per moving tick, and
			// only while x is on screen.
			if ((rand.nextInt(10000) > shot_freq) && (xx > 0) && (xx < xborder)) {
				world.addEnemyBullet((int) xx, (int) yy, 1, this);
			}
			// Resetting the clock every moving tick keeps delta small, so a move ends only through
			// moveIt's arrival check.
			lastTime = Sys.getTime();
		}
	}
	
	private void breakUp() {
		// The halves left and right of x 0 move one unit apart each tick
		breakdown++;
		// Atoms exactly at x 0 stay put. After 30 ticks the state becomes "Done breaking up".
		for (Atom a : rep[current]) {
			if (a.x_coord < 0) {
				a.x_coord--;
			} else if (a.x_coord > 0) {
				a.x_coord++;
			}
		}
		if (breakdown >= 30) {
			state = "Done breaking up";
		}
	}
	
	/**
	 * Returns null when the requested index, shifted by extraIndex, lies past the recorded orders.
	 */
	private Idea getOrder(int orderIndex){
		if(orderIndex-extraIndex>=previousOrders.size()){
			return null;
		}
		return previousOrders.get(orderIndex-extraIndex);
	}

	/**
	 * Atoms drift by their own velocity until delta reaches timeToLive, then the enemy dies. With
	 * dampening 0.95, velocity is multiplied by 0.95 per tick, or by 0.475 while timeIsNow is
	 * false.
	 */
	private void disperseAtoms() {
		if (delta < boom.timeToLive) {
			for (Atom a : rep[current]) {
				a.x_coord += a.getXVector();
				a.y_coord += a.getYVector();
				if (boom.timeIsNow == false) {
					a.setXVector(a.getXVector()
							* (boom.getMassDampening() / 2));
					a.setYVector(a.getYVector()
							* (boom.getMassDampening() / 2));
				} else {
					a.setXVector(a.getXVector() * boom.getMassDampening());
					a.setYVector(a.getYVector() * boom.getMassDampening());
				}
			}
		} else {
			setAlive(false);
		}
	}

	/**
	 * Sets xVector and yVector to the full offset to the destination and the unit vectors to its
	 * direction.
	 */
	public void refreshVectors() {
		xVector = destination.x - xx;
		yVector = destination.y - yy;
		length = (float) Math.sqrt((xVector * xVector) + (yVector * yVector));
		xUnitVector = xVector / length;
		yUnitVector = yVector / length;
	}

	@Override
	public void moveIt() {
		super.moveIt();

		// Wrap around the screen edges, moving the destination along
		if ((this.xx >= this.xborder) && (xVector > 0)) {
			// Example: with xborder 800, an enemy moving right at x 801 goes to 1, and its
			// destination shifts by -800 so the remaining path is unchanged.
			xx -= xborder;
			destination.x -= xborder;
		}
		if ((this.xx <= 0) && (xVector < 0)) {
			xx += xborder;
			destination.x += xborder;
		}
		// Only the bottom edge wraps vertically, once the enemy is 5 units past it. This also
		// clears the world's firstPassOnly flag.
		if (this.yy >= this.yborder + 5) {
			world.firstPassOnly = false;
			yy -= yborder;
			destination.y -= yborder;
		}

		// Arrival means within 1 unit on both axes.
		if (((destination.getX() - xx <= 1) && (destination.getX() - xx >= -1))
				&& ((destination.getY() - yy <= 1) && (destination.getY() - yy >= -1))) {
			done = true;
		}

	}

	/**
	 * Shifts atom offsets by a full border whenever the atom, widened by xPlus or yPlus, crosses
	 * an edge, so it is drawn on the opposite side.
	 */
	public void updateAtoms() {
		for (Atom a : rep[current]) {
			if (this.xx + a.x_coord + xPlus > xborder) {
				a.x_coord -= xborder;
			} else if (this.xx + a.x_coord - xPlus < 0) {
				a.x_coord += xborder;
			}
			if (this.yy + a.y_coord + yPlus > yborder) {
				a.y_coord -= yborder;
			} else if (this.yy + a.y_coord - yPlus < 0) {
				a.y_coord += yborder;
			}
		}
	}

	public boolean typeMatches(int t) {
		if (t == type) {
			return true;
		}
		return false;
	}

	public void setPoints(int points) {
		this.points = points;
	}

}
