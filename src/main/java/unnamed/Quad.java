/*
 * Models a four-cornered shape whose corners are LabeledPoint values with double coordinates. It
 * computes the diagonals' crossing, an inside-out test built on it, interior angles, edge lengths
 * and a winding test. paint and drawGuides map corners to screen with (position − ShapeCanvas
 * view) × scale − offset, shifted left by 8. They draw one segment at a time by setting a Path on
 * layer and applying it to painter. Subclasses handle presses and drags.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Quad
{
    public int width;
    public int height;
    public Path path;
    public PathLayer layer;
    public BoxSprite painter;

    public Gradient fill = new Gradient( 0xff6376c2 );

    public LabeledPoint[] corners;
    public Random random = new Random( System.currentTimeMillis() );


    public abstract void pressAt( int corner, int direction );
    public abstract void dragTo( int corner, int direction );

    /**
     * Return the intersection of the diagonals of the Quad
     * @return The intersection point
     */
    public final LabeledPoint diagonalCrossing()
    {
        LabeledPoint xing = new LabeledPoint();
        double myDiag1 = slope( corners[0], corners[2] );
        double myDiag2 = slope( corners[1], corners[3] );

        // A vertical diagonal has infinite slope, so x comes from its corner; if both are
        // vertical, yPos ends up infinite or NaN.
        if ( Math.abs( myDiag1 ) == Double.POSITIVE_INFINITY || Math.abs( myDiag2 ) == Double.POSITIVE_INFINITY )
        {
            if ( Math.abs( myDiag1 ) == Double.POSITIVE_INFINITY )
            {
                double diag2b = corners[1].yPos - ( myDiag2 * corners[1].xPos );
                xing.xPos = corners[0].xPos;
                xing.yPos = ( myDiag2 * xing.xPos ) + diag2b;
            }
            else
            {
                double diag1b = corners[0].yPos - ( myDiag1 * corners[0].xPos );
                xing.xPos = corners[1].xPos;
                xing.yPos = ( myDiag1 * xing.xPos ) + diag1b;
            }
        }
        else
        {
            double diag1b = corners[0].yPos - ( myDiag1 * corners[0].xPos );
            double diag2b = corners[1].yPos - ( myDiag2 * corners[1].xPos );
            // Parallel diagonals divide by 0 and coincident corners give a NaN slope, so either
            // leaves a non-finite result.
            xing.xPos = ( diag2b - diag1b ) / ( myDiag1 - myDiag2 );
            xing.yPos = ( myDiag1 * xing.xPos ) + diag1b;
        }
        return xing;
    }

    /**
     * Return true if the Quad has been dragged as "inside out" condition.
     *
     * @return false if the diagonals cross strictly inside the corners' bounding box, true otherwise
     */
    public final boolean isOutside()
    {
        // Compute the crossing of the diagonals.
        LabeledPoint xing = diagonalCrossing();

        // Initialize the values of conditions
        double max_X = 0.0;
        // The box spans min(width, each x) to max(0, each x), and likewise for y with height.
        double min_X = this.width;
        double min_Y = this.height;
        double max_Y = 0.0;
        for ( int i = 0; i < 4; i++ )
        {
            if ( max_X < corners[i].xPos )
            {
                max_X = corners[i].xPos;
            }
            if ( min_X > corners[i].xPos )
            {
                min_X = corners[i].xPos;
            }
            if ( min_Y > corners[i].yPos )
            {
                min_Y = corners[i].yPos;
            }
            if ( max_Y < corners[i].yPos )
            {
                max_Y = corners[i].yPos;
            }
        }

        //Verify the condition and return false if the XING point is inside the area or true if not
        if ( ( xing.xPos > min_X ) && ( xing.xPos < max_X ) && ( xing.yPos > min_Y ) && ( xing.yPos < max_Y ) )
        {
            return false;
        }

        // Reached when any strict comparison fails, so a crossing on the box edge or a NaN
        // coordinate counts as outside; the square above crosses at (5, 5) inside 0..10 and
        // returns false.
        return true;
    }

    /**
     * Compute the slope of the line defined by two points.
     *
     * @param zero The first point passed from caller.
     * @param one  The second one
     * @return The slope
     */
    public static double slope( LabeledPoint zero, LabeledPoint one )
    {
        // Equal xPos gives ±Infinity, or NaN when the points coincide.
        return ( zero.yPos - one.yPos ) / ( zero.xPos - one.xPos );
    }

    /**
     * Tell the caller if the passed point lays within the canvas.
     *
     * @param test The point to test.
     * @return The value of the test.
     */
    public final boolean contains( LabeledPoint test )
    {
        // Bounds are strict and the top is ShapeCanvas.topOffset, so points on any edge are
        // outside.
        if ( ( test.xPos < this.width ) && ( test.xPos > 0.0 ) && ( test.yPos < this.height ) && ( test.yPos > ShapeCanvas.topOffset ) )
        {
            return true;
        }
        return false;
    }

    public static double distance( LabeledPoint p1, LabeledPoint p2 )
    {
        return Math.sqrt( ( p1.xPos - p2.xPos ) * ( p1.xPos - p2.xPos ) + ( p1.yPos - p2.yPos ) * ( p1.yPos - p2.yPos ) );
    }

    public final Vector getAngles()
    {
        Vector retVal = new Vector();
        int next = -99;
        int last = -99;
        double val = 0;

        for ( int i = 0; i < 4; i++ )
        {
            // Corner 0 uses corners 3 and 1. The square above gives 90 at each corner; traversed
            // the other way each angleAt gives 270, the sum 1080 exceeds 360.001, and each becomes
            // 90.
            last = ( i == 0 ? 3 : i - 1 );
            next = ( i == 3 ? 0 : i + 1 );

            double temp = angleAt( last, i, next );
            retVal.addElement( new Double( temp ) );
            val += ( ( Double )retVal.elementAt( i ) ).doubleValue();
        }

        // Interior angles sum to 360. A larger sum, beyond a 0.001 tolerance, means the corners run
        // the other way round and each angle was taken from outside, so each is 360 minus it.
        if ( val > 360.001 )
        {
            Vector temp = new Vector();

            for ( int i = 0; i < 4; i++ )
            {
                Double done = new Double( 360 - ( ( Double )retVal.elementAt( i ) ).doubleValue() );
                temp.addElement( done );
            }

            retVal = temp;
        }

        return retVal;
    }

    public final double angleAt( int last, int middle, int next )
    {
        // Law of cosines with amcLen opposite the middle corner. For corner 1 of the square, both
        // sides are 10 and amcLen² is 200, so cos = 0 and the angle is 90; isClockwise returns
        // true, keeping 90.
        double bcLen = distance( corners[next], corners[middle] );
        double amcLen = distance( corners[last], corners[next] );
        double abcLen = distance( corners[middle], corners[last] );

        double cos;
        if ( bcLen * abcLen != 0 )
        {
            cos = ( ( amcLen * amcLen ) - ( bcLen * bcLen ) - ( abcLen * abcLen ) ) / ( -2 * bcLen * abcLen );
        }
        else
        {
            // Out of range: Trig.acos returns NaN, which the check below turns into 180, as for
            // any cos outside [-1, 1].
            cos = 1.5707963267948966;
        }

        LabeledPoint[] tri = new LabeledPoint[3];
        tri[0] = corners[last];
        tri[1] = corners[middle];
        tri[2] = corners[next];
        boolean cw = isClockwise( tri );

        double angle = Math.toDegrees( Trig.acos( cos ) );
        if ( Double.isInfinite( angle ) || Double.isNaN( angle ) )
        {
            angle = 180;
        }
        // A degenerate corner returns 0 rather than 360.
        if ( angle < 0.00001 )
        {
            angle = 0;
            cw = true;
        }

        if ( cw )
        {
            return angle;
        }
        else
        {
            return 360 - angle;
        }
    }

    public final Vector getEdgeLengths()
    {
        Vector retVal = new Vector();
        int next = -99;
        double edgeLength = -99.0;

        for ( int i = 0; i < 4; i++ )
        {
            // Edge 3 closes back to corner 0; each length equals distance() of its corners.
            next = ( i == 3 ? 0 : i + 1 );

            edgeLength = Math.sqrt( ( ( corners[next].xPos - corners[i].xPos ) * ( corners[next].xPos - corners[i].xPos ) ) + ( ( corners[next].yPos - corners[i].yPos ) * ( corners[next].yPos - corners[i].yPos ) ) );
            retVal.addElement( new Double( edgeLength ) );
        }

        return retVal;
    }

    public static boolean isClockwise( LabeledPoint[] corners )
    {
        // Picks the first point with the smallest yPos and tests its wrapped neighbours: a
        // vertical or horizontal incoming edge compares after's x or y with around's; otherwise
        // after is tested against the line through around and middle, the true side flipping for
        // negative slopes.
        int minY = 0;
        for ( int i = 0; i < corners.length; i++ )
        {
            if ( corners[minY].yPos > corners[i].yPos )
            {
                minY = i;
            }
        }

        LabeledPoint around = corners[( minY == 0 ? corners.length - 1 : minY - 1 )];
        LabeledPoint middle = corners[minY];
        LabeledPoint after = corners[( minY == corners.length - 1 ? 0 : minY + 1 )];

        if ( around.xPos == middle.xPos )
        {
            if ( after.xPos > around.xPos )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if ( around.yPos == middle.yPos )
        {
            if ( after.yPos > around.yPos )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            double slope = ( around.yPos - middle.yPos ) / ( around.xPos - middle.xPos );
            double yint = around.yPos - slope * around.xPos;

            if ( slope < 0 )
            {
                if ( after.yPos > ( slope * after.xPos + yint ) )
                {
                    return true;
                }
                return false;
            }
            else if ( after.yPos < ( slope * after.xPos + yint ) )
            {
                return true;
            }
            return false;
        }
    }

    public final void paint( Graphics g, PathLayer cornerLayer )
    {
        // this.path is rebuilt each call and filled only while ShapeCanvas.enabled, with lineTo
        // entries at corner × scale shifted by 8, without the view offset used for drawing.
        path.reset();
        try
        {
            int i = 0;
            while ( ( i < 4 ) && ( this.corners[i] != null ) )
            {
                corners[i].addToPath( cornerLayer, painter );
                corners[i++].drawLabel( g );
            }
            i = 0;
            // When this ends, i is the last corner of the run, which the closing edge joins to
            // corner 0; with only corners 0 and 1, edge 0–1 is drawn again as 1–0.
            while ( ( i < 3 ) && ( this.corners[i] != null ) && ( this.corners[i + 1] != null ) )
            {
                Path temp = Path.line( ( int )( ( ( ( this.corners[i].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                                       ( int )( ( ( ( this.corners[i].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8,
                                       ( int )( ( ( ( this.corners[i + 1].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                                       ( int )( ( ( ( this.corners[i + 1].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8 );
                layer.setPath( temp );
                layer.applyTo( painter );
                if ( ShapeCanvas.enabled )
                {
                    this.path.add( ( int )( this.corners[i].xPos * ShapeCanvas.scaleX ) << 8,
                                   ( int )( this.corners[i].yPos * ShapeCanvas.scaleY ) << 8,
                                   ( byte )2 );
                }
                i++;
            }
            if ( ( this.corners[i] != null ) && ( this.corners[0] != null ) )
            {
                //paint the last line before the first
                Path temp = Path.line( ( int )( ( ( ( this.corners[i].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                                       ( int )( ( ( ( this.corners[i].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8,
                                       ( int )( ( ( ( this.corners[0].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                                       ( int )( ( ( ( this.corners[0].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8 );
                layer.setPath( temp );
                if ( ShapeCanvas.enabled )
                {
                    this.path.add( ( int )( this.corners[i].xPos * ShapeCanvas.scaleX ) << 8,
                                   ( int )( this.corners[i].yPos * ShapeCanvas.scaleY ) << 8,
                                   ( byte )2 );
                    // With four corners the path holds corners 0 to 3 then one close.
                    path.close();
                }
                layer.applyTo( painter );
            }
        }
        catch ( NullPointerException npe )
        {
            // A null corners array or layer, or fewer than four slots, ends painting with a
            // printed trace.
            npe.printStackTrace();
        }
        catch ( ArrayIndexOutOfBoundsException aie )
        {
            aie.printStackTrace();
        }
    }

    public final void drawGuides()
    {
        // Nothing is caught here, so all four corners must be set; layer keeps this pen, brush and
        // gridSize afterwards.
        layer.pen = fill;
        layer.brush = fill;
        layer.gridSize = 256;

        Path temp = Path.line( ( int )( ( ( ( this.corners[0].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                               ( int )( ( ( ( this.corners[0].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8,
                               ( int )( ( ( ( this.corners[2].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                               ( int )( ( ( ( this.corners[2].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8 );

        layer.setPath( temp );
        layer.applyTo( painter );

        temp = Path.line( ( int )( ( ( ( this.corners[1].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                          ( int )( ( ( ( this.corners[1].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8,
                          ( int )( ( ( ( this.corners[3].xPos - ShapeCanvas.viewX ) * ShapeCanvas.scaleX ) - ShapeCanvas.offsetX ) ) << 8,
                          ( int )( ( ( ( this.corners[3].yPos - ShapeCanvas.viewY ) * ShapeCanvas.scaleY ) - ShapeCanvas.offsetY ) ) << 8 );
        layer.setPath( temp );
        layer.applyTo( painter );
    }
}
