/*
 * Integer rectangle whose empty state is marked by Integer.MIN_VALUE edges. union and include grow
 * it to cover another rectangle or a point. intersection and offset build new rectangles, and
 * overlaps tests for contact including shared edges.
 */
package unnamed;

public final class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    // Integer.MIN_VALUE in every edge marks an empty rectangle
    public Rect() {
       this.bottom = Integer.MIN_VALUE;
       this.right = Integer.MIN_VALUE;
       this.top = Integer.MIN_VALUE;
       this.left = Integer.MIN_VALUE;
    }

    public Rect(Rect other) {
       this.left = other.left;
       this.top = other.top;
       this.right = other.right;
       this.bottom = other.bottom;
    }

    /**
     * Puts the corners in order whatever order they are passed in, so left <= right and top <=
     * bottom; (10, 5, 2, 8) gives left 2, top 5, right 10, bottom 8.
     */
    public Rect(int left, int top, int right, int bottom) {
       if(left < right) {
        this.left = left;
        this.right = right;
       } else {
          this.left = right;
          this.right = left;
       }

       if(top < bottom) {
          this.top = top;
          this.bottom = bottom;
       } else {
          this.top = bottom;
          this.bottom = top;
       }

    }

    /**
     * Grows the rectangle by offsetX on the left and right and by offsetY on the top and bottom.
     * Negative values shrink it, and the constructor swaps any edges that cross.
     */
    public final Rect offset(int offsetX, int offsetY) {
       return new Rect(this.left - offsetX, this.top - offsetY, this.right + offsetX, this.bottom + offsetY);
    }

    public final void clear() {
       this.bottom = Integer.MIN_VALUE;
       this.top = Integer.MIN_VALUE;
       this.right = Integer.MIN_VALUE;
       this.left = Integer.MIN_VALUE;
    }

    public final void union(Rect rect) {
       if(!rect.isEmpty()) {
          if(this.isEmpty()) {
             this.left = rect.left;
             this.right = rect.right;
             this.top = rect.top;
             this.bottom = rect.bottom;
          } else {
             this.left = CapacityUtil.min(this.left, rect.left);
             this.right = CapacityUtil.max(this.right, rect.right);
             this.top = CapacityUtil.min(this.top, rect.top);
             this.bottom = CapacityUtil.max(this.bottom, rect.bottom);
          }
       }

    }

    /**
     * Disjoint inputs do not give an empty result: 0..10 and 20..30 yield left 10 and right 20
     * once the constructor swaps the edges, so test overlaps first.
     */
    public final Rect intersection(Rect other) {
       int maxLeft = CapacityUtil.max(this.left, other.left);
       int minRight = CapacityUtil.min(this.right, other.right);
       int maxTop = CapacityUtil.max(this.top, other.top);
       int minBottom = CapacityUtil.min(this.bottom, other.bottom);
       return new Rect(maxLeft, maxTop, minRight, minBottom);
    }

    public final void include(IntPoint point) {
       // An empty rectangle becomes the point itself, with zero width and height.
       if(this.isEmpty()) {
          this.right = point.xPos;
          this.left = point.xPos;
          this.bottom = point.yPos;
          this.top = point.yPos;
       } else {
          // else-if is enough because left <= right, so a point cannot lie past both edges.
          if(point.xPos < this.left) {
             this.left = point.xPos;
          } else if(point.xPos > this.right) {
             this.right = point.xPos;
          }

          if(point.yPos < this.top) {
             this.top = point.yPos;
          } else if(point.yPos > this.bottom) {
             this.bottom = point.yPos;
          }
       }

    }

    public final boolean isEmpty() {
       // Only the left edge is checked, so the rectangle counts as empty exactly when left holds
       // the marker value.
       return this.left == Integer.MIN_VALUE;
    }

    public final boolean overlaps(Rect other) {
       // Edges are inclusive, so rectangles that only touch along a border count as overlapping.
       return this.left <= other.right &&
              other.left <= this.right &&
              this.top <= other.bottom &&
              other.top <= this.bottom;
    }
    
}
