package graph.routing;

import graph.util.NumberUtils;
import java.util.Comparator;

/**
 * Orders candidate entries by the cost of their options, lowest first.
 */
class EntryComparator implements Comparator
{
    EntryComparator(EntryFactory marker)
    {
    }

    public int compare(Object a, Object b)
    {
        return NumberUtils.compare(CandidateEntry.getOption((CandidateEntry) a).getCost(),
                                   CandidateEntry.getOption((CandidateEntry) b).getCost());
    }
}
