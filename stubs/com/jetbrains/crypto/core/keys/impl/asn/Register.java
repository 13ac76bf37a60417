// Stand-in for the outside ASN.1 library: any element that a structure can hold.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.ASN1Encodable;

public interface Register extends ASN1Encodable {
}
