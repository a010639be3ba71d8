/*
 * Maps activity names to statistics codes read from the asset statistics/statistics_activity.xml.
 * The file is parsed once, on the first getActivityCode call, into a static map that later lookups
 * reuse.
 */
package com.peltebex.luckycat.business.statics.helper2;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 从 assets 中读取页面名称与统计代码的对应关系
 */
public class PageNameResolver {
    private static HashMap<String, String> activityCodes;

    public static String getActivityCode(Context context, String activityName) {
        if (activityCodes == null) {
            activityCodes = loadActivityCodes(context);
        }

        // Returns null both for an unknown name and for a listed activity that has no code
        // attribute.
        if (activityCodes != null && activityCodes.containsKey(activityName)) {
            return activityCodes.get(activityName);
        } else {
            return null;
        }
    }

    /**
     * Walks the XML with a pull parser and takes name and code from every activity start tag, at
     * any nesting depth. All other tags are skipped.
     */
    private static HashMap<String, String> loadActivityCodes(Context context) {
        HashMap<String, String> codes = new HashMap<>();
        try {
            InputStream inputStream = context.getAssets().open("statistics/statistics_activity.xml");
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "utf-8");
            int eventType = pullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = pullParser.getName();
                        if ("activity".equals(tag)) {
                            String name = pullParser.getAttributeValue(null, "name");
                            String code = pullParser.getAttributeValue(null, "code");
                            if (name != null) {
                                // Entries without a name are dropped. A repeated name keeps the
                                // code from its last occurrence.
                                codes.put(name, code);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = pullParser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codes;
    }
}
