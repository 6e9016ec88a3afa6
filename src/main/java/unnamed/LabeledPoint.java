/*
 * A corner point in shape coordinates with a letter label, drawn on screen through ShapeCanvas's
 * shared view position, scale and offset. drawLabel puts the letter beside the point, choosing the
 * side by letter and pulling it back inside the screen. addToPath draws a small rounded marker by
 * handing a path to a PathLayer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabeledPoint {
    /**
     * The screen size is copied from ShapeCanvas when the point is made, so later changes to the
     * screen size aren't seen here.
     */
    private int width;
    private int height;
    public double yPos;
    public double xPos;
    public String label;

    /**
     * After the screen mapping (x - viewX) * scaleX - offsetX, each letter takes its own offset: A
     * up-left, B up-right, C down-right, and D or any other text down-left. With the BOTTOM |
     * RIGHT anchor the result is the text's bottom-right corner, and near an edge the offset flips
     * by 20 units, or by 15 at the bottom.
     */
    public final void drawLabel(Graphics g) {
        double x_pos;
        double y_pos;
        if (label.equals("A")) {
            x_pos = (xPos - ShapeCanvas.viewX) * ShapeCanvas.scaleX - ShapeCanvas.offsetX - 10D * ShapeCanvas.scaleX;
            y_pos = (yPos - ShapeCanvas.viewY) * ShapeCanvas.scaleY - ShapeCanvas.offsetY - 1D * ShapeCanvas.scaleY;
            if (y_pos < ShapeCanvas.topOffset + 15) {
                y_pos += 20D * ShapeCanvas.scaleY;
            }
            if (x_pos < 10D) {
                x_pos += 20D * ShapeCanvas.scaleX;
            }
        } else if (label.equals("B")) {
            x_pos = (xPos - ShapeCanvas.viewX) * ShapeCanvas.scaleX - ShapeCanvas.offsetX + 17D * ShapeCanvas.scaleX;
            y_pos = (yPos - ShapeCanvas.viewY) * ShapeCanvas.scaleY - ShapeCanvas.offsetY - 1D * ShapeCanvas.scaleY;
            if (y_pos < ShapeCanvas.topOffset + 15) {
                y_pos += 20D * ShapeCanvas.scaleY;
            }
            if (x_pos > width - 10) {
                x_pos -= 20D * ShapeCanvas.scaleX;
            }
        } else if (label.equals("C")) {
            x_pos = (xPos - ShapeCanvas.viewX) * ShapeCanvas.scaleX - ShapeCanvas.offsetX + 17D * ShapeCanvas.scaleX;
            y_pos = (yPos - ShapeCanvas.viewY) * ShapeCanvas.scaleY - ShapeCanvas.offsetY + 20D * ShapeCanvas.scaleY;
            if (y_pos > height - 11) {
                y_pos -= 15D * ShapeCanvas.scaleY;
            }
            if (x_pos > width - 10) {
                x_pos -= 20D * ShapeCanvas.scaleX;
            }
        } else {
            x_pos = (xPos - ShapeCanvas.viewX) * ShapeCanvas.scaleX - ShapeCanvas.offsetX - 10D * ShapeCanvas.scaleX;
            y_pos = (yPos - ShapeCanvas.viewY) * ShapeCanvas.scaleY - ShapeCanvas.offsetY + 20D * ShapeCanvas.scaleY;
            if (y_pos > height - 11) {
                y_pos -= 15D * ShapeCanvas.scaleY;
            }
            if (x_pos < 10D) {
                x_pos += 20D * ShapeCanvas.scaleX;
            }
        }
        // The current colour is saved and restored so drawing done after this call keeps its
        // colour.
        int j = g.getColor();
        g.setColor(0xbb76c2);
        g.drawString(label, (int) x_pos, (int) y_pos, Graphics.BOTTOM | Graphics.RIGHT);
        g.setColor(j);
    }

    public final void addToPath(PathLayer pathlayer, BoxSprite boxsprite) {
        // Draws a 6 by 6 marker centred on the point: 3 is taken off each screen coordinate, which
        // is then truncated to int and shifted left by 8. For example, 50.7 becomes 47.7, then 47,
        // then 12032.
        double x_pos = (xPos - ShapeCanvas.viewX) * ShapeCanvas.scaleX - ShapeCanvas.offsetX;
        x_pos -= 3D;
        double y_pos = (yPos - ShapeCanvas.viewY) * ShapeCanvas.scaleY - ShapeCanvas.offsetY;
        y_pos -= 3D;
        Path path = Path.roundRect((int) x_pos << 8, (int) y_pos << 8, 6 << 8, 6 << 8);
        pathlayer.setPath(path);
        pathlayer.applyTo(boxsprite);
    }

    public LabeledPoint() {
        xPos = 0.0D;
        yPos = 0.0D;
        label = "";
        width = ShapeCanvas.screenWidth;
        height = ShapeCanvas.screenHeight;
    }

    public LabeledPoint(double d, double d1, String s) {
        xPos = d;
        yPos = d1;
        label = s;
        width = ShapeCanvas.screenWidth;
        height = ShapeCanvas.screenHeight;
    }
}
