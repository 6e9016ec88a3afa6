/*
 * Describes a font by family, units per em and glyph table, with a static registry keyed by
 * family; re-registering replaces, and find returns null when absent.
 */
package unnamed;

import java.util.Hashtable;

public final class FontFace
{
    public String family = "Helvetica";
    public int unitsPerEm = 2048;
    public Hashtable glyphs = new Hashtable();

    public PathSpan fallbackGlyph;

    public static Hashtable registry = new Hashtable();

    // Registers a font face for reuse.
    public static void register( FontFace f )
    {
        FontFace.registry.put( f.family, f );
    }

    // Retrieves a registered face.
    public static FontFace find( String name )
    {
        return ( FontFace )FontFace.registry.get( name );
    }
}
