/*
 * Places four corners labelled A to D at random on a screen of the given size, and lets the user
 * nudge one edge at a time. About three placements in four give a parallelogram; the rest give an
 * axis-aligned rectangle. dragTo moves a corner and the next one together by ShapeCanvas.panStep.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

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
	public final void pressAt(int corner, int direction) {
		if (corner >= 0 && corner < 4) {
			this.dragTo(corner, direction);
		}

	}

	public final void dragTo(int corner, int direction) {
		// An edge is a corner and its successor, wrapping around so that index 3 moves D and A
		// together.
		int next = (corner + 1) % this.corners.length;
		if (corner >= 0 && corner < 4) {
			// LEFT falls through to the default return, and any other direction changes nothing.
			switch (direction) {
			case Canvas.UP:
				this.corners[corner].yPos -= ShapeCanvas.panStep;
				this.corners[next].yPos -= ShapeCanvas.panStep;
				return;
			case Canvas.LEFT:
				this.corners[corner].xPos -= ShapeCanvas.panStep;
				this.corners[next].xPos -= ShapeCanvas.panStep;
			default:
				return;
			case Canvas.RIGHT:
				this.corners[corner].xPos += ShapeCanvas.panStep;
				this.corners[next].xPos += ShapeCanvas.panStep;
				return;
			case Canvas.DOWN:
				this.corners[corner].yPos += ShapeCanvas.panStep;
				this.corners[next].yPos += ShapeCanvas.panStep;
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
			this.corners[0].xPos = Math.abs(random.nextInt()) % (this.width / 2);
			this.corners[0].yPos = Math.abs(random.nextInt()) % ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[0].yPos += (ShapeCanvas.topOffset + 3);
			this.corners[1].label = "B";
			this.corners[1].xPos = Math.abs(random.nextInt()) % (this.width / 2);
			this.corners[1].yPos = Math.abs(random.nextInt()) % ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[1].xPos += (this.width / 2);
			this.corners[1].yPos += (ShapeCanvas.topOffset + 3);
			// Swaps the y values so A is never lower on screen than B, while each keeps its own x.
			if (this.corners[1].yPos < this.corners[0].yPos) {
				LabeledPoint newLabel1 = new LabeledPoint(this.corners[0].xPos, this.corners[1].yPos, "A");
				LabeledPoint newLabel2 = new LabeledPoint(this.corners[1].xPos, this.corners[0].yPos, "B");
				this.corners[0] = newLabel1;
				this.corners[1] = newLabel2;
			}

			this.corners[2].label = "C";
			this.corners[2].xPos = this.corners[1].xPos + (Math.abs(random.nextInt())
					% (this.width - this.corners[1].xPos));
			this.corners[2].yPos = Math.abs(random.nextInt())
					% ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			// C is placed in the lower half of the area below topOffset.
			this.corners[2].yPos += (ShapeCanvas.topOffset + (this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[3].label = "D";
			double edgeX = this.corners[1].xPos - this.corners[0].xPos;
			double edgeY = this.corners[1].yPos - this.corners[0].yPos;
			// D = C - (B - A), so AB and DC are equal and parallel, which makes ABCD a
			// parallelogram.
			this.corners[3].xPos = this.corners[2].xPos - edgeX;
			this.corners[3].yPos = this.corners[2].yPos - edgeY;
		} else {
			this.corners[0].label = "A";
			this.corners[0].xPos = Math.abs(random.nextInt()) % (this.width / 2);
			this.corners[0].yPos = Math.abs(random.nextInt())
					% ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[0].yPos += (ShapeCanvas.topOffset + 3);
			this.corners[1].label = "B";
			this.corners[1].xPos = Math.abs(random.nextInt()) % (this.width / 2);
			// B shares A's y, C shares B's x, and D takes A's x and C's y, giving an axis-aligned
			// rectangle.
			this.corners[1].yPos = this.corners[0].yPos;
			this.corners[1].xPos += (this.width / 2);
			this.corners[2].label = "C";
			this.corners[2].xPos = this.corners[1].xPos;
			this.corners[2].yPos = Math.abs(random.nextInt()) % ((this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[2].yPos += (ShapeCanvas.topOffset + (this.height - 11 - ShapeCanvas.topOffset) / 2);
			this.corners[3].label = "D";
			this.corners[3].xPos = this.corners[0].xPos;
			this.corners[3].yPos = this.corners[2].yPos;
		}

	}
}
