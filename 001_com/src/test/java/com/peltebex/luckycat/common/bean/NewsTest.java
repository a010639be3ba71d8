package com.peltebex.luckycat.common.bean;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * A news item passed through a parcel comes back through CREATOR with its data.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class NewsTest {

    @Test
    public void aNewsItemKeepsItsDataThroughAParcel() {
        News news = new News();
        news.setTitle("A title");
        news.setUrl("http://example.com/news.html");
        news.getPicList().add("http://example.com/pic.jpg");
        Parcel parcel = Parcel.obtain();
        news.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        News copy = News.CREATOR.createFromParcel(parcel);
        assertEquals("A title", copy.getTitle());
        assertEquals("http://example.com/news.html", copy.getUrl());
        assertEquals(news.getPicList(), copy.getPicList());
    }
}
