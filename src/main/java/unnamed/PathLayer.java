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
     * The path is held in the inherited clip field, so setting it replaces the clip.
     */
    public final void setPath( Path p )
    {
        this.clip = p;
    }

    public final Path getPath()
    {
        return this.clip;
    }

}
