/*
 * Orders ServerNews items newest first by parsing their date strings with the "yyyy-MM-dd HH:mm"
 * pattern; null items, empty dates and unparseable dates all compare as equal.
 */
package com.peltebex.luckycat.business.news.sort;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.serverbean.ServerNews;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 按照新闻时间排序(降序)
 */
public class NewsDateComparator implements Comparator<ServerNews> {
    public int compareByDate(ServerNews news1, ServerNews news2) {
        if (CommonUtil.isNull(news1) || CommonUtil.isNull(news2)) {
            return 0;
        }
        String str_date1 = news1.date;
        String str_date2 = news2.date;
        if (CommonUtil.isEmpty(str_date1) || CommonUtil.isEmpty(str_date2)) {
            return 0;
        }
        long date1;
        long date2;
        try {
            // A new SimpleDateFormat per call keeps the comparator free of shared mutable state,
            // since SimpleDateFormat instances are not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d1 = sdf.parse(str_date1);
            Date d2 = sdf.parse(str_date2);
            date1 = d1.getTime();
            date2 = d2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        if (date1 == date2) {
            return 0;
        }
        // A later time returns -1, so it sorts before the earlier one; times equal to the minute
        // return 0.
        return (date1 > date2 ? -1 : 1);
    }

    @Override
    public int compare(ServerNews o1, ServerNews o2) {
        return compareByDate(o1, o2);
    }
}
