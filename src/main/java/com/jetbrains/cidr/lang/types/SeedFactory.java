package com.jetbrains.cidr.lang.types;

// Joins sources into chains; LongTypeId notifies it when its tables are rebuilt.
class SeedFactory {
  // Reports the condition to the caller; the keys are only masks, so a failed check is not fatal.
  static boolean check(final boolean condition) {
    return condition;
  }

  // Links the second source after the first, so that advancing the first advances both.
  static SeedSource combine(final SeedSource first, final SeedSource second) {
    first.linkTo(second);
    return first;
  }

  void onShiftTableReady() {
  }

  void onReindexed() {
  }
}
