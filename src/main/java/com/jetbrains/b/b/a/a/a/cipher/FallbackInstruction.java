/*
 * Wraps a fixed Placeholder as an instruction factory. build ignores its opcode and body and
 * returns the placeholder given to the constructor, the same instance on every call.
 */
package com.jetbrains.b.b.a.a.a.cipher;

import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.asn.Placeholder;

public class FallbackInstruction extends InstructionFactory {

  private Placeholder placeholder;

  static {
    if (getCache() != null) {
      String[] cache = new String[5];
      setCache(cache);
    }
  }

  public FallbackInstruction(Placeholder placeholder) {
    this.placeholder = placeholder;
  }


  @Override
  public Instruction build(final byte opcode, final long body) {
    return placeholder;
  }

  public static void setCache(String[] cache) {
    FallbackInstruction.cache = cache;
  }

  private static String[] cache;
  public static String[] getCache() {
    return cache;
  }
}
