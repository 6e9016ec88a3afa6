/*
 * Holds a 2D affine transform in six int fields and applies it to IntPoint and Rect values. A
 * point maps as x' = scaleX·x + shearX·y + translateX and y' = scaleY·y + shearY·x + translateY,
 * each product taken through CapacityUtil.mul. concatenate and preConcatenate fold another
 * transform into this one in place. invert returns a new object and leaves this one unchanged.
 * Shear products are skipped when the shears involved are zero, since scale and translation terms
 * alone then give the same result.
 */
package unnamed;

public final class Affine
{
    public int scaleX  = 65536;
    public int shearY;
    public int shearX;
    public int scaleY  = 65536;
    public int translateX;
    public int translateY;

    public Affine()
    {
    }

    public Affine( Affine toClone )
    {
        this.scaleX = toClone.scaleX;
        this.shearY = toClone.shearY;
        this.shearX = toClone.shearX;
        this.scaleY = toClone.scaleY;
        this.translateX = toClone.translateX;
        this.translateY = toClone.translateY;
    }

    // Appends a transform to the existing.
    public final void concatenate( Affine newPart )
    {
        // Every formula reads the old this.* fields, so results go into locals and are written
        // back only at the end; this also lets newPart be this. Shears start at 0 so they stay 0
        // when the shear block is skipped.
        int scaleX = 0;
        int shearY = 0;
        int shearX = 0;
        int scaleY = 0;
        int translateX = 0;
        int translateY = 0;

        // Scale.
        scaleX = CapacityUtil.mul( this.scaleX, newPart.scaleX );
        scaleY = CapacityUtil.mul( this.scaleY, newPart.scaleY );
        // The result applies this transform first and newPart second: the old translation is
        // pushed through newPart's scale, then newPart's own translation is added.
        translateX = CapacityUtil.mul( this.translateX, newPart.scaleX ) + newPart.translateX;
        translateY = CapacityUtil.mul( this.translateY, newPart.scaleY ) + newPart.translateY;

        // Cross terms, e.g. scaleX gains this.shearY·newPart.shearX because newPart takes shearX
        // of the intermediate y, which already holds this.shearY of x.
        if ( ( this.shearY != 0 ) || ( this.shearX != 0 ) || ( newPart.shearY != 0 ) || ( newPart.shearX != 0 ) )
        {
            scaleX += CapacityUtil.mul( this.shearY, newPart.shearX );
            scaleY += CapacityUtil.mul( this.shearX, newPart.shearY );

            shearY += CapacityUtil.mul( this.scaleX, newPart.shearY ) + CapacityUtil.mul( this.shearY, newPart.scaleY );
            shearX += CapacityUtil.mul( this.shearX, newPart.scaleX ) + CapacityUtil.mul( this.scaleY, newPart.shearX );

            translateX += CapacityUtil.mul( this.translateY, newPart.shearX );
            translateY += CapacityUtil.mul( this.translateX, newPart.shearY );
        }

        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.shearY = shearY;
        this.shearX = shearX;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    // Prepends a transform.
    public final void preConcatenate( Affine m )
    {
        // Mirror of concatenate with operands swapped: m is applied first and this transform
        // second, so tx is m.translateX through this.scaleX plus this.translateX, plus
        // m.translateY·this.shearX when shears exist.
        int sx = 0;
        int shy = 0;
        int shx = 0;
        int sy = 0;
        int tx = 0;
        int ty = 0;

        // Scale first.
        sx = CapacityUtil.mul( m.scaleX, this.scaleX );
        sy = CapacityUtil.mul( m.scaleY, this.scaleY );
        tx = CapacityUtil.mul( m.translateX, this.scaleX ) + this.translateX;
        ty = CapacityUtil.mul( m.translateY, this.scaleY ) + this.translateY;

        if ( ( m.shearY != 0 ) || ( m.shearX != 0 ) || ( this.shearY != 0 ) || ( this.shearX != 0 ) )
        {
            sx += CapacityUtil.mul( m.shearY, this.shearX );
            sy += CapacityUtil.mul( m.shearX, this.shearY );

            shy += CapacityUtil.mul( m.scaleX, this.shearY ) + CapacityUtil.mul( m.shearY, this.scaleY );
            shx += CapacityUtil.mul( m.shearX, this.scaleX ) + CapacityUtil.mul( m.scaleY, this.shearX );

            tx += CapacityUtil.mul( m.translateY, this.shearX );
            ty += CapacityUtil.mul( m.translateX, this.shearY );
        }

        this.scaleX = sx;
        this.scaleY = sy;
        this.shearY = shy;
        this.shearX = shx;
        this.translateX = tx;
        this.translateY = ty;
    }

    // Returns the inverse of the current transform.
    public final Affine invert()
    {
        // inv starts as a default Affine, so when od below is 0 that default transform is
        // returned.
        Affine inv = new Affine();
        IntPoint ip = new IntPoint();
        int od = 0;
        int oda = 0;
        int odb = 0;
        int odc = 0;

        if ( ( shearY == 0 ) && ( shearX == 0 ) )
        {
            // Simple translation/scaling only.
            inv.scaleX = CapacityUtil.div( 65536, scaleX );
            inv.scaleY = CapacityUtil.div( 65536, scaleY );
            inv.translateX = -( CapacityUtil.mul( inv.scaleX, translateX ) );
            inv.translateY = -( CapacityUtil.mul( inv.scaleY, translateY ) );
        }
        else
        {
            // Each input is divided by 65536 before od is formed, so od is scaleX·scaleY −
            // shearY·shearX on those reduced values.
            oda = CapacityUtil.div( scaleX, 65536 );
            odb = CapacityUtil.div( shearY, 65536 );
            odc = CapacityUtil.div( shearX, 65536 );

            od = CapacityUtil.mul( oda, CapacityUtil.div( scaleY, 65536 ) ) - CapacityUtil.mul( odb, odc );

            if ( od != 0 )
            {
                // Swapped scales and negated shears of the linear part, each divided by od.
                inv.scaleX = CapacityUtil.div( scaleY, od );
                inv.shearY = -( CapacityUtil.div( shearY, od ) );
                inv.shearX = -( CapacityUtil.div( shearX, od ) );
                inv.scaleY = CapacityUtil.div( scaleX, od );
                // Rotated trans = normal trans X matrix.
                ip.xPos = this.translateX;
                ip.yPos = this.translateY;

                // transformDelta reads inv's linear fields set just above, so this must follow
                // them; the old translation mapped by them and negated is the inverse translation.
                inv.transformDelta( ip );
                inv.translateX = -( ip.xPos );
                inv.translateY = -( ip.yPos );
            }
        }
        return inv;
    }

    // Sets the transform to a translation.
    public final void setTranslation( int x, int y )
    {
        // Overwrites the current transform.
        this.scaleX = 65536;
        this.scaleY = 65536;
        this.shearX = 0;
        this.shearY = 0;
        this.translateX = x;
        this.translateY = y;
    }

    // Scales an IntPoint without translating.
    private final void transformDelta( IntPoint pt )
    {
        // Applies only scale and shear, so translation never moves the point; invert and
        // measureLength rely on this.
        int newX = CapacityUtil.mul( scaleX, pt.xPos );

        if ( shearX != 0 )
        {
            newX += CapacityUtil.mul( shearX, pt.yPos );
        }
        int newY = CapacityUtil.mul( scaleY, pt.yPos );

        if ( shearY != 0 )
        {
            newY += CapacityUtil.mul( shearY, pt.xPos );
        }
        pt.xPos = newX;
        pt.yPos = newY;
    }

    // Transforms an IntPoint in place.
    public final void transformPoint( IntPoint pt )
    {
        // x stays in a local until y is computed, because the shearY term still needs the original
        // pt.xPos.
        int newX = CapacityUtil.mul( scaleX, pt.xPos ) + translateX;

        if ( shearX != 0 )
        {
            newX += CapacityUtil.mul( shearX, pt.yPos );
        }
        int newY = CapacityUtil.mul( scaleY, pt.yPos ) + translateY;

        if ( shearY != 0 )
        {
            newY += CapacityUtil.mul( shearY, pt.xPos );
        }
        pt.xPos = newX;
        pt.yPos = newY;
    }

    // Transforms an IntPoint into another one, dropping 8 fraction bits.
    public final void transformPointTo( IntPoint src, IntPoint out )
    {
        int newX = CapacityUtil.mul( scaleX, src.xPos ) + translateX;

        if ( shearX != 0 )
        {
            newX += CapacityUtil.mul( shearX, src.yPos );
        }
        int newY = CapacityUtil.mul( scaleY, src.yPos ) + translateY;

        if ( shearY != 0 )
        {
            newY += CapacityUtil.mul( shearY, src.xPos );
        }
        // Arithmetic shift: 4736 >> 8 gives 18, and -1 >> 8 gives -1. Both values are read from
        // src before out is written, so src and out may be the same object.
        out.xPos = newX >> 8;
        out.yPos = newY >> 8;
    }

    // Apply the transform to rectangle bounds and return a bounding Rect.
    public final Rect transformBox( Rect r )
    {
        Rect result = new Rect();
        IntPoint buf = new IntPoint();
        IntPoint i = new IntPoint();

        if ( !r.isEmpty() )
        {
            // Transform each corner by the matrix.
            buf.xPos = r.left;
            // An empty r returns the fresh Rect untouched. buf changes one coordinate at a time,
            // visiting (left, top), (right, top), (right, bottom), (left, bottom); results are in
            // transformPointTo's shifted units.
            buf.yPos = r.top;
            i.xPos = 0;
            i.yPos = 0;
            this.transformPointTo( buf, i );
            result.include( i );
            buf.xPos = r.right;
            this.transformPointTo( buf, i );
            result.include( i );
            buf.yPos = r.bottom;
            this.transformPointTo( buf, i );
            result.include( i );
            buf.xPos = r.left;
            this.transformPointTo( buf, i );
            result.include( i );
        }
        return result;
    }

    // Measures how far a radius would stretch under transform.
    public final int measureLength( int a )
    {
        // Maps the origin, (a, 0) and (0, a) through the linear part only and returns the larger
        // distance from the mapped origin, so a skew that stretches one axis more is reported by
        // that axis.
        IntPoint buf = new IntPoint();
        IntPoint buf2 = new IntPoint();
        IntPoint buf3 = new IntPoint();
        buf.yPos = 0;
        buf.xPos = 0;
        // Apply scaling/rotation.
        this.transformDelta( buf );
        buf2.xPos = a;
        buf2.yPos = 0;
        this.transformDelta( buf2 );
        buf3.xPos = 0;
        buf3.yPos = a;
        this.transformDelta( buf3 );

        // Distances after that transform.
        return CapacityUtil.max( buf.distanceTo( buf2 ), buf.distanceTo( buf3 ) );
    }
}
