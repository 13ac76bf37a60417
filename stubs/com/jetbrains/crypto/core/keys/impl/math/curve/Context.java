// Stand-in for the outside curve library: a Bouncy Castle elliptic curve.
package com.jetbrains.crypto.core.keys.impl.math.curve;

import org.bouncycastle.math.ec.ECCurve;

public class Context {
  final ECCurve curve;

  public Context(final ECCurve curve) {
    this.curve = curve;
  }

  public KeyInfo getFirstCoefficient() {
    return new KeyInfo(curve.getA());
  }

  public KeyInfo getSecondCoefficient() {
    return new KeyInfo(curve.getB());
  }
}
