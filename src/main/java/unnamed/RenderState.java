package unnamed;

/**
 * The style that StyleNode.applyTo sets before it hands over its path, and the rasterizer that
 * draws that path into the buffer of the canvas this state belongs to. Points are 8.8 fixed-point
 * pixels mapped through transform. pen fills the outline by the nonzero rule; brush strokes it
 * gridSize wide (256 is one pixel before the transform). A pixel is drawn when its centre lies
 * inside, span by span through PixelBuffer.drawPaint, so the paint's alpha blends, and only where
 * it lies within bounds, the node's area in buffer pixels.
 */
public final class RenderState {

    // Straight pieces that each curve is split into.
    private static final int CURVE_STEPS = 16;

    public Affine transform;
    public boolean dirty;
    public int drawMode;
    public Rect bounds;
    public int precision;
    public Gradient pen;
    public Gradient brush;
    public int[] dashPattern;
    public int lineHeight;
    public int subdivisions;
    public int gridSize;
    public int dotSize;
    public int markSize;

    private final Canvas2 canvas;

    public RenderState(Canvas2 owner) {
        canvas = owner;
    }

    /**
     * How far a stroke of the given 8.8 width reaches under m, in 16.16 pixels on both axes.
     */
    public static void computeOffset(IntPoint out, int width, Affine m) {
        int reach = m.measureLength(width) << 8;
        out.xPos = reach;
        out.yPos = reach;
    }

    // Draws the path with the state as it is set now; a null path or paint draws nothing.
    public final void drawPath(Path path) {
        if (path == null) {
            return;
        }
        SegmentedIntPairs outline = flatten(path);
        if (pen != null) {
            fill(outline, pen);
        }
        if (brush != null) {
            fill(strokeOutline(outline, transform.measureLength(gridSize)), brush);
        }
    }

    /**
     * Maps the path's points through transform and splits curves into lines. Each subpath is one
     * segment of the result; a closed one ends on its first point again.
     */
    private SegmentedIntPairs flatten(Path path) {
        SegmentedIntPairs out = new SegmentedIntPairs();
        int[] xs = new int[4];
        int[] ys = new int[4];
        IntPoint point = new IntPoint();
        boolean open = false;
        int i = 0;
        while (i < path.count) {
            byte command = path.getCommand(i);
            if (command == 5) {
                if (open) {
                    out.appendValue(out.v1Array[out.segIndexArray[out.subArrayCount - 1]],
                            out.v2Array[out.segIndexArray[out.subArrayCount - 1]]);
                    open = false;
                }
                i++;
                continue;
            }
            int points = command == 3 ? 2 : command == 4 ? 3 : 1;
            if (i + points > path.count) {
                break;
            }
            for (int k = 1; k <= points; k++) {
                point.xPos = path.getX(i);
                point.yPos = path.getY(i++);
                transform.transformPoint(point);
                xs[k] = point.xPos;
                ys[k] = point.yPos;
            }
            if (command == 1 || !open) {
                out.appendSegment(new int[] {xs[1]}, new int[] {ys[1]}, 1);
                open = true;
                if (points == 1) {
                    continue;
                }
            }
            if (points == 1) {
                out.appendValue(xs[1], ys[1]);
                continue;
            }
            xs[0] = out.v1Array[out.vCount - 1];
            ys[0] = out.v2Array[out.vCount - 1];
            for (int step = 1; step <= CURVE_STEPS; step++) {
                double t = (double) step / CURVE_STEPS;
                double u = 1 - t;
                if (points == 2) {
                    out.appendValue((int) (u * u * xs[0] + 2 * u * t * xs[1] + t * t * xs[2]),
                            (int) (u * u * ys[0] + 2 * u * t * ys[1] + t * t * ys[2]));
                } else {
                    out.appendValue((int) (u * u * u * xs[0] + 3 * u * u * t * xs[1] + 3 * u * t * t * xs[2] + t * t * t * xs[3]),
                            (int) (u * u * u * ys[0] + 3 * u * u * t * ys[1] + 3 * u * t * t * ys[2] + t * t * t * ys[3]));
                }
            }
        }
        return out;
    }

