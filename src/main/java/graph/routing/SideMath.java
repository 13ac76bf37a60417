package graph.routing;

/**
 * Side arithmetic.
 */
final class SideMath
{
    private SideMath()
    {
    }

    /**
     * Maps the side codes 1, 4, 2 and 8 to the indexes 0 to 3 (any other code to 0), turned on by
     * offset steps modulo 4.
     */
    static int toIndex(byte side, int offset)
    {
        int index;
        switch (side) {
            case 4:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 8:
                index = 3;
                break;
            default:
                index = 0;
                break;
        }
        return (index + offset) & 3;
    }
}
