package android.support.shadow.rewardvideo.dialog;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.result.CacheKey;

import com.mop.catsports.R;

public class RewardVideoEndDialog2 extends RewardVideoEndDialog1 {

    public RewardVideoEndDialog2(Context context, NewsEntity newsEntity, CacheKey cacheKey) {
        super(context, newsEntity, cacheKey);
    }

    @Override
    public void adjustWidth() {
        // do nothing
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_down_show2;
    }
}
