/*
 * Holds weighted ad positions for one placement and turns them into a randomly ordered pick list.
 * calc first passes the strategy through StrategyFilter, then repeatedly draws a position with
 * probability proportional to its ratio and removes each drawn entry, so higher ratios tend to
 * come earlier.
 */
package android.support.shadow.model;

import android.support.shadow.cache.StrategyFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告策略
 */
public class AdStrategy implements Serializable {
    public List<Integer> ratios = new ArrayList<>();
    public List<AdPosition> adPositions = new ArrayList<>();
    public boolean onoff = true;
    // 默认 0
    public int interval = 0;
    // 默认 ""
    public String intervalnumber = "";
    private String position;

    public AdStrategy(String position) {
        this.position = position;
    }


    /**
     * 每次计算策略时都复制List，防止相互影响
     */
    public List calc(boolean isReset) {
        return calc(isReset, false);
    }

    /**
     * 每次计算策略时都复制List，防止相互影响
     */
    public List calc(boolean isReset, boolean append) {

        AdStrategy immutableStrategy = StrategyFilter.filterStrategy(this, position, isReset, append);
        // ratios and adPositions are matched by index, so a size mismatch yields null rather than
        // a partial list.
        if (immutableStrategy == null || immutableStrategy.adPositions == null ||
                immutableStrategy.ratios == null || immutableStrategy.adPositions.size() != immutableStrategy.ratios.size()) {
            return null;
        }

        List<AdPosition> adPositionArr = new ArrayList<>(immutableStrategy.adPositions);
        List<Integer> ratioArr = new ArrayList<>(immutableStrategy.ratios);
        List<AdPosition> result = new ArrayList<>();
        int count = adPositionArr.size();
        // There is one draw per position; draws that return null are dropped, so the result can be
        // shorter than the input.
        for (int i = 0; i < count; i++) {
            AdPosition adPosition = determineAdPosition(adPositionArr, ratioArr);
            if (adPosition != null) {
                result.add(adPosition);
            }
        }

        return result;
    }

    /**
     * 确定广告位
     *
     */
    private AdPosition determineAdPosition(List<AdPosition> adPositionArr, List<Integer> ratioArr) {
        int total = 0;
        int i = 0;
        for (int j = 0; j < ratioArr.size(); j++) {
            total += ratioArr.get(j);

        }

        // Walks the prefix sums until num falls below one. With ratios [3, 1] the total is 4: num
        // 0 to 2 picks the first position and 3 picks the second. If the remaining ratios sum to
        // 0, num is 0, no prefix exceeds it and null is returned.
        int num = randomNextInt(total);
        int size = ratioArr.size();

        total = 0;
        for (i = 0; i < size; i++) {
            total += ratioArr.get(i);
            if (num < total) {
                ratioArr.remove(i);
                return adPositionArr.remove(i);
            }
        }

        return null;

    }

    /**
     * 随机数
     */
    public int randomNextInt(int num) {
        // A non-positive bound returns 0; otherwise the result lies in [0, num).
        if (num <= 0) {
            return 0;
        }
        Random ran = new Random();
        ran.nextInt();//生成随机数
        return ran.nextInt(num);
    }
}
