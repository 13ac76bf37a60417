// Stand-in for the outside utility library: array copies.
package com.jetbrains.crypto.core.keys.impl.util;

import org.bouncycastle.util.Arrays;

public class ByteUtils {
  // null stays null
  public static byte[] copyOf(final byte[] bytes) {
    return Arrays.clone(bytes);
  }
}
