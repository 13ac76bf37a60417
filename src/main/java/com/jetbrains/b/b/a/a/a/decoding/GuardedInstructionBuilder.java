/*
 * Builds a two-entry block of a prefix operand and an optional ASN.1 suffix. It also reads and
 * updates the initialized flag of PlainInstructionBuilder, which in turn adds a
 * GuardedInstructionBuilder as its own first entry.
 */
package com.jetbrains.b.b.a.a.a.decoding;

import com.intellij.ide.a.p;
import com.jetbrains.crypto.core.keys.impl.asn.CodeBuffer;
import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionBlock;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.asn.Operand;
import org.bouncycastle.asn1.ASN1Encodable;

public class GuardedInstructionBuilder extends InstructionFactory {

  private Operand prefix;
  private ASN1Encodable suffix;

  static {
    if(checkInit() == 0) {
      setInitState(0xA);
    }
  }

  public GuardedInstructionBuilder(Operand prefix, ASN1Encodable suffix) {
    this.prefix = prefix;
    this.suffix = suffix;
  }

  @Override
  public Instruction build(final byte opcode, final long body) {
    final long fullInstruction = ((long) (opcode & 0xff)) << 56 | ((body << 8) >>> 8);
    final long buff0 = fullInstruction ^ 0x6249adebcc6L;
    final CodeBuffer buffer = new CodeBuffer(
      2,
      (int) (buff0 >>> 32),
      (char) ((buff0 << 32) >>> (32 + 16)),
      (short) (((buff0 << 48) >>> (48)) & 0xffff)
    );
    final long buff2 = fullInstruction ^ 0x242f3429e65fL;
    final byte opcode2 = (byte) (buff2 << 32 >>> (32 + 24));
    // Read before the update at the end, so the suffix decision uses the flag as it stood when
    // build began.
    boolean plainUninitialized = PlainInstructionBuilder.isUninitialized();
    buffer.add((int) (buff2 >>> (32)), prefix, opcode2, (int) (buff2 << 40 >>> 40));
    // the suffix is only appended while the plain builder is not initialized
    if (plainUninitialized && opcode >= 0) {
      if (suffix != null) {
        buffer.add((int) (buff2 >>> (32)), suffix, opcode2, (int) (buff2 << 40 >>> 40));
      }
    }
    final long buff3 = fullInstruction ^ 0x22404ca0f41aL;
    final InstructionBlock instruction = new InstructionBlock(
      (short) (buff3 >>> (32 + 16)),
      (int) (buff3 << 16 >>> 32),
      (short) (buff3 << 48 >>> 48),
      buffer
    );
    // For a non-negative opcode the flag never changes: either build returns early when p.bW() is
    // nonzero, or counter becomes 1 exactly when the flag is false, which writes the same value
    // back. For a negative opcode the flag becomes true exactly when p.bW() returns zero.
    int counter = p.bW();
    if (opcode >= 0) {
      if (counter != 0) {
        return instruction;
      }
      counter = plainUninitialized ? 1 : 0;
    }
    PlainInstructionBuilder.setInitialized(counter == 0);
    return instruction;
  }

  public static void setInitState(int initState) {
    GuardedInstructionBuilder.initState = initState;
  }

  private static int initState;

  public static int getInitState() {
    return initState;
  }

  public static int checkInit() {
    // Gives 0x55 when the stored state is zero and 0 otherwise.
    return getInitState()==0?0x55:0;
  }

}
