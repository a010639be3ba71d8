/*
 * Reads ApiUrls' public static String constants by reflection, sets aside the bases and the fixed
 * outside addresses by name, and treats the rest as the app's endpoints. It then checks that the
 * endpoints are distinct, sit under SERVER + "/api/", and contain none of the fragments from the
 * four LuckyCatConstants lists. A second test keeps the restricted fragments out of every allowed
 * URL.
 */
package com.peltebex.luckycat.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltebex.luckycat.global.LuckyCatConstants;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every address is built on the one server setting; each endpoint is its own path; and the app's
 * own endpoints match none of the URL fragments that choose a signing mode, so they go unsigned.
 */
public class ApiUrlsTest {

    /**
     * getFields returns only public fields, inherited ones included. Fields that are not static
     * Strings are skipped, so field.get(null) below never needs an instance.
     */
    private static List<String> appEndpoints() throws IllegalAccessException {
        List<String> urls = new ArrayList<>();
        for (Field field : ApiUrls.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            String name = field.getName();
            // Names starting HTTP_YK_, URL_, HOST_H5_ or SERVER, ending _BASE_URL, or equal to
            // YK_BASE or DEFAULT_SERVER are left out. Everything else counts as an endpoint, so a
            // new constant with another name is held to the rules below.
            if (name.startsWith("HTTP_YK_") || name.startsWith("URL_") || name.startsWith("HOST_H5_")
                    || name.equals("YK_BASE") || name.startsWith("SERVER") || name.equals("DEFAULT_SERVER")
                    || name.endsWith("_BASE_URL")) {
                continue;
            }
            urls.add((String) field.get(null));
        }
        return urls;
    }

    @Test
    public void endpointsAreDistinctPathsOnTheServerAndUnsigned() throws Exception {
        assertFalse(ApiUrls.SERVER.endsWith("/"));
        List<String> urls = appEndpoints();
        // Over 100 endpoints guards against the name filter dropping nearly everything and the
        // test passing on an empty list.
        assertTrue(urls.size() > 100);
        Set<String> distinct = new HashSet<>(urls);
        // The set is only as large as the list when no two constants hold the same URL.
        assertEquals(urls.size(), distinct.size());
        List<String> fragments = new ArrayList<>();
        for (String[] list : new String[][]{LuckyCatConstants.ALLOWED_URLS, LuckyCatConstants.BLACKLIST_HOSTS,
                LuckyCatConstants.RESTRICTED_URLS, LuckyCatConstants.TRUSTED_URLS}) {
            for (String fragment : list) {
                fragments.add(fragment);
            }
        }
        for (String url : urls) {
            assertTrue(url, url.startsWith(ApiUrls.SERVER + "/api/"));
            for (String fragment : fragments) {
                // contains matches a fragment anywhere in the URL, including the query, so one
                // shared substring would already change a request's signing mode.
                assertFalse(url + " matches " + fragment, url.contains(fragment));
            }
        }
        assertTrue(LuckyCatConstants.INDEX_PAGE_URL.startsWith(ApiUrls.SERVER + "/"));
    }

    @Test
    public void restrictedFragmentsAreInNoAllowedUrl() {
        // Mode 3 overrides mode 1, so an allowed URL holding a restricted fragment would change mode.
        for (String allowed : LuckyCatConstants.ALLOWED_URLS) {
            for (String restricted : LuckyCatConstants.RESTRICTED_URLS) {
                assertFalse(allowed + " holds " + restricted, allowed.contains(restricted));
            }
        }
    }
}
