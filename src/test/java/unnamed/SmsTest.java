/*
 * Sends drawings to this phone's drawing port, port 5327, through the messaging stub, as another
 * phone would. It answers the alert that offers each one and checks what the canvas shows
 * afterwards. Yes must draw the received corners, whether a canvas is already open or a new one
 * has to be made. No, and text that is not a valid drawing, must leave the current shape
 * untouched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import MG.MathGraph;

public class SmsTest {

    /**
     * The first number is the shape kind, which assertDrawn expects to be 3, followed by four x,y
     * offsets from the canvas centre.
     */
    private static final String DRAWING = "3,-30,-20,30,-20,30,20,-30,20";

    /** Sends a text to this phone's drawing port and gives the answer to the offer it makes. */
    private static void offer(String text, String answer) throws Exception {
        Phone.send("sms://" + Phone.NUMBER + ":5327", text);
        Phone.waitFor(() -> Phone.current() instanceof Alert);
        // The prefix must match the offer's text exactly as the app writes it, spelling included.
        assertTrue(((Alert) Phone.current()).getString().startsWith("Recieve Quad2Go Drawing from"));
        Phone.choose(answer);
        Phone.waitFor(() -> Phone.current() instanceof ShapeCanvas);
    }

    private static void assertDrawn(ShapeCanvas canvas) {
        assertEquals(3, canvas.shapeKind);
        LabeledPoint[] corners = canvas.shapes[canvas.currentShape].corners;
        int[] sent = {-30, -20, 30, -20, 30, 20, -30, 20};
        for (int i = 0; i < 4; i++) {
            assertEquals(canvas.centerX + sent[i * 2], corners[i].xPos, 0);
            assertEquals(canvas.centerY + sent[i * 2 + 1], corners[i].yPos, 0);
        }
    }

    @Test
    public void yesDrawsTheReceivedCornersOnTheOpenCanvas() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        offer(DRAWING, "Yes");
        assertSame(canvas, Phone.current());
        assertDrawn(canvas);
    }

    @Test
    public void yesWithNoCanvasYetMakesOneThatDrawsTheReceivedCorners() throws Exception {
        Phone.freshCanvas();
        // With no canvas recorded, accepting the offer has to make a new canvas rather than reuse
        // one.
        MathGraph.shapeCanvas = null;
        offer(DRAWING, "Yes");
        ShapeCanvas made = (ShapeCanvas) Phone.current();
        // The new canvas is painted once, as freshCanvas paints each canvas it makes, before its
        // corners are read.
        Phone.paint(made);
        assertDrawn(made);
    }

    @Test
    public void noLeavesTheDrawingAsItWas() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        Quad shape = canvas.shapes[canvas.currentShape];
        double x = shape.corners[0].xPos;
        offer(DRAWING, "No");
        assertSame(shape, canvas.shapes[canvas.currentShape]);
        assertEquals(x, shape.corners[0].xPos, 0);
    }

    @Test
    public void malformedTextChangesNothing() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        Quad shape = canvas.shapes[canvas.currentShape];
        // Even malformed text raises an offer; after Yes, the current shape must still be the same
        // Quad object, both for words and for a kind followed by only one point.
        offer("hello, world", "Yes");
        offer("2,10,10", "Yes");
        assertSame(shape, canvas.shapes[canvas.currentShape]);
    }
}
