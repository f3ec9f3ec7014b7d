/*
 * Computes MD5 digests of strings and files and renders them as 32-character lowercase hex. Three
 * hex encoders give the same output: bytesToHex, bytesToHexString and toHex. fileMd5Mapped and
 * md5Hex share the static digest field. The other methods use a local MessageDigest. The file
 * methods differ in how they read the file and in what they return on failure: an exception, an
 * empty string, or null.
 */
package com.lm.rolls.gp.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Replaced with a new MD5 instance at the start of fileMd5Mapped and md5Hex, so no state
     * carries over between their calls.
     */
    private static MessageDigest digest = null;
    /**
     * Lowercase hex characters indexed by nibble value 0 to 15; HEX_STRINGS below holds the same
     * characters as strings.
     */
    private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private static final String[] HEX_STRINGS = { "0", "1", "2", "3",
            "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * Hashes the string's bytes in the platform default charset. On any exception it returns the
     * unhashed copy of the input, and a null input leads to a null result.
     */
    public static String md5(String string) {
        byte[] hash;
        String _string = null;
        try {
            _string = new String(string);
            hash = MessageDigest.getInstance("MD5").digest(_string.getBytes());
        }
        catch (NoSuchAlgorithmException e) {
            return _string;
        }
        catch (Exception e) {
            return _string;
        }
        return  bytesToHex(hash);
    }


    public static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Bytes are signed, so adding 256 maps them to 0..255. For example, byte -1 becomes
            // 255 and gives "f" + "f", and byte 10 gives "0a". Each byte always yields two
            // characters, so a 16-byte digest yields 32.
            int hexDigit = hash[i];
            if (hexDigit < 0)
                hexDigit += 256;
            int first = hexDigit / 16;
            int last = hexDigit % 16;
            hexString.append(HEX_STRINGS[first] + HEX_STRINGS[last]);
        }
        return hexString.toString();
    }


    /**
     * Maps the whole file read-only and hashes it in one update. Any failure, such as a missing
     * file, is thrown to the caller.
     */
    public static String fileMd5Mapped(File file) throws Exception {
        digest = MessageDigest.getInstance("MD5");
        try (FileInputStream in = new FileInputStream(file); FileChannel ch = in.getChannel()) {
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            digest.update(byteBuffer);
            return toHex(digest.digest());
        }
    }

    /**
     * Reads the file in 10 MiB chunks. It returns "" for a null or missing file and on any read or
     * algorithm error, and the finally block closes the file on every path.
     */
    public static String fileMd5(File file) {
        RandomAccessFile raf = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }

            if (!file.exists()) {
                return "";
            }

            raf = new RandomAccessFile(file, "r");
            byte[] buf = new byte[1024 * 1024 * 10];
            int len;
            while ((len = raf.read(buf)) != -1) {
                md.update(buf, 0, len);
            }

            // Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so
            // a digest starting with byte 0x0a prints as 31 characters "a..." and is padded back
            // to "0a...".
            BigInteger bi = new BigInteger(1, md.digest());
            StringBuilder builder = new StringBuilder(bi.toString(16));
            while (builder.length() < 32) {
                builder.insert(0, "0");
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Compares exactly and case-sensitively against the lowercase hex. If the file cannot be
     * hashed, the check returns false.
     */
    public static boolean checkFileMd5(File file, String expectedMd5) {
        String md5 = fileMd5Small(file);
        if (!TextUtils.isEmpty(md5)) {
            return md5.equals(expectedMd5);
        }
        return false;
    }

    /**
     * Streams the file through a 2 KB buffer. Any exception, including a missing file, prints
     * "error" and returns null.
     */
    private static String fileMd5Small(File file) {
        MessageDigest md = null;
        byte[] b = new byte[2048];
        try (InputStream in = new FileInputStream(file)) {
            md = MessageDigest.getInstance("MD5");
            int byteCount;
            while ((byteCount = in.read(b)) > 0) {
                md.update(b, 0, byteCount);
            }
            return bytesToHexString(md.digest());
        } catch (Exception e) {
            System.out.println("error");
        }
        return null;
    }




    /**
     * Same hashing as md5, but an exception is thrown instead of the input being returned.
     */
    public static String md5Hex(String md5) throws Exception {
        digest = MessageDigest.getInstance("MD5");
        digest.update(md5.getBytes());
        return toHex(digest.digest());
    }


    /**
     * Hashes the first argument and compares the result exactly with the second.
     */
    public static boolean checkMd5(String md5, String md5Hex) throws Exception {
        return md5Hex(md5).equals(md5Hex);
    }


    private static String bytesToHexString(byte bt[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bt.length; i++) {
            // The mask gives the unsigned value; values below 16 get a leading "0", so 0x05
            // becomes "05" and not "5".
            int l = bt[i] & 0xff;// 转为无符号值
            if (l < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(l));
        }
        return sb.toString();
    }

    private static String toHex(byte[] digest) {
        return toHexRange(digest, 0, digest.length);
    }

    /**
     * Encodes only digest[start, start+length), sizing the buffer for exactly two characters per
     * byte.
     */
    private static String toHexRange(byte[] digest, int start, int length) {
        StringBuffer hexString = new StringBuffer(2 * length);
        for (int i = start, end = start + length; i < end; ++i) {
            appendHexByte(digest[i], hexString);
        }
        return hexString.toString();
    }

    private static void appendHexByte(byte b, StringBuffer hexString) {
        // The mask promotes the byte to int, so the shift yields 0..15 even for negative bytes.
        // For example, 0xA1 gives hi 'a' and lo '1'.
        char hi = HEX_DIGITS[(b & 0xf0) >> 4];
        char lo = HEX_DIGITS[b & 0xf];
        hexString.append(hi);
        hexString.append(lo);
    }
}
