/*
 * Places four corners labelled A to D at random on a screen of the given size, and lets the user
 * nudge one edge at a time. About three placements in four give a parallelogram; the rest give an
 * axis-aligned rectangle. dragTo moves a corner and the next one together by ShapeCanvas.panStep.
 */
package unnamed;

public final class LabelLayout extends Quad  {
    
	
	public LabelLayout(int widthIn, int heightIn, PathLayer childLayer,
			BoxSprite sprite, Path path) {
		this.width = widthIn;
		this.height = heightIn;
		this.corners = new LabeledPoint[4];
		for (int i = 0; i < 4; i++) {
			this.corners[i] = new LabeledPoint();
		}

		this.layer = childLayer;
		this.painter = sprite;
		this.path = path;
		// The path is reset before the corners are placed.
		path.reset();
		this.placeLabels();
	}

	/**
	 * Indices outside 0 to 3 are ignored; dragTo checks the same range again.
	 */
	public final void pressAt(int labelIndex, int quadrant) {
		if (labelIndex >= 0 && labelIndex < 4) {
			this.dragTo(labelIndex, quadrant);
		}

	}

	public final void dragTo(int labelIndex, int quadrant) {
		int idx = labelIndex;
		// An edge is a corner and its successor, wrapping around so that index 3 moves D and A
		// together.
		int idx2 = (labelIndex + 1) % this.corners.length;
		if (labelIndex >= 0 && labelIndex < 4) {
			// Quadrant 1 moves the edge up, 2 left, 5 right and 6 down. Case 2 falls through to
			// the default return, and any other value changes nothing.
			switch (quadrant) {
			case 1:
				this.corners[idx].yPos -= (double) ShapeCanvas.panStep;
				this.corners[idx2].yPos -= (double) ShapeCanvas.panStep;
				return;
			case 2:
				this.corners[idx].xPos -= (double) ShapeCanvas.panStep;
				this.corners[idx2].xPos -= (double) ShapeCanvas.panStep;
			default:
				return;
			case 5:
				this.corners[idx].xPos += (double) ShapeCanvas.panStep;
				this.corners[idx2].xPos += (double) ShapeCanvas.panStep;
				return;
			case 6:
				this.corners[idx].yPos += (double) ShapeCanvas.panStep;
				this.corners[idx2].yPos += (double) ShapeCanvas.panStep;
			}

		}
	}

	private void placeLabels() {
		// The remainder can be negative, but only zero matters here, so roughly one call in four
		// takes the rectangle branch.
		if (random.nextInt() % 4 != 0) {
			this.corners[0].label = "A";
			// A goes in the left half and B in the right, both in the top half of the area below
			// topOffset and starting 3 pixels below it. Height 208 with topOffset 20 gives y from
			// 23 to 110.
			this.corners[0].xPos = (double) Math.abs(random.nextInt()) % (this.width / 2);
			this.corners[0].yPos = (double) Math.abs(random.nextInt()) % ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[0].yPos += (double) (ShapeCanvas.topOffset + 3);
			this.corners[1].label = "B";
			this.corners[1].xPos = (double) Math.abs(random.nextInt()) % (this.width / 2);
			this.corners[1].yPos = (double) Math.abs(random.nextInt()) % ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[1].xPos += (double) (this.width / 2);
			this.corners[1].yPos += (double) (ShapeCanvas.topOffset + 3);
			// Swaps the y values so A is never lower on screen than B, while each keeps its own x.
			if (this.corners[1].yPos < this.corners[0].yPos) {
				LabeledPoint newLabel1 = new LabeledPoint(this.corners[0].xPos, this.corners[1].yPos, "A");
				LabeledPoint newLabel2 = new LabeledPoint(this.corners[1].xPos, this.corners[0].yPos, "B");
				this.corners[0] = newLabel1;
				this.corners[1] = newLabel2;
			}

			this.corners[2].label = "C";
			this.corners[2].xPos = this.corners[1].xPos	+ (double) (Math.abs(random.nextInt())
					% (this.width - this.corners[1].xPos));
			this.corners[2].yPos = (double) Math.abs(random.nextInt())
					% ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			// C is placed in the lower half of the area below topOffset.
			this.corners[2].yPos += (double) (ShapeCanvas.topOffset + (this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[3].label = "D";
			double width = this.corners[1].xPos - this.corners[0].xPos;
			double height = this.corners[1].yPos - this.corners[0].yPos;
			// D = C - (B - A), so AB and DC are equal and parallel, which makes ABCD a
			// parallelogram.
			this.corners[3].xPos = this.corners[2].xPos - width;
			this.corners[3].yPos = this.corners[2].yPos - height;
		} else {
			this.corners[0].label = "A";
			this.corners[0].xPos = (double) Math.abs(random.nextInt()) % (this.width / 2);
			this.corners[0].yPos = (double) Math.abs(random.nextInt())
					% ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[0].yPos += (double) (ShapeCanvas.topOffset + 3);
			this.corners[1].label = "B";
			this.corners[1].xPos = (double) Math.abs(random.nextInt()) % (this.width / 2);
			// B shares A's y, C shares B's x, and D takes A's x and C's y, giving an axis-aligned
			// rectangle.
			this.corners[1].yPos = this.corners[0].yPos;
			this.corners[1].xPos += (double) (this.width / 2);
			this.corners[2].label = "C";
			this.corners[2].xPos = this.corners[1].xPos;
			this.corners[2].yPos = (double) Math.abs(random.nextInt()) % ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[2].yPos += (double) (ShapeCanvas.topOffset + (this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[3].label = "D";
			this.corners[3].xPos = this.corners[0].xPos;
			this.corners[3].yPos = this.corners[2].yPos;
		}

	}
}
