package graph.routing;

/**
 * A wrapper object to associate an object with a weight.
 */
final class WeightedItem implements Comparable
{
    double weight;

    Object item;

    /**
     * Creates a new WeightedItem object.
     */
    WeightedItem(double weight, Object item)
    {
        this.weight = weight;
        this.item = item;
    }

    /**
     * Compares the weights of the two objects.
     */
    public int compareTo(Object obj)
    {
        // Orders by ascending weight only, so different items with equal weights compare as 0.
        return graph.util.NumberUtils.compare(weight, ((WeightedItem) obj).weight);
    }
}
