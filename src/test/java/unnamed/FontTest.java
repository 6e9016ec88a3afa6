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
        assertTrue("text pixels in the band: " + white, white > 300);

        LabeledPoint corner = canvas.shapes[canvas.currentShape].corners[0];
        corner.xPos += 20;
        corner.yPos += 10;
        assertFalse(Arrays.equals(band, band(Phone.paint(canvas))));
    }

    /** The rows of the blue info band, between the title bar and the drawing. */
    private static int[] band(int[] screen) {
        return Arrays.copyOfRange(screen, 18 * 176, 59 * 176);
    }
}
