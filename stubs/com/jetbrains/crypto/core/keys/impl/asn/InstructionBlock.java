// Stand-in for the outside ASN.1 library: a DER sequence of a buffer's elements.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.DERSequence;

public class InstructionBlock extends Instruction {
  public InstructionBlock(final short ignored1, final int ignored2, final short ignored3, final CodeBuffer buffer) {
    super(new DERSequence(buffer.elements));
  }
}
