/*
 * Checks that starting the MIDlet reaches a canvas whose current shape exists and has four
 * corners.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashHandsOverToCanvasHoldingAShape() throws Exception {
        ShapeCanvas canvas = Phone.start();
        assertNotNull(canvas.shapes[canvas.currentShape]);
        assertEquals(4, canvas.shapes[canvas.currentShape].corners.length);
    }
}
