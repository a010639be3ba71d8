/* Stand-in for the OPPO push SDK (com.coloros.mcssdk, not served): a message that its
 * PushService hands to the app, with the text the push server sent. */
package com.coloros.mcssdk.mode;

public class CommandMessage {

    private final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
