/*
 * Plain JUnit tests with no Android runner, each asserting input and output pairs for static
 * helpers in NumberParser, StringUtils2, ObjectUtils and UrlBuilder. The expected values record
 * the edge cases callers depend on: whitespace, decimals, null and empty input, repeated or
 * trailing separators, and the encoding of query values.
 */
package com.gx.easttv.core_framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gx.easttv.core_framework.net.okhttputils.utils.UrlBuilder;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parsing, splitting, emptiness and URL rules the callers rely on.
 */
public class TextAndNumberRulesTest {

    @Test
    public void numbersFallBackToTheDefaultAndCutDecimals() {
        assertEquals(12, NumberParser.parseInt(" 12 "));
        // Decimal text is cut, not rounded: "3.9" gives 3.
        assertEquals(3, NumberParser.parseInt("3.9"));
        assertEquals(-1, NumberParser.parseInt("abc", -1));
        assertEquals(0L, NumberParser.parseLong(null));
        assertEquals(4f, NumberParser.parseFloatOrDefault("", 4), 0f);
        // Every character is a digit, yet isNumber rejects it; the value is larger than
        // Integer.MAX_VALUE (2147483647).
        assertFalse(NumberParser.isNumber("99999999999"));
        assertTrue(NumberParser.isNumber("-3"));
    }

    @Test
    public void textIsSplitCutAndComparedSafely() {
        // The empty piece between the two dots is dropped.
        assertArrayEquals(new String[]{"com", "peltebex", "luckycat"}, StringUtils2.split("com..peltebex.luckycat", "."));
        // The trailing separator leaves no empty last element.
        assertArrayEquals(new String[]{"a", "b"}, StringUtils2.splitByWholeSeparator("a__b__", "__"));
        assertEquals("png", StringUtils2.substringAfterLast("a/b.c.png", "."));
        // A separator at the very end gives an empty string.
        assertEquals("", StringUtils2.substringAfterLast("dir/", "/"));
        assertEquals("http://x/p", StringUtils2.substringBefore("http://x/p?a=1", "?"));
        // Only the one leading comma is removed.
        assertEquals("a,b", StringUtils2.stripPrefix(",a,b", ","));
        assertTrue(StringUtils2.equals(null, null));
        // A null text is treated as containing nothing, not as an error.
        assertFalse(StringUtils2.contains(null, "a"));
    }

    @Test
    public void emptinessCoversTextCollectionsMapsAndArrays() {
        assertTrue(ObjectUtils.isEmpty(new int[0]));
        assertTrue(ObjectUtils.isEmpty(Collections.emptyList()));
        assertTrue(ObjectUtils.isBlank(" \t"));
        // Numeric zero does not count as empty.
        assertFalse(ObjectUtils.isEmpty(0));
        assertTrue(ObjectUtils.isAnyNull("a", null));
        // A single-element list has only index 0, so index 1 is out of bounds.
        assertTrue(ObjectUtils.isIndexOutOfBounds(Collections.singletonList(1), 1));
    }

    @Test
    public void urlParamsAreAppendedAfterTheRightSeparator() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appver", "1.0");
        params.put("name", "a b");
        // With true, the URL already has '?', so parameters follow after '&' and the space is
        // encoded as '+'.
        assertEquals("http://h/p?x=1&appver=1.0&name=a+b", UrlBuilder.build("http://h/p?x=1", params, true));
        // With false, '?' is added as the separator and "a b" is left unencoded.
        assertEquals("http://h/p?appver=1.0&name=a b", UrlBuilder.build("http://h/p", params, false));
    }
}
