package unnamed;

public final class Trig
{
    /**
     * Rational approximation of atan that holds only near zero, so callers reduce the range first.
     */
    private static double atanSeries( double x )
    {
        double xx = x * x;
        double num = ( ( ( ( ( ( ( 16.15364129822302 * xx ) + 268.42548195503974 ) * xx ) + 1153.029351540485 ) * xx ) + 1780.406316433197 ) * xx ) + 896.7859740366387;
        double den = ( ( ( ( ( ( ( ( xx + 58.95697050844462 ) * xx ) + 536.2653740312153 ) * xx ) + 1666.7838148816338 ) * xx ) + 2079.33497444541 ) * xx ) + 896.7859740366387;
        return ( num / den ) * x;
    }

    private static double atanReduce( double x )
    {
        // The bounds are tan(pi/8) and tan(3pi/8). Each branch passes atanSeries an argument
        // within about -0.414..0.414.
        if ( x < 0.41421356237309503 )
        {
            return atanSeries( x );
        }
        else if ( x > 2.414213562373095 )
        {
            return 1.5707963267948966 - atanSeries( 1.0 / x );
        }
        return 0.7853981633974483 + atanSeries( ( x - 1.0 ) / ( x + 1.0 ) );
    }

    public static double atan( double x )
    {
        // Odd symmetry handles negatives. Zero takes the else branch and still yields zero.
        if ( x > 0.0 )
        {
            return atanReduce( x );
        }
        else
        {
            return -atanReduce( -x );
        }
    }

    /**
     * Compute an arcsine directly.
     *
     * @param x Input double.
     * @return The arcsine of x.
     */
    private static double asin( double x )
    {
        int c = 0;
        double result = 0.0;

        if ( x < 0.0 )
        {
            x = -x;
            ++c;
        }
        if ( x > 1.0 )
        {
            return Double.NaN;
        }
        // Use sqrt( 1 - x^2 ).
        double y = Math.sqrt( 1.0 - ( x * x ) );

        // Above 0.7, y is small and x/y would grow large, so the complement form divides by x
        // instead. At x = 1, y is 0 and the result is exactly pi/2.
        if ( x > 0.7 )
        {
            // For large values, use the complementary angle.
            result = 1.5707963267948966 - atan( y / x );
        }
        else
        {
            // For smaller values, asin( x ) = atan( x / y ).
            result = atan( x / y );
        }

        if ( c > 0 )
        {
            return -result;
        }
        return result;
    }

    /**
    * Compute an arccosine directly.
    *
    * @param x Input double.
    * @return The arccosine of x.
    */
    public static double acos( double x )
    {
        // Out-of-range input returns NaN before applying acos = pi/2 - asin.
        if ( ( x > 1.0 ) || ( x < -1.0 ) )
        {
            return Double.NaN;
        }
        return ( 1.5707963267948966 - asin( x ) );
    }
}
