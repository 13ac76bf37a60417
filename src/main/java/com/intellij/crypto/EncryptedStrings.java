/*
 * Holds a table of encrypted strings and returns them by numeric code, decrypting each one with
 * DES the first time it is needed. The static initializer unpacks the table once with a fixed
 * seed. lookupMessage and resolveCode each build a per-call seed from their key arguments and the
 * class-wide key. decryptString uses that seed both to pick a table slot and as the DES key, then
 * caches the plaintext for that slot. A separate static flag, set to false during class
 * initialization, backs setDisabled, getDisabled and isEnabled.
 */
package com.intellij.crypto;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.jetbrains.cidr.lang.types.LongTypeId;

public class EncryptedStrings {
   /**
    * Puts keyHigh in the upper 32 bits and only the low 32 bits of keyLow below it, so a negative
    * keyLow adds no sign bits. Codes 1 and 4 to 11 each return one string. Codes 2 and 3, and any
    * other value, throw with the code appended to the message.
    */
   public static String lookupMessage(int code, int keyHigh, long keyLow) {
      long seed = ((long)keyHigh << 32 | keyLow << 32 >>> 32) ^ key;
      switch(code) {
         case 1:
            return decryptString(28211, 0x339ec7e4c9c8462cL ^ seed);
         case 2:
         case 3:
         default:
            throw new IllegalArgumentException(decryptString(13617, 0x4be6ae75e1cf1d24L ^ seed) + code);
         case 4:
            return decryptString(15551, 0xcaf0b2605fb14b6L ^ seed);
         case 5:
            return decryptString(10701, 0xec04b7a333401c7L ^ seed);
         case 6:
            return decryptString(11471, 0x27e88c22824c04ddL ^ seed);
         case 7:
            return decryptString(15898, 0x188dc6b1ba669604L ^ seed);
         case 8:
            return decryptString(13590, 0x66edba6145bd9d0cL ^ seed);
         case 9:
            return decryptString(234, 0x587bb5e7c15728f2L ^ seed);
         case 10:
            return decryptString(1443, 0x74a0f21c5c05ada8L ^ seed);
         case 11:
            return decryptString(5355, 0x71a9845b1fb3cfdL ^ seed);
      }
   }

