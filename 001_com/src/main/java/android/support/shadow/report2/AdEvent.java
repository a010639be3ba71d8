/*
 * Mutable holder for one ad event: an integer type code, a list position, the view and touch
 * location involved, and the ad data, usually a NewsEntity. AdEventReporter fills it with type
 * codes 0 through 7 and hands it to AdEventDispatcher, which switches on the type and reads the
 * other fields along the way.
 */
package android.support.shadow.report2;

import android.support.shadow.bean.AdLocationInfo;
import android.view.View;

/**
 * 广告事件模型
 */
public class AdEvent {
    /**
     * Selects the AdEventDispatcher handler; codes outside 0 to 7 are ignored there.
     */
    private int mType;
    /**
     * For clicks, -1 reports and then opens the ad target, 44 only reports, and any other position
     * is dropped by the dispatcher.
     */
    private int mPosition;
    /**
     * For download ads, the width, height and down coordinates of this location become the
     * ClickInfo passed to the download controller.
     */
    private AdLocationInfo mLocationInfo;
    private Object mData;
    private View mView;
    private int mExtraF;
    private int mExtraG;
    private int mExtraH;
    /**
     * When true, openClickTarget skips the branch that opens a downloadable ad's landing page;
     * only the six-argument constructor or setHandled sets it.
     */
    private boolean mHandled = false;

    public AdEvent(int type, int position, View view, AdLocationInfo locationInfo, Object data) {
        this.mType = type;
        this.mPosition = position;
        this.mView = view;
        this.mLocationInfo = locationInfo;
        this.mData = data;
    }

    public AdEvent(int type, int position, View view, AdLocationInfo locationInfo, Object data, boolean handled) {
        this.mType = type;
        this.mPosition = position;
        this.mView = view;
        this.mLocationInfo = locationInfo;
        this.mData = data;
        this.mHandled = handled;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }

    public AdLocationInfo getLocationInfo() {
        return mLocationInfo;
    }

    public void setLocationInfo(AdLocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public int getExtraF() {
        return mExtraF;
    }

    public void setExtraF(int extraF) {
        this.mExtraF = extraF;
    }

    public int getExtraG() {
        return mExtraG;
    }

    public void setExtraG(int extraG) {
        this.mExtraG = extraG;
    }

    public int getExtraH() {
        return mExtraH;
    }

    public void setExtraH(int extraH) {
        this.mExtraH = extraH;
    }

    public boolean isHandled() {
        return mHandled;
    }

    public void setHandled(boolean handled) {
        mHandled = handled;
    }
}
