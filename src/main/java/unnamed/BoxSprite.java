package unnamed;

/**
 * Repaints the target canvas over the inherited bounds rectangle. render needs a target, so check
 * hasTarget first.
 */
public final class BoxSprite extends Canvas2 {
    
    public ShapeCanvas target;

    public final boolean hasTarget() {
        return this.target != null;
    }

    public final void render() {
    	this.target.repaintRegion(bounds.left, bounds.top, bounds.right - bounds.left,
                bounds.bottom - bounds.top);
    }

}
