// Stand-in for the outside curve library: the field type of a curve, as Bouncy Castle tells it.
package com.jetbrains.crypto.core.keys.impl.math.curve;

import org.bouncycastle.math.ec.ECAlgorithms;

public class ContextChecker {
  public static boolean isPrimeField(final Context context) {
    return ECAlgorithms.isFpCurve(context.curve);
  }

  public static boolean isBinaryField(final Context context) {
    return ECAlgorithms.isF2mCurve(context.curve);
  }
}
