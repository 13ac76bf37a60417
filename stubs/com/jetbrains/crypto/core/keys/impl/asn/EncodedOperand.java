// Stand-in for the outside ASN.1 library: an octet string.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.DEROctetString;

public class EncodedOperand extends Instruction {
  public EncodedOperand(final short ignored1, final byte[] bytes, final int ignored2, final char ignored3) {
    super(new DEROctetString(bytes));
  }
}
