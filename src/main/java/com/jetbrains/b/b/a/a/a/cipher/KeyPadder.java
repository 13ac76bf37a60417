/*
 * Sizes a key value to a byte length and pads or trims its big-endian bytes. Its static cache
 * array is created when the class loads and is read by the instruction builders as a switch for
 * several build paths.
 */
package com.jetbrains.b.b.a.a.a.cipher;

import com.jetbrains.crypto.core.keys.impl.math.curve.KeyInfo;

import java.math.BigInteger;

public class KeyPadder {
  private static String[] cache;

  static {
    if (getCache() == null) {
      setCache(new String[2]);
    }
  }

  public int computeLength(final KeyInfo keyInfo) {
    // Rounds the bit length up to whole bytes: 255 or 256 bits give 32, and 257 gives 33.
    return (keyInfo.getBitLength() + 7) / 8;
  }

  // left-pads with zeros or keeps the lowest bytes; without a cache longer values stay as they are
  public byte[] padKey(final BigInteger bigInteger, final int length) {
    String[] theStrings = getCache();
    // toByteArray is two's complement and adds a leading zero byte when the top bit is set, so a
    // 256-bit value can yield 33 bytes. With length 32 and the cache set, the trim drops that
    // leading byte.
    final byte[] bytes = bigInteger.toByteArray();
    if (theStrings == null || length >= bytes.length) {
      if (length > bytes.length) {
        byte[] paddedKey = new byte[length];
        System.arraycopy(bytes, 0, paddedKey, paddedKey.length - bytes.length, bytes.length);
        return paddedKey;
      }
      return bytes;
    }
    byte[] trimmedKey = new byte[length];
    System.arraycopy(bytes, bytes.length - trimmedKey.length, trimmedKey, 0, trimmedKey.length);
    return trimmedKey;
  }

  public static void setCache(String[] cache) {
    KeyPadder.cache = cache;
  }

  public static String[] getCache() {
    return cache;
  }

}
