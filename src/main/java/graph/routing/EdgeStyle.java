package graph.routing;

/**
 * The style codes of edges: a base style, and the styles of self loops, back loops, edges within
 * one layer and grouped edges.
 */
public class EdgeStyle
{
    private byte baseStyle;
    private byte selfLoopStyle;
    private byte backLoopStyle;
    private byte sameLayerStyle;
    private byte groupedStyle;

    public EdgeStyle(byte baseStyle)
    {
        this.baseStyle = baseStyle;
    }

    public byte getBaseStyle()
    {
        return baseStyle;
    }

    public void setBaseStyle(byte style)
    {
        baseStyle = style;
    }

    public void setSelfLoopStyle(byte style)
    {
        selfLoopStyle = style;
    }

    public void setBackLoopStyle(byte style)
    {
        backLoopStyle = style;
    }

    public void setSameLayerStyle(byte style)
    {
        sameLayerStyle = style;
    }

    public void setGroupedStyle(byte style)
    {
        groupedStyle = style;
    }
}
