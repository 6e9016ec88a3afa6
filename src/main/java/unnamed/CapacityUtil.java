package unnamed;

/**
 * Fixed-point helpers, where 65536 is 1.0 in 16.16 values.
 */
public final class CapacityUtil
{
    // Multiplies two 16.16 values.
    public static int mul( int a, int b )
    {
        return ( int )( ( ( long )a * b ) >> 16 );
    }

    // Divides two 16.16 values.
    public static int div( int a, int b )
    {
        return ( int )( ( ( long )a << 16 ) / b );
    }

    // Length of the vector (x, y), in the units of its parts.
    public static int hypot( int x, int y )
    {
        return ( int )Math.sqrt( ( double )x * x + ( double )y * y );
    }

    public static int abs( int a )
    {
        return a < 0 ? -a : a;
    }

    public static int min( int a, int b )
    {
        return a < b ? a : b;
    }

    public static int max( int a, int b )
    {
        return a > b ? a : b;
    }

    // Rounds a required increase up to a whole number of steps, so storage grows in chunks.
    public static int grow( int required, int step )
    {
        return ( ( required + step - 1 ) / step ) * step;
    }
}
