package android.support.shadow.utils;

import java.util.Random;

public class RandomUtils {
    static Random random = new Random();

    /**
     * 获取 0 ~n - 1 之间的一个随机数。
     *
     * @param n 随机数的上限。
     * @return
     */
    public static int nextRandomBelow(int n) {

        // A non-positive n returns 0 instead of letting nextInt throw.
        if (n <= 0) return 0;

        Random r = new Random();
        r.nextInt();

        return r.nextInt(n);
    }

    /**
     * 获取两个给定整数之间的随机数
     *
     * @param min
     * @param max
     * @return
     */
    public static int nextRandomInRange(int min, int max) {
    	// Any non-positive bound, or min > max, returns 0.
    	if(min<=0||max<=0||min>max){
    		return 0;
    	}
    	
        // For min 3 and max 5: nextInt(3) gives 0..2, and + 3 gives 3..5.
        return random.nextInt(max - min + 1) + min;
    }
}
