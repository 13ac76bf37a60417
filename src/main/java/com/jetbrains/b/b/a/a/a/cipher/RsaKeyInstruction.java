/*
 * Assembles a key block of up to six entries: the integer 1, the header pair, a
 * DesStringInstruction made from the context and key bytes, the fallback placeholder, then the
 * modulus, the exponent or both. Which of the last two appear depends on whether the KeyPadder
 * cache is set and on the sign of body. When the cache is unset, build also increments the value
 * read through p.bW() and stores it back through p.S().
 */
package com.jetbrains.b.b.a.a.a.cipher;

import com.intellij.ide.a.p;
import com.jetbrains.crypto.core.keys.impl.asn.CodeBuffer;
import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionBlock;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.math.curve.Context;
import com.jetbrains.crypto.core.keys.impl.util.ByteUtils;
import org.bouncycastle.asn1.ASN1Integer;

import java.math.BigInteger;

public class RsaKeyInstruction extends InstructionFactory implements KeyConstants {
  private PairInstruction headerInstruction;
  private Context contextRef;
  private byte[] keyBytes;
  private BigInteger modulus;
  private BigInteger exponent;
  private FallbackInstruction fallback;

  private static final BigInteger ONE = BigInteger.valueOf(1);
  static {
    if (getCache() == null) {
      p[] cache = new p[5];
      setCache(cache);
    }
  }

  public RsaKeyInstruction(PairInstruction headerInstruction, Context contextRef, byte[] keyBytes, BigInteger modulus, BigInteger exponent, FallbackInstruction fallback) {
    this.headerInstruction = headerInstruction;
    this.contextRef = contextRef;
    this.keyBytes = ByteUtils.copyOf(keyBytes);
    this.modulus = modulus;
    this.exponent = exponent;
    this.fallback = fallback;
  }

  @Override
  public Instruction build(final byte opcode, final long body) {
    final long fullInstruction = ((long) (opcode & 0xff)) << 56 | ((body << 8) >>> 8);
    final long buff0 = fullInstruction ^ 0x6249adebcc6L;
    final CodeBuffer buffer = new CodeBuffer(
      6,
      (int) (buff0 >>> 32),
      (char) ((buff0 << 32) >>> (32 + 16)),
      (short) (((buff0 << 48) >>> (48)) & 0xffff)
    );
    final long args0 = fullInstruction ^ 0x5d6b8fc59843L;
    final long buff1 = fullInstruction ^ 0x242f3429e65fL;
    final long buff2 = fullInstruction ^ 0x22404ca0f41aL;
    String[] theStrings = KeyPadder.getCache();
    buffer.add((int) (buff1 >>> 32), new ASN1Integer(ONE), (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    buffer.add((int) (buff1 >>> 32), headerInstruction, (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    // args0 is split into its top 16 bits, middle 32 bits and low 16 bits, which the
    // DesStringInstruction constructor reassembles into args0. A context it cannot classify makes
    // that constructor, and so this build, throw IllegalArgumentException.
    final DesStringInstruction stringInstruction = new DesStringInstruction((char) (args0 >>> 48), (int) (args0 << 16 >>> 32), contextRef, keyBytes, (short) (args0 << 48 >>> 48));
    buffer.add((int) (buff1 >>> 32), stringInstruction, (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    buffer.add((int) (buff1 >>> 32), fallback, (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    ASN1Integer mod = new ASN1Integer(modulus);
    // With the cache set, a non-negative body adds the modulus and then the exponent when one is
    // given, while a negative body adds only the exponent. With no cache, only the modulus goes
    // in. The test uses body as passed, not the packed fullInstruction.
    if (theStrings != null && body >= 0) {
      buffer.add((int) (buff1 >>> 32), mod, (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
      if (exponent != null) {
        buffer.add((int) (buff1 >>> 32), new ASN1Integer(exponent), (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
      }
    } else if (theStrings != null) {
      buffer.add((int) (buff1 >>> 32), new ASN1Integer(exponent), (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    } else {
      buffer.add((int) (buff1 >>> 32), mod, (byte) (buff1 << 32 >>> 56), (int) (buff1 << 40 >>> 40));
    }

    final InstructionBlock instruction = new InstructionBlock((short) (buff2 >>> (32 + 16)), (int) (buff2 << 16 >>> 32), (short) (buff2 << 48 >>> 48), buffer);
    if (theStrings == null) {
      int initState = p.bW();
      initState++;
      p.S(initState);
    }
    return instruction;
  }

  public static void setCache(p[] cache) {
    RsaKeyInstruction.cache = cache;
  }


  private static p[] cache;

  public static p[] getCache() {
    return cache;
  }

}
