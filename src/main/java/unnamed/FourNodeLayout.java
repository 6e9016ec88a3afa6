/*
 * Holds four labelled corner points inside a width-by-height area and moves them in response to
 * directional keys. The first constructor creates fresh corners, resets the path and places the
 * corners randomly. The copy constructor reuses another Quad's corner array, layer, painter and
 * path, so both objects see the same corner moves. pressAt moves one corner and takes the step
 * back when isOutside() reports it, while dragTo moves a corner together with the next one.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class FourNodeLayout extends Quad {

	public FourNodeLayout(int width, int height, PathLayer layer, BoxSprite visuals, Path layout) {
		this.width = width;
		this.height = height;
		// Indices 0..3 are labelled A, B, C, D, and placeNodes puts them clockwise from the
		// top-left, so index+1 modulo 4 is always a neighbouring corner.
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

	public FourNodeLayout(Quad res) {
		this.width = res.width;
		this.height = res.height;
		// The array reference is shared, not copied, and placeNodes is not called, so the existing
		// corner positions are kept.
		this.corners = res.corners;
		this.layer = res.layer;
		this.painter = res.painter;
		this.path = res.path;
		path.reset();
	}

	/**
	 * UP, LEFT, RIGHT and DOWN are handled; any other direction does nothing. A step that makes
	 * isOutside() true is undone.
	 */
	public final void pressAt(final int corner, final int direction) {
		// Out-of-range corner indices are ignored, and each move shifts one axis by
		// ShapeCanvas.panStep.
		if (corner < 0 || corner >= 4) {
			return;
		}
		switch (direction) {
			case Canvas.UP: {
				corners[corner].yPos -= ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].yPos += ShapeCanvas.panStep;
				}
				break;
			}
			case Canvas.LEFT: {
				corners[corner].xPos -= ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].xPos += ShapeCanvas.panStep;
				}
				break;
			}
			case Canvas.RIGHT: {
				corners[corner].xPos += ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].xPos -= ShapeCanvas.panStep;
				}
				break;
			}
			case Canvas.DOWN: {
				corners[corner].yPos += ShapeCanvas.panStep;
				if (isOutside()) {
					corners[corner].yPos -= ShapeCanvas.panStep;
				}
				break;
			}
		}
	}

	public final void dragTo(final int corner, final int direction) {
		// Corner 3 pairs with corner 0. Both corners shift by panStep, moving the edge between
		// them, without the isOutside() check that pressAt makes.
		final int next = (corner + 1) % corners.length;
		if (corner < 0 || corner >= 4) {
			return;
		}
		switch (direction) {
			case Canvas.UP: {
				corners[corner].yPos -= ShapeCanvas.panStep;
				corners[next].yPos -= ShapeCanvas.panStep;
				break;
			}
			case Canvas.LEFT: {
				corners[corner].xPos -= ShapeCanvas.panStep;
				corners[next].xPos -= ShapeCanvas.panStep;
				break;
			}
			case Canvas.RIGHT: {
				corners[corner].xPos += ShapeCanvas.panStep;
				corners[next].xPos += ShapeCanvas.panStep;
				break;
			}
			case Canvas.DOWN: {
				corners[corner].yPos += ShapeCanvas.panStep;
				corners[next].yPos += ShapeCanvas.panStep;
				break;
			}
		}
	}

	private void placeNodes() {
		// nextInt() can be negative, so the remainder is in -6..6, and only 0 picks the rectangle
		// branch, about one call in seven.
		if (random.nextInt() % 7 != 0) {
			// One corner in each quadrant
			corners[0].label = "A";
			corners[0].xPos = Math.abs(random.nextInt()) % (width / 2);
			// With height 320 and topOffset 20 the half-height is (320-11-20)/2 = 144, so A.y is
			// 3..146 before the offset and 23..166 after it; x is 0..width/2-1.
			corners[0].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + 3;
			corners[0].yPos += ShapeCanvas.topOffset;

			corners[1].label = "B";
			corners[1].xPos = Math.abs(random.nextInt()) % (width / 2);
			corners[1].yPos = Math.abs(random.nextInt()) % (((height - 11 - ShapeCanvas.topOffset)) / 2) + 3;
			// B and C add width/2 so they land in the right half.
			corners[1].xPos += width / 2;
			corners[1].yPos += ShapeCanvas.topOffset;

			corners[2].label = "C";
			corners[2].xPos = Math.abs(random.nextInt()) % (width / 2);
			// Bottom-half corners start at the half-height instead of 3; with the numbers above,
			// C.y is 144..287, then 164..307 after the offset.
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
			// B copies A's y, C copies B's x, and D takes A's x and C's y, so only three random
			// values fix all four corners.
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
