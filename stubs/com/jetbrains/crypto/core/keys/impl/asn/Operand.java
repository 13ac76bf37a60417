// Stand-in for the outside ASN.1 library: an object identifier.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class Operand extends Instruction {
  public Operand(final String identifier) {
    super(new ASN1ObjectIdentifier(identifier));
  }

  public boolean matches(final Operand other, final long ignored1, final char ignored2) {
    return toASN1Primitive().equals(other.toASN1Primitive());
  }
}
