/*
 * Converts the server's text form of the sedentary reminder into the app's numbers, and the app's
 * do-not-disturb model back into the server's text form. One test checks both directions.
 */
package com.peltebex.ble.ui.util;

import static org.junit.Assert.assertEquals;

import com.peltebex.ble.ui.bean.DotDisturb;
import com.peltebex.ble.ui.bean.DotDisturbModel;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.serverbean.ServerSedentaryRemind;
import com.peltebex.ble.ui.bean.SedentaryRemind;

import org.junit.Test;

/**
 * The sedentary and do-not-disturb settings between the server's text form and the app's.
 */
public class BeanConverterTest {

    @Test
    public void timesAndFlagsCrossBetweenTextAndNumbers() {
        ServerSedentaryRemind server = new ServerSedentaryRemind();
        server.start = "09:05";
        // An unparseable time does not raise an error: as the endHour check below shows, it gives
        // hour 0.
        server.end = "bad";
        server.isOpen = "1";
        server.interval = "60";
        SedentaryRemind remind = BeanConverter.convert(server);
        assertEquals(9, remind.startHour);
        assertEquals(5, remind.startMinute);
        assertEquals(0, remind.endHour);
        assertEquals(1, remind.control);
        assertEquals(60, remind.interval);

        DotDisturbModel model = new DotDisturbModel();
        model.startHour = 22;
        model.endHour = 7;
        model.endMinute = 30;
        model.control = 1;
        // Unset minutes stay 0 and times are written with two digits, so start 22 becomes "22:00"
        // and end 7 with 30 minutes becomes "07:30"; isOpen comes out as a number, not text.
        DotDisturb text = BeanConverter.convert(model);
        assertEquals("{\"start\":\"22:00\",\"end\":\"07:30\",\"isOpen\":1}", GsonHelper.toJson(text));
    }
}
