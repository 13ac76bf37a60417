package graph.routing;

import graph.layout.EdgeEntry;
import graph.layout.RouteOption;

/**
 * A port entry while it is being used up: its option and the uses it has left.
 */
final class CandidateEntry
{
    private final RouteOption option;
    int remaining;

    CandidateEntry(EdgeEntry entry, EntryFactory marker)
    {
        option = entry.getOption();
        remaining = entry.getCount();
    }

    static RouteOption getOption(CandidateEntry entry)
    {
        return entry.option;
    }
}
