/*
 * Sets a fixed group of drawing defaults: pen colour 0xFF000000, the default brush, the Helvetica
 * font, zoom 3072, line width 1 and a new transform.
 */
package unnamed;

public final class DefaultStyle extends DrawableBase {

    public DefaultStyle() {
        precision = 2;
        pen = new Gradient(0xFF000000);
        brush = Gradient.DEFAULT;
        subdivisions = 256;
        gridSize = 1;
        dotSize = 1;
        markSize = 1024;
        lineWidth = 1;
        font = FontFace.find("Helvetica");
        zoom = 3072;
        transform = new Affine();
    }
}
