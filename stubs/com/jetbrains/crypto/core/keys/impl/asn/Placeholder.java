// Stand-in for the outside ASN.1 library: an ASN.1 NULL.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.DERNull;

public class Placeholder extends Instruction {
  public Placeholder() {
    super(DERNull.INSTANCE);
  }
}
