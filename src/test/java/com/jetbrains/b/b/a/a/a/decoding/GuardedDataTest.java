/*
 * Checks the DER output of GuardedInstructionBuilder and PlainInstructionBuilder.
 * GuardedInstructionBuilder gives a sequence of an identifier and an optional second item.
 * PlainInstructionBuilder puts its guard before the given bytes, which are written as an octet
 * string.
 */
package com.jetbrains.b.b.a.a.a.decoding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.asn.Operand;
import com.jetbrains.crypto.core.keys.impl.asn.Placeholder;
import java.io.IOException;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class GuardedDataTest {
  /**
   * Complete DER encoding of the identifier 1.2.840.10045.2.1: tag, length 7 and content.
   */
  private static final String OID = "06072a8648ce3d0201";

  private static String der(InstructionFactory factory) throws IOException {
    return Hex.toHexString(factory.build((byte) 0, 0L).toASN1Primitive().getEncoded(ASN1Encoding.DER));
  }

  @Test
  void guardHoldsThePrefixAndTheSuffixOnlyWhenGiven() throws IOException {
    // 11 bytes of content: the 9-byte identifier and the 2-byte NULL, 0500, from the Placeholder.
    assertEquals("300b" + OID + "0500", der(new GuardedInstructionBuilder(new Operand("1.2.840.10045.2.1"), new Placeholder())));
    // With a null suffix the sequence holds only the 9-byte identifier.
    assertEquals("3009" + OID, der(new GuardedInstructionBuilder(new Operand("1.2.840.10045.2.1"), null)));
  }

  @Test
  void plainDataFollowsItsGuard() throws IOException {
    GuardedInstructionBuilder guard = new GuardedInstructionBuilder(new Operand("1.2.840.10045.2.1"), null);
    // 16 bytes of content: the 11-byte guard sequence, then an octet string made of tag, length 3
    // and the bytes 10, 11, 12.
    assertEquals("3010" + "3009" + OID + "0403" + "0a0b0c", der(new PlainInstructionBuilder(guard, new byte[] {10, 11, 12})));
  }
}
