/*
 * Turns a point into a position from 0 to 256 along a linear or radial gradient. Both projections
 * pass the raw value through clampSpread, which wraps for kind 2, reflects for kind 1 and clamps
 * otherwise. setTransform prepares the derived fields.
 */
package unnamed;

public final class Gradient 
{
	public int pending   = 0;
	public int mode      = 0;
	public int color;
	
	//For linear gradients
	public int startX, startY, endX, endY;
	private int dx, dy;
	
	//For radial gradients
	public int scale;
	
	//Spread modes
	public int kind;
	
	//Transforms
	public Affine transform;
	public Affine baseTransform;
	public Affine inverseTransform;
	
    public int [] table;
    public IntGrid texture;
	
    private int length;
	
    public static final Gradient DEFAULT = new Gradient( 0 );

    public Gradient( int color )
    {
        this.color = color;
    }
    
    /**
     * t2 above 256 marks a point past the end. With t2 = 0, t1 = 300 gives 44 for kind 2, 212 for
     * kind 1 and 256 otherwise; the last line clamps to 0..256.
     */
    private int clampSpread( int t1, int t2 ) 
    {
        
        if (( CapacityUtil.abs( t1 ) > 512 ) && ( kind != 0 ) ) 
        {
            t1 = t1 & 0xff;
        }
        if ( t2 > 256 )        
        {
            if ( kind == 2 ) //Repeat
            {
                t1 += 256;
                if ( t1 < 0 )
                {
                	t1 += 256;
                }
            }
            else if ( kind == 1 ) //Reflect
            {
                t1 = -t1;
            }
            else
            {
            	t1 = 0;
            }
        }
        if ( t1 > 256 )
        {
        	if ( kind == 2 )
            {
        		t1 -= 256;
            }
            else if ( kind == 1 )
            {
            	t1 = 512 - t1;
            }
            else
            {
            	t1 = 256;
            }
        }
        return ( t1 < 0? 0 : t1 > 256? 256 : t1 );
    }
        
    public final int projectLinear( int x, int y ) 
    {
        // Projects onto (dx, dy) from the start and toward the end; dx, dy and length are set only
        // by setTransform in modes 1 and 2, so that call must come first.
        int xp  = x - startX;
        int yp  = y - startY;
        int nu1 = CapacityUtil.mul( xp, dx ) + CapacityUtil.mul( yp, dy );
        int nu2 = CapacityUtil.mul( endX - x, dx ) + CapacityUtil.mul( endY - y, dy );

        return clampSpread( CapacityUtil.div( CapacityUtil.div( nu1, length ), length ) >> 8, CapacityUtil.div( CapacityUtil.div( nu2, length ), length ) >> 8 );
    }

    public final int projectRadial( int x, int y ) 
    {
        return clampSpread( CapacityUtil.div( CapacityUtil.hypot( x - startX, y - startY ), scale ) >> 8, 0 );
    }

    public final void setTransform( Affine m ) 
    {
        // Modes 1 and 2 store the inverse of m followed by baseTransform, which must be non-null;
        // modes 3 and 4 invert m alone.
        pending = 0;
        switch ( mode ) 
        {
            case 1:
            case 2:
                transform = new Affine( m );
                transform.concatenate( baseTransform );
                transform = transform.invert();
                dx = endX - startX;
                dy = endY - startY;
                length = CapacityUtil.hypot( dx, dy );
                break;
            case 3:
            case 4:
                color = -256;
                inverseTransform = m.invert();
                break;
        }
    }
}
