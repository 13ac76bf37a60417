// Stand-in for the outside ASN.1 library: a built element, holding the Bouncy Castle primitive that encodes it.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.ASN1Primitive;

public abstract class Instruction extends InstructionFactory {
  private final ASN1Primitive primitive;

  protected Instruction(final ASN1Primitive primitive) {
    this.primitive = primitive;
  }

  @Override
  public Instruction build(final byte opcode, final long body) {
    return this;
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return primitive;
  }
}
