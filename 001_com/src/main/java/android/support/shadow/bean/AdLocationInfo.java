/*
 * Records where a touch on an ad view went down and came up, in view-local pixels, plus the view's
 * measured size at touch-down. handleTouchEvent fills the fields from the MotionEvents it is
 * given. copy returns a separate snapshot, so later touches on the original do not change a value
 * that has already been handed on.
 */
package android.support.shadow.bean;

import android.view.MotionEvent;
import android.view.View;

import com.gx.easttv.core_framework.log.LogHelper;

public class AdLocationInfo {
    private int mDownX;
    private int mDownY;
    private int mUpX;
    private int mUpY;
    private int mWidth;
    private int mHeight;

    public int getDownX() {
        return mDownX;
    }

    public void setDownX(int downX) {
        mDownX = downX;
    }

    public int getDownY() {
        return mDownY;
    }

    public void setDownY(int downY) {
        mDownY = downY;
    }

    public int getUpX() {
        return mUpX;
    }

    public int getUpY() {
        return mUpY;
    }

    public void setUpX(int upX) {
        mUpX = upX;
    }

    public void setUpY(int upY) {
        mUpY = upY;
    }


    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Copies each field into a new instance and logs the copy through LogHelper.e. A null argument
     * throws NullPointerException on the first field read.
     */
    public static AdLocationInfo copy(AdLocationInfo locationInfo) {
        AdLocationInfo cpLc = new AdLocationInfo();
        cpLc.mDownX = locationInfo.mDownX;
        cpLc.mDownY = locationInfo.mDownY;
        cpLc.mUpX = locationInfo.mUpX;
        cpLc.mUpY = locationInfo.mUpY;
        cpLc.mWidth = locationInfo.mWidth;
        cpLc.mHeight = locationInfo.mHeight;
        LogHelper.e(cpLc);
        return cpLc;
    }

    public void handleTouchEvent(View view, MotionEvent event) {
        // Only DOWN and UP are handled. MOVE, CANCEL and other actions leave the fields alone, so
        // after a cancelled gesture the up coordinates still hold the values from an earlier
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The float coordinates are cast to int, which drops the fraction, e.g. 12.8
                // becomes 12.
                setDownX((int) event.getX());
                setDownY((int) event.getY());
                // Size is sampled only at DOWN, so it describes the view as measured when the
                // press began.
                setWidth(view.getMeasuredWidth());
                setHeight(view.getMeasuredHeight());
                break;
            }
            case MotionEvent.ACTION_UP: {
                setUpX((int) event.getX());
                setUpY((int) event.getY());
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "AdLocationInfo{" +
                "mDownX=" + mDownX +
                ", mDownY=" + mDownY +
                ", mUpX=" + mUpX +
                ", mUpY=" + mUpY +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }
}
