package com.peltebex.luckycat.common.bean.temp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A calendar reminder: its title and description, its time ("16:30" for a daily one, a date and
 * time for a single one) and its type ("type_day" or "type_once").
 */
public class CalendarConfig {
    private String id;
    private String title;
    private String desc;
    private String time;
    private String type;

    /**
     * Reads a reminder from JSON with the fields id, title, desc, time and type; null when the
     * text is no JSON object.
     */
    public static CalendarConfig parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            CalendarConfig config = new CalendarConfig();
            config.setId(object.optString("id"));
            config.setTitle(object.optString("title"));
            config.setDesc(object.optString("desc"));
            config.setTime(object.optString("time"));
            config.setType(object.optString("type"));
            return config;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
