package android.support.shadow.rewardvideo.callback;

public interface ProgressListener {

    void onProgress(int progress);

}
