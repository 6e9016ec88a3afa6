/*
 * Node of a singly linked list holding integer x, y and depth.
 */
package unnamed;

public final class Vertex {
	public int x, y, depth;
	public Vertex next;
}
