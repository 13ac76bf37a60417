// Stand-in for the outside curve library: a Bouncy Castle field element.
package com.jetbrains.crypto.core.keys.impl.math.curve;

import org.bouncycastle.math.ec.ECFieldElement;

import java.math.BigInteger;

public class KeyInfo {
  private final ECFieldElement element;

  KeyInfo(final ECFieldElement element) {
    this.element = element;
  }

  public int getBitLength() {
    return element.getFieldSize();
  }

  public BigInteger getValue() {
    return element.toBigInteger();
  }
}
