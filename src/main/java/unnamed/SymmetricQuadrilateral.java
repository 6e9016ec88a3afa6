/*
 * Keeps a quadrilateral ABCD in which moving one corner keeps the diagonals crossing at the moved
 * diagonal's midpoint and at right angles. pressAt moves a corner by ShapeCanvas.panStep.
 * computeCandidate then rebuilds both neighbours half the other diagonal's length from that
 * midpoint, along its perpendicular, and the opposite corner stays fixed. A failed check undoes
 * the step. dragTo presses a corner and then its successor, and layoutVertices, called from the
 * constructor, draws a random shape of this kind or a square.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class SymmetricQuadrilateral extends Quad {

    /**
     * Handles one arrow key for corner 0..3; other key codes match no case and leave the shape as
     * it was.
     */
    public final void pressAt(int corner, int direction) {
        if (corner >= 0 && corner < 4) {
            // The length of the other diagonal, taken before the move; both neighbours are placed
            // half of it from the new midpoint, so this length is kept.
            double otherDiagonal = distance(corners[(corner + 1) % 4], corners[(corner + 3) % 4]);
            LabeledPoint nextCorner;
            LabeledPoint previousCorner;

            switch (direction) {
                case Canvas.UP:
                    corners[corner].yPos -= ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, otherDiagonal);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, otherDiagonal);
                    // The step is kept only when both candidates exist, isOutside reports false
                    // with the old neighbours still in place, and contains accepts both. In every
                    // other case the step is undone and the neighbours are left alone.
                    if (nextCorner != null && previousCorner != null) {
                        if (!isOutside() && contains(nextCorner) && contains(previousCorner)) {
                            // The neighbours are swapped for new objects that carry the old
                            // labels.
                            corners[(corner + 1) % 4] = nextCorner;
                            corners[(corner + 3) % 4] = previousCorner;
                            return;
                        }
                    } else {
                        corners[corner].yPos += ShapeCanvas.panStep;
                        return;
                    }
                    corners[corner].yPos += ShapeCanvas.panStep;
                    return;

                case Canvas.DOWN:
                    corners[corner].yPos += ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, otherDiagonal);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, otherDiagonal);
                    if (nextCorner != null && previousCorner != null) {
                        if (!isOutside() && contains(nextCorner) && contains(previousCorner)) {
                            corners[(corner + 1) % 4] = nextCorner;
                            corners[(corner + 3) % 4] = previousCorner;
                            return;
                        }
                    } else {
                        corners[corner].yPos -= ShapeCanvas.panStep;
                        return;
                    }
                    corners[corner].yPos -= ShapeCanvas.panStep;
                    return;

                case Canvas.LEFT:
                    corners[corner].xPos -= ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, otherDiagonal);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, otherDiagonal);
                    if (nextCorner != null && previousCorner != null) {
                        if (!isOutside() && contains(nextCorner) && contains(previousCorner)) {
                            corners[(corner + 1) % 4] = nextCorner;
                            corners[(corner + 3) % 4] = previousCorner;
                            return;
                        }
                    } else {
                        corners[corner].xPos += ShapeCanvas.panStep;
                        return;
                    }
                    corners[corner].xPos += ShapeCanvas.panStep;
                    return;

                case Canvas.RIGHT:
                    corners[corner].xPos += ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, otherDiagonal);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, otherDiagonal);
                    if (nextCorner != null && previousCorner != null) {
                        if (!isOutside() && contains(nextCorner) && contains(previousCorner)) {
                            corners[(corner + 1) % 4] = nextCorner;
                            corners[(corner + 3) % 4] = previousCorner;
                            return;
                        }
                    } else {
                        corners[corner].xPos -= ShapeCanvas.panStep;
                        return;
                    }
                    corners[corner].xPos -= ShapeCanvas.panStep;
                    return;
            }
        }
    }

    /**
     * Takes the midpoint of the moved diagonal, then its perpendicular slope -1/slope, then two
     * points otherDiagonal / 2 either side of the midpoint along that line. Each neighbour takes
     * the point closer to its old position, with ties going to candidate2. When next and previous
     * land on opposite sides, the diagonals bisect each other at right angles.
     */
    private LabeledPoint computeCandidate(int corner, int neighbour, double otherDiagonal) {
        LabeledPoint middle = new LabeledPoint();
        LabeledPoint candidate1 = new LabeledPoint();
        LabeledPoint candidate2 = new LabeledPoint();
        // Example: corner (0, 0) and opposite corner (8, 6) give a midpoint of (4, 3); with an
        // other diagonal of 10, each candidate lies 5 units from it.
        middle.xPos = corners[corner].xPos - (corners[corner].xPos - corners[(corner + 2) % 4].xPos) / 2D;
        middle.yPos = corners[corner].yPos - (corners[corner].yPos - corners[(corner + 2) % 4].yPos) / 2D;
        double slope = slope(corners[corner], corners[(corner + 2) % 4]);
        slope = -1D / slope;
        double angle = Trig.atan(slope);
        candidate1.xPos = middle.xPos + otherDiagonal / 2D * Math.cos(angle);
        candidate1.yPos = middle.yPos + otherDiagonal / 2D * Math.sin(angle);
        candidate2.xPos = middle.xPos - otherDiagonal / 2D * Math.cos(angle);
        candidate2.yPos = middle.yPos - otherDiagonal / 2D * Math.sin(angle);
        candidate1.label = corners[neighbour].label;
        candidate2.label = corners[neighbour].label;
        if (distance(candidate1, corners[neighbour]) < distance(candidate2, corners[neighbour])) {
            return candidate1;
        } else {
            return candidate2;
        }
    }

    /**
     * Moves a side by pressing the corner and then its successor. The second press sees any
     * neighbours the first replaced, and each press can be rejected on its own.
     */
    public final void dragTo(int corner, int direction) {
        if (corner < 0 || corner >= 4) {
            return;
        }
        pressAt(corner, direction);
        pressAt((corner + 1) % 4, direction);
    }

    /**
     * Picks between a random shape and a square; only a draw whose remainder by 4 is 1 gives the
     * square.
     */
    private void layoutVertices() {
        if (random.nextInt() % 4 != 1) {
            corners[0].label = "A";
            corners[0].xPos = Math.abs(random.nextInt()) % (width / 2);
            // A is drawn in the left half and the upper band, and C below in the right half and
            // the lower band, the same as in the general quadrilateral.
            corners[0].yPos = Math.abs(random.nextInt()) % ((height - 11 - ShapeCanvas.topOffset) / 2);
            corners[0].yPos += 3 + ShapeCanvas.topOffset;
            corners[2].label = "C";
            corners[2].xPos = Math.abs(random.nextInt()) % (width / 2);
            corners[2].yPos = Math.abs(random.nextInt()) % ((height - 11 - ShapeCanvas.topOffset) / 2);
            corners[2].yPos += ShapeCanvas.topOffset + (height - ShapeCanvas.topOffset) / 2;
            corners[2].xPos += width / 2;
            // B and D are built on the perpendicular through the midpoint of AC, at equal reach
            // either side, so AC and BD bisect each other at right angles.
            double middleX = corners[0].xPos + (corners[2].xPos - corners[0].xPos) / 2D;
            double middleY = corners[0].yPos + (corners[2].yPos - corners[0].yPos) / 2D;
            double slope = (corners[2].yPos - corners[0].yPos) / (corners[2].xPos - corners[0].xPos);
            slope = -1D / slope;
            double intercept = middleY - slope * middleX;
            corners[1].label = "B";
            corners[3].label = "D";
            // Draws a new reach until contains accepts both B and D, with no cap on attempts. A
            // reach of 0 puts B and D on the midpoint.
            do {
                double reach = Math.abs(random.nextInt()) % (width / 2);
                corners[1].xPos = middleX + reach;
                corners[1].yPos = corners[1].xPos * slope + intercept;
                corners[3].xPos = middleX - reach;
                corners[3].yPos = corners[3].xPos * slope + intercept;
            } while (!contains(corners[1]) || !contains(corners[3]));
        } else {
            // Square branch: AB is horizontal with B in the right half, and C and D lie below B
            // and A by the length of AB. If contains rejects C, the whole layout is redrawn
            // recursively.
            corners[0].label = "A";
            corners[0].xPos = Math.abs(random.nextInt()) % (width / 2);
            corners[0].yPos = Math.abs(random.nextInt()) % ((height - 11 - ShapeCanvas.topOffset) / 2);
            corners[0].yPos += 3 + ShapeCanvas.topOffset;
            corners[1].label = "B";
            corners[1].xPos = Math.abs(random.nextInt()) % (width / 2);
            corners[1].yPos = corners[0].yPos;
            corners[1].xPos += width / 2;
            corners[2].label = "C";
            corners[2].xPos = corners[1].xPos;
            corners[2].yPos = corners[1].yPos + (corners[1].xPos - corners[0].xPos);
            corners[3].label = "D";
            corners[3].xPos = corners[0].xPos;
            corners[3].yPos = corners[2].yPos;
            if (!contains(corners[2])) {
                layoutVertices();
            }
            return;
        }
    }

    /**
     * width and height are set before layoutVertices, which takes remainders by width / 2 and by a
     * share of the height.
     */
    public SymmetricQuadrilateral(int width, int height, PathLayer layer, BoxSprite painter, Path path) {
        this.width = width;
        this.height = height;
        corners = new LabeledPoint[4];
        for (int k = 0; k < 4; k++)
            corners[k] = new LabeledPoint();

        this.layer = layer;
        this.painter = painter;
        this.path = path;
        path.reset();
        layoutVertices();
    }
}
