package graph.routing;

/**
 * The type of the unused marker argument that some package constructors take.
 */
final class EntryFactory
{
    private EntryFactory()
    {
    }
}
