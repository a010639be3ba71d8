/*
 * Holds one tag name. STPushManager.setTag skips tags that are null or have no name and joins the
 * other names into the comma list sent to the server.
 */
package com.my.sdk.stpush.open;

/**
 * A push tag: the server sends a message to every device that carries the tag.
 */
public class Tag {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Tag{name='" + name + "'}";
    }
}
