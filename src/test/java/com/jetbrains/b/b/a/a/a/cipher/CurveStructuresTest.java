/*
 * Checks the DER output of instruction factories that build elliptic curve structures from Bouncy
 * Castle ASN.1 types. DesStringInstruction gives a curve sequence: the two coefficients as octet
 * strings padded to the field length, then an optional seed bit string. It handles prime and
 * binary fields and rejects any other field. RsaKeyInstruction gives domain parameters made of
 * version 1, the field id, that curve, a fallback item, the order and an optional cofactor. The
 * der helper builds each factory with zero arguments and encodes the result.
 */
package com.jetbrains.b.b.a.a.a.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jetbrains.crypto.core.keys.impl.asn.Instruction;
import com.jetbrains.crypto.core.keys.impl.asn.InstructionFactory;
import com.jetbrains.crypto.core.keys.impl.asn.Placeholder;
import com.jetbrains.crypto.core.keys.impl.math.curve.Context;
import java.io.IOException;
import java.math.BigInteger;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.field.FiniteField;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class CurveStructuresTest {
  // P-192: the coefficient a = p - 3 loses its sign byte, b = 5 is padded to the field's 24 bytes
  private static final BigInteger P = BigInteger.ONE.shiftLeft(192).subtract(BigInteger.ONE.shiftLeft(64)).subtract(BigInteger.ONE);
  private static final BigInteger ORDER = new BigInteger("ffffffffffffffffffffffff99def836146bc9b1b4d22831", 16);
  /**
   * A curve over the prime field with a = p - 3, b = 5, the order above and cofactor 1, wrapped in
   * a Context for the instructions.
   */
  private static final Context PRIME = new Context(new ECCurve.Fp(P, P.subtract(BigInteger.valueOf(3)), BigInteger.valueOf(5), ORDER, BigInteger.ONE));

  /**
   * Builds the structure with a zero byte and a zero long and returns its DER bytes.
   */
  private static byte[] der(InstructionFactory factory) throws IOException {
    return factory.build((byte) 0, 0L).toASN1Primitive().getEncoded(ASN1Encoding.DER);
  }

  @Test
  void curveHoldsBothCoefficientsPaddedToTheFieldAndTheOptionalSeed() throws IOException {
    // p - 3 written as exactly 24 bytes.
    String a = "ff".repeat(15) + "fe" + "ff".repeat(7) + "fc";
    String b = "00".repeat(23) + "05";
    // 3039 is a sequence of 57 bytes: two octet strings of 2 + 24 bytes, then a 5-byte bit string
    // with tag, length 3, zero unused bits and the seed bytes 01 02.
    assertEquals("3039" + "0418" + a + "0418" + b + "030300" + "0102",
      Hex.toHexString(der(new DesStringInstruction('\0', 0, PRIME, new byte[] {1, 2}, (short) 0))));

    // A binary curve of degree 163 with a = b = 1. Each coefficient is therefore 1 padded to 21
    // bytes, the ceiling of 163 / 8.
    Context binary = new Context(new ECCurve.F2m(163, 3, 6, 7, BigInteger.ONE, BigInteger.ONE, BigInteger.TWO, BigInteger.TWO));
    String one = "0415" + "00".repeat(20) + "01";
    // A null seed leaves out the bit string, and 302e is a sequence of 46 bytes: two octet strings
    // of 2 + 21 bytes.
    assertEquals("302e" + one + one, Hex.toHexString(der(new DesStringInstruction('\0', 0, binary, null, (short) 0))));
  }

  @Test
  void curveRefusesAFieldThatIsNeitherPrimeNorBinary() {
    // A field of characteristic 3 and dimension 2, neither a prime field nor a binary one.
    FiniteField gf9 = new FiniteField() {
      public BigInteger getCharacteristic() {
        return BigInteger.valueOf(3);
      }

      public int getDimension() {
        return 2;
      }
    };
    // Overrides getField so that an otherwise normal Fp curve reports that field.
    ECCurve curve = new ECCurve.Fp(P, BigInteger.ONE, BigInteger.ONE, ORDER, BigInteger.ONE) {
      @Override
      public FiniteField getField() {
        return gf9;
      }
    };
    assertThrows(IllegalArgumentException.class, () -> new DesStringInstruction('\0', 0, new Context(curve), null, (short) 0));
  }

  @Test
  void domainParametersHoldVersionFieldIdCurveFallbackOrderAndOptionalCofactor() throws IOException {
    // The field id pairs KeyConstants.PRIME_FIELD with p as an integer.
    PairInstruction fieldId = new PairInstruction(KeyConstants.PRIME_FIELD, new Instruction(new ASN1Integer(P)) {});
    FallbackInstruction fallback = new FallbackInstruction(new Placeholder());
    byte[] seed = {7};
    ASN1Sequence params = ASN1Sequence.getInstance(der(new RsaKeyInstruction(fieldId, PRIME, seed, ORDER, BigInteger.ONE, fallback)));

    // Version, field id, curve, fallback, order and cofactor.
    assertEquals(6, params.size());
    assertEquals(new ASN1Integer(1), params.getObjectAt(0));
    // The field id encodes as the identifier 1.2.840.10045.1.1 followed by p.
    assertEquals(new DERSequence(new ASN1Encodable[] {new ASN1ObjectIdentifier("1.2.840.10045.1.1"), new ASN1Integer(P)}), params.getObjectAt(1));
    assertEquals(ASN1Sequence.getInstance(der(new DesStringInstruction('\0', 0, PRIME, seed, (short) 0))), params.getObjectAt(2));
    // The fallback around a Placeholder encodes as NULL.
    assertEquals(DERNull.INSTANCE, params.getObjectAt(3));
    assertEquals(new ASN1Integer(ORDER), params.getObjectAt(4));
    assertEquals(new ASN1Integer(1), params.getObjectAt(5));

    // Without a cofactor the sequence ends after the order, which stays the fifth element.
    ASN1Sequence noCofactor = ASN1Sequence.getInstance(der(new RsaKeyInstruction(fieldId, PRIME, null, ORDER, null, fallback)));
    assertEquals(5, noCofactor.size());
    assertEquals(new ASN1Integer(ORDER), noCofactor.getObjectAt(4));
  }
}
