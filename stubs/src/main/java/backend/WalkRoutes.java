/* Part of the backend stand-in (see BackendServer): steps, rankings, likes and every reward that
 * adds coins (step levels, luck bubbles, tasks, sign-in, red bags and packets, the timer coins). */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The walk and reward paths. Every reward adds its coins to the balance the wallet reads.
 */
final class WalkRoutes {

    /**
     * Today's step levels and the coins each one gives.
     */
    static final int[] LEVELS = {1000, 3000, 6000, 10000};
    static final int[] LEVEL_COINS = {20, 50, 80, 120};
    /**
     * The luck bubbles a, b and c, each claimed once a day and doubled once after a video.
     */
    static final String[] BUBBLES = {"a", "b", "c"};
    static final int[] BUBBLE_COINS = {20, 30, 50};
    /**
     * Steps past the exchanged ones give one coin for each ten (bubble d), at most this many.
     */
    static final int MAX_STEP_COINS = 500;
    static final String SIGN_MISSION = "200000074";
    /**
     * The read-articles task, finished by the news reader once its articles are read.
     */
    static final String READ_NEWS_TASK = "200000300";
    static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};

    /**
     * The tasks: id, name, coins, times a day (0 = once ever).
     */
    static final Object[][] TASKS = {
            {"200000070", "绑定手机号", 500, 0},
            {"200000071", "绑定微信", 500, 0},
            {SIGN_MISSION, "每日签到", 10, 1},
            {"200000140", "新人提现0.2元", 2000, 0},
            {"200000214", "看视频领金币", 100, 5},
            {READ_NEWS_TASK, "阅读资讯", 50, 1},
            {HealthRoutes.SPORT_TASK + 1, "喝水打卡", 10, 8},
            {HealthRoutes.SPORT_TASK + 2, "肩颈操", 30, 4},
            {HealthRoutes.SPORT_TASK + 3, "深蹲", 30, 4},
    };

    private WalkRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/api/walk/upload", WalkRoutes::upload);
        s.route("/api/walk/luck-bubbles", req -> Json.ok("data", walkInfo(req.userOrDevice(), "")));
        s.route("/api/reward/state", WalkRoutes::claimLevel);
        s.route("/api/reward/claim-by-key", WalkRoutes::claimBubble);
        s.route("/api/reward/state-by-key", WalkRoutes::bubbleState);
        s.route("/api/walk/step-records", WalkRoutes::stepRecords);
        s.route("/api/walk/rank-list", WalkRoutes::rankList);
        s.route("/api/walk/target", WalkRoutes::like);
        s.route("/api/task/list", WalkRoutes::taskList);
        s.route("/api/task/finish", WalkRoutes::finishTask);
        s.route("/api/task/reward", WalkRoutes::sign);
        s.route("/api/sign/mission", WalkRoutes::signMission);
        s.route("/api/redbag/type", WalkRoutes::redBagType);
        s.route("/api/redbag/info", WalkRoutes::openRedBag);
        s.route("/api/redbag/coin", req -> Json.ok("data", Json.obj("popup", "0", "section", "A",
                "coin", "pending".equals(req.userOrDevice().redBag) || "offered".equals(req.userOrDevice().redBag)
                        ? String.valueOf(RED_BAG_COINS) : "0")));
        s.route("/api/redpacket/envelopes-status", WalkRoutes::redPacketStatus);
        s.route("/api/redpacket/list", WalkRoutes::redPackets);
        s.route("/api/redpacket/open", WalkRoutes::openRedPackets);
        s.route("/api/redpacket/coin-double", WalkRoutes::doubleRedPackets);
        for (String base : new String[]{"/api/time-coin", "/api/time-coin2"}) {
            s.route(base + "/config", WalkRoutes::timeCoinConfig);
            s.route(base + "/settlement", WalkRoutes::timeCoinSettle);
            s.route(base + "/double-settlement", WalkRoutes::timeCoinDouble);
            s.route(base + "/state", req -> Json.ok("data", Json.obj("status", "1")));
        }
        s.route("/api/blessing/lottery", WalkRoutes::lottery);
        s.route("/api/game/duration", WalkRoutes::gameDuration);
    }

    static final int RED_BAG_COINS = 3000;

    static String km(int steps) {
        return String.format("%.2f", steps * 0.0007);
    }

    static String minutes(int steps) {
        return String.valueOf(steps / 100);
    }

    static String kcal(int steps) {
        return String.format("%.1f", steps * 0.04);
    }

    static String kcalText(int steps) {
        int rice = (int) (steps * 0.04 / 116);
        return rice > 0 ? "相当于" + rice + "碗米饭" : "继续加油";
    }

    /**
     * A user's location as the rank rows carry it: {"city":..,"province":..} as text.
     */
    static String location(Store.User user) {
        return BackendServer.GSON.toJson(Json.obj("city", user.city, "province", user.province));
    }

    /**
     * The walk info of today: steps and what they are worth, the level reward, the bubbles.
     */
    static Map<String, Object> walkInfo(Store.User user, String ts) {
        int steps = user.todaySteps();
        int reached = 0;
        while (reached < LEVELS.length && steps >= LEVELS[reached]) {
            reached++;
        }
        int claimed = user.today("levels");
        boolean canClaim = claimed < reached;
        String tip;
        if (canClaim) {
            tip = "已走" + steps + "步，可领" + LEVEL_COINS[claimed] + "金币";
        } else if (reached < LEVELS.length) {
            tip = "再走" + (LEVELS[reached] - steps) + "步可领" + LEVEL_COINS[reached] + "金币";
        } else {
            tip = "今日步数奖励已领完";
        }
        Map<String, Object> bubbles = Json.obj();
        for (int i = 0; i < BUBBLES.length; i++) {
            bubbles.put(BUBBLES[i], user.today("bubble:" + BUBBLES[i]) == 0 ? String.valueOf(BUBBLE_COINS[i]) : "");
        }
        int stepCoins = stepCoins(user);
        bubbles.put("d", stepCoins > 0 ? String.valueOf(stepCoins) : "");
        return Json.obj("stepCount", String.valueOf(steps), "km", km(steps), "min", minutes(steps),
                "kcal", kcal(steps), "receiveText", tip, "buttonText", canClaim ? "领取金币" : "继续努力",
                "level", String.valueOf(reached), "receiveStatus", canClaim ? "0" : "1",
                "nextLevelStep", String.valueOf(reached < LEVELS.length ? LEVELS[reached] : steps + 1000),
                "luckyCoin", bubbles, "videoCoin", "150", "videoStep", "1500", "floatNewStatus", "0",
                "lastkey", Json.obj("step", steps, "ts", ts));
    }

    static int stepCoins(Store.User user) {
        return Math.min(MAX_STEP_COINS, Math.max(0, user.todaySteps() - user.today("exchanged")) / 10);
    }

    /**
     * A step upload: today's count becomes the one sent (the band's, when it counted more); a phone
     * without a step sensor (noSensor) sends 0, which keeps the stored count.
     */
    private static Object upload(Req req) {
        Store.User user = req.userOrDevice();
        int steps = Math.max(req.intParam("stepCount", -1), req.intParam("watchstepall", -1));
        if (steps < 0) {
            return Json.fail("1", "步数有误");
        }
        if (!req.param("noSensor").isEmpty()) {
            steps = Math.max(steps, user.todaySteps());
        }
        user.steps.put(Store.today(), steps);
        return Json.ok("data", walkInfo(user, req.param("tsNow")));
    }

    /**
     * Claims the next level reached; its reward can be doubled once after a video, by claiming
     * the key of the level's steps (the receivedStep of this answer).
     */
    private static Object claimLevel(Req req) {
        Store.User user = req.userOrDevice();
        int claimed = user.today("levels");
        if (claimed >= LEVELS.length || user.todaySteps() < LEVELS[claimed]) {
            return Json.fail("1", "步数还不够，继续加油");
        }
        user.setToday("levels", claimed + 1);
        req.store().addCoins(user, LEVEL_COINS[claimed]);
        return Json.ok("data", Json.obj("coin", String.valueOf(LEVEL_COINS[claimed]), "isDouble", "1",
                "receivedStep", String.valueOf(LEVELS[claimed])));
    }

    /**
     * Doubles a level claimed today, once.
     */
    private static Object doubleLevel(Req req, Store.User user, int level) {
        if (level >= user.today("levels") || user.today("level:double:" + level) > 0) {
            return Json.fail("1", "奖励已领取");
        }
        user.setToday("level:double:" + level, 1);
        req.store().addCoins(user, LEVEL_COINS[level]);
        return Json.ok("data", Json.obj("coin", String.valueOf(LEVEL_COINS[level]), "isDouble", "0",
                "receivedStep", String.valueOf(LEVELS[level])));
    }

    private static int bubbleIndex(String key) {
        for (int i = 0; i < BUBBLES.length; i++) {
            if (BUBBLES[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Claims bubble a, b or c (a second claim is the doubling after a video), exchanges the
     * steps of bubble d, or doubles a level claimed (its steps are its key).
     */
    private static Object claimBubble(Req req) {
        Store.User user = req.userOrDevice();
        String key = req.param("key");
        for (int level = 0; level < LEVELS.length; level++) {
            if (String.valueOf(LEVELS[level]).equals(key)) {
                return doubleLevel(req, user, level);
            }
        }
        if ("d".equals(key)) {
            int coins = stepCoins(user);
            if (coins <= 0) {
                return Json.fail("1", "暂无可兑换的步数");
            }
            user.setToday("exchanged", user.today("exchanged") + coins * 10);
            req.store().addCoins(user, coins);
            return Json.ok("data", Json.obj("coin", String.valueOf(coins), "isDouble", "0",
                    "receivedStep", String.valueOf(coins * 10)));
        }
        int index = bubbleIndex(key);
        if (index < 0) {
            return Json.fail("1", "没有这个奖励");
        }
        int state = user.today("bubble:" + key);
        if (state >= 2) {
            return Json.fail("1", "今日已领取");
        }
        user.setToday("bubble:" + key, state + 1);
        req.store().addCoins(user, BUBBLE_COINS[index]);
        return Json.ok("data", Json.obj("coin", String.valueOf(BUBBLE_COINS[index]),
                "isDouble", state == 0 ? "1" : "0", "receivedStep", "0"));
    }

    private static Object bubbleState(Req req) {
        Store.User user = req.userOrDevice();
        String key = req.param("key");
        int index = bubbleIndex(key);
        if (index < 0 && !"d".equals(key)) {
            return Json.fail("1", "没有这个奖励");
        }
        int state = index < 0 ? 0 : user.today("bubble:" + key);
        String coin = index < 0 ? String.valueOf(stepCoins(user)) : String.valueOf(BUBBLE_COINS[index]);
        return Json.ok("data", Json.obj("coin", coin, "isDouble", state == 1 ? "1" : "0", "receivedStep", "0"));
    }

    static Map<String, Object> dayRecord(Store.User user, String day) {
        int steps = user.stepsOn(day);
        return Json.obj("stepCount", String.valueOf(steps), "km", km(steps), "min", minutes(steps),
                "kcal", kcal(steps), "date", day.replace("-", ""), "kcalText", kcalText(steps));
    }

    /**
     * The last 30 days' records, oldest first (today last), with their totals.
     */
    static Map<String, Object> history(Store.User user) {
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (int i = 29; i >= 0; i--) {
            String day = Store.daysAgo(i);
            if (user.stepsOn(day) > 0 || i == 0) {
                list.add(dayRecord(user, day));
                total += user.stepsOn(day);
            }
        }
        return Json.obj("list", list, "totalSteps", String.valueOf(total), "totalKm", km(total),
                "totalMin", minutes(total), "totalKcal", kcal(total));
    }

    private static Object stepRecords(Req req) {
        return Json.ok("data", history(req.userOrDevice()));
    }

    private static int monthSteps(Store.User user) {
        String month = Store.today().substring(0, 8);
        int total = 0;
        for (Map.Entry<String, Integer> day : user.steps.tailMap(month).entrySet()) {
            total += day.getValue();
        }
        return total;
    }

    /**
     * The ranking of a type: 1 everyone today, 2 the user's city, 3 friends (inviter, invitees and
     * group), 4 everyone this month; with the user's own place.
     */
    private static Object rankList(Req req) {
        Store store = req.store();
        Store.User me = req.userOrDevice();
        String type = req.param("type", "1");
        List<Store.User> rows = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (!user.registered && user != me) {
                continue;
            }
            if ("2".equals(type) && !user.city.equals(me.city)) {
                continue;
            }
            if ("3".equals(type) && user != me && !user.accid.equals(me.inviter) && !me.accid.equals(user.inviter)
                    && (me.groupId.isEmpty() || !me.groupId.equals(user.groupId))) {
                continue;
            }
            rows.add(user);
        }
        final boolean month = "4".equals(type);
        rows.sort((a, b) -> Integer.compare(month ? monthSteps(b) : b.todaySteps(), month ? monthSteps(a) : a.todaySteps()));
        List<Object> rks = new ArrayList<>();
        int myPlace = rows.indexOf(me) + 1;
        for (int i = 0; i < rows.size() && i < 50; i++) {
            Store.User user = rows.get(i);
            rks.add(Json.obj("stepNum", String.valueOf(month ? monthSteps(user) : user.todaySteps()),
                    "nickname", AccountRoutes.displayName(user), "figureurl", AccountRoutes.avatar(user),
                    "location", location(user), "likedNum", String.valueOf(user.likersToday().size()),
                    "isLiked", user.likersToday().contains(me.accid), "sex", String.valueOf(user.sex),
                    "accid", user.accid));
        }
        int exceed = rows.size() <= 1 ? 100 : (rows.size() - myPlace) * 100 / (rows.size() - 1);
        return Json.ok("data", Json.obj("rks", rks, "usercnt", String.valueOf(rows.size()),
                "exceed", exceed + "%", "rkme", Json.obj("rankId", String.valueOf(myPlace),
                        "stepNum", String.valueOf(month ? monthSteps(me) : me.todaySteps()),
                        "likedNum", String.valueOf(me.likersToday().size()), "isLiked", false)));
    }

    /**
     * Likes (operate 1) or unlikes (0) a user for today.
     */
    private static Object like(Req req) {
        Store.User me = req.userOrDevice();
        Store.User target = req.store().byAccid(req.param("target"));
        if (target == null) {
            return Json.fail("1", "用户不存在");
        }
        if ("1".equals(req.param("operate"))) {
            target.likersToday().add(me.accid);
        } else {
            target.likersToday().remove(me.accid);
        }
        return Json.ok("data", Json.obj("likedNum", String.valueOf(target.likersToday().size())));
    }

    static Object[] task(String id) {
        for (Object[] task : TASKS) {
            if (task[0].equals(id)) {
                return task;
            }
        }
        return null;
    }

    /**
     * How often a task was done: today's count for a daily task, 0 or 1 for a one-off.
     */
    static int timesDone(Store.User user, Object[] task) {
        String id = (String) task[0];
        if ((Integer) task[3] == 0) {
            boolean done = user.onceTasks.contains(id)
                    || ("200000070".equals(id) && !user.mobile.isEmpty())
                    || ("200000071".equals(id) && user.hasWechat());
            return done ? 1 : 0;
        }
        return SIGN_MISSION.equals(id) ? (Store.today().equals(user.lastSignDay) ? 1 : 0) : user.today("task:" + id);
    }

    private static Object taskList(Req req) {
        Store.User user = req.userOrDevice();
        List<Object> data = new ArrayList<>();
        for (Object[] task : TASKS) {
            int max = Math.max(1, (Integer) task[3]);
            int done = timesDone(user, task);
            data.add(Json.obj("appmissionid", task[0], "missionid", task[0], "missionname", task[1],
                    "rewardnum", String.valueOf(task[2]), "rewardtype", "1", "maxtimes", String.valueOf(max),
                    "finishtimes", String.valueOf(done), "missionstatus", done >= max ? "1" : "0",
                    "missionperiod", (Integer) task[3] == 0 ? "0" : "1", "visable", "1", "isdouble", "1"));
        }
        return Json.obj("code", 0, "msg", "", "data", data);
    }

    /**
     * Finishes a task once and pays its coins; isextra=1 is the doubling after a video, paid once
     * more for the task just finished.
     */
    private static Object finishTask(Req req) {
        Store.User user = req.userOrDevice();
        Object[] task = task(req.param("appmissionid"));
        if (task == null) {
            return Json.obj("code", 1, "msg", "任务不存在");
        }
        String id = (String) task[0];
        int coins = (Integer) task[2];
        if ("1".equals(req.param("isextra"))) {
            if (user.today("extra:" + id) >= Math.max(1, timesDone(user, task))) {
                return Json.obj("code", 1, "msg", "奖励已领取");
            }
            user.setToday("extra:" + id, user.today("extra:" + id) + 1);
            req.store().addCoins(user, user.today("last:" + id) > 0 ? user.today("last:" + id) : coins);
            return Json.obj("code", 0, "msg", "");
        }
        int max = Math.max(1, (Integer) task[3]);
        if (timesDone(user, task) >= max) {
            return Json.obj("code", 1, "msg", "任务已完成");
        }
        if ((Integer) task[3] == 0) {
            user.onceTasks.add(id);
        } else {
            user.setToday("task:" + id, user.today("task:" + id) + 1);
        }
        user.setToday("last:" + id, coins);
        req.store().addCoins(user, coins);
        return Json.obj("code", 0, "msg", "", "data", Json.list(Json.obj("appmissionid", id,
                "rewardnum", String.valueOf(coins))));
    }

    /**
     * Signs in for today (days run on while no day is missed, seven at most), or with isextra=1
     * pays today's sign-in coins once more.
     */
    private static Object sign(Req req) {
        Store.User user = req.userOrDevice();
        String today = Store.today();
        boolean extra = "1".equals(req.param("isextra"));
        if (extra) {
            if (!today.equals(user.lastSignDay) || user.today("extra:" + SIGN_MISSION) > 0) {
                return Json.fail("1", "奖励已领取");
            }
            user.setToday("extra:" + SIGN_MISSION, 1);
        } else {
            if (today.equals(user.lastSignDay)) {
                return Json.fail("1", "今日已签到");
            }
            boolean running = Store.daysAgo(1).equals(user.lastSignDay) && user.signDays < SIGN_COINS.length;
            user.signDays = running ? user.signDays + 1 : 1;
            user.lastSignDay = today;
        }
        int coins = SIGN_COINS[user.signDays - 1];
        req.store().addCoins(user, coins);
        return Json.ok("data", Json.obj("rewardnum", String.valueOf(coins), "days", user.signDays,
                "tomorrowrewardnum", String.valueOf(SIGN_COINS[Math.min(user.signDays, SIGN_COINS.length - 1)])));
    }

    private static Object signMission(Req req) {
        Store.User user = req.userOrDevice();
        boolean signedToday = Store.today().equals(user.lastSignDay);
        boolean running = signedToday || Store.daysAgo(1).equals(user.lastSignDay);
        int days = running ? user.signDays : 0;
        List<Object> levels = new ArrayList<>();
        for (int i = 0; i < SIGN_COINS.length; i++) {
            levels.add(Json.obj("rewardlevel", String.valueOf(i + 1), "appmissionid", SIGN_MISSION,
                    "rewardnum", String.valueOf(SIGN_COINS[i]), "rewardtype", "1"));
        }
        return Json.ok("data", Json.obj("appmissionid", SIGN_MISSION, "accid", user.accid,
                "days", String.valueOf(days), "todaysign", signedToday ? "1" : "0",
                "extraget", user.today("extra:" + SIGN_MISSION) > 0 ? "1" : "0",
                "missionrewardlist", levels));
    }

    /**
     * The new-user red bag: offered once (popup 1, section A) until it is opened.
     */
    private static Object redBagType(Req req) {
        Store.User user = req.userOrDevice();
        boolean waiting = "pending".equals(user.redBag) || "offered".equals(user.redBag);
        if (waiting) {
            user.redBag = "offered";
        }
        return Json.ok("data", Json.obj("popup", waiting ? "1" : "0", "section", "A",
                "coin", String.valueOf(RED_BAG_COINS)));
    }

    /**
     * Opens the red bag once it was offered, paying its coins.
     */
    private static Object openRedBag(Req req) {
        Store.User user = req.userOrDevice();
        if (!"offered".equals(user.redBag)) {
            return Json.ok("data", Json.obj("popup", "pending".equals(user.redBag) ? "1" : "0",
                    "section", "A", "coin", "0"));
        }
        user.redBag = "opened";
        req.store().addCoins(user, RED_BAG_COINS);
        return Json.ok("data", Json.obj("popup", "0", "section", "A", "coin", String.valueOf(RED_BAG_COINS)));
    }

    /**
     * The red packet rain: ten rounds a day, half an hour apart.
     */
    private static Object redPacketStatus(Req req) {
        Store.User user = req.userOrDevice();
        long wait = Math.max(0, user.redPacketReadyAt - System.currentTimeMillis()) / 1000;
        return Json.ok("data", Json.obj("todayEnd", user.today("redpacket") >= 10 ? "1" : "0",
                "coolingTime", String.valueOf(wait)));
    }

    private static Object redPackets(Req req) {
        Store.User user = req.userOrDevice();
        if (user.today("redpacket") >= 10 || System.currentTimeMillis() < user.redPacketReadyAt) {
            return Json.fail("1", "暂无红包");
        }
        user.redPackets = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            user.redPackets.add(1 + (int) (Math.random() * 5));
        }
        return Json.ok("data", Json.obj("redEnvelopes", user.redPackets, "coolingTime", 0, "fullTimes", 20));
    }

    /**
     * Pays the red packets tapped (the first "clicks" of the round's list) and starts the cooling.
     */
    private static Object openRedPackets(Req req) {
        Store.User user = req.userOrDevice();
        if (user.redPackets.isEmpty()) {
            return Json.fail("1", "红包已领取");
        }
        int clicks = Math.min(user.redPackets.size(), Math.max(0, req.intParam("clicks", 0)));
        long coins = 0;
        for (int i = 0; i < clicks; i++) {
            coins += user.redPackets.get(i);
        }
        user.redPackets = new ArrayList<>();
        user.lastRedPacketCoins = coins;
        user.setToday("redpacket", user.today("redpacket") + 1);
        user.redPacketReadyAt = System.currentTimeMillis() + 30 * 60 * 1000L;
        req.store().addCoins(user, coins);
        return Json.ok("data", Json.obj("coolingTime", 30 * 60, "coin", coins));
    }

    private static Object doubleRedPackets(Req req) {
        Store.User user = req.userOrDevice();
        if (user.lastRedPacketCoins <= 0) {
            return Json.fail("1", "奖励已领取");
        }
        long coins = user.lastRedPacketCoins;
        user.lastRedPacketCoins = 0;
        req.store().addCoins(user, coins);
        return Json.ok("data", Json.obj("coin", String.valueOf(coins)));
    }

    /**
     * The reading timer: six groups a day, each paying 20 coins once its time is spent.
     */
    private static Object timeCoinConfig(Req req) {
        Store.User user = req.userOrDevice();
        return Json.ok("data", Json.obj("coin", "20", "finish_num", String.valueOf(user.today("timecoin")),
                "free_time", "30", "group_num", String.valueOf(user.today("timecoin") + 1), "group_total", "6",
                "max_finish_num", "6", "is_double", "1", "free_time_total", "180"));
    }

    private static Object timeCoinSettle(Req req) {
        Store.User user = req.userOrDevice();
        if (user.today("timecoin") >= 6) {
            return Json.fail("1", "今日奖励已领完");
        }
        user.setToday("timecoin", user.today("timecoin") + 1);
        user.setToday("timecoin:double", 0);
        req.store().addCoins(user, 20);
        return Json.ok("data", Json.obj("coin", "20", "is_double", "1", "group_num", req.param("group_num")));
    }

    private static Object timeCoinDouble(Req req) {
        Store.User user = req.userOrDevice();
        if (user.today("timecoin") == 0 || user.today("timecoin:double") > 0) {
            return Json.fail("1", "奖励已领取");
        }
        user.setToday("timecoin:double", 1);
        req.store().addCoins(user, 20);
        return Json.ok("data", Json.obj("coin", "20", "is_double", "0"));
    }

    /**
     * The blessing lottery's luck: ten points for each task done today, out of a hundred.
     */
    private static Object lottery(Req req) {
        Store.User user = req.userOrDevice();
        int luck = 0;
        for (Object[] task : TASKS) {
            luck += 10 * timesDone(user, task);
        }
        luck = Math.min(100, luck);
        return Json.ok("data", Json.obj("start", "1", "timeLeft", "", "currentLuckyValue", String.valueOf(luck),
                "totalLuckyValue", "100", "currentLookVideoNum", String.valueOf(user.today("task:200000214")),
                "totalLookVideo", "5", "isNew", user.coinsAll == 0 ? "1" : "0", "courseLuckyValue", "10",
                "isCourse", user.coinsAll > 0 ? "1" : "0"));
    }

    /**
     * Play time of a game: every full five minutes of the day pays 10 coins, up to 100 a day.
     */
    private static Object gameDuration(Req req) {
        ConfigRoutes.keepReport(req);
        Store.User user = req.userOrDevice();
        int before = user.today("game:seconds");
        int after = before + Math.max(0, req.intParam("duration", 0));
        user.setToday("game:seconds", after);
        int coins = Math.min(100, after / 300 * 10) - Math.min(100, before / 300 * 10);
        if (coins > 0) {
            req.store().addCoins(user, coins);
        }
        return Json.ok("data", String.valueOf(coins));
    }
}
