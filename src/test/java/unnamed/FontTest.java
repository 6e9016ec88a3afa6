/*
 * Checks text drawing two ways: in the painted info band of a full canvas, and through a
 * CachedTextRenderer drawn into a small buffer on its own.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class FontTest {

    @Test
    public void infoBandSpellsTheShapeAndFollowsItsCorners() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        int[] band = band(Phone.paint(canvas));
        int white = 0;
        for (int i = 0; i < band.length; i++) {
            white += band[i] == 0xFFFFFF ? 1 : 0;
        }
        // More than 300 white pixels show that the shape text was spelt out.
        assertTrue("text pixels in the band: " + white, white > 300);

        LabeledPoint corner = canvas.shapes[canvas.currentShape].corners[0];
        corner.xPos += 20;
        corner.yPos += 10;
        // Moving corner 0 by (20,10) must change what the band shows.
        assertFalse(Arrays.equals(band, band(Phone.paint(canvas))));
    }

    @Test
    public void textEndsAtItsOriginWhenTheLineWidthIsNotOne() {
        BoxSprite canvas = new BoxSprite();
        canvas.setBuffer(new PixelBuffer(100, 20));
        // A 100×20 area over a 100×20 buffer gives a scale of 1.0, so 256 drawing units are one
        // pixel.
        canvas.setViewport(new Rect(0, 0, 100 << 8, 20 << 8), false);
        DefaultStyle root = new DefaultStyle();
        CachedTextRenderer text = new CachedTextRenderer();
        root.addLayer(text, -1);
        text.setFont(ThemeFactory.getFont());
        text.setZoom(12 << 8);
        text.lineWidth = 2;
        text.setOrigin(new IntPoint(90 << 8, 15 << 8));
        text.setText("ABC".toCharArray(), 0, 3);
        // The buffer was cleared to 0, so any nonzero pixel is ink; every inked column must lie
        // between 61 and 90, the origin's x.
        text.applyTo(canvas);
        int left = 100;
        int right = -1;
        for (int i = 0; i < 100 * 20; i++) {
            if (canvas.getPixels()[i] != 0) {
                left = Math.min(left, i % 100);
                right = Math.max(right, i % 100);
            }
        }
        assertTrue("text from x " + left + " to " + right, left > 60 && right <= 90);
    }

    /** The rows of the blue info band, between the title bar and the drawing. */
    private static int[] band(int[] screen) {
        // Rows 18 to 58 of the 176-pixel-wide screen.
        return Arrays.copyOfRange(screen, 18 * 176, 59 * 176);
    }
}
