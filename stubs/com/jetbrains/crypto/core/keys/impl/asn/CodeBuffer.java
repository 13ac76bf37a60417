// Stand-in for the outside ASN.1 library: the elements of a sequence, in order; the extra arguments are ignored.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;

public class CodeBuffer {
  final ASN1EncodableVector elements;

  public CodeBuffer(final int capacity, final int ignored1, final char ignored2, final short ignored3) {
    elements = new ASN1EncodableVector(capacity);
  }

  public void add(final int ignored1, final ASN1Encodable element, final byte ignored2, final int ignored3) {
    elements.add(element);
  }
}
