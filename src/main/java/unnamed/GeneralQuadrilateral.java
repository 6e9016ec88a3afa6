package unnamed;

public final class GeneralQuadrilateral extends Quad {

    public final void pressAt(int j, int i) {
        if (j >= 0 && j < 4) {
            for (LabeledPoint m_point = diagonalCrossing(); ; ) {
                double d = distance(m_point, corners[(j + 1) % 4]);
                double d1 = distance(m_point, corners[(j + 3) % 4]);
                double d2 = distance(m_point, corners[j]);
                double d3 = distance(corners[j], corners[(j + 2) % 4]);
                double d4 = d2 / d3;
                LabeledPoint nudge_point_newpt1;
                LabeledPoint nudge_point_newpt2;
                switch (i) {
                    case 1: // '\001'
                        corners[j].yPos -= ShapeCanvas.panStep;
                        nudge_point_newpt1 = computeCandidate(j, (j + 1) % 4, d, d4);
                        nudge_point_newpt2 = computeCandidate(j, (j + 3) % 4, d1, d4);
                        if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                            if (isOutside() || !contains(nudge_point_newpt1) || !contains(nudge_point_newpt2)) {
                                corners[j].yPos += ShapeCanvas.panStep;
                                return;
                            }
                        } else {
                            corners[j].yPos += ShapeCanvas.panStep;
                            return;
                        }
                        corners[(j + 1) % 4] = nudge_point_newpt1;
                        corners[(j + 3) % 4] = nudge_point_newpt2;
                        return;

                    case 6: // '\006'
                        corners[j].yPos += ShapeCanvas.panStep;
                        nudge_point_newpt1 = computeCandidate(j, (j + 1) % 4, d, d4);
                        nudge_point_newpt2 = computeCandidate(j, (j + 3) % 4, d1, d4);
                        if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                            if (isOutside() || !contains(nudge_point_newpt1) || !contains(nudge_point_newpt2)) {
                                corners[j].yPos -= ShapeCanvas.panStep;
                                return;
                            }
                        } else {
                            corners[j].yPos -= ShapeCanvas.panStep;
                            return;
                        }
                        corners[(j + 1) % 4] = nudge_point_newpt1;
                        corners[(j + 3) % 4] = nudge_point_newpt2;
                        return;

                    case 2: // '\002'
                        corners[j].xPos -= ShapeCanvas.panStep;
                        nudge_point_newpt1 = computeCandidate(j, (j + 1) % 4, d, d4);
                        nudge_point_newpt2 = computeCandidate(j, (j + 3) % 4, d1, d4);
                        if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                            if (isOutside() || !contains(nudge_point_newpt1) || !contains(nudge_point_newpt2)) {
                                corners[j].xPos += ShapeCanvas.panStep;
                                return;
                            }
                        } else {
                            corners[j].xPos += ShapeCanvas.panStep;
                            return;
                        }
                        corners[(j + 1) % 4] = nudge_point_newpt1;
                        corners[(j + 3) % 4] = nudge_point_newpt2;
                        return;

                    case 5: // '\005'
                        corners[j].xPos += ShapeCanvas.panStep;
                        nudge_point_newpt1 = computeCandidate(j, (j + 1) % 4, d, d4);
                        nudge_point_newpt2 = computeCandidate(j, (j + 3) % 4, d1, d4);
                        if (nudge_point_newpt1 != null && nudge_point_newpt2 != null) {
                            if (isOutside() || !contains(nudge_point_newpt1) || !contains(nudge_point_newpt2)) {
                                corners[j].xPos -= ShapeCanvas.panStep;
                                return;
                            }
                        } else {
                            corners[j].xPos -= ShapeCanvas.panStep;
                            return;
                        }
                        corners[(j + 1) % 4] = nudge_point_newpt1;
                        corners[(j + 3) % 4] = nudge_point_newpt2;
                        return;

                    case 0: // '\0'
                    case 3: // '\003'
                    case 4: // '\004'
                    default:
                        return;
                }
            }
        }
    }

    private LabeledPoint computeCandidate(int i, int j, double d, double d1) {
        LabeledPoint m_point = new LabeledPoint();
        LabeledPoint m_point1 = new LabeledPoint();
        LabeledPoint m_point2 = new LabeledPoint();
        m_point.xPos = corners[i].xPos - (corners[i].xPos - corners[(i + 2) % 4].xPos) * d1;
        m_point.yPos = corners[i].yPos - (corners[i].yPos - corners[(i + 2) % 4].yPos) * d1;
        double d2 = slope(corners[i], corners[(i + 2) % 4]);
        d2 = -1D / d2;
        double d3 = Trig.atan(d2);
        m_point1.xPos = m_point.xPos + d * Math.cos(d3);
        m_point1.yPos = m_point.yPos + d * Math.sin(d3);
        m_point2.xPos = m_point.xPos - d * Math.cos(d3);
        m_point2.yPos = m_point.yPos - d * Math.sin(d3);
        m_point1.label = corners[j].label;
        m_point2.label = corners[j].label;
        if (distance(m_point1, corners[j]) < distance(m_point2, corners[j])) {
            return m_point1;
        } else {
            return m_point2;
        }
    }

    public final void dragTo(int i, int j) {
        if (i >= 0 && i < 4) {
            pressAt(i, j);
            pressAt((i + 1) % 4, j);
        }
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
            int i = Math.abs(random.nextInt()) % 10 + 1;
            double d = corners[0].xPos + (corners[2].xPos - corners[0].xPos) / i;
            double d1 = corners[0].yPos + (corners[2].yPos - corners[0].yPos) / i;
            double d2 = (corners[2].yPos - corners[0].yPos) / (corners[2].xPos - corners[0].xPos);
            d2 = -1D / d2;
            double d3 = d1 - d2 * d;
            corners[1].label = "B";
            corners[3].label = "D";
            for (int j = 10; ; ) {
                j--;
                double d4 = (double) Math.abs(random.nextInt()) % (width / 2);
                corners[1].xPos = d + d4;
                corners[1].yPos = corners[1].xPos * d2 + d3;
                corners[3].xPos = d - d4;
                corners[3].yPos = corners[3].xPos * d2 + d3;
                if (contains(corners[1]) && contains(corners[3]) || j <= 0) {
                    if (j <= 0) {
                        layoutVertices();
                    }
                    return;
                }
            }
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

    public GeneralQuadrilateral(int i, int j, PathLayer pathlayer, BoxSprite boxsprite, Path path) {
        width = i;
        height = j;
        corners = new LabeledPoint[4];
        for (int k = 0; k < 4; k++) {
            corners[k] = new LabeledPoint();
        }

        layer = pathlayer;
        painter = boxsprite;
        this.path = path;
        path.reset();
        layoutVertices();
    }
}
