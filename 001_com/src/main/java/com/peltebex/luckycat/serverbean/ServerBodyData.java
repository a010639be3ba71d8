/*
 * Public fields for the answer and the nested profile, all profile values held as strings so any
 * number conversion is left to the reader; Serializable lets the object travel in Intents and
 * Bundles.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

/**
 * The body profile answer of BODY_DATA: the profile itself sits in bodydata, which reuses this type
 * for its own fields.
 */
public class ServerBodyData implements Serializable {

    public int code;
    public String msg;
    public ServerBodyData bodydata;

    public String sex;
    public String age;
    public String height;
    public String weight;
    public String bmi;
    public String goal;
}
