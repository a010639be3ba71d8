/* Part of the backend stand-in (see BackendServer): the state it keeps in memory. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Users, their coins, steps, health data and settings, groups, bands and stored files. The server
 * calls it under one lock.
 */
final class Store {

    /**
     * Coins that make one yuan, the rate the wallet shows.
     */
    static final int COINS_PER_YUAN = 10000;

    /**
     * One account (or one device before any login).
     */
    static final class User {
        String accid;
        String inviteCode;
        String muid;
        String token = "";
        String deviceKey = "";
        boolean registered;
        String mobile = "";
        String unionid = "";
        String openid = "";
        String wxNickname = "";
        String wxFigureurl = "";
        String nickname = "";
        String figureurl = "";
        int sex;
        String createTime;
        String inviter = "";
        String groupId = "";
        String province = "北京市";
        String city = "北京市";
        String district = "东城区";
        long coins;
        long coinsAll;
        boolean privacySeen;
        String redBag = "pending";
        List<Integer> redPackets = new ArrayList<>();
        long redPacketReadyAt;
        long lastRedPacketCoins;
        final TreeMap<String, Integer> steps = new TreeMap<>();
        final Map<String, Integer> daily = new HashMap<>();
        final Map<String, String> body = new LinkedHashMap<>();
        final Map<String, String> health = new LinkedHashMap<>();
        final Map<String, String> water = new LinkedHashMap<>();
        final Set<String> onceTasks = new HashSet<>();
        final Set<String> likers = new HashSet<>();
        String likersDay = "";
        final List<Map<String, String>> payAccounts = new ArrayList<>();
        int signDays;
        String lastSignDay = "";

        boolean hasWechat() {
            return !unionid.isEmpty() || !openid.isEmpty();
        }

        /**
         * The account name the app shows: the mobile, else the WeChat name, else the nickname.
         */
        String accountName() {
            return !mobile.isEmpty() ? mobile : hasWechat() ? wxNickname : nickname;
        }

        int todaySteps() {
            Integer value = steps.get(Store.today());
            return value == null ? 0 : value;
        }

        int stepsOn(String day) {
            Integer value = steps.get(day);
            return value == null ? 0 : value;
        }

        /**
         * A counter of today's (reset each day), e.g. "coins" or "bubble:a".
         */
        int today(String name) {
            Integer value = daily.get(Store.today() + "|" + name);
            return value == null ? 0 : value;
        }

        void setToday(String name, int value) {
            daily.put(Store.today() + "|" + name, value);
        }

        /**
         * Those who liked this user today.
         */
        Set<String> likersToday() {
            if (!Store.today().equals(likersDay)) {
                likers.clear();
                likersDay = Store.today();
            }
            return likers;
        }
    }

    /**
     * A walking group.
     */
    static final class Group {
        String id;
        String name;
        String avatar;
        String desc = "";
        String targetStep;
        String location;
        String verify;
        String master;
        final List<String> members = new ArrayList<>();
        final LinkedHashMap<String, Long> applications = new LinkedHashMap<>();
    }

    private int nextAccid = 10000001;
    private int nextGroupId = 100001;
    private int nextId = 1;
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Set<String> deletedAccounts = new HashSet<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> operatorTokens = new HashMap<>();
    final Map<String, String> wechatCodes = new HashMap<>();
    final Map<String, String> shortLinks = new HashMap<>();
    final Set<String> newsTokens = new HashSet<>();
    /**
     * The devices (as Req.deviceKey names them) on which an account has bound an inviter.
     */
    final Set<String> boundDevices = new HashSet<>();
    /**
     * Push devices by client id: app id, alias and tags.
     */
    final Map<String, Map<String, String>> pushDevices = new HashMap<>();
    /**
     * Bands by MAC address: the owner's accid and the settings last sent.
     */
    final Map<String, Map<String, String>> bands = new LinkedHashMap<>();
    final List<Map<String, String>> bandRecords = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();

    User byToken(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    User byAccid(String accid) {
        return accid == null || accid.isEmpty() ? null : users.get(accid);
    }

    User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.registered && !mobile.isEmpty() && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    User byUnionid(String unionid, String openid) {
        for (User user : users.values()) {
            if (!user.registered) {
                continue;
            }
            if ((!unionid.isEmpty() && unionid.equals(user.unionid)) || (!openid.isEmpty() && openid.equals(user.openid))) {
                return user;
            }
        }
        return null;
    }

    /**
     * The record of a device nobody has signed in on yet, made on first use.
     */
    User deviceUser(String deviceKey) {
        User user = byDevice.get(deviceKey);
        if (user == null) {
            user = newUser();
            user.deviceKey = deviceKey;
            user.nickname = "游客" + user.accid.substring(user.accid.length() - 4);
            byDevice.put(deviceKey, user);
        }
        return user;
    }

    User newUser() {
        User user = new User();
        user.accid = String.valueOf(nextAccid++);
        user.inviteCode = "M" + user.accid.substring(user.accid.length() - 8);
        user.muid = "mu" + user.accid;
        user.createTime = format(new Date(), "yyyy-MM-dd HH:mm:ss");
        users.put(user.accid, user);
        return user;
    }

    /**
     * Signs the user in: a token of its own (kept until sign-out) and registered from now on.
     */
    String signIn(User user) {
        user.registered = true;
        if (user.token.isEmpty()) {
            user.token = UUID.randomUUID().toString().replace("-", "");
            byToken.put(user.token, user);
        }
        return user.token;
    }

    void signOut(User user) {
        byToken.remove(user.token);
        user.token = "";
    }

    /**
     * Removes an account for good (its sign-out page), remembering its phone and WeChat ids.
     */
    void delete(User user) {
        signOut(user);
        users.remove(user.accid);
        byDevice.values().remove(user);
        for (String name : new String[]{user.mobile, user.unionid, user.openid}) {
            if (!name.isEmpty()) {
                deletedAccounts.add(name);
            }
        }
        Group group = groups.get(user.groupId);
        if (group != null) {
            group.members.remove(user.accid);
            if (group.members.isEmpty()) {
                groups.remove(group.id);
            } else if (user.accid.equals(group.master)) {
                group.master = group.members.get(0);
            }
        }
    }

    /**
     * Adds coins to the balance and to today's and all-time totals.
     */
    void addCoins(User user, long coins) {
        user.coins += coins;
        user.coinsAll += coins;
        user.setToday("coins", user.today("coins") + (int) coins);
    }

    Group newGroup() {
        Group group = new Group();
        group.id = String.valueOf(nextGroupId++);
        groups.put(group.id, group);
        return group;
    }

    String nextId() {
        return String.valueOf(nextId++);
    }

    static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
