/*
 * A drawing node whose style properties inherit through parent links. A field left at 0 or null
 * defers to the parent's getter, and at a node with no parent the getter returns 0 or null.
 * applyTo resolves the inherited pen, brush, sizes and dash pattern and builds the world transform
 * from this node's and its ancestors' transforms plus the canvas base transform. It then computes
 * screen bounds and hands everything to the canvas's RenderState before drawing the path.
 */
package unnamed;

public class StyleNode {
    public Path path;
    public int lineWidth;
    public FontFace font;
    public Rect bounds;
    public boolean visible = true;
    /**
     * Marks content as changed; applyTo ORs it with the canvas's forceRedraw for the render state.
     */
    public boolean dirty;
    public int precision;
    public Gradient pen;
    public Gradient brush;
    public int gridSize;
    public int subdivisions;
    public int dotSize;
    public int markSize;
    public int lineHeight;
    public int[] dashPattern;
    public Affine transform;
    /**
     * The style getters and buildTransform follow this link, and null ends the chain.
     */
    public DrawableBase parent;
    public int zoom;
    public Affine worldTransform;
    public Rect screenBounds;

    public StyleNode() {
        transform = new Affine();
    }

    /**
     * The world transform is stored in a field and shared with the render state.
     * computeScreenBounds both returns and stores screenBounds, so getScreenBounds gives the
     * bounds of the last draw.
     */
    public void applyTo(Canvas2 canvas) {
        if (!Thread.currentThread().isAlive()) {
            return;
        }
        RenderState state = canvas.renderState;
        worldTransform = buildTransform();
        worldTransform.concatenate(canvas.baseTransform);
        state.transform = worldTransform;
        screenBounds = computeScreenBounds(canvas);
        state.dirty = canvas.forceRedraw || dirty;
        state.drawMode = canvas.drawMode;
        state.bounds = screenBounds;
        state.precision = getPrecision();
        state.pen = getPen();
        state.brush = getBrush();
        state.dashPattern = getDashPattern();
        state.lineHeight = getLineHeight();
        state.subdivisions = getSubdivisions();
        state.gridSize = getGridSize();
        state.dotSize = getDotSize();
        state.markSize = getMarkSize();
        state.drawPath(path);
    }

    /**
     * Concatenates transforms from this node upward, starting with this node's own and skipping
     * null ones. With none set, the result is a fresh Affine.
     */
    public final Affine buildTransform() {
        Affine world = new Affine();
        StyleNode current = this;
        while (current != null) {
            if (current.transform != null) {
                world.concatenate(current.transform);
            }
            current = current.parent;
        }
        return world;
    }

    public final Gradient getPen() {
        if (pen != null) {
            return pen;
        }
        return parent != null ? parent.getPen() : null;
    }

    public final Gradient getBrush() {
        if (brush != null) {
            return brush;
        }
        return parent != null ? parent.getBrush() : null;
    }

    /**
     * Zero means unset, so an explicit 0 can't override an inherited value: precision 0 under a
     * parent with precision 2 returns 2.
     */
    public final int getPrecision() {
        if (precision != 0) {
            return precision;
        }
        return parent != null ? parent.getPrecision() : 0;
    }

    public final int getSubdivisions() {
        if (subdivisions != 0) {
            return subdivisions;
        }
        return parent != null ? parent.getSubdivisions() : 0;
    }

    public final int getGridSize() {
        if (gridSize != 0) {
            return gridSize;
        }
        return parent != null ? parent.getGridSize() : 0;
    }

    public final int getDotSize() {
        if (dotSize != 0) {
            return dotSize;
        }
        return parent != null ? parent.getDotSize() : 0;
    }

    public final int getMarkSize() {
        if (markSize != 0) {
            return markSize;
        }
        return parent != null ? parent.getMarkSize() : 0;
    }

    public final int getLineWidth() {
        if (lineWidth != 0) {
            return lineWidth;
        }
        return parent != null ? parent.getLineWidth() : 0;
    }

    public final int[] getDashPattern() {
        if (dashPattern != null) {
            return dashPattern;
        }
        return parent != null ? parent.getDashPattern() : null;
    }

    public final int getLineHeight() {
        if (lineHeight != 0) {
            return lineHeight;
        }
        return parent != null ? parent.getLineHeight() : 0;
    }

    public final int getZoom() {
        if (zoom != 0) {
            return zoom;
        }
        return parent != null ? parent.getZoom() : 0;
    }

    public void setZoom(int value) {
        zoom = value;
    }

    public final FontFace getFont() {
        if (font != null) {
            return font;
        }
        return parent != null ? parent.getFont() : null;
    }

    public void setFont(FontFace face) {
        font = face;
    }

    public Rect getScreenBounds() {
        return screenBounds;
    }

    /**
     * Maps the local bounds box through the full transform, then shifts it by an offset that
     * RenderState.computeOffset derives from the subdivisions. The >> 16 drops the low 16 bits, so
     * an offset of 0x30000 moves the box by 3.
     */
    public Rect computeScreenBounds(Canvas2 canvas) {
        IntPoint offset = new IntPoint();
        Affine combined = buildTransform();
        screenBounds = combined.transformBox(bounds);
        RenderState.computeOffset(offset, getSubdivisions(), combined);
        screenBounds = screenBounds.offset(offset.xPos >> 16, offset.yPos >> 16);
        return screenBounds;
    }
}
