package com.jetbrains.cidr.lang.types;

// A chain of keyed sources; each step gives a value derived from the previous one.
public interface SeedSource {
  long advance(long prev);

  void setMask(long mask);

  void linkTo(SeedSource other);

  boolean lessOrEqual(SeedSource other);

  int[] getShifts();
}
