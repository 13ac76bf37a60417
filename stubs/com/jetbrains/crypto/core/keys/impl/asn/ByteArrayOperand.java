// Stand-in for the outside ASN.1 library: a bit string.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.DERBitString;

public class ByteArrayOperand extends Instruction {
  public ByteArrayOperand(final byte[] bytes) {
    super(new DERBitString(bytes));
  }
}
