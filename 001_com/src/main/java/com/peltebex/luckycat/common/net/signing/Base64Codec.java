/*
 * Base64 codec that can use any of several alphabets, chosen by index. The static block builds,
 * for each alphabet at the same index, a char array for encoding and a 256-entry reverse table for
 * decoding. Index 20 holds the standard alphabet; decode and encodeToString always use it,
 * decodeString picks a table from an "@" plus three-digit prefix, and encodeString picks one from
 * the clock. decodeChars and encodeBytes do the bit packing shared by all of them.
 */
package com.peltebex.luckycat.common.net.signing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Base64Codec {

	/** 此为基础的编码表 */
	private static String[] ALPHABETS = new String[] {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=" };
	// 第20个位置为标准的base64编码表

	// 编码表
	private static List<char[]> ENCODE_TABLES = new ArrayList<char[]>();
	// 照应编码表的解码表
	private static List<byte[]> DECODE_TABLES = new ArrayList<byte[]>();

	static {
		// Decode tables map a char code to its 6-bit value, or -1 if it is not part of the
		// alphabet. Letters and digits are numbered in the order they appear, while '+' and '/'
		// are fixed at 62 and 63 whatever the alphabet. '=' stays -1, so padding is skipped when
		// decoding.
		for (final String alphabet : ALPHABETS) {
			final char[] aor = alphabet.toCharArray();
			ENCODE_TABLES.add(aor);
			final byte[] dor = new byte[256];
			for (int i = 0; i < dor.length; ++i)
				// 给冗余填默认值
				dor[i] = -1;
			int i = 0;
			for (final char c : aor) {
				// 只为大写字母、小写字母和数字按出现顺序编号
				if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))
						|| ((c >= '0') && (c <= '9')))
					dor[c] = (byte) i++;
			}
			dor['+'] = 62;
			dor['/'] = 63;
			DECODE_TABLES.add(dor);
		}
	}

	/**
	 * 对字符串preCoded解码，以"@"开头时其后三位为编码表索引，否则使用标准编码表
	 * 
	 * @see #decodeChars(char[], int)
	 */
	public static String decodeString(String preCoded) throws IOException {
		// Example: "@005xyz" decodes "xyz" with table 5; text with no prefix uses table 20.
		int alphabetIndex = 20;
		if (preCoded.startsWith("@")) {
			alphabetIndex = Integer.parseInt(preCoded.substring(1, 4));
			preCoded = preCoded.substring(4);
		}
		final char[] c = preCoded.toCharArray();
		final byte[] byt = decodeChars(c, alphabetIndex);
		return new String(byt, "UTF-8");
	}

	/**
	 * Decodes base64 text written with the standard table (the last of ALPHABETS).
	 */
	public static byte[] decode(String encoded) {
		// ALPHABETS.length - 1 is 20, the same index decodeString uses by default.
		return decodeChars(encoded.toCharArray(), ALPHABETS.length - 1);
	}

	/**
	 * Encodes bytes as base64 text with the standard table (the last of ALPHABETS).
	 */
	public static String encodeToString(byte[] data) {
		return new String(encodeBytes(data, ALPHABETS.length - 1));
	}

	/**
	 * 对字符串toEncode进行base64编码
	 * 
	 * @param alphabetIndex
	 *            -1时直接使用标准编码表编码，否则按当前时间选取编码表
	 * @see #encodeBytes(byte[], int)
	 */
	public static String encodeString(final String toEncode,
			final int alphabetIndex) {
		if (alphabetIndex == -1)
			return new String(encodeBytes(toEncode.getBytes(),
					ALPHABETS.length - 1));
		// at = millis % 20, so it ranges over 0..19 and never picks the standard table; any
		// alphabetIndex other than -1 has no effect on the choice.
		final int at = (int) (System.currentTimeMillis() % (ALPHABETS.length - 1));
		return String.format("", at,
				new String(encodeBytes(toEncode.getBytes(), at)));
	}

	/**
	 * 测试代码
	 */
	public static void printSamples(final String[] args) throws IOException {
		// Runs two passes (i = -1 and 0), pausing 10 ms before each print.
		for (int i = -1; i < 1; ++i) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out
					.println(""
							+ decodeString(""));
		}
	}

	/**
	 * A first pass counts usable chars to size the output: n chars give (n/4)*3 bytes, plus 2 for
	 * three leftover chars or 1 for two; a single leftover char adds nothing. Example: "TWE=" has
	 * 3 usable chars, so 2 bytes, "Ma".
	 */
	private static byte[] decodeChars(final char[] c, final int alphabetIndex) {
		int len = c.length;
		final byte[] dor = DECODE_TABLES.get(alphabetIndex);
		for (int i = 0; i < c.length; ++i)
			// 过滤超标数据
			if ((c[i] > 0x00ff) || (dor[c[i]] < 0))
				--len;
		final int aLen = (len / 4) * 3;
		final int tailPc = len % 4;
		final byte[] byt = new byte[ aLen + (tailPc == 3 ? 2 : tailPc == 2 ? 1 : 0)];
		int this64 = 0, buff = 0, i = 0, bytes = 0;
		for (; i < c.length; ++i) {
			// 这里处理超标数据
			final int current = (c[i] > 0x00ff ? -1 : dor[c[i]]);
			if (current < 0)
				continue;
			// Each char adds 6 bits; once 8 or more are pending, the top 8 are written out and the
			// & 0xff drops the older bits still held higher in buff.
			buff <<= 6;
			this64 += 6;
			buff |= current;
			if (this64 >= 8) {
				final int i1 = (buff >> (this64 -= 8)) & 0xff;
				// write 8bit(s) into the output stream
				byt[ bytes] = (byte) i1;
				++bytes;
			}
		}
		// buff中剩余的bit直接忽略
		if (bytes != byt.length)
			throw new Error("Miscalculated data length (wrote " + bytes
					+ " instead of " + byt.length + ")");
		return byt;
	}

	/**
	 * Translates the specified byte array into Base64 chars using the
	 * specified table.
	 * 
	 * @param in
	 *            An array containing the data bytes to be encoded.
	 * @return encoded chars
	 */
	private static char[] encodeBytes(final byte[] in, final int alphabetIndex) {
		// Output is ((n+2)/3)*4 chars, so 1 or 2 bytes give 4 chars and 4 bytes give 8. Each round
		// packs up to three bytes into 24 bits; a missing byte writes aor[64], the padding char,
		// so any table used here needs at least 65 chars. Example: "Ma" packs to 0x4D6100 and
		// encodes as "TWE=".
		final char[] out = new char[((in.length + 2) / 3) * 4], aor = ENCODE_TABLES
				.get(alphabetIndex);
		int oPtr = 0, iPtr = 0;
		while (iPtr < in.length) {
			final boolean i1Valid, i2Valid;
			int i0 = in[iPtr++] & 0xff;
			i0 <<= 8;
			if (iPtr < in.length) {
				i0 |= in[iPtr] & 0xff;
				i1Valid = true;
			} else
				i1Valid = false;

			i0 <<= 8;
			++iPtr;
			if (iPtr < in.length) {
				i0 |= in[iPtr] & 0xff;
				i2Valid = true;
			} else
				i2Valid = false;

			out[oPtr + 3] = aor[i2Valid ? i0 & 63 : 64];
			i0 >>= 6;
			out[oPtr + 2] = aor[i1Valid ? i0 & 63 : 64];
			i0 >>= 6;
			out[oPtr + 1] = aor[i0 & 63];
			i0 >>= 6;
			out[oPtr] = aor[i0 & 63];
			oPtr += 4;
			// Third advance of iPtr, past the third byte of the group, so the next round starts on
			// a fresh triple.
			++iPtr;
		}
		return out;
	}
}
