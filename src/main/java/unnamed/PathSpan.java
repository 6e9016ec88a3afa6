/*
 * Pairs a Path with start and end values, 0 and 1024 by default.
 */
package unnamed;

public final class PathSpan
{
    public int start = 0;
    public int end = 1024;
    public Path path;
}
