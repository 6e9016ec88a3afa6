/*
 * Keeps a growable list of integer points in two parallel coordinate arrays. Only the first count
 * entries are valid. add grows storage when needed, and close appends the first point so the list
 * ends where it starts.
 */
package unnamed;

public final class PointList {
  
    public int[] xs;
    public int[] ys;
    public int count;

    public PointList(int capacity) {
        this.xs = new int[capacity];
        this.ys = new int[capacity];
        this.count = 0;
    }

    public final void clear() {
        this.count = 0;
    }

    public PointList(int[] xs, int[] ys, int count, int capacity) {
        this.count = count;
        this.xs = new int[capacity];
        this.ys = new int[capacity];
        // Only the first count entries are copied, so count must not exceed capacity or the length
        // of either source array.
        System.arraycopy(xs, 0, this.xs, 0, this.count);
        System.arraycopy(ys, 0, this.ys, 0, this.count);
    }

    public final void add(int x, int y) {
        this.ensureCapacity(1);
        this.xs[this.count] = x;
        this.ys[this.count] = y;
        this.count++;
    }

    public final void close() {
        // A list needs at least two points to be closed. An already closed list is left as it is,
        // so calling this again adds nothing.
        if (!this.isClosed() && this.count > 1) {
            this.add(this.xs[0], this.ys[0]);
        }
    }

    public final boolean isClosed() {
        return this.count > 1 && this.xs[this.count - 1] == this.xs[0] && this.ys[this.count - 1] == this.ys[0];
    }

    private void ensureCapacity(int requiredCapacity) {
        if (this.count + requiredCapacity > this.xs.length) {
            // Adds at least 16 slots beyond count; a full array of 20 grows to 36.
            int newCapacity = CapacityUtil.max(requiredCapacity, 16);
            int[] newXs = new int[this.count + newCapacity];
            System.arraycopy(this.xs, 0, newXs, 0, this.count);
            this.xs = newXs;
            int[] newYs = new int[this.count + newCapacity];
            System.arraycopy(this.ys, 0, newYs, 0, this.count);
            this.ys = newYs;
        }
    }
}
