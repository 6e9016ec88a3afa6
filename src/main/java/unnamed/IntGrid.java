package unnamed;

public final class IntGrid {

	// Negative coordinates clamp to 0; coordinates past the end clamp when
	// wrapped is set, otherwise they wrap around.
	public final int getCell(int x, int y, boolean wrapped) {
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		if (y >= height) {
			if (wrapped) {
				y = height - 1;
			} else {
				y = y % height;
			}
		}
		if (x >= width) {
			if (wrapped) {
				x = width - 1;
			} else {
				x = x % width;
			}
		}
		// Cells are row-major, so with width 10, (3, 2) reads cells[23].
		return cells[y * width + x];
	}

	public int width;
	public int height;
	public int[] cells;
}
