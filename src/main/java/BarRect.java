/**
 * 载入进度条的位置和大小
 */
public class BarRect {
	/**
	 * Package-private fields, each set once by the constructor.
	 */
	int x;
	int y;
	int width;
	int height;

	public BarRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
