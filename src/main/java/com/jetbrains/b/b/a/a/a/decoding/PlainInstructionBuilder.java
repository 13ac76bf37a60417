/*
 * Builds a two-entry block: the GuardedInstructionBuilder given to the constructor, followed by
 * the payload wrapped as an EncodedOperand. The two classes share one static flag kept here. The
 * guard's build may rewrite it, while this build only reads it. When the flag is set, this build
 * increments the value behind p.bW() and p.S().
 */
package com.jetbrains.b.b.a.a.a.decoding;

import com.intellij.ide.a.p;
import com.jetbrains.crypto.core.keys.impl.asn.CodeBuffer;
import com.jetbrains.crypto.core.keys.impl.asn.EncodedOperand;
import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionBlock;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.util.ByteUtils;

public class PlainInstructionBuilder extends InstructionFactory {

  private byte[] data;
  private GuardedInstructionBuilder guard;

  static {
    if (isInitialized()) {
      setInitialized(true);
    }
  }

  public PlainInstructionBuilder(final GuardedInstructionBuilder guard, final byte[] payload) {
    this.data = ByteUtils.copyOf(payload);
    this.guard = guard;
  }
  @Override
  public Instruction build(final byte opcode, final long body) {
    final long fullInstruction = ((long) (opcode & 0xff)) << 56 | ((body << 8) >>> 8);
    final long buff0 = fullInstruction ^ 0x6249adebcc6L;
    final CodeBuffer buffer = new CodeBuffer(
      2,
      (int) (buff0 >>> (32)),
      (char) ((buff0 << 32) >>> (32 + 16)),
      (short) (((buff0 << 48) >>> (48)) & 0xffff)
    );
    final long buff1 = fullInstruction ^ 0x74b83d04389cL;
    final long buff2 = fullInstruction ^ 0x242f3429e65fL;
    final long buff3 = fullInstruction ^ 0x22404ca0f41aL;
    // A snapshot taken before the entries are added; the increment at the end depends on it.
    boolean uninitialized = PlainInstructionBuilder.isUninitialized();
    buffer.add((int) (buff2 >>> (32)), guard, (byte) (buff2 << 32 >>> (32 + 24)), (int) (buff2 << 40 >>> 40));
    // The operand's three fields come from buff1, which uses the same mask PaddedKeyInstruction
    // uses for its operand: the top 16 bits, the middle 32 bits and the low 16 bits.
    final EncodedOperand arg = new EncodedOperand((short) (buff1 >>> 48), data, (int) (buff1 << 16 >>> 32), (char) ((buff1 << 48) >>> 48));
    buffer.add((int) (buff2 >>> 32), arg, (byte) (buff2 << 32 >>> (32 + 24)), (int) (buff2 << 40 >>> 40));
    final InstructionBlock instruction = new InstructionBlock((short) (buff3 >>> 48), (int) (buff3 << 16 >>> 32), (short) ((buff3 << 48) >>> 48), buffer);
    if (!uninitialized) {
      int initState = p.bW();
      initState++;
      p.S(initState);
    }
    return instruction;
  }

  public static void setInitialized(boolean initialized) {
    PlainInstructionBuilder.initialized = initialized;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  private static boolean initialized;

  /**
   * GuardedInstructionBuilder reads this to decide whether to append its suffix.
   */
  public static boolean isUninitialized() {
    return !isInitialized();
  }

}
