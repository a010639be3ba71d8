/*
 * Holds news items: an outer instance carries category and a data list, each element giving title,
 * source, url, date, status and several picture fields.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerNews implements Serializable {

    public String category;
    public List<ServerNews> data;

    public String zw;
    public String pic169;
    public String multigraph;
    public String title;
    public String source;
    public String pic43_1;
    /**
     * minipic43 and minipic169 are ArrayLists of picture strings, unlike the single-string picture
     * fields.
     */
    public ArrayList<String> minipic43;
    public String url;
    public String date;
    public String pic21;
    public String apict;
    public ArrayList<String> minipic169;
    public String imgs_1;
    public String imgs_2;
    public String imgs_3;
    public String status;
}
