/*
 * Turns a KeyInfo value into an EncodedOperand whose bytes are padded or trimmed to the key's bit
 * length rounded up to whole bytes. All instances share one KeyPadder for this.
 * DesStringInstruction uses it for the two curve coefficients.
 */
package com.jetbrains.b.b.a.a.a.cipher;

import com.intellij.ide.a.p;
import com.jetbrains.crypto.core.keys.impl.asn.EncodedOperand;
import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.math.curve.KeyInfo;

public class PaddedKeyInstruction extends InstructionFactory {
  protected KeyInfo keySource;

  private static KeyPadder encoder;
  private static p[] cache;

  static {
    if (getCache() != null) {
      setCache(new p[4]);
    }
    // Creating the shared padder also runs KeyPadder's static initializer, which fills its cache
    // if it is empty.
    encoder = new KeyPadder();
  }

  public PaddedKeyInstruction(final KeyInfo keySource) {
    this.keySource = keySource;
  }

  @Override
  public Instruction build(final byte opcode, final long body) {
    final long fullInstruction = ((long) (opcode & 0xff)) << 56 | ((body << 8) >>> 8);
    final long args0 = fullInstruction ^ 0x74b83d04389cL;

    final int length = encoder.computeLength(keySource);
    final byte[] paddedKey = encoder.padKey(keySource.getValue(), length);
    // The operand's fields are sliced from args0: the top 16 bits, the middle 32 bits and the low
    // 16 bits.
    return new EncodedOperand((short) (args0 >>> 48), paddedKey, (int) (args0 << 16 >>> 32), (char) ((args0 << 48) >>> 48));
  }

  public static void setCache(p[] cache) {
    PaddedKeyInstruction.cache = cache;
  }

  public static p[] getCache() {
    return cache;
  }

}
