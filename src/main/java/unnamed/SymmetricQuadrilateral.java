package unnamed;

public final class SymmetricQuadrilateral extends Quad {

    public final void pressAt(int i, int j) {
        if (i >= 0 && i < 4) {
            double mv1 = distance(corners[(i + 1) % 4], corners[(i + 3) % 4]);
            LabeledPoint nudge_point_newpt1;
            LabeledPoint nudge_point_newpt2;

            switch (j) {
                case 0: // '\0'
                    return;

                case 1: // '\001'
                    corners[i].yPos -= ShapeCanvas.panStep;
                    nudge_point_newpt1 = computeCandidate(i, (i + 1) % 4, mv1);
                    nudge_point_newpt2 = computeCandidate(i, (i + 3) % 4, mv1);
                    if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                        if (!isOutside() && contains(nudge_point_newpt1) && contains(nudge_point_newpt2)) {
                            corners[(i + 1) % 4] = nudge_point_newpt1;
                            corners[(i + 3) % 4] = nudge_point_newpt2;
                            return;
                        }
                    } else {
                        corners[i].yPos += ShapeCanvas.panStep;
                        return;
                    }
                    corners[i].yPos += ShapeCanvas.panStep;
                    return;

                case 6: // '\006'
                    corners[i].yPos += ShapeCanvas.panStep;
                    nudge_point_newpt1 = computeCandidate(i, (i + 1) % 4, mv1);
                    nudge_point_newpt2 = computeCandidate(i, (i + 3) % 4, mv1);
                    if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                        if (!isOutside() && contains(nudge_point_newpt1) && contains(nudge_point_newpt2)) {
                            corners[(i + 1) % 4] = nudge_point_newpt1;
                            corners[(i + 3) % 4] = nudge_point_newpt2;
                            return;
                        }
                    } else {
                        corners[i].yPos -= ShapeCanvas.panStep;
                        return;
                    }
                    corners[i].yPos -= ShapeCanvas.panStep;
                    return;

                case 2: // '\002'
                    corners[i].xPos -= ShapeCanvas.panStep;
                    nudge_point_newpt1 = computeCandidate(i, (i + 1) % 4, mv1);
                    nudge_point_newpt2 = computeCandidate(i, (i + 3) % 4, mv1);
                    if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                        if (!isOutside() && contains(nudge_point_newpt1) && contains(nudge_point_newpt2)) {
                            corners[(i + 1) % 4] = nudge_point_newpt1;
                            corners[(i + 3) % 4] = nudge_point_newpt2;
                            return;
                        }
                    } else {
                        corners[i].xPos += ShapeCanvas.panStep;
                        return;
                    }
                    corners[i].xPos += ShapeCanvas.panStep;
                    return;

                case 5: // '\005'
                    corners[i].xPos += ShapeCanvas.panStep;
                    nudge_point_newpt1 = computeCandidate(i, (i + 1) % 4, mv1);
                    nudge_point_newpt2 = computeCandidate(i, (i + 3) % 4, mv1);
                    if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                        if (!isOutside() && contains(nudge_point_newpt1) && contains(nudge_point_newpt2)) {
                            corners[(i + 1) % 4] = nudge_point_newpt1;
                            corners[(i + 3) % 4] = nudge_point_newpt2;
                            return;
                        }
                    } else {
                        corners[i].xPos -= ShapeCanvas.panStep;
                        return;
                    }
                    corners[i].xPos -= ShapeCanvas.panStep;
                    return;
            }

            return;
        } else {
            return;
        }
    }

    private LabeledPoint computeCandidate(int i, int j, double d) {
        LabeledPoint m_point = new LabeledPoint();
        LabeledPoint m_point1 = new LabeledPoint();
        LabeledPoint m_point2 = new LabeledPoint();
        m_point.xPos = corners[i].xPos - (corners[i].xPos - corners[(i + 2) % 4].xPos) / 2D;
        m_point.yPos = corners[i].yPos - (corners[i].yPos - corners[(i + 2) % 4].yPos) / 2D;
        double d1 = slope(corners[i], corners[(i + 2) % 4]);
        d1 = -1D / d1;
        double d2 = Trig.atan(d1);
        m_point1.xPos = m_point.xPos + d / 2D * Math.cos(d2);
        m_point1.yPos = m_point.yPos + d / 2D * Math.sin(d2);
        m_point2.xPos = m_point.xPos - d / 2D * Math.cos(d2);
        m_point2.yPos = m_point.yPos - d / 2D * Math.sin(d2);
        m_point1.label = corners[j].label;
        m_point2.label = corners[j].label;
        if (distance(m_point1, corners[j]) < distance(m_point2, corners[j])) {
            return m_point1;
        } else {
            return m_point2;
        }
    }

    public final void dragTo(int i, int j) {
        if (i < 0 || i >= 4) {
            return;
        }
        pressAt(i, j);
        pressAt((i + 1) % 4, j);
    }

    private void layoutVertices() {
        if (random.nextInt() % 4 != 1) {
            corners[0].label = "A";
            corners[0].xPos = (double) Math.abs(random.nextInt()) % (double) (width / 2);
            corners[0].yPos = (double) Math.abs(random.nextInt()) % (double) ((height - 11 - ShapeCanvas.topOffset) / 2);
            corners[0].yPos += 3 + ShapeCanvas.topOffset;
            corners[2].label = "C";
            corners[2].xPos = (double) Math.abs(random.nextInt()) % (double) (width / 2);
            corners[2].yPos = (double) Math.abs(random.nextInt()) % (double) ((height - 11 - ShapeCanvas.topOffset) / 2);
            corners[2].yPos += ShapeCanvas.topOffset + (height - ShapeCanvas.topOffset) / 2;
            corners[2].xPos += width / 2;
            double mid_diag_xpos = corners[0].xPos + (corners[2].xPos - corners[0].xPos) / 2D;
            double mid_diag_ypos = corners[0].yPos + (corners[2].yPos - corners[0].yPos) / 2D;
            double d2 = (corners[2].yPos - corners[0].yPos) / (corners[2].xPos - corners[0].xPos);
            d2 = -1D / d2;
            double d3 = mid_diag_ypos - d2 * mid_diag_xpos;
            corners[1].label = "B";
            corners[3].label = "D";
            do {
                double d4 = (double) Math.abs(random.nextInt()) % (width / 2);
                corners[1].xPos = mid_diag_xpos + d4;
                corners[1].yPos = corners[1].xPos * d2 + d3;
                corners[3].xPos = mid_diag_xpos - d4;
                corners[3].yPos = corners[3].xPos * d2 + d3;
            } while (!contains(corners[1]) || !contains(corners[3]));
        } else {
            corners[0].label = "A";
            corners[0].xPos = (double) Math.abs(random.nextInt()) % (double) (width / 2);
            corners[0].yPos = (double) Math.abs(random.nextInt()) % (double) ((height - 11 - ShapeCanvas.topOffset) / 2);
            corners[0].yPos += 3 + ShapeCanvas.topOffset;
            corners[1].label = "B";
            corners[1].xPos = (double) Math.abs(random.nextInt()) % (double) (width / 2);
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

    public SymmetricQuadrilateral(int i, int j, PathLayer pathlayer, BoxSprite boxsprite, Path path) {
        width = i;
        height = j;
        corners = new LabeledPoint[4];
        for (int k = 0; k < 4; k++)
            corners[k] = new LabeledPoint();

        layer = pathlayer;
        painter = boxsprite;
        this.path = path;
        path.reset();
        layoutVertices();
    }
}
