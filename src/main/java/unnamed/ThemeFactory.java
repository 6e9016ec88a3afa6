package unnamed;

/**
 * Builds the text face that the canvas spells its text with, and registers it as "Helvetica".
 * Each glyph is a bitmap of 5 by 7 cells held below, five columns of two hex digits a character,
 * bit 0 the top row and bit 6 the row on the baseline, for the characters from space to '~' and
 * then the degree sign. Every run of lit cells in a column is one rectangle of the glyph's
 * outline, in font units with the baseline at y 0 and y upwards. A glyph advances by its inked
 * width plus one cell; a space by two and a half cells, so a digit is as wide as two spaces.
 */
public final class ThemeFactory
{
    // Font units per cell, where 2048 units are the text height.
    private static final int CELL = 190;
    private static final int SPACE = 475;

    private static final String GLYPHS = ""
        + "000000000000005F00000007000700147F147F14242A7F2A12231308646236495522500005030000" //   ! " # $ % & '
        + "001C2241000041221C00082A1C2A0808083E08080050300000080808080840000000002010080402" // ( ) * + , - . /
        + "3E41413E0044427F4000625149460041494936001C127F100027454539003E4949300001710D0300" // 0 1 2 3 4 5 6 7
        + "36494936000649493E00240000000000563600000008142241141414141441221408000201510906" // 8 9 : ; < = > ?
        + "324979413E7E1111117E7F494949363E414141227F4141221C7F494949417F090901013E41415132" // @ A B C D E F G
        + "7F0808087F00417F41002040413F017F081422417F404040407F0204027F7F0408107F3E4141413E" // H I J K L M N O
        + "7F090909063E4151215E7F09192946464949493101017F01013F4040403F1F2040201F7F2018207F" // P Q R S T U V W
        + "63140814630304780403615149454300007F4141020408102041417F000004020102044040404040" // X Y Z [ \\ ] ^ _
        + "000102040020545454787F484444383844444420384444487F3854545418087E090102081454543C" // ` a b c d e f g
        + "7F0804047800447D40002040443D00007F10284400417F40007C041804787C080404783844444438" // h i j k l m n o
        + "7C14141408081414187C7C080404084854545420043F4440203C4040207C1C2040201C3C4030403C" // p q r s t u v w
        + "44281028440C5050503C4464544C44000836410000007F0000004136080008040810080006090906" // x y z { | } ~ deg
        ;

    private static FontFace face;

    // Builds the face on the first call and registers it; later calls return the same face.
    public static FontFace getFont()
    {
        if ( face == null )
        {
            face = new FontFace();
            for ( int i = 0; i < GLYPHS.length() / 10; i++ )
            {
                char c = ( i < 95 ) ? ( char )( ' ' + i ) : '\u00b0';
                face.glyphs.put( new Integer( c ), glyph( GLYPHS.substring( i * 10, i * 10 + 10 ) ) );
            }
            face.fallbackGlyph = ( PathSpan )face.glyphs.get( new Integer( '?' ) );
            FontFace.register( face );
        }
        return face;
    }

    private static PathSpan glyph( String columns )
    {
        PathSpan span = new PathSpan();
        span.path = new Path( 20 );
        int first = -1;
        int last = -1;
        for ( int col = 0; col < 5; col++ )
        {
            int bits = Integer.parseInt( columns.substring( col * 2, col * 2 + 2 ), 16 );
            if ( bits != 0 )
            {
                if ( first < 0 )
                {
                    first = col;
                }
                last = col;
            }
            int row = 0;
            while ( row < 7 )
            {
                if ( ( bits & ( 1 << row ) ) == 0 )
                {
                    row++;
                    continue;
                }
                int end = row;
                while ( ( end < 6 ) && ( ( bits & ( 1 << ( end + 1 ) ) ) != 0 ) )
                {
                    end++;
                }
                // Columns are placed from the first inked one, which is found before its runs.
                int x = ( col - first ) * CELL;
                Path cell = Path.rect( x, ( 6 - end ) * CELL, x + CELL, ( 7 - row ) * CELL );
                for ( int k = 0; k < cell.count; k++ )
                {
                    span.path.add( cell.getX( k ), cell.getY( k ), cell.getCommand( k ) );
                }
                row = end + 1;
            }
        }
        span.end = ( first < 0 ) ? SPACE : ( last - first + 2 ) * CELL;
        return span;
    }
}
