/*
 * Tests the drawing code at two levels. On the phone, a fresh canvas is painted through Phone and
 * its pixels are checked along the quadrangle's outline and away from it. Off the phone, draw
 * feeds paths in 24.8 fixed point through a PathLayer into a 20 by 20 PixelBuffer, with the scale
 * given in 16.16 (65536 is 1). These tests check filling by the nonzero rule, stroke width,
 * curves, alpha blending, clipping, and how the outline path follows the zoom.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;

public class RendererTest {

    /**
     * The outline colour as 0xRRGGBB, the form that Phone.paint returns after masking off alpha.
     */
    private static final int LINE = 0x6376C2;

    @Test
    public void canvasDrawsItsQuadrangle() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        LabeledPoint[] corners = canvas.shapes[canvas.currentShape].corners;
        int[] screen = Phone.paint(canvas);
        // The midpoint of edge AB lies on the outline; indexing as y * 176 + x assumes the canvas
        // is 176 pixels wide.
        int x = (int) ((corners[0].xPos + corners[1].xPos) / 2);
        int y = (int) ((corners[0].yPos + corners[1].yPos) / 2);
        assertEquals(LINE, screen[y * 176 + x]);
        // A point of the drawing area at least 12 pixels from every edge keeps another colour.
        for (int py = ShapeCanvas.topOffset + 2; py < 205; py++) {
            for (int px = 2; px < 174; px++) {
                // Only the first point found is checked, and then the test returns; a shape with
                // no such point checks nothing.
                if (awayFromEdges(corners, px, py, 12)) {
                    assertNotEquals(LINE, screen[py * 176 + px]);
                    return;
                }
            }
        }
    }

    private static boolean awayFromEdges(LabeledPoint[] c, int x, int y, double distance) {
        for (int i = 0; i < 4; i++) {
            LabeledPoint a = c[i];
            LabeledPoint b = c[(i + 1) % 4];
            double dx = b.xPos - a.xPos;
            double dy = b.yPos - a.yPos;
            // Projects the point onto edge a to b and clamps to the segment, so the nearest point
            // of the edge is used. For a(0, 0), b(10, 0) and point (15, 3), t is 1.5, clamped to
            // 1, giving a distance of hypot(-5, -3), about 5.83. An edge of zero length uses a
            // itself.
            double t = dx == 0 && dy == 0 ? 0 : ((x - a.xPos) * dx + (y - a.yPos) * dy) / (dx * dx + dy * dy);
            t = Math.max(0, Math.min(1, t));
            if (Math.hypot(a.xPos + t * dx - x, a.yPos + t * dy - y) < distance) {
                return false;
            }
        }
        return true;
    }

    /** Draws a path into a new 20 by 20 buffer through a layer, as the canvas's layers draw. */
    private static int[] draw(Path path, Gradient pen, Gradient brush, int width, int scale, int[] pixels) {
        // In these tests pen is the fill paint and brush the stroke paint. gridSize sets the
        // stroke width in 24.8 units, so 768 is 3 pixels. Passing pixels draws over an existing
        // picture; otherwise the buffer starts with all zeros, which the asserts read as empty.
        BoxSprite canvas = new BoxSprite();
        PixelBuffer buffer = new PixelBuffer(20, 20);
        if (pixels != null) {
            buffer.pixels = pixels;
        }
        canvas.setBuffer(buffer);
        canvas.setViewport(new Rect(0, 0, 20 << 8, 20 << 8), true);
        PathLayer layer = new PathLayer();
        layer.setPath(path);
        layer.bounds = new Rect(0, 0, 20 << 8, 20 << 8);
        layer.pen = pen;
        layer.brush = brush;
        layer.gridSize = width;
        layer.transform.scaleX = scale;
        layer.transform.scaleY = scale;
        layer.applyTo(canvas);
        return buffer.pixels;
    }

    private static Path polygon(int[] points) {
        Path path = new Path(4);
        // Converts whole-pixel coordinates to 24.8 fixed point, so 2 becomes 512.
        path.moveTo(points[0] << 8, points[1] << 8);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i] << 8, points[i + 1] << 8);
        }
        path.close();
        return path;
    }

    private static final Gradient RED = new Gradient(0xFFFF0000);

    @Test
    public void fillsConcaveAndSelfCrossingOutlinesByNonzeroRule() {
        // An L: the notch at its top right stays empty.
        int[] l = draw(polygon(new int[] {2, 2, 8, 2, 8, 12, 18, 12, 18, 18, 2, 18}), RED, null, 0, 65536, null);
        assertEquals(0xFFFF0000, l[5 * 20 + 4]);
        assertEquals(0xFFFF0000, l[15 * 20 + 15]);
        assertEquals(0, l[5 * 20 + 15]);
        // A five-pointed star drawn in one stroke: its centre winds twice and is filled.
        int[] star = new int[10];
        for (int i = 0; i < 5; i++) {
            // Visiting points 0, 2, 4, 1, 3 of a pentagon of radius 9 around (10, 10), starting at
            // the top, skips one point each time and draws a pentagram. Its centre has winding
            // number 2, so the even-odd rule would leave it empty, while the nonzero rule fills
            // it. The lowest points sit near y 17, so row 19 stays clear.
            double angle = Math.PI * 2 * (i * 2 % 5) / 5 - Math.PI / 2;
            star[i * 2] = (int) Math.round(10 + 9 * Math.cos(angle));
            star[i * 2 + 1] = (int) Math.round(10 + 9 * Math.sin(angle));
        }
        int[] pixels = draw(polygon(star), RED, null, 0, 65536, null);
        assertEquals(0xFFFF0000, pixels[10 * 20 + 10]);
        assertEquals(0, pixels[19 * 20 + 10]);
    }

    @Test
    public void strokesAsWideAsGridSizeUnderTheTransform() {
        // The line runs at y 5.5 from x 2 to 8. Three pixels wide, it covers y 4 to 7, that is
        // rows 4, 5 and 6 in column 5. Scaled by 2, it lies at y 11 and covers y 8 to 14, that is
        // rows 8 to 13 in column 10.
        Path line = Path.line(2 << 8, (5 << 8) + 128, 8 << 8, (5 << 8) + 128);
        assertEquals(3, paintedRows(draw(line, null, RED, 768, 65536, null), 5));
        // Scaled by 2, the line lies at y 11 and is 6 pixels wide.
        assertEquals(6, paintedRows(draw(line, null, RED, 768, 131072, null), 10));
    }

    private static int paintedRows(int[] pixels, int column) {
        int rows = 0;
        for (int y = 0; y < 20; y++) {
            rows += pixels[y * 20 + column] != 0 ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void flattensCubicsOfARoundDot() {
        int[] dot = draw(Path.roundRect(4 << 8, 4 << 8, 12 << 8, 12 << 8), RED, null, 0, 65536, null);
        assertEquals(0xFFFF0000, dot[10 * 20 + 10]);
        assertEquals(0xFFFF0000, dot[4 * 20 + 10]);
        // Inside the control points' polygon but outside the circle.
        assertEquals(0, dot[5 * 20 + 14]);
    }

    @Test
    public void blendsTranslucentPaintOverWhatIsThere() {
        int[] red = draw(Path.rect(0, 0, 20 << 8, 20 << 8), RED, null, 0, 65536, null);
        int[] both = draw(Path.rect(0, 0, 10 << 8, 20 << 8), new Gradient(0x800000FF), null, 0, 65536, red);
        // Half-transparent blue over opaque red moves each channel about halfway, and the asserts
        // fix the rounding: red 0xFF drops to 0x80, blue 0x00 rises to 0x7F, and alpha stays 0xFF.
        // The half outside the rectangle keeps the red.
        assertEquals(0xFF80007F, both[5 * 20 + 5]);
        assertEquals(0xFFFF0000, both[5 * 20 + 15]);
    }

    @Test
    public void gradientAndSampledSpansBlendEachPixelAtItsOwnAlpha() {
        for (int mode = 1; mode <= 3; mode++) {
            Gradient paint = new Gradient(0);
            paint.mode = mode;
            paint.table = new int[257];
            // The table and the one-cell texture both hold half-transparent red, so whichever
            // source the mode samples, each pixel is the same blend over opaque blue. With the
            // same rounding as above, the result is red 0x7F and blue 0x80.
            Arrays.fill(paint.table, 0x80FF0000);
            paint.texture = new IntGrid();
            paint.texture.width = 1;
            paint.texture.height = 1;
            paint.texture.cells = new int[] {0x80FF0000};
            paint.endX = 20 << 8;
            paint.scale = 20 << 8;
            paint.baseTransform = new Affine();
            paint.setTransform(new Affine());
            PixelBuffer buffer = new PixelBuffer(20, 1);
            Arrays.fill(buffer.pixels, 0xFF0000FF);
            buffer.drawPaint(paint, 255, 0, 20, 0);
            for (int x = 0; x < 20; x++) {
                assertEquals("mode " + mode + " x " + x, 0xFF7F0080, buffer.pixels[x]);
            }
        }
    }

    @Test
    public void zoomedOutlinePathScalesEveryCorner() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        Quad quad = canvas.shapes[canvas.currentShape];
        // These zoom settings are static and shared with other tests, so the finally block
        // restores them even when the paint fails.
        ShapeCanvas.enabled = true;
        ShapeCanvas.scaleX = 2;
        ShapeCanvas.scaleY = 2;
        try {
            Phone.paint(canvas);
        } finally {
            ShapeCanvas.enabled = false;
            ShapeCanvas.scaleX = 1;
            ShapeCanvas.scaleY = 1;
        }
        for (int i = 0; i < 4; i++) {
            // Each path point is the corner doubled, truncated to a whole pixel, then shifted to
            // 24.8: x 40.5 gives 81 << 8 = 20736.
            assertEquals((int) (quad.corners[i].xPos * 2) << 8, quad.path.xs[i]);
            assertEquals((int) (quad.corners[i].yPos * 2) << 8, quad.path.ys[i]);
        }
    }

    @Test
    public void writesNothingOutsideTheBufferNorTheLayersBounds() {
        int[] pixels = draw(Path.rect(-10 << 8, 5 << 8, 5 << 8, 10 << 8), RED, null, 0, 65536, null);
        // The rectangle runs from x -10 to 5 on rows 5 to 10. Index 119 is both row 5, column 19
        // and row 6, column -1, so a zero there shows that the clipped left part does not wrap
        // into the row above.
        assertEquals(0xFFFF0000, pixels[6 * 20]);
        assertEquals(0, pixels[5 * 20 + 19]);
        pixels = draw(Path.rect(-5 << 8, -5 << 8, 25 << 8, 25 << 8), RED, null, 0, 65536, null);
        assertEquals(0xFFFF0000, pixels[0]);
        // A rectangle that overhangs all four sides fills the first pixel and the last, index 399
        // at (19, 19), without writing outside the buffer.
        assertEquals(0xFFFF0000, pixels[399]);
        // Only within the layer's bounds, rows 6 to 9 grown by a pixel each way, as the
        // quadrangle's layer keeps off the info band.
        BoxSprite canvas = new BoxSprite();
        canvas.setBuffer(new PixelBuffer(20, 20));
        canvas.setViewport(new Rect(0, 0, 20 << 8, 20 << 8), false);
        PathLayer layer = new PathLayer();
        layer.bounds = new Rect(0, 6 << 8, 20 << 8, 9 << 8);
        layer.subdivisions = 256;
        layer.pen = RED;
        layer.setPath(Path.rect(0, 0, 20 << 8, 20 << 8));
        layer.applyTo(canvas);
        assertEquals(0, canvas.getPixels()[4 * 20 + 10]);
        assertEquals(0xFFFF0000, canvas.getPixels()[5 * 20 + 10]);
        assertEquals(0xFFFF0000, canvas.getPixels()[10 * 20 + 10]);
        assertEquals(0, canvas.getPixels()[11 * 20 + 10]);
    }
}