   /**
    * Packs keyHigh into bits 32 to 63, keyMiddle into bits 16 to 31 and keyLow into bits 0 to 15.
    * The left-then-unsigned-right shift pairs drop sign extension, so a keyMiddle of -1 adds
    * 0xFFFF0000. Each name is compared only when its guard holds. When a guard fails, the previous
    * comparison result carries into the next return check. A name that matches nothing throws.
    */
   public static int resolveCode(int keyHigh, short keyMiddle, char keyLow, String name) {
      long seed = ((long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ key;
      int[] state = StateHolder.getState();
      boolean matches = decryptString(14655, 0x7e017e9a97675c74L ^ seed).equals(name);
      // Without state only the first name is checked and the match is returned as 0 or 1
      if (state == null) {
         return matches ? 1 : 0;
      }

      if (matches) {
         return 1;
      }

      matches = decryptString(8870, 0x5e96cf591dcd47e4L ^ seed).equals(name);
      if (keyLow > 0) {
         if (matches) {
            return 4;
         }

         matches = decryptString(2351, 0x41128e16ac796c7cL ^ seed).equals(name);
      }

      if (keyHigh >= 0) {
         if (matches) {
            return 5;
         }

         matches = decryptString(886, 0x4e242dfcf9e8663eL ^ seed).equals(name);
      }

      if (keyHigh > 0) {
         if (matches) {
            return 6;
         }

         matches = decryptString(20327, 0x18fa976726992a28L ^ seed).equals(name);
      }

      if (keyHigh >= 0) {
         if (matches) {
            return 7;
         }

         matches = decryptString(28639, 0x7db00cbd83a40a99L ^ seed).equals(name);
      }

      if (keyHigh > 0) {
         if (matches) {
            return 8;
         }

         matches = decryptString(3616, 0x56cf4007defe6b67L ^ seed).equals(name);
      }

      if (keyMiddle <= 0) {
         if (matches) {
            return 9;
         }

         matches = decryptString(26476, 0x34115cd27f5f8220L ^ seed).equals(name);
      }

      if (keyMiddle < 0) {
         if (matches) {
            return 10;
         }

         matches = decryptString(14500, 0x36f80f800d7ddeeL ^ seed).equals(name);
      }

      if (matches) {
         return 11;
      }

      throw new IllegalArgumentException(decryptString(4331, 0x33d75b12970975abL ^ seed) + name);
   }

   public static void setDisabled(boolean value) {
      disabled = value;
   }

   public static boolean getDisabled() {
      return disabled;
   }

   public static boolean isEnabled() {
      boolean value = getDisabled();
      if (!value) {
         return true;
      }

      return false;
   }

   /**
    * Takes the slot from id and the low 15 bits of seed, and decrypts that slot only once. Later
    * calls that reach the same slot return the cached string whatever their seed. Any failure,
    * checked or not, is rethrown unchanged.
    */
   private static String decryptString(int id, long seed) {
      try {
         int index = id ^ (int)(seed & 32767L) ^ 25895;
         if (decryptedStrings[index] == null) {
            // One cipher set per thread, since Cipher instances are not thread-safe
            Object[] cached;
            try {
               Long threadId = Thread.currentThread().getId();
               cached = (Object[])cipherCache.get(threadId);
               if (cached == null) {
                  cached = new Object[3];
                  cached[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                  cached[1] = SecretKeyFactory.getInstance("DES");
                  cached[2] = new IvParameterSpec(new byte[8]);
                  cipherCache.put(threadId, cached);
               }
            } catch (Exception e) {
               throw new RuntimeException("com/intellij/a/c/n", e);
            }

            // The DES key is the big-endian bytes of the seed
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)((int)(seed >>> 56));

            for(int i = 1; i < 8; ++i) {
               keyBytes[i] = (byte)((int)(seed << i * 8 >>> 56));
            }

            DESKeySpec spec = new DESKeySpec(keyBytes);
            SecretKey secretKey = ((SecretKeyFactory)cached[1]).generateSecret(spec);
            ((Cipher)cached[0]).init(2, secretKey, (IvParameterSpec)cached[2]);
            // ISO-8859-1 maps each char from 0 to 255 to a single byte, so the stored string turns
            // back into the exact cipher bytes.
            byte[] bytes = encryptedStrings[index].getBytes("ISO-8859-1");
            decryptedStrings[index] = decodeModifiedUtf8(((Cipher)cached[0]).doFinal(bytes));
         }

         return decryptedStrings[index];
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Bytes below 192 become chars directly. A two-byte sequence keeps five bits of the lead and
    * six of the continuation, so 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9. A three-byte lead with
    * fewer than two bytes after it is skipped. count limits the result to the chars actually
    * written.
    */
   private static String decodeModifiedUtf8(byte[] bytes) {
      int count = 0;
      int length;
      char[] chars = new char[length = bytes.length];

      for(int i = 0; i < length; ++i) {
         int value;
         if ((value = 255 & bytes[i]) < 192) {
            chars[count++] = (char)value;
         } else if (value < 224) {
            char high = (char)((char)(value & 31) << 6);
            ++i;
            chars[count++] = (char)(high | (char)(bytes[i] & 63));
         } else if (i < length - 2) {
            char high = (char)((char)(value & 15) << 12);
            ++i;
            char middle = (char)(high | (char)(bytes[i] & 63) << 6);
            ++i;
            chars[count++] = (char)(middle | (char)(bytes[i] & 63));
         }
      }

      return new String(chars, 0, count);
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   /**
    * isEnabled returns the inverse of this flag.
    */
   private static boolean disabled;
   /**
    * Declared before the static block so it is already set when the block derives its seed.
    */
   private static final long key = LongTypeId.intern(-1855110953558699631L, -5061287456875549907L, null)
           .advance(101130965907446L);
   private static final String[] encryptedStrings;
   private static final String[] decryptedStrings;
   /**
    * Maps a thread id to that thread's cipher, key factory and IV, created on its first
    * decryption.
    */
   private static final Map cipherCache = new HashMap<>(13);

   static {
      try {
         // The strings decrypted here become encryptedStrings. decryptString decrypts them a
         // second time under each call's seed.
         long seed = key ^ 0x24692fa1c331L;
         setDisabled(false);
         Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
         byte[] keyBytes = new byte[8];
         keyBytes[0] = (byte)((int)(seed >>> 56));

         for(int i = 1; i < 8; ++i) {
            keyBytes[i] = (byte)((int)(seed << i * 8 >>> 56));
         }

         cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
         String[] strings = new String[20];
         int count = 0;
         // Each packed chunk is followed by the length of the next one; the first length is fixed
         String packed = "";
         int packedLength = "".length();
         char chunkLength = '(';
         // position starts at -1 so the increment lands on the first chunk. For the first length
         // of 40, chars 0 to 39 are decrypted, position becomes 40, and the char there gives the
         // next length.
         int position = -1;

         while(true) {
            ++position;
            String decoded = decodeModifiedUtf8(cipher.doFinal(packed.substring(position, position + chunkLength).getBytes("ISO-8859-1"))).intern();
            strings[count++] = decoded;
            if ((position += chunkLength) >= packedLength) {
               break;
            }

            chunkLength = packed.charAt(position);
         }

         // This second run is read the same way and fills the array after the entries of the first
         // run.
         String packedSecond = "";
         int packedSecondLength = "".length();
         char secondChunkLength = ' ';
         int secondPosition = -1;

         while(true) {
            ++secondPosition;
            String decoded = decodeModifiedUtf8(cipher.doFinal(packedSecond.substring(secondPosition, secondPosition + secondChunkLength).getBytes("ISO-8859-1"))).intern();
            strings[count++] = decoded;
            if ((secondPosition += secondChunkLength) >= packedSecondLength) {
               break;
            }

            secondChunkLength = packedSecond.charAt(secondPosition);
         }

         encryptedStrings = strings;
         decryptedStrings = new String[20];
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
}
