/*
 * Checks the shape rules of each Quad subclass by placing its four corners directly, applying
 * vertex moves with pressAt and edge moves with dragTo, and measuring the result. The static
 * ShapeCanvas.panStep sets the step size, so each test sets it first. Further tests check that
 * kites and diamonds stay inside the canvas, both when a move would push a corner out and when
 * they are first laid out, and how getAngles measures interior angles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The rules the vertex and edge moves and the info band rest on, one kind of quad at a time. */
public class QuadRulesTest {

    /**
     * Takes eight numbers as x,y pairs for corners A to D in order; fewer than eight throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void place(Quad quad, double... xy) {
        for (int i = 0; i < 4; i++) {
            quad.corners[i].xPos = xy[i * 2];
            quad.corners[i].yPos = xy[i * 2 + 1];
        }
    }

    private static double side(Quad quad, int from, int to) {
        return Quad.distance(quad.corners[from], quad.corners[to]);
    }

    private static double sum(Vector values) {
        double total = 0;
        for (int i = 0; i < values.size(); i++) {
            total += ((Double) values.elementAt(i)).doubleValue();
        }
        return total;
    }

    @Test
    public void parallelogramStaysOneAfterVertexAndEdgeMoves() {
        // panStep is static and shared with every other test in the host, so each test sets the
        // step it relies on.
        ShapeCanvas.panStep = 2;
        Quad quad = new LabelLayout(176, 220, new PathLayer(), new BoxSprite(), new Path(4));
        place(quad, 40, 80, 100, 70, 130, 150, 70, 160);
        quad.pressAt(1, 6);
        quad.dragTo(2, 2);
        quad.dragTo(3, 1);
        LabeledPoint[] c = quad.corners;
        assertEquals(c[0].xPos + c[2].xPos, c[1].xPos + c[3].xPos, 1e-9);
        assertEquals(c[0].yPos + c[2].yPos, c[1].yPos + c[3].yPos, 1e-9);
        // With a step of 2, the vertex move takes B from y 70 to 72, and the two edge moves after
        // it must keep opposite corners summing alike, A + C = B + D.
        assertEquals(72, c[1].yPos, 1e-9);
    }

    @Test
    public void diamondKeepsFourEqualSidesAfterVertexAndEdgeMoves() {
        ShapeCanvas.panStep = 2;
        Quad quad = new SymmetricQuadrilateral(176, 220, new PathLayer(), new BoxSprite(), new Path(4));
        place(quad, 100, 60, 140, 110, 100, 160, 60, 110);
        quad.pressAt(0, 1);
        quad.pressAt(1, 5);
        quad.dragTo(2, 6);
        // The first side starts at hypot(40, 50), about 64.03, from A(100, 60) to B(140, 110);
        // this check shows the moves really changed it before all four sides are compared.
        assertTrue(Math.abs(side(quad, 0, 1) - Math.hypot(40, 50)) > 1);
        for (int i = 1; i < 4; i++) {
            assertEquals(side(quad, 0, 1), side(quad, i, (i + 1) % 4), 1e-6);
        }
    }

    @Test
    public void kiteKeepsItsTwoPairsOfSidesAfterVertexAndEdgeMoves() {
        ShapeCanvas.panStep = 2;
        Quad quad = new GeneralQuadrilateral(176, 220, new PathLayer(), new BoxSprite(), new Path(4));
        place(quad, 100, 60, 140, 100, 100, 180, 60, 100);
        quad.pressAt(0, 2);
        quad.pressAt(1, 5);
        quad.dragTo(2, 6);
        assertEquals(side(quad, 0, 1), side(quad, 0, 3), 1e-6);
        assertEquals(side(quad, 2, 1), side(quad, 2, 3), 1e-6);
        // The two pairs must also stay distinct, so a kite that turned into a diamond fails.
        assertTrue(Math.abs(side(quad, 0, 1) - side(quad, 2, 1)) > 10);
    }

    @Test
    public void kiteAndDiamondRefuseTheStepThatPushesANeighbourOffTheCanvas() {
        ShapeCanvas.panStep = 2;
        Quad kite = new GeneralQuadrilateral(176, 220, new PathLayer(), new BoxSprite(), new Path(4));
        // B starts at x 174 on a canvas 176 wide. Of the four steps of 2, the asserts accept
        // exactly one for the kite (A at 100 to 102) and two for the diamond (100 to 104), and B
        // must stay below 176.
        place(kite, 100, 70, 174, 100, 100, 180, 30, 100);
        Quad diamond = new SymmetricQuadrilateral(176, 220, new PathLayer(), new BoxSprite(), new Path(4));
        place(diamond, 100, 70, 174, 125, 100, 180, 26, 125);
        for (int i = 0; i < 4; i++) {
            kite.pressAt(0, 5);
            diamond.pressAt(0, 5);
        }
        assertEquals(102, kite.corners[0].xPos, 0);
        assertTrue(kite.corners[1].xPos < 176);
        assertEquals(104, diamond.corners[0].xPos, 0);
        assertTrue(diamond.corners[1].xPos < 176);
    }

    @Test
    public void squareLayoutsOfKitesAndDiamondsStartOnTheCanvas() throws Exception {
        int squares = 0;
        // Builds new quads until 20 layouts have been seen with A and B level and B and C upright,
        // and checks every corner of every quad built along the way against the height of 200.
        while (squares < 20) {
            Thread.sleep(1);
            Quad[] quads = {new GeneralQuadrilateral(300, 200, new PathLayer(), new BoxSprite(), new Path(4)),
                new SymmetricQuadrilateral(300, 200, new PathLayer(), new BoxSprite(), new Path(4))};
            for (int q = 0; q < 2; q++) {
                LabeledPoint[] c = quads[q].corners;
                squares += c[0].yPos == c[1].yPos && c[1].xPos == c[2].xPos ? 1 : 0;
                for (int i = 0; i < 4; i++) {
                    assertTrue(c[i].label + " at y " + c[i].yPos, c[i].yPos < 200);
                }
            }
        }
    }

    @Test
    public void generalQuadRefusesTheStepThatTurnsItInsideOut() {
        ShapeCanvas.panStep = 10;
        Quad quad = new FourNodeLayout(176, 220, new PathLayer(), new BoxSprite(), new Path(4));
        place(quad, 50, 50, 100, 50, 100, 100, 50, 100);
        for (int i = 0; i < 5; i++) {
            quad.pressAt(0, 6);
        }
        // From A(50, 50) with steps of 10, four moves reach y 90; the fifth would put A at y 100
        // on the line through C and D, and that step must be refused.
        assertEquals(90, quad.corners[0].yPos, 0);
        // Restores the step of 2 that the other tests here expect.
        ShapeCanvas.panStep = 2;
    }

    @Test
    public void anglesSumTo360AndTheReflexAngleIsTaken() {
        Quad quad = new FourNodeLayout(176, 220, new PathLayer(), new BoxSprite(), new Path(4));
        place(quad, 50, 50, 110, 60, 120, 130, 40, 120);
        Vector clockwise = quad.getAngles();
        assertEquals(360, sum(clockwise), 1e-6);
        // The same corners in the other order give the same interior angles.
        place(quad, 50, 50, 40, 120, 120, 130, 110, 60);
        Vector other = quad.getAngles();
        for (int i = 0; i < 4; i++) {
            // The second placement lists A, D, C, B, so index i of the new list holds the corner
            // at (4 - i) % 4 of the first: 0 to 0, 1 to 3, 2 to 2, 3 to 1.
            assertEquals((Double) clockwise.elementAt((4 - i) % 4), (Double) other.elementAt(i), 1e-6);
        }
        // A dart: the corner at D points inwards.
        place(quad, 50, 50, 100, 75, 50, 100, 70, 75);
        Vector angles = quad.getAngles();
        assertEquals(360, sum(angles), 1e-6);
        // For A(50, 50), B(100, 75), C(50, 100), D(70, 75): at A the rays to B and D lie at 26.565
        // and 51.340 degrees, giving 24.775; at B 2 × 26.565 = 53.130; at D 360 − 2 × 51.340 =
        // 257.320; C mirrors A, so the four sum to 360.
        assertEquals(24.775, ((Double) angles.elementAt(0)).doubleValue(), 0.001);
        assertEquals(53.130, ((Double) angles.elementAt(1)).doubleValue(), 0.001);
        assertEquals(257.320, ((Double) angles.elementAt(3)).doubleValue(), 0.001);
    }
}
