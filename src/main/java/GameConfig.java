public class GameConfig {
	int startX = 0;
	int speed = 85;
	int startY = 0;
	int endX = 0;
	int endY = 0;
	int angle = 0;
	int colorIndex = 0;
	int levelData[] ;
	int stepCount = 1;
	int width = 24;
	int height = 24;
	int frameCount = 0;
	int cellIndexes[] = {0};
	int score = 0;
	/**
	 * startY, frameCount and score are never set here and stay 0. levelData and cellIndexes keep
	 * the caller's arrays without copying them.
	 */
	public GameConfig(int startX, int speed, int endX, int endY, int angle, int colorIndex, int levelData[], int stepCount, int width, int height, int cellIndexes[]) {
		this.startX = startX;
		this.speed = speed;
		this.endX = endX;
		this.endY = endY;
		this.angle = angle;
		this.colorIndex = colorIndex;
		this.levelData = levelData;
		this.stepCount = stepCount;
		this.width = width;
		this.height = height;
		this.cellIndexes = cellIndexes;
	}
	/**
	 * Without cellIndexes, the default {0} is kept.
	 */
	public GameConfig(int startX, int speed, int endX, int endY, int angle, int colorIndex, int levelData[], int stepCount, int width, int height) {
		this.startX = startX;
		this.speed = speed;
		this.endX = endX;
		this.endY = endY;
		this.angle = angle;
		this.colorIndex = colorIndex;
		this.levelData = levelData;
		this.stepCount = stepCount;
		this.width = width;
		this.height = height;
	}
}
