/*
 * Keeps a static, sorted table of 64-bit key holders and computes values from each key by moving
 * every key bit to a new position given by a per-bit shift table, then cutting out a bit range.
 * The static initializer fills the bit masks, builds the shift table, appends the built-in keys,
 * fixes the sorted region's size and merge-sorts the table by bits 56..63 of each transformed key.
 * lookup turns a key into an index and returns a sorted entry or appends a new one; reindex later
 * folds appended entries into the sorted region. advance returns bits 8..55 of the transformed
 * key, then mixes the caller's value and the mask into the key.
 */
package com.jetbrains.cidr.lang.types;

import java.util.Vector;

public class LongTypeId implements SeedSource {
  /**
   * The value every hash is computed from; advance replaces it with key ^ prev ^ mask after
   * reading it, so later hashes of the same instance differ.
   */
  private long key;
  /**
   * Shift amounts captured from the static shiftTable at construction; entry i moves key bit i to
   * bit i - shifts[i]. Its length sets how many low key bits foldHash reads.
   */
  private int[] shifts;
  /**
   * Next source in a singly linked chain built by linkTo; advance passes its own prev argument
   * along it.
   */
  private SeedSource next;
  /**
   * Set by setMask and XORed with prev in advance; while it is 0, prev alone is mixed into the
   * key.
   */
  private long mask;
  /**
   * Reference to the static bitMasks array, stored at construction.
   */
  private long[] masks;
  /**
   * bitMasks[i] has only bit i set, for i from 0 to 63; foldHash uses it to test one key bit at a
   * time.
   */
  private static long[] bitMasks;
  /**
   * The shift array new instances capture; it is replaced by copies in initConstants and lookup
   * and finally by an empty array, so which array an instance holds depends on when it was built.
   */
  static int[] shiftTable;
  /**
   * All instances lookup can return; indices below sortedCount form the sorted region, later ones
   * are appended by lookup in arrival order.
   */
  private static Vector constants;
  /**
   * Non-null attachments passed to intern, appended in call order; no method in this class reads
   * them back.
   */
  private static Vector attachments;
  /**
   * Size of the sorted region of constants; set once after initConstants and again by each
   * reindex.
   */
  private static int sortedCount;
  /**
   * Created once in the static initializer and handed out by getLock.
   */
  private static Object lock;
  /**
   * First bit of the range lookup takes from foldHash; with end bit 63 the index is 15 bits wide.
   */
  private static int rotation = 49;
  /**
   * When constants.size() is a multiple of this just before lookup appends, the shift table is
   * copied first, so entries appended in groups of this size share one array.
   */
  private static int growthFactor;
  /**
   * Limit for mergeSort recursion; depth is incremented before the test, so a range is split only
   * while the new depth is below this value.
   */
  private static int maxSplitDepth = 8;

  static {
    // Static field initializers above run before this block, so rotation and maxSplitDepth already
    // hold 49 and 8 when sortInstances runs below.
    growthFactor = 128;
    bitMasks = new long[64];
    // Doubling v fills bitMasks[0] = 1, bitMasks[1] = 2, up to bitMasks[63] = Long.MIN_VALUE; the
    // final shift pushes the bit out, leaving v at 0.
    long v = 1;
    for (int i = 0; i < 64; i++) {
      bitMasks[i] = v;
      v <<= 1;
    }
    lock = new Object();
    attachments = new Vector();
    constants = new Vector();
    // Must come before initConstants: the constructor stores shiftTable and initConstants clones
    // it, which would throw a NullPointerException on a table that was never built.
    populateEntries();
    initConstants();
    // Every instance appended so far becomes the sorted region; entries lookup appends later land
    // at indices at or above this count.
    sortedCount = constants.size();
    // The count is taken first and does not change while sorting; afterwards the positions of
    // entries follow bits 56..63 of their transformed keys instead of insertion order.
    sortInstances();
  }

  /**
   * Returns the single lock object built in the static initializer; no method in this class
   * synchronizes on it.
   */
  public static Object getLock() {
    return lock;
  }

  /**
   * Builds two new instances from the two keys and hands them to SeedFactory.combine, smaller
   * first; only smaller is passed through SeedFactory.check, as smaller > 0. The instances come
   * from create, so they never enter the constants table. A non-null attachment is appended only
   * after combine returns; null is skipped.
   */
  public static SeedSource intern(final long smaller, final long bigger, Object attachment) {
    SeedFactory.check(smaller > 0);

    final SeedSource instance = SeedFactory.combine(create(smaller), create(bigger));
    if (attachment != null){
      attachments.addElement(attachment);
    }
    return instance;
  }

  /**
   * Finds the slot for a key through foldHash over bits 49..63, using the static shiftTable as it
   * is at call time. A slot inside the sorted region returns the stored entry, whose own key need
   * not match; any other slot appends a new instance holding this key, so two such calls with the
   * same key yield two distinct objects.
   */
  static SeedSource lookup(final long key){
    try {

      // Uses bits 49..63, an index from 0 to 32767. Keys whose index is at or beyond sortedCount
      // always get a new instance appended.
      int idx = (int) foldHash(key, rotation, 63, shiftTable, bitMasks);

      if (idx < sortedCount) {
        return (SeedSource) constants.elementAt(idx);
      }

      // Copies happen at sizes 0, 128, 256 and so on: the instance built next and those after it
      // up to the next multiple share the new array, while earlier instances keep theirs.
      if (constants.size() % growthFactor == 0) {
        shiftTable = shiftTable.clone();
      }

      // The new instance stays outside the sorted region until reindex raises sortedCount to the
      // table size.
      final LongTypeId newKey = new LongTypeId(key);
      constants.addElement(newKey);
      return newKey;
    } catch (final Throwable t) {
      // Any error, checked or not, leaves unchanged through sneakyThrow; the throw keyword only
      // satisfies the compiler, since sneakyThrow never returns.
      throw sneakyThrow(t);
    }

  }

  /**
   * Builds an instance that is not stored in constants; it captures whatever shiftTable holds at
   * that moment.
   */
  private static SeedSource create(final long key) {
    return new LongTypeId(key);
  }

  /**
   * Makes every current entry part of the sorted region, re-sorts the whole table and only then
   * notifies the factory. Sorting moves entries, so after this a given slot index can hold a
   * different instance than before.
   */
  static void reindex(final SeedFactory factory) {
    sortedCount = constants.size();
    sortInstances();
    factory.onReindexed();
  }

