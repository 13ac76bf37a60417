package com.jetbrains.cidr.lang.types;

import java.util.Vector;

public class LongTypeId implements SeedSource {
  private long key;
  private int[] shifts;
  private SeedSource next;
  private long mask;
  private long[] masks;
  private static long[] bitMasks;
  static int[] shiftTable;
  private static Vector constants;
  private static Vector attachments;
  private static int sortedCount;
  private static Object lock;
  private static int rotation = 49;
  private static int growthFactor;
  private static int maxSplitDepth = 8;

  static {
    growthFactor = 128;
    bitMasks = new long[64];
    long v = 1;
    for (int i = 0; i < 64; i++) {
      bitMasks[i] = v;
      v <<= 1;
    }
    lock = new Object();
    attachments = new Vector();
    constants = new Vector();
    populateEntries();
    initConstants();
    sortedCount = constants.size();
    sortInstances();
  }

  public static Object getLock() {
    return lock;
  }

  public static SeedSource intern(final long smaller, final long bigger, Object attachment) {
    SeedFactory.check(smaller > 0);

    final SeedSource instance = SeedFactory.combine(create(smaller), create(bigger));
    if (attachment != null){
      attachments.addElement(attachment);
    }
    return instance;
  }

  static SeedSource lookup(final long key){
    try {

      // Uses bits 49..63, an index from 0 to 32767. Keys at or beyond sortedCount always get a new
      // instance appended.
      int idx = (int) foldHash(key, rotation, 63, shiftTable, bitMasks);

      if (idx < sortedCount) {
        return (SeedSource) constants.elementAt(idx);
      }

      if (constants.size() % growthFactor == 0) {
        // Instances keep the array they were built with, so cloning gives later ones a separate
        // copy.
        shiftTable = (int[]) shiftTable.clone();
      }

      final LongTypeId newKey = new LongTypeId(key);
      constants.addElement(newKey);
      return newKey;
    } catch (final Throwable t) {
      throw sneakyThrow(t);
    }

  }

  private static SeedSource create(final long key) {
    return new LongTypeId(key);
  }

  static void reindex(final SeedFactory factory) {
    // Everything added so far joins the sorted range before it is re-sorted.
    sortedCount = constants.size();
    sortInstances();
    factory.onReindexed();
  }

  static void initShiftTable(final SeedFactory factory) {
    sortInstances();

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

    factory.onShiftTableReady();
  }

  private LongTypeId(final long key) {
    this.key = key;
    this.shifts = shiftTable;
    this.masks = bitMasks;
  }

  @Override
  public long advance(final long prev) {
    // The result comes from the key before this step's update. Linked sources get the same prev,
    // and their results are discarded.
    final long current = foldHash(key, 8, 55, shifts, masks);
    final long growth = prev ^ mask;
    key = key ^ growth;

    if (next != null) {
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
    // Each node in the chain runs this check, so a source already in the chain is never appended
    // again.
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
      // Equality uses folded bits 0..55 and hashCode uses bits 0..7, a subset of them, so equal
      // instances always share a hash code.
      if (hashPrefix(56) != ((LongTypeId) other).hashPrefix(56)) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean lessOrEqual(SeedSource smaller) {
    if (this == smaller) {
      return true;
    }
    if (smaller instanceof LongTypeId) {
      // Compares folded bits 56..63 as unsigned values from 0 to 255, so the subtraction cannot
      // overflow; any non-LongTypeId argument always counts as ordered.
      if (hashRange(56, 63) - ((LongTypeId) smaller).hashRange(56, 63) > 0) {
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
    return hashRange(0, startBit - 1);
  }

  private long hashRange(final int startBit, final int endBit) {
    return foldHash(key, startBit, endBit, shifts, masks);
  }

  // Moves every set bit of the key by its per-bit shift, then extracts bits start..endBit.
  private static long foldHash(final long key, final int start, final int endBit, final int[] shifts, final long[] masks) {
    long vector = 0;

    for (int i = 0, shiftsLength = shifts.length; i < shiftsLength; i++){
      long bitValue = key & bitMasks[i];
      final int shiftLen = shifts[i];
      if (bitValue != 0) {
        if (shiftLen > 0){
          bitValue = bitValue >>> shiftLen;
        } else if (shiftLen < 0){
          // ~shiftLen + 1 equals -shiftLen, so a negative entry moves the bit left by its
          // magnitude. Bits moved past either end are lost.
          bitValue = bitValue << (  ~shiftLen + 1);
        }
        vector = vector | bitValue;
      }
    }

    // Shifting left by 63-endBit drops bits above endBit, and then shifting right by
    // start+63-endBit brings bit start down to bit 0. For 56..63 that is no left shift and a right
    // shift of 56, which leaves the top 8 bits.
    int lsBits = (64 - 1 - endBit);

    if (lsBits > 0) {
      vector = vector << lsBits;
    }

    int msBits = start + 64 - 1 - endBit;
    if (msBits > 0) {
      vector = vector >>> msBits;
    }

    return vector;

  }

  private static void sortInstances() {
    int count = constants.size();
    // Pre-filled to full size because setElementAt only accepts indexes below the Vector's current
    // size.
    final Vector scratch = new Vector(count);
    for (int i = 0; i < count; i++) {
      scratch.addElement(constants.elementAt(i));
    }

    mergeSort(0, constants.size() - 1, constants, scratch, 0);
  }

  // Splits only up to maxSplitDepth levels; deeper ranges are merged without being split further.
  private static void mergeSort(final int low, final int high, final Vector items, final Vector scratch, int depth) {
    if (low < high) {
      int middle = low + (high - low) / 2;
      depth++;
      // Depth is counted from 1, so only seven levels are split. The ranges left at that depth
      // hold at most two entries only when the list has 256 or fewer, and only then is the result
      // fully sorted.
      if (depth < maxSplitDepth) {
        mergeSort(low, middle, items, scratch, depth);
        mergeSort(middle + 1, high, items, scratch, depth);
      }
      merge(low, middle, high, items, scratch);
    }
  }

  private static void merge(int low, final int middle, final int high, final Vector items, final Vector scratch) {
    int left = low;
    int right = middle + 1;
    for (int i = low; i <= high; i++) {
      scratch.setElementAt(items.elementAt(i), i);
    }
    while (left <= middle && right <= high) {
      SeedSource picked;
      if (((SeedSource) scratch.elementAt(left)).lessOrEqual((SeedSource) scratch.elementAt(right))) {
        picked = (SeedSource) scratch.elementAt(left++);
      } else {
        picked = (SeedSource) scratch.elementAt(right++);
      }
      items.setElementAt(picked, low);
      low++;
    }
    // Leftover right-half entries are already in their final slots, so only the left half needs
    // copying back.
    for (; left <= middle; left++) {
      items.setElementAt(scratch.elementAt(left), low);
      low++;
    }
  }
}
