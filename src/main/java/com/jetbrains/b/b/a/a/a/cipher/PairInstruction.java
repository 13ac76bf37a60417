/*
 * Combines an operand and an instruction into a two-entry block, always in the order first, then
 * second. It packs opcode and body the same way as the other builders here. It also uses the same
 * XOR masks for the buffer header, the entry arguments and the block header, so equal inputs give
 * equal header values across them.
 */
package com.jetbrains.b.b.a.a.a.cipher;

import com.jetbrains.crypto.core.keys.impl.asn.CodeBuffer;
import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionBlock;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.asn.Operand;

public class PairInstruction extends InstructionFactory implements KeyConstants {
  private Operand first;
  private Instruction second;
  static {
    // The flag starts false, so loading the class sets it to true.
    if (!isInitialized()) {
      setInitialized(true);
    }
  }

  public PairInstruction(Operand first, Instruction second) {
    this.first = first;
    this.second = second;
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
    final long buff1 = fullInstruction ^ 0x242f3429e65fL;
    // Both entries share the same three arguments taken from buff1: the top 32 bits, bits 24-31 as
    // a byte, and the low 24 bits.
    buffer.add((int) (buff1 >>> (32)), first, (byte) (buff1 << 32 >>> (32 + 24)), (int) (buff1 << 40 >>> 40));
    buffer.add((int) (buff1 >>> (32)), second, (byte) (buff1 << 32 >>> (32 + 24)), (int) (buff1 << 40 >>> 40));
    final long buff2 = fullInstruction ^ 0x22404ca0f41aL;
    final InstructionBlock instruction = new InstructionBlock(
      (short) (buff2 >>> (32 + 16)),
      (int) (buff2 << 16 >>> 32),
      (short) ((buff2 << 48) >>> 48),
      buffer
    );
    return instruction;
  }

  public static void setInitialized(boolean initialized) {
    PairInstruction.initialized = initialized;
  }
  private static boolean initialized;
  public static boolean isInitialized() {
    return initialized;
  }
  public static boolean getInitState() {
    return !isInitialized();
  }

}
