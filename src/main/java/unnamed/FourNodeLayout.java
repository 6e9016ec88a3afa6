package unnamed;

public final class FourNodeLayout extends Quad {

	public FourNodeLayout(int width, int height, PathLayer layer, BoxSprite visuals, Path layout) {
		this.width = width;
		this.height = height;
		this.corners = new LabeledPoint[4];
		for (int i = 0; i < 4; ++i) {
			this.corners[i] = new LabeledPoint();
		}
		this.layer = layer;
		this.painter = visuals;
		this.path = layout;
		path.reset();

		placeNodes();
	}

	/**
	 * Shares res's corners array and path. It does not place nodes, so corner moves show through
	 * both.
	 */
	public FourNodeLayout(Quad res) {
		this.width = res.width;
		this.height = res.height;
		this.corners = res.corners;
		this.layer = res.layer;
		this.painter = res.painter;
		this.path = res.path;
		path.reset();
	}

	/**
	 * Side codes 1, 2, 5 and 6 are handled; any other code does nothing. A step that makes
	 * isOutside() true is undone.
	 */
	public final void pressAt(final int corner, final int side) {
		if (corner < 0 || corner >= 4) {
			return;
		}
		switch (side) {
			case 1: { // Up
				corners[corner].yPos -= ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].yPos += ShapeCanvas.panStep;
				}
				break;
			}
			case 2: { // Left
				corners[corner].xPos -= ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].xPos += ShapeCanvas.panStep;
				}
				break;
			}
			case 5: { // Right
				corners[corner].xPos += ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].xPos -= ShapeCanvas.panStep;
				}
				break;
			}
			case 6: { // Down
				corners[corner].yPos += ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].yPos -= ShapeCanvas.panStep;
				}
				break;
			}
		}
	}

	/**
	 * Moves the corner and the next one together, so corner 3 drags 3 and 0. There is no outside
	 * check here.
	 */
	public final void dragTo(final int corner, final int side) {
		final int rel1 = corner;
		final int rel2 = (corner + 1) % corners.length;
		if (corner < 0 || corner >= 4) {
			return;
		}
		switch (side) {
			case 1: { // Up
				corners[rel1].yPos -= ShapeCanvas.panStep;
				corners[rel2].yPos -= ShapeCanvas.panStep;
				break;
			}
			case 2: { // Left
				corners[rel1].xPos -= ShapeCanvas.panStep;
				corners[rel2].xPos -= ShapeCanvas.panStep;
				break;
			}
			case 5: { // Right
				corners[rel1].xPos += ShapeCanvas.panStep;
				corners[rel2].xPos += ShapeCanvas.panStep;
				break;
			}
			case 6: { // Down
				corners[rel1].yPos += ShapeCanvas.panStep;
				corners[rel2].yPos += ShapeCanvas.panStep;
				break;
			}
		}
	}

	private void placeNodes() {
		// About one layout in seven is an axis-aligned rectangle.
		if (random.nextInt() % 7 != 0) {
			// One corner in each quadrant
			corners[0].label = "A";
			// Corners go A top-left, B top-right, C bottom-right, D bottom-left, so consecutive
			// indices form edges. Example: height 211, topOffset 20 gives top y 23..112 and bottom
			// y 110..199. width must be at least 2 and height - 11 - topOffset at least 2.
			corners[0].xPos = Math.abs(random.nextInt()) % (width / 2);
			corners[0].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + 3;
			corners[0].yPos += ShapeCanvas.topOffset;

			corners[1].label = "B";
			corners[1].xPos = Math.abs(random.nextInt()) % (width / 2);
			corners[1].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + 3;
			corners[1].xPos += width / 2;
			corners[1].yPos += ShapeCanvas.topOffset;

			corners[2].label = "C";
			corners[2].xPos = Math.abs(random.nextInt()) % (width / 2);
			corners[2].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + (height - 11 - ShapeCanvas.topOffset) / 2;
			corners[2].yPos += ShapeCanvas.topOffset;
			corners[2].xPos += width / 2;

			corners[3].label = "D";
			corners[3].xPos = Math.abs(random.nextInt()) % (width / 2);
			corners[3].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + (height - 11 - ShapeCanvas.topOffset) / 2;
			corners[3].yPos += ShapeCanvas.topOffset;
		} else {
			// Axis-aligned rectangle
			corners[0].label = "A";
			corners[0].xPos = Math.abs(random.nextInt()) % (width / 2);
			corners[0].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + 3;
			corners[0].yPos += ShapeCanvas.topOffset;

			corners[1].label = "B";
			corners[1].xPos = Math.abs(random.nextInt()) % (width / 2);
			corners[1].yPos = corners[0].yPos;
			corners[1].xPos += width / 2;

			corners[2].label = "C";
			corners[2].xPos = corners[1].xPos;
			corners[2].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + (height - 11 - ShapeCanvas.topOffset) / 2;
			corners[2].yPos += ShapeCanvas.topOffset;

			corners[3].label = "D";
			corners[3].xPos = corners[0].xPos;
			corners[3].yPos = corners[2].yPos;
		}

	}
}
