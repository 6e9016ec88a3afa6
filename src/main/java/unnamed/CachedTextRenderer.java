/*
 * Turns a char array into glyph outlines from a font and keeps them in one cached PathLayer, whose
 * transform scales and places them. The setters drop the cache. applyTo also compares the origin,
 * font and zoom recorded at the last build, and rebuilds before the base class draws. rebuildCache
 * lays the glyphs left to right and scales them by zoom over units per em.
 */
package unnamed;

/**
 * Caches a shape so that transforms can then be applied
 */

public final class CachedTextRenderer extends DrawableBase {

    /**
     * Public, so applyTo compares it with originX and originY to catch writes that bypass
     * setOrigin.
     */
    public IntPoint origin = new IntPoint();
    public char[] text;
    public PathLayer cache;
    public FontFace cachedFont;
    public int heightKey;
    public int originX;
    public int originY;


    public final void applyTo(Canvas2 canvas) {
        if (visible) {
            if (cache == null || originX != origin.xPos || originY != origin.yPos || cachedFont != getFont() || heightKey != getZoom()) {
                rebuildCache();
            }
            super.applyTo(canvas);
        }
    }

    public final void setOrigin(IntPoint newOrigin) {
        invalidateCache();
        origin.xPos = newOrigin.xPos;
        origin.yPos = newOrigin.yPos;
    }


    public final void setFont(FontFace aFont) {
        invalidateCache();
        super.setFont(aFont);
    }

    public final void setZoom(int aHeight) {
        invalidateCache();
        super.setZoom(aHeight);
    }

    public final void setText(char[] chars, int offset, int count) {
        invalidateCache();
        text = new char[count];
        System.arraycopy(chars, offset, text, 0, count);
    }

    private void invalidateCache() {
        cache = null;
    }

    private void rebuildCache() {
        int xpos = 0;
        childCount = 0;
        originX = origin.xPos;
        originY = origin.yPos;
        cachedFont = getFont();
        heightKey = getZoom();
        // With no text the keys are still recorded but cache stays null, so each applyTo tries a
        // rebuild again.
        if (text == null || text.length == 0) {
            return;
        } else {
            Affine base = new Affine();
            base.setTranslation(originX, originY);
            Affine scale = new Affine();
            // The scale has 8 fraction bits: zoom 3072 with 1024 units per em gives (3072 << 8) /
            // 1024 = 768, i.e. 3.0. The negated scaleY mirrors y.
            scale.scaleX = (heightKey << 8) / cachedFont.unitsPerEm;
            scale.scaleY = -scale.scaleX;
            scale.concatenate(base);
            Path combined = new Path(20);
            int i = 0;
            while (i < text.length) {
                Integer kernKey = new Integer(text[i]);
                PathSpan matrix = (PathSpan) cachedFont.glyphs.get(kernKey);
                // A char not in the glyph table uses the fallback glyph; if that is null too, the
                // char is skipped with no advance.
                if (matrix == null) {
                    matrix = cachedFont.fallbackGlyph;
                }
                if (matrix != null) {
                    if (matrix.path != null) {
                        int k = matrix.path.count;
                        int j = 0;
                        while (j < k) {
                            // The addition binds before the shift, so the pen advance xpos joins
                            // the glyph's x before both go to 8-bit fixed point.
                            int x = matrix.path.getX(j) + xpos << 8;
                            int y = matrix.path.getY(j) << 8;
                            combined.add(x, y, matrix.path.getCommand(j));
                            j++;
                        }
                    }
                    xpos += matrix.end;
                }
                i++;
            }

            cache = new PathLayer();
            cache.precision = 2;
            cache.bounds = combined.bounds();
            // A line width other than 1 prepends a shift by the negated total advance, in the same
            // << 8 units as the points.
            if (getLineWidth() != 1) {
                base.setTranslation(-xpos << 8, 0);
                scale.preConcatenate(base);
            }
            cache.setPath(combined);
            cache.transform = scale;
            cache.dirty = true;
            addLayer(cache, -1);
            return;
        }
    }
}
