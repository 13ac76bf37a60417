package com.intellij.crypto;

// Holds the state that EncryptedStrings.resolveCode reads; none is set by default.
class StateHolder {
  private static int[] state;

  static int[] getState() {
    return state;
  }
}
