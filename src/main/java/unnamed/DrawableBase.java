package unnamed;

/**
 * A style node holding child nodes in order. Children take this node as their parent, so they
 * inherit its style, and applyTo draws them in the order they were added.
 */
public class DrawableBase extends StyleNode {

    public StyleNode[] children = new StyleNode[4];
    public int childCount;

    // Adds a child at index, or after the others when index is -1.
    public final void addLayer(StyleNode child, int index) {
        if (childCount == children.length) {
            StyleNode[] grown = new StyleNode[childCount + 4];
            System.arraycopy(children, 0, grown, 0, childCount);
            children = grown;
        }
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        System.arraycopy(children, index, children, index + 1, childCount - index);
        children[index] = child;
        childCount++;
        child.parent = this;
    }

    public void applyTo(Canvas2 canvas) {
        if (visible) {
            for (int i = 0; i < childCount; i++) {
                children[i].applyTo(canvas);
            }
        }
    }
}
