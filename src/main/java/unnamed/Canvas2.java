package unnamed;

/**
 * Draws a scene of style nodes into a pixel buffer. Drawing coordinates are 8.8 fixed-point
 * pixels; baseTransform maps the visible area set by setViewport onto the buffer. bounds collects
 * the buffer pixels drawn since prepare, and refresh hands them to render where hasTarget is true.
 */
public abstract class Canvas2 {

    public PixelBuffer buffer;
    public int bufferWidth;
    public int bufferHeight;
    public Affine baseTransform = new Affine();
    public StyleNode scene;
    public RenderState renderState = new RenderState(this);
    public Rect bounds = new Rect();
    public boolean forceRedraw;
    public int drawMode;
    public boolean targetSet;

    public abstract boolean hasTarget();

    public abstract void render();

    public final void setBuffer(PixelBuffer pixels) {
        buffer = pixels;
        bufferWidth = pixels.width;
        bufferHeight = pixels.height;
    }

    public final int[] getPixels() {
        return buffer.pixels;
    }

    /**
     * The area is in 8.8 drawing coordinates and is stretched over the whole buffer. Unless
     * keepContent is set, the buffer is cleared to transparent.
     */
    public final void setViewport(Rect area, boolean keepContent) {
        baseTransform = new Affine();
        baseTransform.scaleX = CapacityUtil.div(bufferWidth << 8, area.right - area.left);
        baseTransform.scaleY = CapacityUtil.div(bufferHeight << 8, area.bottom - area.top);
        baseTransform.translateX = -CapacityUtil.mul(area.left, baseTransform.scaleX);
        baseTransform.translateY = -CapacityUtil.mul(area.top, baseTransform.scaleY);
        if (!keepContent) {
            buffer.fillRect(0, new Rect(0, 0, bufferWidth, bufferHeight));
        }
    }

    // Readies a new frame: nothing is drawn in it yet.
    public final void prepare() {
        bounds.clear();
    }

    public final void refresh() {
        if (scene != null) {
            scene.applyTo(this);
        }
        if (hasTarget()) {
            render();
        }
    }
}
