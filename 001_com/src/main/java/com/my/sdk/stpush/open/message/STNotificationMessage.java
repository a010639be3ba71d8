/*
 * Holds a notification's title, content and symbol id, all set once by the constructor. Only
 * getters follow, so a built message never changes. toString prints all three fields for logging.
 */
package com.my.sdk.stpush.open.message;

/**
 * A notification message that the push SDK shows by itself (as opposed to a pass-through message
 * that the app turns into a notification).
 */
public class STNotificationMessage {

    private String title;
    private String content;
    private String symbolId;

    public STNotificationMessage(String title, String content, String symbolId) {
        this.title = title;
        this.content = content;
        this.symbolId = symbolId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSymbolId() {
        return symbolId;
    }

    @Override
    public String toString() {
        return "STNotificationMessage{title='" + title + "', content='" + content + "', symbolId='" + symbolId + "'}";
    }
}
