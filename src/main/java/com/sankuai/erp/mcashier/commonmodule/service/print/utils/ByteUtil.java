/*
 * Converts between byte arrays and hexadecimal text, and tests single bits of a byte. Both
 * assembleBytes2HexStr overloads read the uppercase digit table mChars and emit space-separated
 * pairs, while printHexString emits unseparated lowercase pairs through Integer.toHexString.
 * hexStringToBytes goes the other way, turning each two characters into one byte through
 * charToByte. Every method and initializer first asks PatchProxy whether to dispatch the call and
 * runs its own body only when it does not.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class ByteUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Digit table indexed by a nibble value from 0 to 15; it is assigned only in the static
     * block's non-dispatched branch.
     */
    private static char[] mChars;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "061b45c2e7d3f78e336ecb93d72328bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "061b45c2e7d3f78e336ecb93d72328bc", new Class[0], Void.TYPE);
        } else {
            mChars = "0123456789ABCDEF".toCharArray();
        }
    }

    public ByteUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a61158cadbdf678c956ddf105dc0757f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a61158cadbdf678c956ddf105dc0757f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Formats only the first i bytes, e.g. {0x1F, 0xA0, 0x05} with i = 2 gives "1F A0 " with a
     * trailing space. An i of zero or less also yields an empty string, because the loop breaks
     * before the first byte.
     */
    public static String assembleBytes2HexStr(byte[] bytes, int i) {
        if (PatchProxy.isSupport(new Object[]{bytes, new Integer(i)}, null, changeQuickRedirect, true, "0900b87efaa455c10d136ae74b9d6753", 4611686018427387904L, new Class[]{byte[].class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes, new Integer(i)}, null, changeQuickRedirect, true, "0900b87efaa455c10d136ae74b9d6753", new Class[]{byte[].class, Integer.TYPE}, String.class);
        }
        if (bytes == null || bytes.length == 0 || i > bytes.length) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // count is 1-based, so the check count > i stops after exactly i bytes.
        int count = 1;
        for (byte b : bytes) {
            if (count > i) {
                break;
            }
            // Masking with 255 first makes a negative byte 0..255 before the shift: 0xFF (-1)
            // gives 15 ('F'), whereas -1 >> 4 stays -1 and would index outside mChars.
            sb.append(mChars[(b & 255) >> 4]);
            sb.append(mChars[b & 15]);
            sb.append(" ");
            count++;
        }
        return sb.toString();
    }

    /**
     * Same format as the two-argument overload over the whole array, e.g. {0x0A, 0xFF} becomes "0A
     * FF ".
     */
    public static String assembleBytes2HexStr(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "1a85789c5c6f92f89a35f0d60b695288", 4611686018427387904L, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "1a85789c5c6f92f89a35f0d60b695288", new Class[]{byte[].class}, String.class);
        }
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(mChars[(b & 255) >> 4]);
            sb.append(mChars[b & 15]);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Returns the character's position in the uppercase alphabet, so input must be upper-cased
     * first; a lowercase letter gives -1.
     */
    private static byte charToByte(char c) {
        if (PatchProxy.isSupport(new Object[]{new Character(c)}, null, changeQuickRedirect, true, "ed242924b60c38be5c8a98e2051f0bdb", 4611686018427387904L, new Class[]{Character.TYPE}, Byte.TYPE)) {
            return ((Byte) PatchProxy.accessDispatch(new Object[]{new Character(c)}, null, changeQuickRedirect, true, "ed242924b60c38be5c8a98e2051f0bdb", new Class[]{Character.TYPE}, Byte.TYPE)).byteValue();
        }
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Lowercase with no separators, e.g. {0x0A, 0x7F} gives "0a7f".
     */
    public static String printHexString(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "47e4f346250394e6ce0028fbbdc26fcf", 4611686018427387904L, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "47e4f346250394e6ce0028fbbdc26fcf", new Class[]{byte[].class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            // Integer.toHexString drops leading zeros, so values below 16 are padded to keep two
            // characters per byte.
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Reads pairs of digits, e.g. "1f" becomes "1F", then (1 << 4) | 15 = 31. Null or empty input
     * gives a one-element array holding 0, and with an odd length the last character is never read
     * because the division rounds down.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (PatchProxy.isSupport(new Object[]{hex}, null, changeQuickRedirect, true, "ae1fb102536999fdbe81e17bd0ca084b", 4611686018427387904L, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{hex}, null, changeQuickRedirect, true, "ae1fb102536999fdbe81e17bd0ca084b", new Class[]{String.class}, byte[].class);
        }
        if (hex == null || hex.equals("")) {
            return new byte[]{0};
        }
        // A fixed locale keeps a–f mapping to A–F on any device, as charToByte requires.
        String upperCase = hex.toUpperCase(Locale.ENGLISH);
        int length = upperCase.length() / 2;
        char[] charArray = upperCase.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(charArray[pos + 1]) | (charToByte(charArray[pos]) << 4));
        }
        return bytes;
    }

    /**
     * Bit i counts from 1 at the least significant end, so i must be 1 to 8: for b = 0b00000100
     * and i = 3, b >> 2 is 1 and the result is true.
     */
    public static boolean isBitSet(byte b, int i) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b), new Integer(i)}, null, changeQuickRedirect, true, "6f9f02bcc404d96ade14c8b999559f0f", 4611686018427387904L, new Class[]{Byte.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b), new Integer(i)}, null, changeQuickRedirect, true, "6f9f02bcc404d96ade14c8b999559f0f", new Class[]{Byte.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (i <= 0 || i >= 9) {
            throw new AssertionError("弄啥嘞,位数!!");
        } else {
            return ((b >> (i - 1)) & 1) == 1;
        }
    }
}
