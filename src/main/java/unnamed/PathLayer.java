package unnamed;

public final class PathLayer extends StyleNode
{
    // Renders only while visible.
    public final void applyTo( Canvas2 canvas )
    {
        if ( visible )
        {
            super.applyTo( canvas );
        }
    }

    /**
     * Sets the path that this layer draws.
     */
    public final void setPath( Path p )
    {
        this.path = p;
    }

    public final Path getPath()
    {
        return this.path;
    }

}
