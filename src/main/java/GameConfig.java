/**
 * Plain holder of an object's starting values (category, type, position, dx and dy, hitbox,
 * health, size and animation cells), filled by two constructors that differ only in whether
 * cellIndexes is replaced.
 */
public class GameConfig {
	int category = 0;
	/**
	 * Both constructors overwrite type, health, width and height, so these initial values never
	 * outlast construction.
	 */
	int type = 85;
	int ticks = 0;
	int x = 0;
	int y = 0;
	int dx = 0;
	int dy = 0;
	int hitbox[] ;
	int health = 1;
	int width = 24;
	int height = 24;
	int frameIndex = 0;
	/**
	 * Kept only by the ten-argument constructor, which leaves a one-entry sequence holding cell 0.
	 */
	int cellIndexes[] = {0};
	int firedBy = 0;
	/**
	 * ticks, frameIndex and firedBy are never set here and stay 0. hitbox and cellIndexes keep
	 * the caller's arrays without copying them.
	 */
	public GameConfig(int category, int type, int x, int y, int dx, int dy, int hitbox[], int health, int width, int height, int cellIndexes[]) {
		this.category = category;
		this.type = type;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.hitbox = hitbox;
		this.health = health;
		this.width = width;
		this.height = height;
		this.cellIndexes = cellIndexes;
	}
	public GameConfig(int category, int type, int x, int y, int dx, int dy, int hitbox[], int health, int width, int height) {
		this.category = category;
		this.type = type;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.hitbox = hitbox;
		this.health = health;
		this.width = width;
		this.height = height;
	}
}