  /**
   * Sorts the current table first, then installs a fresh shift table, and calls
   * factory.onShiftTableReady last so the callback sees the new table. During class initialization
   * the table is still empty when it is sorted. Entry i sends key bit i to bit i - entry: entry 0
   * of -14 sends bit 0 to bit 14, entry 5 of 4 sends bit 5 to bit 1, entry 63 of 55 sends bit 63
   * to bit 8.
   */
  static void initShiftTable(final SeedFactory factory) {
    sortInstances();

    // A new array replaces the reference; instances built earlier keep the array they captured and
    // are unaffected.
    shiftTable = new int[64];
    shiftTable[0] = -14;
    shiftTable[1] = -4;
    shiftTable[2] = -39;
    shiftTable[3] = -8;
    shiftTable[4] = -33;
    shiftTable[5] = 4;
    shiftTable[6] = -51;
    shiftTable[7] = -24;
    shiftTable[8] = -55;
    shiftTable[9] = -40;
    shiftTable[10] = -37;
    shiftTable[11] = 8;
    shiftTable[12] = -13;
    shiftTable[13] = -22;
    shiftTable[14] = 14;
    shiftTable[15] = -15;
    shiftTable[16] = -12;
    shiftTable[17] = -29;
    shiftTable[18] = -44;
    shiftTable[19] = -34;
    shiftTable[20] = -3;
    shiftTable[21] = -22;
    shiftTable[22] = -17;
    shiftTable[23] = 3;
    shiftTable[24] = -34;
    shiftTable[25] = 13;
    shiftTable[26] = -24;
    shiftTable[27] = -34;
    shiftTable[28] = 12;
    shiftTable[29] = -23;
    shiftTable[30] = 15;
    shiftTable[31] = 24;
    shiftTable[32] = -6;
    shiftTable[33] = -21;
    shiftTable[34] = -6;
    shiftTable[35] = 22;
    shiftTable[36] = -12;
    shiftTable[37] = 33;
    shiftTable[38] = 6;
    shiftTable[39] = 17;
    shiftTable[40] = 6;
    shiftTable[41] = 39;
    shiftTable[42] = -13;
    shiftTable[43] = 22;
    shiftTable[44] = -12;
    shiftTable[45] = -15;
    shiftTable[46] = 29;
    shiftTable[47] = 37;
    shiftTable[48] = 12;
    shiftTable[49] = 40;
    shiftTable[50] = 24;
    shiftTable[51] = -8;
    shiftTable[52] = 23;
    shiftTable[53] = 34;
    shiftTable[54] = 21;
    shiftTable[55] = 13;
    shiftTable[56] = 12;
    shiftTable[57] = 51;
    shiftTable[58] = 34;
    shiftTable[59] = 8;
    shiftTable[60] = 15;
    shiftTable[61] = 34;
    shiftTable[62] = 44;
    shiftTable[63] = 55;

    // Runs only after all 64 entries are in place.
    factory.onShiftTableReady();
  }

  /**
   * Stores the key and references to the current static arrays. Instances built during
   * initConstants get a 64-entry table; those built later get the empty array unless
   * initShiftTable has run again, and then foldHash reads no key bits and every range it returns
   * is 0.
   */
  private LongTypeId(final long key) {
    this.key = key;
    this.shifts = shiftTable;
    this.masks = bitMasks;
  }

  @Override
  public long advance(final long prev) {
    // Computed before the key changes; moving this after the update would return the value of the
    // next state.
    final long current = foldHash(key, 8, 55, shifts, masks);
    final long growth = prev ^ mask;
    key = key ^ growth;

    if (next != null) {
      // Each next link advances its own successor in turn, so the whole chain moves forward with
      // one call.
      next.advance(prev);
    }
    return current;
  }

  @Override
  public void setMask(final long mask) {
    this.mask = mask;
  }

  @Override
  public void linkTo(final SeedSource other) {
    if (this == other) {
      return;
    }
    if (this.next == null) {
      this.next = other;
    } else {
      this.next.linkTo(other);
    }
  }