    /**
     * One rectangle for each line of the outline, width wide and reaching half the width past
     * both ends, so that the lines join without gaps. All turn the same way, so nonzero filling
     * gives their union.
     */
    private static SegmentedIntPairs strokeOutline(SegmentedIntPairs outline, int width) {
        SegmentedIntPairs out = new SegmentedIntPairs();
        for (int s = 0; s < outline.subArrayCount; s++) {
            int start = outline.segIndexArray[s];
            for (int j = start; j < start + outline.segLengthArray[s] - 1; j++) {
                int x0 = outline.v1Array[j];
                int y0 = outline.v2Array[j];
                int x1 = outline.v1Array[j + 1];
                int y1 = outline.v2Array[j + 1];
                int length = CapacityUtil.hypot(x1 - x0, y1 - y0);
                if (length == 0) {
                    continue;
                }
                int ex = (int) ((long) (x1 - x0) * width / (2 * length));
                int ey = (int) ((long) (y1 - y0) * width / (2 * length));
                out.appendSegment(new int[] {x0 - ex - ey, x1 + ex - ey, x1 + ex + ey, x0 - ex + ey},
                        new int[] {y0 - ey + ex, y1 + ey + ex, y1 + ey - ex, y0 - ey - ex}, 4);
            }
        }
        return out;
    }

    /**
     * Fills the polygons, each segment one closed polygon, by the nonzero rule. Each row of the
     * buffer is sampled at its pixel centres; crossings are kept sorted by x in a Vertex chain,
     * with the edge's direction in depth.
     */
    private void fill(SegmentedIntPairs polygons, Gradient paint) {
        PixelBuffer buffer = canvas.buffer;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < polygons.vCount; i++) {
            top = CapacityUtil.min(top, polygons.v2Array[i]);
            bottom = CapacityUtil.max(bottom, polygons.v2Array[i]);
        }
        // Only the buffer's pixels within the node's bounds, edges included, are drawn.
        int clipLeft = CapacityUtil.max(0, bounds.left);
        int clipRight = CapacityUtil.min(buffer.width, bounds.right + 1);
        int firstRow = CapacityUtil.max(CapacityUtil.max(0, bounds.top), (top + 127) >> 8);
        int lastRow = CapacityUtil.min(CapacityUtil.min(buffer.height - 1, bounds.bottom), bottom >> 8);
        Rect drawn = new Rect();
        for (int row = firstRow; row <= lastRow; row++) {
            int centre = (row << 8) + 128;
            Vertex crossings = null;
            for (int s = 0; s < polygons.subArrayCount; s++) {
                int start = polygons.segIndexArray[s];
                int count = polygons.segLengthArray[s];
                for (int j = 0; j < count; j++) {
                    int x0 = polygons.v1Array[start + j];
                    int y0 = polygons.v2Array[start + j];
                    int x1 = polygons.v1Array[start + (j + 1) % count];
                    int y1 = polygons.v2Array[start + (j + 1) % count];
                    if ((y0 <= centre) == (y1 <= centre)) {
                        continue;
                    }
                    Vertex crossing = new Vertex();
                    crossing.x = x0 + (int) ((long) (centre - y0) * (x1 - x0) / (y1 - y0));
                    crossing.depth = y1 > y0 ? 1 : -1;
                    if (crossings == null || crossing.x < crossings.x) {
                        crossing.next = crossings;
                        crossings = crossing;
                    } else {
                        Vertex before = crossings;
                        while (before.next != null && before.next.x <= crossing.x) {
                            before = before.next;
                        }
                        crossing.next = before.next;
                        before.next = crossing;
                    }
                }
            }
            int winding = 0;
            for (Vertex v = crossings; v != null && v.next != null; v = v.next) {
                winding += v.depth;
                if (winding == 0) {
                    continue;
                }
                int colStart = CapacityUtil.max(clipLeft, (v.x + 127) >> 8);
                int colEnd = CapacityUtil.min(clipRight, (v.next.x + 127) >> 8);
                if (colStart < colEnd) {
                    buffer.offset = row * buffer.width;
                    buffer.drawPaint(paint, 255, colStart, colEnd, row);
                    drawn.union(new Rect(colStart, row, colEnd, row + 1));
                }
            }
        }
        canvas.bounds.union(drawn);
    }
}
