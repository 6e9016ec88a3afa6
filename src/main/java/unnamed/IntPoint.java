/*
 * Mutable pair of int coordinates; distanceTo passes the x and y differences to
 * CapacityUtil.hypot.
 */
package unnamed;

public final class IntPoint {
    public int yPos;
    public int xPos;

    public final int distanceTo(IntPoint p) {
        return CapacityUtil.hypot(p.xPos - xPos, p.yPos - yPos);
    }

    public IntPoint() {
        yPos = 0;
        xPos = 0;
    }

    public IntPoint(int newX, int newY) {
        xPos = newX;
        yPos = newY;
    }
}