  @Override
  public int hashCode() {
    return (int) hashPrefix(8);
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof LongTypeId) {
      if (hashPrefix(56) != ((LongTypeId) other).hashPrefix(56)) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean lessOrEqual(SeedSource other) {
    if (this == other) {
      return true;
    }
    if (other instanceof LongTypeId) {
      if (hashRange(56, 63) - ((LongTypeId) other).hashRange(56, 63) > 0) {
        return false;
      }
      return true;
    }
    return true;
  }

  @Override
  public int[] getShifts() {
    return shifts;
  }

  private long hashPrefix(final int startBit) {
    // The argument is the number of low bits kept: 8 gives bits 0..7, 56 gives bits 0..55.
    return hashRange(0, startBit - 1);
  }

  private long hashRange(final int startBit, final int endBit) {
    // Returns bits startBit..endBit inclusive, shifted down so startBit lands on bit 0; (56, 63)
    // yields an 8-bit value.
    return foldHash(key, startBit, endBit, shifts, masks);
  }

  // Moves every set bit of the key by its per-bit shift, then extracts bits start..endBit.
  private static long foldHash(final long key, final int start, final int endBit, final int[] shifts, final long[] masks) {
    // Collects the moved bits; starting at 0 leaves every position no bit moves to clear.
    long vector = 0;

    // Only the first shifts.length key bits are examined; with an empty array the loop is skipped
    // and the result is 0 for every range.
    for (int i = 0, shiftsLength = shifts.length; i < shiftsLength; i++){
      // For i = 63 this is the sign bit; the unsigned shift below keeps it from spreading when it
      // moves down.
      long bitValue = key & bitMasks[i];
      final int shiftLen = shifts[i];
      // Clear bits are skipped, since moving a zero changes nothing.
      if (bitValue != 0) {
        if (shiftLen > 0){
          // Unsigned shift moves bit i down to bit i - shiftLen; bit 5 with shift 4 becomes bit 1.
          bitValue = bitValue >>> shiftLen;
        } else if (shiftLen < 0){
          // ~shiftLen + 1 equals -shiftLen in two's complement, so bit i moves up to bit i -
          // shiftLen; bit 0 with -14 becomes bit 14. A shift of 0 leaves the bit in place.
          bitValue = bitValue << (  ~shiftLen + 1);
        }
        // OR merges the moved bits; two source bits landing on the same position merge into one
        // set bit.
        vector = vector | bitValue;
      }
    }

    // Left shift by 63 - endBit drops everything above endBit; for endBit 63 the count is 0 and
    // the step is skipped.
    int lsBits = (64 - 1 - endBit);

    if (lsBits > 0) {
      vector = vector << lsBits;
    }

    // The unsigned right shift by start + 63 - endBit brings bit start down to bit 0. For start 8
    // and endBit 55: left 8, then right 16, leaving the 48 bits 8..55; for start 0 and endBit 63
    // both counts are 0 and the whole vector is returned.
    int msBits = start + 64 - 1 - endBit;
    if (msBits > 0) {
      vector = vector >>> msBits;
    }

    return vector;

  }

  /**
   * Sorts the whole constants table in place by lessOrEqual. scratch is filled up to the table's
   * size first because merge writes into it with setElementAt, which only accepts existing slots.
   * On an empty table high is -1 and mergeSort does nothing.
   */
  private static void sortInstances() {
    int count = constants.size();
    final Vector scratch = new Vector(count);
    for (int i = 0; i < count; i++) {
      scratch.addElement(constants.elementAt(i));
    }

    mergeSort(0, constants.size() - 1, constants, scratch, 0);
  }

  // Splits only up to maxSplitDepth levels; deeper ranges are merged without being split further.
  private static void mergeSort(final int low, final int high, final Vector items, final Vector scratch, int depth) {
    // Ranges of zero or one element are left as they are.
    if (low < high) {
      // low + (high - low) / 2 cannot overflow int; for the range 0..6 it gives 3, splitting into
      // 0..3 and 4..6.
      int middle = low + (high - low) / 2;
      // depth is a local copy: both halves of one range see the same incremented value. The top
      // call passes 0, so the first level runs with depth 1.
      depth++;
      if (depth < maxSplitDepth) {
        mergeSort(low, middle, items, scratch, depth);
        mergeSort(middle + 1, high, items, scratch, depth);
      }
      merge(low, middle, high, items, scratch);
    }
  }

  /**
   * Merges items[low..middle] and items[middle+1..high] through scratch: it copies the range out,
   * then writes the smaller head back at low, which serves as the write cursor. Leftover left
   * elements are copied at the end; leftover right elements are already in their final slots,
   * because the cursor reaches right exactly when the left run is used up.
   */
  private static void merge(int low, final int middle, final int high, final Vector items, final Vector scratch) {
    int left = low;
    int right = middle + 1;
    for (int i = low; i <= high; i++) {
      scratch.setElementAt(items.elementAt(i), i);
    }
    while (left <= middle && right <= high) {
      SeedSource picked;
      // A tie picks the left element, so equal entries keep their relative order.
      if (((SeedSource) scratch.elementAt(left)).lessOrEqual((SeedSource) scratch.elementAt(right))) {
        picked = (SeedSource) scratch.elementAt(left++);
      } else {
        picked = (SeedSource) scratch.elementAt(right++);
      }
      items.setElementAt(picked, low);
      low++;
    }
    for (; left <= middle; left++) {
      items.setElementAt(scratch.elementAt(left), low);
      low++;
    }
  }

  // Builds the shift table and sorts the (still empty) constants table.
  private static void populateEntries() {
    // A separate SeedFactory receives the onShiftTableReady callback.
    initShiftTable(new SeedFactory());
  }

  // Appends every constant to the constants table; the shift table is copied
  // along the way and emptied at the end.
  private static void initConstants() {
    // Any throwable from construction or cloning is rethrown unchanged through sneakyThrow.
    try {
      // Each instance here captures the shift array current at this point; the insertion order is
      // later replaced by the sort in the static initializer.
      constants.addElement(new LongTypeId(458831974340779507L));
      constants.addElement(new LongTypeId(6946841638741961171L));
      constants.addElement(new LongTypeId(-71042684470274495L));
      constants.addElement(new LongTypeId(-3825105937907266354L));
      constants.addElement(new LongTypeId(547081970199987246L));
      constants.addElement(new LongTypeId(7157850240526122751L));
      constants.addElement(new LongTypeId(-4244236525076840755L));
      constants.addElement(new LongTypeId(-6349105960985628231L));
      constants.addElement(new LongTypeId(-4527068556895655053L));
      constants.addElement(new LongTypeId(205027543390211890L));
      constants.addElement(new LongTypeId(2679312965867041183L));
      constants.addElement(new LongTypeId(7801753959824636712L));
      constants.addElement(new LongTypeId(2127393164381870179L));
      constants.addElement(new LongTypeId(-1537483912208571170L));
      constants.addElement(new LongTypeId(8095907775726352631L));
      constants.addElement(new LongTypeId(1624875173395445168L));
      constants.addElement(new LongTypeId(-5897271048594839912L));
      // From here on new instances capture a fresh copy with the same 64 values; the ones above
      // keep the earlier array, so the instances on either side hash the same way.
      shiftTable = shiftTable.clone();
      constants.addElement(new LongTypeId(3967388136410930133L));
      constants.addElement(new LongTypeId(3578808009608894469L));
      constants.addElement(new LongTypeId(-3556385990659858509L));
      constants.addElement(new LongTypeId(1668838943760727455L));
      constants.addElement(new LongTypeId(1958988536153545305L));
      constants.addElement(new LongTypeId(6499736792537612172L));
      constants.addElement(new LongTypeId(-7024716457911800433L));
      constants.addElement(new LongTypeId(-369715972210061709L));
      constants.addElement(new LongTypeId(-1542862945101837880L));
      constants.addElement(new LongTypeId(3397073289907437080L));
      constants.addElement(new LongTypeId(7594692389773587898L));
      constants.addElement(new LongTypeId(4131742205035738141L));
      constants.addElement(new LongTypeId(-9105305524005483114L));
      constants.addElement(new LongTypeId(677661992569321672L));
      constants.addElement(new LongTypeId(-2808328827730361234L));
      constants.addElement(new LongTypeId(-3688631712545376686L));
      constants.addElement(new LongTypeId(-7199667487831796130L));
      constants.addElement(new LongTypeId(5535276369307248773L));
      constants.addElement(new LongTypeId(-2672487761514979859L));
      constants.addElement(new LongTypeId(-5606667646807706911L));
      constants.addElement(new LongTypeId(-2503095047038839421L));
      constants.addElement(new LongTypeId(6880709332869062026L));
      constants.addElement(new LongTypeId(-3175432020784580896L));
      constants.addElement(new LongTypeId(-6707212604312709573L));
      constants.addElement(new LongTypeId(-1377102783771572004L));
      constants.addElement(new LongTypeId(-8137916909012011119L));
      constants.addElement(new LongTypeId(-7074274782310033047L));
      constants.addElement(new LongTypeId(-3967657165190033456L));
      constants.addElement(new LongTypeId(5339782038017990006L));
      constants.addElement(new LongTypeId(-5001811002235228018L));
      constants.addElement(new LongTypeId(8237082353809399074L));
      constants.addElement(new LongTypeId(7247223791138757028L));
      constants.addElement(new LongTypeId(-6377814725776618653L));
      constants.addElement(new LongTypeId(-708284842107800552L));
      constants.addElement(new LongTypeId(7145991019257029706L));
      constants.addElement(new LongTypeId(-455786201424124194L));
      constants.addElement(new LongTypeId(688386444231648083L));
      constants.addElement(new LongTypeId(-5610142848496924005L));
      constants.addElement(new LongTypeId(-3783933655657127272L));
      constants.addElement(new LongTypeId(-144836887053652000L));
      constants.addElement(new LongTypeId(2163629387591074895L));
      constants.addElement(new LongTypeId(768296173107518115L));
      constants.addElement(new LongTypeId(-4669542617199998264L));
      constants.addElement(new LongTypeId(2746597458522362330L));
      constants.addElement(new LongTypeId(-2592925602988686177L));
      constants.addElement(new LongTypeId(-100736104442764730L));
      constants.addElement(new LongTypeId(5967284225827241973L));
      constants.addElement(new LongTypeId(-4498510400687759267L));
      constants.addElement(new LongTypeId(1249952335857426L));
      constants.addElement(new LongTypeId(6299133566876776779L));
      constants.addElement(new LongTypeId(7466148062549228153L));
      constants.addElement(new LongTypeId(-1251909280942510804L));
      constants.addElement(new LongTypeId(-2359340060040738169L));
      constants.addElement(new LongTypeId(-3029664928401802942L));
      constants.addElement(new LongTypeId(5498148398667262832L));
      constants.addElement(new LongTypeId(-3955467912607085970L));
      constants.addElement(new LongTypeId(-1129814813488108126L));
      constants.addElement(new LongTypeId(862095917698761946L));
      constants.addElement(new LongTypeId(-5381173140715883262L));
      constants.addElement(new LongTypeId(-1825526242181518904L));
      constants.addElement(new LongTypeId(-5869531503964325856L));
      constants.addElement(new LongTypeId(8337749218558238535L));
      constants.addElement(new LongTypeId(6313917696595347135L));
      constants.addElement(new LongTypeId(5003263229542539827L));
      constants.addElement(new LongTypeId(-8962521132148053109L));
      constants.addElement(new LongTypeId(3615862643641328888L));
      constants.addElement(new LongTypeId(-650234385979998147L));
      constants.addElement(new LongTypeId(1719941271505018821L));
      constants.addElement(new LongTypeId(2612879685154172225L));
      constants.addElement(new LongTypeId(9062542707695826872L));
      constants.addElement(new LongTypeId(6844716598508879315L));
      constants.addElement(new LongTypeId(8027607933069296953L));
      constants.addElement(new LongTypeId(-5141802923424010642L));
      constants.addElement(new LongTypeId(-4131751412653647364L));
      constants.addElement(new LongTypeId(9192835913302953772L));
      constants.addElement(new LongTypeId(-5560605148412084643L));
      constants.addElement(new LongTypeId(-319775847261740047L));
      constants.addElement(new LongTypeId(-381659033106705827L));
      constants.addElement(new LongTypeId(4029054851508044738L));
      constants.addElement(new LongTypeId(4360806065903931795L));
      constants.addElement(new LongTypeId(4788374567288083241L));
      constants.addElement(new LongTypeId(-5514784551073190570L));
      // Another copy with unchanged contents; only the array object that the following instances
      // share differs.
      shiftTable = shiftTable.clone();
      constants.addElement(new LongTypeId(-8589327144809450256L));
      constants.addElement(new LongTypeId(1208625314051196412L));
      constants.addElement(new LongTypeId(5637833260926219253L));
      constants.addElement(new LongTypeId(-4150993321637004314L));
      constants.addElement(new LongTypeId(2570062524557436261L));
      constants.addElement(new LongTypeId(6260827813609175851L));
      constants.addElement(new LongTypeId(-3285951077690210668L));
      constants.addElement(new LongTypeId(-4240985486618148613L));
      constants.addElement(new LongTypeId(-860093643987861996L));
      constants.addElement(new LongTypeId(-8966659688103492885L));
      constants.addElement(new LongTypeId(-3926284673479608786L));
      constants.addElement(new LongTypeId(7336936223623623039L));
      constants.addElement(new LongTypeId(3812834786571247572L));
      constants.addElement(new LongTypeId(-8596198966436749284L));
      constants.addElement(new LongTypeId(-7441879387706156279L));
      constants.addElement(new LongTypeId(3825495923413548538L));
      constants.addElement(new LongTypeId(5238317595333068275L));
      constants.addElement(new LongTypeId(3627101217075671801L));
      constants.addElement(new LongTypeId(7744964925441244463L));
      constants.addElement(new LongTypeId(-3167484824831714567L));
      constants.addElement(new LongTypeId(2453809968590398875L));
      constants.addElement(new LongTypeId(-7854394718600405698L));
      constants.addElement(new LongTypeId(854954715171094741L));
      constants.addElement(new LongTypeId(-8067207781895113015L));
      constants.addElement(new LongTypeId(-3205074970711159533L));
      constants.addElement(new LongTypeId(1601526457855160171L));
      constants.addElement(new LongTypeId(-7210765199407310080L));
      constants.addElement(new LongTypeId(-2382422129858693101L));
      constants.addElement(new LongTypeId(-7628362277177780683L));
      constants.addElement(new LongTypeId(-1897375276532261073L));
      constants.addElement(new LongTypeId(-1648796830313117187L));
      constants.addElement(new LongTypeId(1731098279594649620L));
      constants.addElement(new LongTypeId(-7637857417610663665L));
      constants.addElement(new LongTypeId(-5056555931489739362L));
      constants.addElement(new LongTypeId(264969883040783617L));
      constants.addElement(new LongTypeId(4969290903166934117L));
      constants.addElement(new LongTypeId(6239256565158289629L));
      constants.addElement(new LongTypeId(897242553331102409L));
      constants.addElement(new LongTypeId(-6738805233543070823L));
      constants.addElement(new LongTypeId(7515581375689693882L));
      constants.addElement(new LongTypeId(-1986616463017654698L));
      constants.addElement(new LongTypeId(3251911014466136889L));
      constants.addElement(new LongTypeId(8227515384047012241L));
      constants.addElement(new LongTypeId(-3473946268682871701L));
      constants.addElement(new LongTypeId(2797903571564312857L));
      constants.addElement(new LongTypeId(5553185883721804948L));
      constants.addElement(new LongTypeId(3061647574549998699L));
      constants.addElement(new LongTypeId(679550866534101298L));
      constants.addElement(new LongTypeId(3156377072346994137L));
      constants.addElement(new LongTypeId(7057876321577565623L));
      constants.addElement(new LongTypeId(-7938019462725657586L));
      constants.addElement(new LongTypeId(8235114865737484084L));
      constants.addElement(new LongTypeId(-430035542305796503L));
      constants.addElement(new LongTypeId(5600314166600939680L));
      constants.addElement(new LongTypeId(8887255076893455555L));
      constants.addElement(new LongTypeId(1749352623133303958L));
      constants.addElement(new LongTypeId(6169414462710829103L));
      constants.addElement(new LongTypeId(-8363199551783472481L));
      constants.addElement(new LongTypeId(-4150227460288881764L));
      constants.addElement(new LongTypeId(-5719014807046325406L));
      constants.addElement(new LongTypeId(-5974271737932199977L));
      constants.addElement(new LongTypeId(6546725948409841042L));
      constants.addElement(new LongTypeId(-3654419503546756087L));
      constants.addElement(new LongTypeId(-3548515407685492678L));
      constants.addElement(new LongTypeId(-4363439807744930161L));
      constants.addElement(new LongTypeId(7324097439975175076L));
      constants.addElement(new LongTypeId(-2766578004695147199L));
      constants.addElement(new LongTypeId(-3337947990007428631L));
      constants.addElement(new LongTypeId(8435920797037277385L));
      constants.addElement(new LongTypeId(-2034109940634781923L));
      constants.addElement(new LongTypeId(-206002286395141495L));
      constants.addElement(new LongTypeId(2663562668350996568L));
      constants.addElement(new LongTypeId(-3641433669723476477L));
      constants.addElement(new LongTypeId(6831432357841466252L));
      constants.addElement(new LongTypeId(4963312073704859680L));
      constants.addElement(new LongTypeId(-4392345478845282183L));
      constants.addElement(new LongTypeId(1517027743475215312L));
      constants.addElement(new LongTypeId(9072926498330138362L));
      constants.addElement(new LongTypeId(9169536956294568256L));
      constants.addElement(new LongTypeId(-6412328418031159585L));
      constants.addElement(new LongTypeId(8683045851026542065L));
      constants.addElement(new LongTypeId(4922908202216409144L));
      constants.addElement(new LongTypeId(-1671470491312973153L));
      constants.addElement(new LongTypeId(5778896004440039445L));
      constants.addElement(new LongTypeId(-797552211758029511L));
      constants.addElement(new LongTypeId(2830529008734675354L));
      constants.addElement(new LongTypeId(-3737741157174795841L));
      constants.addElement(new LongTypeId(2924067684541836622L));
      constants.addElement(new LongTypeId(-805391550472569194L));
      constants.addElement(new LongTypeId(-529953423807301546L));
      constants.addElement(new LongTypeId(3609272620508546854L));
      constants.addElement(new LongTypeId(-2304574978861737765L));
      constants.addElement(new LongTypeId(-4550895650451039892L));
      constants.addElement(new LongTypeId(2432898536435935205L));
      constants.addElement(new LongTypeId(6276717813062139151L));
      constants.addElement(new LongTypeId(-4374904834985502651L));
      constants.addElement(new LongTypeId(1639006886026301771L));
      constants.addElement(new LongTypeId(8440506547374554751L));
      constants.addElement(new LongTypeId(6514698942163932612L));
      constants.addElement(new LongTypeId(-5213096139471826005L));
      constants.addElement(new LongTypeId(-3142322008247327279L));
      constants.addElement(new LongTypeId(-4350862754073937724L));
      constants.addElement(new LongTypeId(4973348966198051704L));
      constants.addElement(new LongTypeId(-3157487972467713879L));
      constants.addElement(new LongTypeId(7839095751371934896L));
      constants.addElement(new LongTypeId(-3589234468688832322L));
      constants.addElement(new LongTypeId(-2197271893447066215L));
      constants.addElement(new LongTypeId(-5086164057540202260L));
      constants.addElement(new LongTypeId(-6136790937685524553L));
      constants.addElement(new LongTypeId(-5261017961259286491L));
      constants.addElement(new LongTypeId(-5717448775098713800L));
      constants.addElement(new LongTypeId(740453006692696682L));
      constants.addElement(new LongTypeId(-5515154525630697575L));
      constants.addElement(new LongTypeId(3346962777986661865L));
      constants.addElement(new LongTypeId(5574947846080768039L));
      constants.addElement(new LongTypeId(7511785788428178491L));
      constants.addElement(new LongTypeId(6387895887164778520L));
      constants.addElement(new LongTypeId(-4534255202326359479L));
      constants.addElement(new LongTypeId(8900046228339818490L));
      constants.addElement(new LongTypeId(-2317499828001730835L));
      constants.addElement(new LongTypeId(-2060132338185054625L));
      constants.addElement(new LongTypeId(3104042088020859133L));
      constants.addElement(new LongTypeId(76236535983470171L));
      constants.addElement(new LongTypeId(6764692712651032590L));
      constants.addElement(new LongTypeId(7515490024983536568L));
      constants.addElement(new LongTypeId(8486795210823784591L));
      constants.addElement(new LongTypeId(7638787403399095905L));
      constants.addElement(new LongTypeId(-9220119492680028861L));
      constants.addElement(new LongTypeId(-8999238235765074960L));
      constants.addElement(new LongTypeId(-517871015044912676L));
      constants.addElement(new LongTypeId(8688221743617022049L));
      constants.addElement(new LongTypeId(-7562705869176967257L));
      constants.addElement(new LongTypeId(8405098275479600888L));
      constants.addElement(new LongTypeId(239651380288484679L));
      constants.addElement(new LongTypeId(1441634037819241776L));
      constants.addElement(new LongTypeId(6118357248047007276L));
      constants.addElement(new LongTypeId(-2606306646413595488L));
      constants.addElement(new LongTypeId(-5977835483897079443L));
      constants.addElement(new LongTypeId(-2559341210066998001L));
      constants.addElement(new LongTypeId(7155130570975753657L));
      constants.addElement(new LongTypeId(6757807544394576050L));
      constants.addElement(new LongTypeId(-260637899081029134L));
      constants.addElement(new LongTypeId(7258384688853307287L));
      constants.addElement(new LongTypeId(-7899526604676273917L));
      constants.addElement(new LongTypeId(5523826586648411142L));
      constants.addElement(new LongTypeId(3297020869820274072L));
      constants.addElement(new LongTypeId(2168531234369036281L));
      constants.addElement(new LongTypeId(-7284205770374093510L));
      constants.addElement(new LongTypeId(-2827183019986232383L));
      constants.addElement(new LongTypeId(4346620324084637551L));
      constants.addElement(new LongTypeId(-8312797044231740028L));
      constants.addElement(new LongTypeId(-3577944941596810324L));
      constants.addElement(new LongTypeId(-1589381923174278245L));
      constants.addElement(new LongTypeId(-6234926854311385064L));
      constants.addElement(new LongTypeId(87191030974277927L));
      constants.addElement(new LongTypeId(-2638772732793852444L));
      constants.addElement(new LongTypeId(-134539346962079877L));
      constants.addElement(new LongTypeId(2769297562103933170L));
      constants.addElement(new LongTypeId(1460713991184526474L));
      constants.addElement(new LongTypeId(-5046890945114753028L));
      constants.addElement(new LongTypeId(7586655510665968534L));
      constants.addElement(new LongTypeId(-5578498084108463791L));
      constants.addElement(new LongTypeId(-1729616890190576231L));
      constants.addElement(new LongTypeId(8658695171278516346L));
      constants.addElement(new LongTypeId(8044772619838281939L));
      constants.addElement(new LongTypeId(-3269590200263030345L));
      constants.addElement(new LongTypeId(-2756967517628444689L));
      constants.addElement(new LongTypeId(-7645423362900200870L));
      constants.addElement(new LongTypeId(256257094424835455L));
      constants.addElement(new LongTypeId(3375132742774967183L));
      constants.addElement(new LongTypeId(-459139428390762795L));
      constants.addElement(new LongTypeId(-4821695532394608711L));
      constants.addElement(new LongTypeId(3623539669716018779L));
      constants.addElement(new LongTypeId(-372706732632045643L));
      constants.addElement(new LongTypeId(-1759431516223041983L));
      constants.addElement(new LongTypeId(-1725900167426783722L));
      constants.addElement(new LongTypeId(-3367516526331850292L));
      constants.addElement(new LongTypeId(7463912073687384237L));
      constants.addElement(new LongTypeId(8142451749950445102L));
      constants.addElement(new LongTypeId(-1101912139719218386L));
      constants.addElement(new LongTypeId(5667160413110618247L));
      constants.addElement(new LongTypeId(5301862151808025525L));
      constants.addElement(new LongTypeId(5191070761986148344L));
      constants.addElement(new LongTypeId(631323338404958505L));
      constants.addElement(new LongTypeId(-2234713112930311758L));
      constants.addElement(new LongTypeId(1946368528561829024L));
      constants.addElement(new LongTypeId(5194832666167820965L));
      constants.addElement(new LongTypeId(-750726707224033381L));
      constants.addElement(new LongTypeId(-8793897486565485674L));
      constants.addElement(new LongTypeId(7070616098330963541L));
      constants.addElement(new LongTypeId(593514006523280334L));
      constants.addElement(new LongTypeId(7443306400713824960L));
      constants.addElement(new LongTypeId(539242856521274254L));
      constants.addElement(new LongTypeId(4993515186379790854L));
      constants.addElement(new LongTypeId(7124181119861391269L));
      // Same copying step again; instances above keep the array they already hold.
      shiftTable = shiftTable.clone();
      constants.addElement(new LongTypeId(-2280822535728789890L));
      constants.addElement(new LongTypeId(-8487650138512633087L));
      constants.addElement(new LongTypeId(9119572455513071207L));
      constants.addElement(new LongTypeId(174271273351292440L));
      constants.addElement(new LongTypeId(-6754640868249116783L));
      constants.addElement(new LongTypeId(-6218583566059034692L));
      constants.addElement(new LongTypeId(2975657015836573470L));
      constants.addElement(new LongTypeId(-9007377560761950321L));
      constants.addElement(new LongTypeId(4152569258006057892L));
      constants.addElement(new LongTypeId(-8488246519179528108L));
      constants.addElement(new LongTypeId(2871234579047834436L));
      constants.addElement(new LongTypeId(-7714948708218698601L));
      constants.addElement(new LongTypeId(-651050553290242723L));
      constants.addElement(new LongTypeId(-466345627793509944L));
      constants.addElement(new LongTypeId(-8628264881763471258L));
      constants.addElement(new LongTypeId(-1127415029503349319L));
      constants.addElement(new LongTypeId(7075008383042481306L));
      constants.addElement(new LongTypeId(4897740699810219670L));
      constants.addElement(new LongTypeId(2556561735559223796L));
      constants.addElement(new LongTypeId(8781401993036720748L));
      constants.addElement(new LongTypeId(8832642954899814468L));
      constants.addElement(new LongTypeId(5874693613359357959L));
      constants.addElement(new LongTypeId(-2980590000034267944L));
      constants.addElement(new LongTypeId(7594161781896762950L));
      constants.addElement(new LongTypeId(5299344516338867730L));
      constants.addElement(new LongTypeId(2269818738230006682L));
      constants.addElement(new LongTypeId(-1112399502977489682L));
      constants.addElement(new LongTypeId(5326405607097468992L));
      constants.addElement(new LongTypeId(3139742594854209280L));
      constants.addElement(new LongTypeId(5770476906875766720L));
      constants.addElement(new LongTypeId(4497427824803385659L));
      constants.addElement(new LongTypeId(5026253608750613443L));
      constants.addElement(new LongTypeId(-3963406298948789153L));
      constants.addElement(new LongTypeId(4682589432658355671L));
      constants.addElement(new LongTypeId(2871098478331007522L));
      constants.addElement(new LongTypeId(-7199938772570744915L));
      constants.addElement(new LongTypeId(-762798670256625224L));
      constants.addElement(new LongTypeId(-3264917670236257451L));
      constants.addElement(new LongTypeId(-977101280935613803L));
      constants.addElement(new LongTypeId(841526267082810594L));
      constants.addElement(new LongTypeId(4352074500501047474L));
      constants.addElement(new LongTypeId(4161298919960687374L));
      constants.addElement(new LongTypeId(4896456479421203126L));
      constants.addElement(new LongTypeId(-7516396890200246205L));
      constants.addElement(new LongTypeId(-2746534592900465122L));
      constants.addElement(new LongTypeId(9196760501407925221L));
      constants.addElement(new LongTypeId(-5980551655012689939L));
      constants.addElement(new LongTypeId(-1499336027990091991L));
      constants.addElement(new LongTypeId(-8908644061382355257L));
      constants.addElement(new LongTypeId(3950136537348066093L));
      constants.addElement(new LongTypeId(8068973730604411871L));
      constants.addElement(new LongTypeId(-4052929167385668326L));
      constants.addElement(new LongTypeId(-8540113878539420365L));
      constants.addElement(new LongTypeId(-4274152355499206443L));
      constants.addElement(new LongTypeId(-4013309703008021613L));
      constants.addElement(new LongTypeId(-4227176559795631302L));
      constants.addElement(new LongTypeId(74477708932107632L));
      constants.addElement(new LongTypeId(7874760310636331127L));
      constants.addElement(new LongTypeId(-3478212466203126122L));
      constants.addElement(new LongTypeId(-5790594988694011777L));
      constants.addElement(new LongTypeId(-6911059804575094667L));
      constants.addElement(new LongTypeId(-3014253815769848960L));
      constants.addElement(new LongTypeId(-2493830630949711446L));
      constants.addElement(new LongTypeId(6151235540047234497L));
      constants.addElement(new LongTypeId(7021514201144762815L));
      constants.addElement(new LongTypeId(2858825692464638025L));
      constants.addElement(new LongTypeId(-4307863153907839645L));
      constants.addElement(new LongTypeId(-58045184096736107L));
      constants.addElement(new LongTypeId(5445237327692369480L));
      constants.addElement(new LongTypeId(-3115241855814061722L));
      constants.addElement(new LongTypeId(-7350272600179358518L));
      constants.addElement(new LongTypeId(55957786604445789L));
      constants.addElement(new LongTypeId(8615219404515394283L));
      constants.addElement(new LongTypeId(4134697181425993639L));
      constants.addElement(new LongTypeId(-3762527992446062766L));
      constants.addElement(new LongTypeId(-5469503703203025086L));
      constants.addElement(new LongTypeId(-9136509363657533159L));
      constants.addElement(new LongTypeId(-5038618802125078007L));
      constants.addElement(new LongTypeId(2756887608507882986L));
      constants.addElement(new LongTypeId(942380469807451839L));
      constants.addElement(new LongTypeId(-8553084284331747488L));
      constants.addElement(new LongTypeId(-2729075199198907509L));
      constants.addElement(new LongTypeId(-2296704733829910218L));
      // Last copy before the reset below; the remaining built-in instances share it.
      shiftTable = shiftTable.clone();
      constants.addElement(new LongTypeId(8092010171257568801L));
      constants.addElement(new LongTypeId(8494290359920960420L));
      constants.addElement(new LongTypeId(-270041784904866676L));
      constants.addElement(new LongTypeId(4279695994427891767L));
      constants.addElement(new LongTypeId(-3941087102706597563L));
      constants.addElement(new LongTypeId(-6081759940207372807L));
      constants.addElement(new LongTypeId(2563217822534583272L));
      constants.addElement(new LongTypeId(4185132558855783885L));
      constants.addElement(new LongTypeId(6112255216574901141L));
      constants.addElement(new LongTypeId(1387301065943913267L));
      constants.addElement(new LongTypeId(1100480385240203028L));
      constants.addElement(new LongTypeId(4071380916963590158L));
      constants.addElement(new LongTypeId(-5961122536148544574L));
      constants.addElement(new LongTypeId(-6401114070775066509L));
      constants.addElement(new LongTypeId(-5711165634498761743L));
      constants.addElement(new LongTypeId(7111333491232691663L));
      constants.addElement(new LongTypeId(4360764263715854643L));
      constants.addElement(new LongTypeId(-5852407318886415052L));
      constants.addElement(new LongTypeId(-4440991654584071372L));
      constants.addElement(new LongTypeId(3028686224518663982L));
      constants.addElement(new LongTypeId(-3640247527935620601L));
      constants.addElement(new LongTypeId(3323162915255028625L));
      constants.addElement(new LongTypeId(-5623737903925306122L));
      constants.addElement(new LongTypeId(-7018208128739301974L));
      constants.addElement(new LongTypeId(-4364913796103202032L));
      constants.addElement(new LongTypeId(3120730812022507551L));
      constants.addElement(new LongTypeId(6885631935174021617L));
      constants.addElement(new LongTypeId(-2906531212826590391L));
      constants.addElement(new LongTypeId(4449915224062060726L));
      constants.addElement(new LongTypeId(6063974589170878633L));
      constants.addElement(new LongTypeId(3165707238855529469L));
      constants.addElement(new LongTypeId(8129318640797829084L));
      constants.addElement(new LongTypeId(-8822339164859001015L));
      constants.addElement(new LongTypeId(6842202985674271341L));
      constants.addElement(new LongTypeId(-3181412826327840989L));
      constants.addElement(new LongTypeId(2683435032415061706L));
      constants.addElement(new LongTypeId(-8145933958621376269L));
      constants.addElement(new LongTypeId(426864333579366696L));
      constants.addElement(new LongTypeId(7609236435276741122L));
      constants.addElement(new LongTypeId(9057249209436540956L));
      constants.addElement(new LongTypeId(-5276066162036818185L));
      constants.addElement(new LongTypeId(-5830936441167359186L));
      constants.addElement(new LongTypeId(2666026623860230377L));
      constants.addElement(new LongTypeId(-8642574439537836480L));
      constants.addElement(new LongTypeId(2533083863737014860L));
      constants.addElement(new LongTypeId(-2812862823677228693L));
      constants.addElement(new LongTypeId(3002717509094085227L));
      constants.addElement(new LongTypeId(-8737829900044762758L));
      constants.addElement(new LongTypeId(-3584902116682146371L));
      constants.addElement(new LongTypeId(1155636036660894553L));
      constants.addElement(new LongTypeId(4477143770489010330L));
      constants.addElement(new LongTypeId(-3914260867641600038L));
      constants.addElement(new LongTypeId(-7832828112755601288L));
      constants.addElement(new LongTypeId(-3339103701596803479L));
      constants.addElement(new LongTypeId(-8713688356539935679L));
      constants.addElement(new LongTypeId(-1888350387188195834L));
      constants.addElement(new LongTypeId(-168511358900239315L));
      constants.addElement(new LongTypeId(529872380610049209L));
      constants.addElement(new LongTypeId(-7964007850662958929L));
      constants.addElement(new LongTypeId(-7532314684752603954L));
      constants.addElement(new LongTypeId(1414506449061694890L));
      constants.addElement(new LongTypeId(199373291309343715L));
      constants.addElement(new LongTypeId(5099845915737470443L));
      constants.addElement(new LongTypeId(1820616496805814533L));
      constants.addElement(new LongTypeId(8093480343389787724L));
      constants.addElement(new LongTypeId(355784880860048640L));
      constants.addElement(new LongTypeId(-2736426216214630548L));
      constants.addElement(new LongTypeId(112465928911410472L));
      constants.addElement(new LongTypeId(8382891900777182298L));
      constants.addElement(new LongTypeId(-3241854580788922073L));
      constants.addElement(new LongTypeId(-4788248050050240945L));
      constants.addElement(new LongTypeId(-3565184555601728563L));
      constants.addElement(new LongTypeId(455479206012772459L));
      constants.addElement(new LongTypeId(-7046232062420751005L));
      constants.addElement(new LongTypeId(-2494075956484772735L));
      constants.addElement(new LongTypeId(6683596989519520454L));
      constants.addElement(new LongTypeId(-5342535268280854253L));
      constants.addElement(new LongTypeId(3479921220161763343L));
      constants.addElement(new LongTypeId(2915435823621217003L));
      constants.addElement(new LongTypeId(1396883170495724709L));
      constants.addElement(new LongTypeId(-1345532915084482266L));
      constants.addElement(new LongTypeId(-5000054504755978555L));
      constants.addElement(new LongTypeId(-6059429912117433433L));
      constants.addElement(new LongTypeId(-555042932816971883L));
      constants.addElement(new LongTypeId(4549764706964618189L));
      constants.addElement(new LongTypeId(8939510386116148820L));
      constants.addElement(new LongTypeId(-261594808029675294L));
      constants.addElement(new LongTypeId(-3524067885629242123L));
      constants.addElement(new LongTypeId(2440634703566844019L));
      constants.addElement(new LongTypeId(-3611017086105036136L));
      constants.addElement(new LongTypeId(-7163291119348193010L));
      constants.addElement(new LongTypeId(-8517494535449631310L));
      constants.addElement(new LongTypeId(1984311252262977933L));
      constants.addElement(new LongTypeId(7101342292586521926L));
      constants.addElement(new LongTypeId(-1431401717621298389L));
      constants.addElement(new LongTypeId(-857385460077619237L));
      constants.addElement(new LongTypeId(8657553746276356458L));
      constants.addElement(new LongTypeId(3290952845672638983L));
      constants.addElement(new LongTypeId(2698361827354227184L));
      constants.addElement(new LongTypeId(-1968141527493160696L));
      constants.addElement(new LongTypeId(1023550370924560172L));
      constants.addElement(new LongTypeId(-7544026556721002031L));
      constants.addElement(new LongTypeId(-110727455484432603L));
      constants.addElement(new LongTypeId(5800398704625689900L));
      constants.addElement(new LongTypeId(5211096053192230880L));
      constants.addElement(new LongTypeId(-5505449891628055370L));
      constants.addElement(new LongTypeId(1939166292254713146L));
      constants.addElement(new LongTypeId(4438143744620175880L));
      constants.addElement(new LongTypeId(1171374202993875054L));
      constants.addElement(new LongTypeId(5871072022546847215L));
      constants.addElement(new LongTypeId(-6129254215266397696L));
      constants.addElement(new LongTypeId(-4908655477711185290L));
      constants.addElement(new LongTypeId(-5590520656616735165L));
      constants.addElement(new LongTypeId(4958295207324896036L));
      constants.addElement(new LongTypeId(-805221799484862030L));
      constants.addElement(new LongTypeId(-4471570777976282357L));
      constants.addElement(new LongTypeId(-1086505054150381623L));
      constants.addElement(new LongTypeId(-1347173772086441082L));
      constants.addElement(new LongTypeId(5100970205088563579L));
      constants.addElement(new LongTypeId(-564322962726866097L));
      constants.addElement(new LongTypeId(-4122827455396476612L));
      constants.addElement(new LongTypeId(-8405323970096637052L));
      constants.addElement(new LongTypeId(-85994268346809715L));
      constants.addElement(new LongTypeId(327532098948248321L));
      constants.addElement(new LongTypeId(-65936819356510983L));
      constants.addElement(new LongTypeId(4451540020182067762L));
      constants.addElement(new LongTypeId(2381257843761672193L));
      constants.addElement(new LongTypeId(-2437302354615468534L));
      constants.addElement(new LongTypeId(7788681071789930230L));
      constants.addElement(new LongTypeId(8698397296762117258L));
      constants.addElement(new LongTypeId(6914990770326277663L));
      constants.addElement(new LongTypeId(2944650010848148519L));
      constants.addElement(new LongTypeId(-1815380225202643982L));
      constants.addElement(new LongTypeId(3877991066734418978L));
      constants.addElement(new LongTypeId(-3465555941721925599L));
      constants.addElement(new LongTypeId(4837816079319104740L));
      constants.addElement(new LongTypeId(4670158862377621048L));
      constants.addElement(new LongTypeId(3891591672531901925L));
      constants.addElement(new LongTypeId(-5615604488363073233L));
      constants.addElement(new LongTypeId(-6190160050604958168L));
      constants.addElement(new LongTypeId(-2279308736255282158L));
      constants.addElement(new LongTypeId(-6060742386880979257L));
      constants.addElement(new LongTypeId(6381519229748229103L));
      constants.addElement(new LongTypeId(790004810772386510L));
      constants.addElement(new LongTypeId(-1143488807731309003L));
      constants.addElement(new LongTypeId(-7809200821176455888L));
      constants.addElement(new LongTypeId(2022386109379713188L));
      constants.addElement(new LongTypeId(-7239803580441173208L));
      constants.addElement(new LongTypeId(2439824546708305774L));
      constants.addElement(new LongTypeId(8553113915557061492L));
      constants.addElement(new LongTypeId(3917577928699978271L));
      constants.addElement(new LongTypeId(795115030055190771L));
      constants.addElement(new LongTypeId(5355736548072550709L));
      constants.addElement(new LongTypeId(3879248416724655817L));
      constants.addElement(new LongTypeId(8399923579667600717L));
      constants.addElement(new LongTypeId(8113137614472251096L));
      // After this reset, instances built by create or lookup get a zero-length array until
      // initShiftTable runs again, and lookup's own foldHash call reads this static array too.
      // Every instance added above keeps its 64-entry array, so the sort that runs after this
      // method returns still orders them by their full transforms.
      shiftTable = new int[] {};
    } catch (Throwable t) { throw sneakyThrow(t); }
  }

  // Rethrows any throwable without wrapping it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // throwable propagates; T is inferred as RuntimeException at call sites, so callers need no
    // throws clause. The RuntimeException return type only lets callers write throw
    // sneakyThrow(t); the method never returns normally.
    throw (T) thrown;
  }
}
