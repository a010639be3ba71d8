/*
 * Four public ints with no checks, all zero until a caller sets them, and Java-serializable with
 * their holder.
 */
package android.support.shadow.download.bean;

import java.io.Serializable;

/**
 * Where the ad that started a download was touched: the view's size and the touch point, which
 * fill the download link's size and position macros.
 */
public class ClickInfo implements Serializable {
    private static final long serialVersionUID = -2384766521209349520L;

    public int width;
    public int height;
    public int x;
    public int y;
}
