/*
 * Checks that LongTypeId.intern with the same two keys, a negative first key among them, gives an
 * id whose advance returns the same value whatever the third argument.
 */
package com.jetbrains.cidr.lang.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LongTypeIdTest {
  @Test
  void internedKeyAdvancesWithoutThrowingEvenForNegativeFirstKey() {
    long first = LongTypeId.intern(-2384925382221958733L, 6765983277555683826L, null).advance(150999669985250L);
    long again = LongTypeId.intern(-2384925382221958733L, 6765983277555683826L, "owner").advance(150999669985250L);
    assertEquals(first, again);
  }
}
