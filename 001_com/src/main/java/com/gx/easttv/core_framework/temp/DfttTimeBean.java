/*
 * Holds a decoded time-server answer. The top-level bean carries the time and number, and its
 * position field points to another bean of the same class whose city and province fields hold the
 * place. The toString method prints the nested position through that bean's own toString.
 */
package com.gx.easttv.core_framework.temp;

/**
 * The answer of the time server: its time and sequence number, and the position it placed the
 * device in (itself a bean with the city and province).
 */
public class DfttTimeBean {
    /** The server's time. */
    public long ts;
    /** The sequence number of the answer. */
    public int number;
    /** The position, or null. */
    public DfttTimeBean position;
    /**
     * These fields are meaningful on the bean held in position.
     */
    public String cityname;
    public int pro_id;
    public String provname;

    @Override
    public String toString() {
        return "DfttTimeBean{ts=" + ts + ", number=" + number + ", cityname=" + cityname + ", pro_id=" + pro_id
                + ", provname=" + provname + ", position=" + position + '}';
    }
}
