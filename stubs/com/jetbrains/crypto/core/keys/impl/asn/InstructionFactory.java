// Stand-in for the outside ASN.1 library: an element that builds its Instruction when Bouncy Castle encodes it.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

public abstract class InstructionFactory implements ASN1Encodable {
  public abstract Instruction build(byte opcode, long body);

  // nested builders are built with non-negative arguments
  @Override
  public ASN1Primitive toASN1Primitive() {
    return build((byte) 0, 0L).toASN1Primitive();
  }
}
