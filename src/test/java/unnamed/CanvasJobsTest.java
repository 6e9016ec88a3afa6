/*
 * Drives the drawing canvas with key presses through the Phone helper. Each test then checks the
 * canvas's static or instance fields, or pixels of the painted screen, which is 176 pixels wide.
 * Every test starts from Phone.freshCanvas.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Each job of the drawing canvas, driven by the host's keys on a canvas as the app makes it. */
public class CanvasJobsTest {

    private static final int HINT_BAR = '0';
    private static final int NEW_QUAD = '7';
    /**
     * Colour that highlighted() looks for on a menu row.
     */
    private static final int HIGHLIGHT = 0xFFFF55;

    /** A fresh canvas whose current quad is the square (50,80) to (120,150). */
    private static ShapeCanvas square() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        LabeledPoint[] corners = canvas.shapes[canvas.currentShape].corners;
        // Corners in order (50,80), (120,80), (120,150), (50,150), a square 70 wide.
        double[] xy = {50, 80, 120, 80, 120, 150, 50, 150};
        for (int i = 0; i < 4; i++) {
            corners[i].xPos = xy[i * 2];
            corners[i].yPos = xy[i * 2 + 1];
        }
        return canvas;
    }

    private static LabeledPoint corner(ShapeCanvas canvas, int i) {
        return canvas.shapes[canvas.currentShape].corners[i];
    }

    @Test
    public void paintShowsTheGridAndTheCornerLabels() throws Exception {
        ShapeCanvas canvas = square();
        int[] screen = Phone.paint(canvas);
        // The pixel at column 20 of row 200 should be grid colour.
        assertEquals(0xDDDDDD, screen[200 * 176 + 20]);
        int label = 0;
        for (int i = 0; i < screen.length; i++) {
            // Counts pixels in the corner-label colour; more than 10 means labels were drawn.
            label += screen[i] == 0xBB76C2 ? 1 : 0;
        }
        assertTrue("label pixels: " + label, label > 10);
    }

    @Test
    public void moveVertexPicksACornerThenMovesIt() throws Exception {
        ShapeCanvas canvas = square();
        // From cell 0 (Move), three RIGHTs reach Move Vertice, which is editMode 1.
        Phone.press(HINT_BAR, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertEquals(1, canvas.editMode);
        // RIGHT picks corner 1 and FIRE switches to moving it; with the default step of 2, DOWN
        // and LEFT take (120,80) to (118,82).
        Phone.press(Phone.RIGHT, Phone.FIRE, Phone.DOWN, Phone.LEFT);
        assertEquals(118, corner(canvas, 1).xPos, 0);
        assertEquals(82, corner(canvas, 1).yPos, 0);
        assertEquals(50, corner(canvas, 0).xPos, 0);
    }

    @Test
    public void moveEdgeMovesACornerWithTheNext() throws Exception {
        ShapeCanvas canvas = square();
        // Four RIGHTs reach Move Edge, editMode 2; a RIGHT there moves corners 0 and 1 by 2 each
        // and leaves corner 2 as it was.
        Phone.press(HINT_BAR, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertEquals(2, canvas.editMode);
        Phone.press(Phone.FIRE, Phone.RIGHT);
        assertEquals(52, corner(canvas, 0).xPos, 0);
        assertEquals(122, corner(canvas, 1).xPos, 0);
        assertEquals(120, corner(canvas, 2).xPos, 0);
    }

    @Test
    public void panMovesTheViewAndSevenResetsIt() throws Exception {
        Phone.freshCanvas();
        // FIRE takes Move; one RIGHT and two DOWNs at step 2 give a view of (2,4).
        Phone.press(HINT_BAR, Phone.FIRE, Phone.RIGHT, Phone.DOWN, Phone.DOWN);
        assertEquals(2, ShapeCanvas.viewX);
        assertEquals(4, ShapeCanvas.viewY);
        Phone.press(NEW_QUAD);
        assertEquals(0, ShapeCanvas.viewX);
        assertEquals(0, ShapeCanvas.viewY);
    }

    @Test
    public void zoomStaysBetweenAQuarterAndFourAndSevenResetsIt() throws Exception {
        ShapeCanvas canvas = square();
        // RIGHT then FIRE takes Zoom; three UPs go 2, 4, 4 because of the cap, and five DOWNs then
        // go 2, 1, 0.5, 0.25, 0.25.
        Phone.press(HINT_BAR, Phone.RIGHT, Phone.FIRE, Phone.UP, Phone.UP, Phone.UP);
        assertEquals(4.0, ShapeCanvas.scaleX, 0);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(0.25, ShapeCanvas.scaleY, 0);
        // Zoomed in, the grid's columns still fall on every 20th x of the drawing.
        Phone.press(Phone.UP, Phone.UP, Phone.UP, HINT_BAR);
        assertEquals(2.0, ShapeCanvas.scaleX, 0);
        int x = (int) (100 * ShapeCanvas.scaleX - ShapeCanvas.offsetX);
        assertEquals(0xDDDDDD, Phone.paint(canvas)[200 * 176 + x]);
        // The cell that FIRE takes here leaves a mode in which 7 resets the view instead of
        // drawing a quad.
        Phone.press(HINT_BAR, Phone.FIRE, NEW_QUAD);
        assertEquals(1.0, ShapeCanvas.scaleX, 0);
        assertEquals(0.0, ShapeCanvas.offsetX, 0);
    }

    @Test
    public void threeDoublesAndNineHalvesTheStepNeverBelowOne() throws Exception {
        Phone.freshCanvas();
        // The step goes from 2 to 4; three 9s then give 2, 1, 1.
        Phone.press('3');
        assertEquals(4, ShapeCanvas.panStep);
        Phone.press('9', '9', '9');
        assertEquals(1, ShapeCanvas.panStep);
    }

    @Test
    public void browsingStopsAtAnEmptySlot() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        assertEquals(1, canvas.currentShape);
        // Two new quads fill slots 2 and 3, and two RIGHTs take Prev/Next Quad; LEFT then goes 2,
        // 1, and stays at 1 because slot 0 is empty.
        Phone.press(NEW_QUAD, NEW_QUAD, HINT_BAR, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertEquals(3, canvas.currentShape);
        Phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT);
        assertEquals(1, canvas.currentShape);
        Phone.press(Phone.RIGHT);
        assertEquals(2, canvas.currentShape);
    }

    @Test
    public void newQuadsFillTenSlotsInTurn() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        Quad first = canvas.shapes[1];
        // Starting from slot 1, ten new quads fill slots 2 to 9, then 0, then wrap to 1, replacing
        // its quad.
        for (int i = 0; i < 10; i++) {
            Phone.press(NEW_QUAD);
        }
        assertEquals(1, canvas.currentShape);
        assertNotSame(first, canvas.shapes[1]);
        for (int i = 0; i < 10; i++) {
            assertNotNull(canvas.shapes[i]);
        }
    }

    @Test
    public void shapesMenuAndHintBarDrawNewQuadsAndToggleDiagonals() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        // Three DOWNs in the shapes menu reach Draw Diamond, which puts a SymmetricQuadrilateral
        // in slot 2.
        Phone.press('#', Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(canvas.shapes[2] instanceof SymmetricQuadrilateral);
        // Five RIGHTs take Draw New Quad, which draws the same kind as the last menu choice, this
        // time into slot 3.
        Phone.press(HINT_BAR, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(canvas.shapes[3] instanceof SymmetricQuadrilateral);
        // The shapes menu opens again on the item last chosen, Draw Diamond.
        Phone.press('#', Phone.DOWN, Phone.FIRE);
        assertTrue(canvas.shapes[4] instanceof GeneralQuadrilateral);
        // One DOWN from the general-quad item toggles the diagonals and adds no shape, so slot 4
        // stays current.
        Phone.press('#', Phone.DOWN, Phone.FIRE);
        assertTrue(canvas.showDiagonals);
        assertEquals(4, canvas.currentShape);
    }

    /** True when the menu highlight lies on the given row of a one-row-header menu. */
    private static boolean highlighted(ShapeCanvas canvas, int row) throws Exception {
        // Samples column 12 of the row's top, at topOffset + 2 + row × (lineHeight + 1).
        return Phone.paint(canvas)[(ShapeCanvas.topOffset + 2 + row * (ShapeCanvas.lineHeight + 1)) * 176 + 12] == HIGHLIGHT;
    }

    @Test
    public void menusOpenMoveTheirHighlightWithWrappingAndClose() throws Exception {
        ShapeCanvas canvas = Phone.freshCanvas();
        Quad shape = canvas.shapes[canvas.currentShape];
        Phone.press('*');
        assertEquals(32, ShapeCanvas.topOffset);
        assertTrue(highlighted(canvas, 0));
        // In this six-row menu, UP from row 0 wraps to row 5 and DOWN wraps back to row 0.
        Phone.press(Phone.UP);
        assertTrue(highlighted(canvas, 5));
        Phone.press(Phone.DOWN);
        assertTrue(highlighted(canvas, 0));
        Phone.press(Phone.FIRE);
        assertEquals(60, ShapeCanvas.topOffset);
        Phone.press('#', Phone.UP);
        assertTrue(highlighted(canvas, 5));
        // A second '#' closes the shapes menu, leaving topOffset and the current shape as they
        // were.
        Phone.press('#');
        assertEquals(60, ShapeCanvas.topOffset);
        assertSame(shape, canvas.shapes[canvas.currentShape]);
    }
}
