/*
 * Keeps a quadrilateral ABCD whose corners move one key press at a time while the crossing of its
 * diagonals keeps its proportions. pressAt moves one corner by ShapeCanvas.panStep.
 * computeCandidate then rebuilds that corner's two neighbours on the line through the new crossing
 * that is perpendicular to the moved diagonal, and the opposite corner stays fixed. A failed check
 * puts the corner back. dragTo chains two presses, and the constructor fills the corners array and
 * calls layoutVertices, which draws a random shape with perpendicular diagonals or a square.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class GeneralQuadrilateral extends Quad {

    /**
     * Applies one arrow key to corner 0..3; any other corner index or key code leaves the shape
     * unchanged. The four cases differ only in the axis and sign of the step, and on rejection
     * each undoes exactly that step.
     */
    public final void pressAt(int corner, int direction) {
        if (corner >= 0 && corner < 4) {
            LabeledPoint crossing = diagonalCrossing();
            double nextReach = distance(crossing, corners[(corner + 1) % 4]);
            double previousReach = distance(crossing, corners[(corner + 3) % 4]);
            double cornerToCrossing = distance(crossing, corners[corner]);
            double diagonal = distance(corners[corner], corners[(corner + 2) % 4]);
            // The ratio and both reaches come from the shape before the move, so the rebuilt
            // neighbours keep their distances from the crossing. Example: a corner 3 units from
            // the crossing on a 12-unit diagonal gives ratio 0.25, so the new crossing sits a
            // quarter of the way along from the moved corner.
            double ratio = cornerToCrossing / diagonal;
            LabeledPoint nextCorner;
            LabeledPoint previousCorner;
            switch (direction) {
                case Canvas.UP:
                    corners[corner].yPos -= ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, nextReach, ratio);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, previousReach, ratio);
                    // The move is kept only if both candidates exist, isOutside reports false and
                    // contains accepts both. isOutside is asked while the old neighbours are still
                    // in place. Otherwise the step is reversed and the neighbours are left
                    // untouched.
                    if (nextCorner != null && previousCorner != null) {
                        if (isOutside() || !contains(nextCorner) || !contains(previousCorner)) {
                            corners[corner].yPos += ShapeCanvas.panStep;
                            return;
                        }
                    } else {
                        corners[corner].yPos += ShapeCanvas.panStep;
                        return;
                    }
                    // The neighbours are replaced by new LabeledPoint objects rather than edited,
                    // so any reference to the old objects keeps their old positions.
                    corners[(corner + 1) % 4] = nextCorner;
                    corners[(corner + 3) % 4] = previousCorner;
                    return;

                case Canvas.DOWN:
                    corners[corner].yPos += ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, nextReach, ratio);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, previousReach, ratio);
                    if (nextCorner != null && previousCorner != null) {
                        if (isOutside() || !contains(nextCorner) || !contains(previousCorner)) {
                            corners[corner].yPos -= ShapeCanvas.panStep;
                            return;
                        }
                    } else {
                        corners[corner].yPos -= ShapeCanvas.panStep;
                        return;
                    }
                    corners[(corner + 1) % 4] = nextCorner;
                    corners[(corner + 3) % 4] = previousCorner;
                    return;

                case Canvas.LEFT:
                    corners[corner].xPos -= ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, nextReach, ratio);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, previousReach, ratio);
                    if (nextCorner != null && previousCorner != null) {
                        if (isOutside() || !contains(nextCorner) || !contains(previousCorner)) {
                            corners[corner].xPos += ShapeCanvas.panStep;
                            return;
                        }
                    } else {
                        corners[corner].xPos += ShapeCanvas.panStep;
                        return;
                    }
                    corners[(corner + 1) % 4] = nextCorner;
                    corners[(corner + 3) % 4] = previousCorner;
                    return;

                case Canvas.RIGHT:
                    corners[corner].xPos += ShapeCanvas.panStep;
                    nextCorner = computeCandidate(corner, (corner + 1) % 4, nextReach, ratio);
                    previousCorner = computeCandidate(corner, (corner + 3) % 4, previousReach, ratio);
                    if (nextCorner != null && previousCorner != null) {
                        if (isOutside() || !contains(nextCorner) || !contains(previousCorner)) {
                            corners[corner].xPos -= ShapeCanvas.panStep;
                            return;
                        }
                    } else {
                        corners[corner].xPos -= ShapeCanvas.panStep;
                        return;
                    }
                    corners[(corner + 1) % 4] = nextCorner;
                    corners[(corner + 3) % 4] = previousCorner;
                    return;

                default:
                    return;
            }
        }
    }

    /**
     * Places the new crossing at ratio along the moved diagonal from the corner and turns the
     * diagonal's slope into its perpendicular, -1/slope. It then steps reach both ways along that
     * perpendicular from the crossing. Of the two points, the one closer to the neighbour's old
     * position is returned, carrying the neighbour's label.
     */
    private LabeledPoint computeCandidate(int corner, int neighbour, double reach, double ratio) {
        LabeledPoint crossing = new LabeledPoint();
        LabeledPoint candidate1 = new LabeledPoint();
        LabeledPoint candidate2 = new LabeledPoint();
        // Example: corner (0, 0), opposite corner (10, 20) and ratio 0.25 give a crossing at (2.5,
        // 5).
        crossing.xPos = corners[corner].xPos - (corners[corner].xPos - corners[(corner + 2) % 4].xPos) * ratio;
        crossing.yPos = corners[corner].yPos - (corners[corner].yPos - corners[(corner + 2) % 4].yPos) * ratio;
        double slope = slope(corners[corner], corners[(corner + 2) % 4]);
        slope = -1D / slope;
        double angle = Trig.atan(slope);
        candidate1.xPos = crossing.xPos + reach * Math.cos(angle);
        candidate1.yPos = crossing.yPos + reach * Math.sin(angle);
        candidate2.xPos = crossing.xPos - reach * Math.cos(angle);
        candidate2.yPos = crossing.yPos - reach * Math.sin(angle);
        candidate1.label = corners[neighbour].label;
        candidate2.label = corners[neighbour].label;
        // A tie in distance goes to candidate2.
        if (distance(candidate1, corners[neighbour]) < distance(candidate2, corners[neighbour])) {
            return candidate1;
        } else {
            return candidate2;
        }
    }

    /**
     * Moves a side: the corner is pressed first, then its successor. The second press works on the
     * shape the first one left, including any neighbours it replaced, and either press can be
     * rejected on its own.
     */
    public final void dragTo(int corner, int direction) {
        if (corner >= 0 && corner < 4) {
            pressAt(corner, direction);
            pressAt((corner + 1) % 4, direction);
        }
    }

    /**
     * Picks one of two layouts from a random draw; only a remainder of 1 gives the square branch.
     */
    private void layoutVertices() {
        if (random.nextInt() % 4 != 1) {
            corners[0].label = "A";
            // A is drawn in the left half and the upper band: x below width / 2, and y from 3 +
            // topOffset up to half of the height left after topOffset and an 11-unit margin.
            corners[0].xPos = Math.abs(random.nextInt()) % (width / 2);
            corners[0].yPos = Math.abs(random.nextInt()) % ((height - 11 - ShapeCanvas.topOffset) / 2);
            corners[0].yPos += 3 + ShapeCanvas.topOffset;
            corners[2].label = "C";
            corners[2].xPos = Math.abs(random.nextInt()) % (width / 2);
            corners[2].yPos = Math.abs(random.nextInt()) % ((height - 11 - ShapeCanvas.topOffset) / 2);
            // With non-negative draws, C lands in the right half and the lower band, so C.x > A.x
            // and C.y > A.y. The slope of AC below is then positive and finite, and so is its
            // perpendicular.
            corners[2].yPos += ShapeCanvas.topOffset + (height - ShapeCanvas.topOffset) / 2;
            corners[2].xPos += width / 2;
            // parts is 1..10, so the foot on AC sits 1/parts of the way from A. parts 1 puts it on
            // C itself, and parts 4 puts it a quarter of the way.
            int parts = Math.abs(random.nextInt()) % 10 + 1;
            double footX = corners[0].xPos + (corners[2].xPos - corners[0].xPos) / parts;
            double footY = corners[0].yPos + (corners[2].yPos - corners[0].yPos) / parts;
            double slope = (corners[2].yPos - corners[0].yPos) / (corners[2].xPos - corners[0].xPos);
            slope = -1D / slope;
            double intercept = footY - slope * footX;
            corners[1].label = "B";
            corners[3].label = "D";
            // B and D go on the perpendicular through the foot, reach either side of it in x. When
            // triesLeft reaches 0, the whole layout is redrawn by a recursive call, and the return
            // then ends this call.
            for (int triesLeft = 10; ; ) {
                triesLeft--;
                double reach = Math.abs(random.nextInt()) % (width / 2);
                corners[1].xPos = footX + reach;
                corners[1].yPos = corners[1].xPos * slope + intercept;
                corners[3].xPos = footX - reach;
                corners[3].yPos = corners[3].xPos * slope + intercept;
                if (contains(corners[1]) && contains(corners[3]) || triesLeft <= 0) {
                    if (triesLeft <= 0) {
                        layoutVertices();
                    }
                    return;
                }
            }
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
     * layoutVertices takes remainders by width / 2 and by a share of the height, so these fields
     * are set first. A width under 2 would make that divisor zero.
     */
    public GeneralQuadrilateral(int width, int height, PathLayer layer, BoxSprite painter, Path path) {
        this.width = width;
        this.height = height;
        corners = new LabeledPoint[4];
        for (int k = 0; k < 4; k++) {
            corners[k] = new LabeledPoint();
        }

        this.layer = layer;
        this.painter = painter;
        this.path = path;
        path.reset();
        layoutVertices();
    }
}
