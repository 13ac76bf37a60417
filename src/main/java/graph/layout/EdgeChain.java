package graph.layout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The port entries of one node, in the order they were added.
 */
public class EdgeChain
{
    private final ArrayList entries = new ArrayList();

    public void add(EdgeEntry entry)
    {
        entries.add(entry);
    }

    public Iterator entries()
    {
        return entries.iterator();
    }
}
