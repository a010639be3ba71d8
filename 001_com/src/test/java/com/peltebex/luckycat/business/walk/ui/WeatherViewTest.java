/*
 * Attaches a WeatherView to a bare Robolectric activity and checks that it starts gone, then pumps
 * the main looper for up to about ten seconds until the server's weather answer makes it visible,
 * and checks the shape of the shown text.
 */
package com.peltebex.luckycat.business.walk.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The walk page's weather: hidden until the weather of the user's place (located by the server)
 * came, then shown as "<weather> <temperature>℃".
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WeatherViewTest {

    @Test
    public void theWeatherOfTheUsersPlaceIsShown() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherView weather = new WeatherView(page);
        page.setContentView(weather);
        // This check runs before the looper is idled, so it sees the state from before any answer.
        assertEquals(View.GONE, weather.getVisibility());

        for (int i = 0; i < 500 && weather.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, weather.getVisibility());
        String shown = ((TextView) weather.findViewById(R.id.tv_desc)).getText().toString();
        // The pattern needs one word without spaces, a single space, then only digits and the
        // degree sign; for example "Sunny 25℃" matches.
        assertTrue(shown, shown.matches("\\S+ \\d+℃"));
    }
}
