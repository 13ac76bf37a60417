// Stand-in for the outside ASN.1 library: an integer.
package com.jetbrains.crypto.core.keys.impl.asn;

import org.bouncycastle.asn1.ASN1Integer;

import java.math.BigInteger;

public class BigIntegerOperand extends Instruction {
  public BigIntegerOperand(final BigInteger value) {
    super(new ASN1Integer(value));
  }
}
