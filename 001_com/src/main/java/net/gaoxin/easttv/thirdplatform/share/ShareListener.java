package net.gaoxin.easttv.thirdplatform.share;

/**
 * Hears how a share ended.
 */
public interface ShareListener {

    /** The content was shared. */
    void onShareSuccess();

    /** The share failed. */
    void onShareFailure(Exception e);

    /** The user backed out. */
    void onShareCancel();
}
