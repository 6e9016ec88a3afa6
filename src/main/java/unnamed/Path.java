/*
 * Stores a drawing path as parallel coordinate and command arrays, with count entries in use.
 * Commands are 1 moveTo, 2 lineTo, 3 each quadTo point, 4 each cubicTo point, and 5 close, stored
 * at (0, 0). All building goes through add, which grows the arrays. Static helpers build a line, a
 * rectangle and a rounded rectangle.
 */
package unnamed;

public final class Path
{
    public int[]  xs;
    public int[]  ys;
    public byte[] commands;
    public int    count;

    // Creates a path capable of holding a specified number of vertices.
    public Path( int size )
    {
        // Allocate vertices.
        xs = new int[size];
        // size must be at least 1: with an empty array the growth check in add never matches and
        // the first write goes out of range.
        ys = new int[size];
        commands = new byte[size];
        count = 0;
    }

    public final void lineTo( int x, int y )
    {
        add( x, y, ( byte )2 );
    }

    public final void moveTo( int x, int y )
    {
        add( x, y, ( byte )1 );
    }

    public final void reset()
    {
        count = 0;
    }

    public final void close()
    {
    	// count is tested first so commands[-1] is never read; a second close in a row adds
    	// nothing.
    	if ( ( count <= 0 ) || ( commands[ count - 1 ] != 5 ) )
        {
            add( 0, 0, ( byte )5 );
        }
    }

    public final void quadTo( int cx, int cy, int cx2, int cy2 )
    {
        add( cx, cy, ( byte )3 );
        add( cx2, cy2, ( byte )3 );
    }

    public final void cubicTo( int cx1, int cy1, int cx2, int cy2, int x, int y )
    {
        add( cx1, cy1, ( byte )4 );
        add( cx2, cy2, ( byte )4 );
        add( x, y, ( byte )4 );
    }

    // Adds a command and vertex to the path.
    public final void add( int x, int y, byte command )
    {
        // Grow the arrays when they are full.
        if ( count == ( commands.length - 1 ) )
        {
            // Growth fires one entry early and adds 16: a Path(4) grows to 20 when adding its
            // fourth entry (count 3 equals 4 - 1).
            int newSize = commands.length + 0x10;
            int[] xCopy = new int[newSize];
            int[] yCopy = new int[newSize];
            byte[] commandCopy = new byte[newSize];

            // Save the current lists.
            System.arraycopy( xs, 0, xCopy, 0, count );
            System.arraycopy( ys, 0, yCopy, 0, count );
            System.arraycopy( commands, 0, commandCopy, 0, count );
            xs = xCopy;
            ys = yCopy;
            commands = commandCopy;
        }
        xs[count] = x;
        ys[count] = y;
        commands[count] = command;
        count++;
    }

    // Gets the X coordinate of vertex i.
    public final int getX( int i )
    {
        return xs[i];
    }

    // Gets the Y coordinate of vertex i.
    public final int getY( int i )
    {
        return ys[i];
    }

    // Gets the command byte for vertex i.
    public final byte getCommand( int i )
    {
        return commands[i];
    }

    public static Path line( int x1, int y1, int x2, int y2 )
    {
        Path p = new Path( 4 );

        p.moveTo( x1, y1 );
        p.lineTo( x2, y2 );
        return p;
    }

    public static Path rect( int x, int y, int w, int h )
    {
        // w and h are used as the right and bottom coordinates, giving corners (x, y), (w, y), (w,
        // h), (x, h).
        Path p = new Path( 6 );

        p.moveTo( x, y );
        p.lineTo( w, y );
        p.lineTo( w, h );
        p.lineTo( x, h );
        p.close();
        return p;
    }

    public static Path roundRect( int x, int y, int w, int h )
    {
        // Half-size radii make corners meet mid-side: w = 10 gives rw = 5 and right - rw = x + 5 =
        // x + rw, so straight runs have length 0 (1 for odd sizes).
        return roundedRectPath( x, y, w, h, w / 2, h / 2 );
    }

    // Computes bezier control points for large corners.
    private static Path roundedRectPath( int x, int y, int w, int h, int rw, int rh )
    {
        // Build final path.
        Path result = new Path( 18 );
        // Radii are capped at half the size; 18 slots hold the 17 entries of the rounded case
        // without growth.
        int halfW = w / 2;
        int halfH = h / 2;
        rw = CapacityUtil.min( halfW, rw );
        rh = CapacityUtil.min( halfH, rh );
        int right = x + w;
        int bottom = y + h;

        // Rounded corners unless a radius is zero.
        if ( ( rw != 0 ) && ( rh != 0 ) )
        {
            int kk = 29341;
            int cw = CapacityUtil.mul( kk, rw );
            int ch = CapacityUtil.mul( kk, rh );

            // Compute bezier control points for large corners.
            result.moveTo( right - rw, y );
            result.cubicTo( right - cw, y, right, y + ch, right, y + rh );
            result.lineTo( right, bottom - rh );
            result.cubicTo( right, bottom - ch, right - cw, bottom, right - rw, bottom );
            result.lineTo( x + rw, bottom );
            result.cubicTo( x + cw, bottom, x, bottom - ch, x, bottom - rh );
            result.lineTo( x, y + rh );
            result.cubicTo( x, y + ch, x + cw, y, x + rw, y );
            result.close();
        }
        else
        {
            result.moveTo( x, y );
            result.lineTo( right, y );
            result.lineTo( right, bottom );
            result.lineTo( x, bottom );
            result.close();
        }
        return result;
    }

    // Get bounding box for the path.
    public final Rect bounds()
    {
        // Control points count, so curves are bounded by their control polygon; close entries are
        // skipped. An empty path yields Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE).
        int x1 = Integer.MAX_VALUE;
        int x2 = Integer.MIN_VALUE;
        int y1 = Integer.MAX_VALUE;
        int y2 = Integer.MIN_VALUE;

        for ( int i = 0; i < count; i++ )
        {
            switch ( commands[i] )
            {
                case 1:
                case 2:
                case 3:
                case 4:

                    // Update min/max.
                    if ( xs[i] < x1 )
                    {
                        x1 = xs[i];
                    }
                    if ( xs[i] > x2 )
                    {
                        x2 = xs[i];
                    }
                    if ( ys[i] < y1 )
                    {
                        y1 = ys[i];
                    }
                    if ( ys[i] > y2 )
                    {
                        y2 = ys[i];
                    }
                    break;
            }
        }

        // Build bounding box.
        return new Rect( x1, y1, x2, y2 );
    }
}
