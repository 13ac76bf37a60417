package com.jetbrains.b.b.a.a.a.cipher;

import com.jetbrains.crypto.core.keys.impl.asn.Operand;

// the field types of a curve's field id (ANSI X9.62)
public interface KeyConstants {
  Operand PRIME_FIELD = new Operand("1.2.840.10045.1.1");
  Operand BINARY_FIELD = new Operand("1.2.840.10045.1.2");
}
