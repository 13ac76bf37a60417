/*
 * Builds an instruction block holding the two coefficients of a curve context, each padded by
 * PaddedKeyInstruction, then the key bytes as a DER bit string. The constructor folds its three
 * packed arguments into a seed and picks a field type for the context through initContext. When no
 * type applies, initContext throws with the message decrypted once in the static initializer.
 * build checks that field type, adds the coefficient operands and the key, and may replace the
 * KeyPadder cache. The presence of that cache in turn steers both initContext and build.
 */
package com.jetbrains.b.b.a.a.a.cipher;

import com.intellij.ide.a.p;
import com.jetbrains.crypto.core.keys.impl.asn.CodeBuffer;
import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionBlock;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.asn.Operand;
import com.jetbrains.crypto.core.keys.impl.math.curve.Context;
import com.jetbrains.crypto.core.keys.impl.math.curve.ContextChecker;
import com.jetbrains.crypto.core.keys.impl.util.ByteUtils;
import org.bouncycastle.asn1.DERBitString;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesStringInstruction extends InstructionFactory implements KeyConstants {
  
  private Context context;
  private byte[] key;
  /**
   * Assigned by initContext before the constructor returns; build calls matches on it without a
   * null check.
   */
  private Operand cipherOperand = null;

  // mask for the constructor arguments and the key of the message decryption below
  private static final long keyMask = com.jetbrains.cidr.lang.types.LongTypeId.intern(-3206654633600352855L, 4963806360308934055L, null)
    .advance(234680430323787L);
  private static final String errorMessage;
  static {
    try {
      final long seed = keyMask ^ 0x4d2c2a9de0c7L;
      String[] strings = new String[5];
      setStrings(strings);
      final Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
      final SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
      final byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (seed >>> 56);
      // The seed is spread big-endian over the eight DES key bytes: byte 0 takes bits 56-63, and
      // byte i takes bits 56-8i up to 63-8i by shifting left to drop the higher bytes and then
      // right to bring the byte down.
      for (int index = 1; index < 8; index++) {
        keyBytes[index] = (byte) (seed << (index * 8) >>> 56);
      }
      final SecretKey key = skf.generateSecret(new DESKeySpec(keyBytes));
      final IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[8]);
      des.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
      byte[] message = des.doFinal("".getBytes("ISO-8859-1"));
      errorMessage = decodeUtf8(message).intern();
    } catch (Throwable e) {
      // Any exception from the JCE calls is rethrown unchanged, so class initialization fails. The
      // throw form also lets the compiler see errorMessage as assigned on every path that
      // completes.
      throw sneakyThrow(e);
    }
  }

  public DesStringInstruction(final char fb, final int len, final Context context, final byte[] data, final short hashsum) {
    // The three arguments are reassembled into one 64-bit value: fb fills bits 48-63, len bits
    // 16-47 and hashsum bits 0-15, with the shifts removing sign extension. RsaKeyInstruction
    // splits its value in the same way, so the seed equals that value XOR keyMask XOR the
    // constant.
    final long seed = (((long) fb << 48) | ((long) len << 32 >>> 16) | ((long) hashsum << 48 >>> 48)) ^ keyMask ^ 0x71bb585df4cdL;
    this.context = context;
    this.key = ByteUtils.copyOf(data);
    // initContext gets the top 16 bits and the low 48 bits. After the shift pair the low part is
    // never negative, so its check len <= 0 holds only when it is exactly zero.
    this.initContext((char) (seed >>> (32 + 16)), (seed << 16) >>> 16);
  }

  // picks the field type of the context; throws if neither type applies
  private void initContext(final char fb, final long len) {
    // With the KeyPadder cache set, a prime-field context wins first. A zero len then selects the
    // binary field without checking the context, and otherwise the binary-field check decides.
    String[] strings = KeyPadder.getCache();
    boolean supported = ContextChecker.isPrimeField(context);
    if (strings != null) {
      if (supported) {
        cipherOperand = PRIME_FIELD;
        return;
      }
      if (len <= 0L) {
        cipherOperand = BINARY_FIELD;
        return;
      }
      supported = ContextChecker.isBinaryField(context);
    }
    if (supported) {
      cipherOperand = BINARY_FIELD;
      if (strings != null) {
        return;
      }
    }
    throw new IllegalArgumentException(errorMessage);
  }

  @Override
  public Instruction build(final byte array, final long seed) {
    // Puts the byte into the top 8 bits and keeps the low 56 bits of seed below it; e.g. array
    // 0x30 with seed 5 gives 0x3000000000000005.
    final long fullInstruction = ((long) (array  & 0xff)) << 56 | ((seed << 8) >>> 8);
    final long buff0 = fullInstruction ^ 0x6249adebcc6L;
    // The header fields are sliced from buff0: the top 32 bits as an int, bits 16-31 as a char and
    // the low 16 bits as a short. Room is reserved for three entries: two coefficients and the
    // key.
    final CodeBuffer buffer = new CodeBuffer(
      3,
      (int) (buff0 >>> 32),
      (char) ((buff0 << 32) >>> (32 + 16)),
      (short) (((buff0 << 48) >>> (48)) & 0xffff)
    );
    final long args0 = fullInstruction ^ 0x60eaf6b64ff8L;
    final long buff1 = fullInstruction ^ 0x242f3429e65fL;
    final long buff2 = fullInstruction ^ 0x0L;
    final long buff3 = fullInstruction ^ 0x22404ca0f41aL;
    String[] theStrings = KeyPadder.getCache();
    // The field-type check gets args0 without its low 16 bits, plus those 16 bits as a char.
    boolean matched = cipherOperand.matches(PRIME_FIELD, args0 >>> 16, (char) (args0 << 48 >>> 48));
    // the second field type is only tried while the padder cache is set
    if (!matched && theStrings != null) {
      matched = cipherOperand.matches(BINARY_FIELD, args0 >>> 16, (char) (args0 << 48 >>> 48));
    }
    if (matched) {
      // The operands are added in the order first coefficient, then second. Each is built from
      // buff2, which equals fullInstruction because its XOR mask is zero.
      buffer.add((int) (buff1 >>> 32), new PaddedKeyInstruction(this.context.getFirstCoefficient()).build((byte) (buff2 >>> 56), (buff2 << 8) >>> 8), (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
      buffer.add((int) (buff1 >>> 32), new PaddedKeyInstruction(this.context.getSecondCoefficient()).build((byte) (buff2 >>> 56), (buff2 << 8) >>> 8), (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    }
    // A null key is left out, so the block may end with fewer than three entries.
    if (key != null) {
      buffer.add((int) (buff1 >>> 32), new DERBitString(key), (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    }
    final InstructionBlock instruction = new InstructionBlock((short) (buff3 >>> (32 + 16)), (int) (buff3 << 16 >>> 32), (short) (buff3 << 48 >>> 48), buffer);
    // The KeyPadder cache is left alone only when seed is non-negative and p.bW() is nonzero. A
    // non-negative seed with zero installs a new three-element array, and a negative seed installs
    // one sized by p.bW().
    int counter = p.bW();
    if (seed >= 0) {
      if (counter != 0) {
        return instruction;
      }
      counter = 3;
    }
    KeyPadder.setCache(new String[counter]);
    return instruction;
  }

  public static void setStrings(String[] strings) {
    DesStringInstruction.strings = strings;
  }
  private static String[] strings;

  public static String[] getStrings() {
    return strings;
  }

  private static String decodeUtf8(byte[] bytes) {
    // Handles one- to three-byte sequences. Bytes below 0xC0, continuation bytes included, pass
    // through as their own value. A lead byte of 0xE0 or above with fewer than two bytes after it
    // is dropped. The array is trimmed to pos at the end; e.g. 0xC3 0xA9 gives (0x03 << 6) | 0x29
    // = 0xE9.
    char[] chars = new char[bytes.length];
    int pos = 0;
    for (int index = 0; index < bytes.length; ++index) {
      int character = 0xff & bytes[index];
      if (character < 0xc0) {
        chars[pos++] = (char) character;
      } else if (character < 0xe0) {
        chars[pos++] = (char) (((character & 0x1f) << 6 | (0x3f & bytes[++index])));
      } else if (index < bytes.length - 2) {
        chars[pos++] = (char) (((character & 0x0f) << 12 | (0x3f & bytes[++index]) << 6 | (0x3f & bytes[++index])));
      }
    }
    return new String(chars, 0, pos);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
