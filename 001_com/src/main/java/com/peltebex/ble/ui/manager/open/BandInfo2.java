/*
 * Mutable holder for a band's address, name and integer type, each with a getter and a setter.
 * Nothing is validated, so the strings stay null and the type stays 0 until they are set.
 */
package com.peltebex.ble.ui.manager.open;

public class BandInfo2 {
    private String address;

    private String name;

    private int type;

    public String getAddress() {
        return this.address;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }
}
