// Stand-in for the platform's counter class; it starts non-zero, the value under which the builders run straight through.
package com.intellij.ide.a;

public class p {
  private static int count = 1;

  public static int bW() {
    return count;
  }

  public static void S(final int value) {
    count = value;
  }
}
