/* Part of the backend stand-in (see BackendServer): walking groups. */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The group paths: groups are created, searched, joined (GROUP_MUTE is the app's join request),
 * left, updated and disbanded; members, applications and ranks come from the stored data.
 */
final class GroupRoutes {

    static final int MAX_MEMBERS = 100;
    static final int PAGE_SIZE = 10;

    private GroupRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/api/group/create", GroupRoutes::create);
        s.route("/api/group/update", GroupRoutes::update);
        s.route("/api/group/disband", GroupRoutes::disband);
        s.route("/api/group/leave", GroupRoutes::leave);
        s.route("/api/group/remove-members", GroupRoutes::removeMembers);
        s.route("/api/group/remind", req -> inGroup(req) == null ? Json.fail("1", "您还没有加入团队") : Json.ok());
        s.route("/api/group/mute", GroupRoutes::join);
        s.route("/api/group/apply-list", GroupRoutes::applyList);
        s.route("/api/group/apply-reply", GroupRoutes::replyApply);
        s.route("/api/group/detail", GroupRoutes::detail);
        s.route("/api/group/mine", GroupRoutes::mine);
        s.route("/api/group/search", GroupRoutes::search);
        s.route("/api/group/list", GroupRoutes::list);
        s.route("/api/group/user-info", GroupRoutes::userInfo);
    }

    private static Store.Group inGroup(Req req) {
        return req.store().groups.get(req.userOrDevice().groupId);
    }

    private static int totalSteps(Store store, Store.Group group, String day) {
        int total = 0;
        for (String accid : group.members) {
            Store.User user = store.byAccid(accid);
            total += user == null ? 0 : user.stepsOn(day);
        }
        return total;
    }

    /**
     * The group's place among all groups by today's steps.
     */
    private static int rank(Store store, Store.Group group) {
        int place = 1;
        int mine = totalSteps(store, group, Store.today());
        for (Store.Group other : store.groups.values()) {
            if (totalSteps(store, other, Store.today()) > mine) {
                place++;
            }
        }
        return place;
    }

    private static Map<String, Object> summary(Store store, Store.Group group) {
        int[] sexes = new int[3];
        for (String accid : group.members) {
            Store.User user = store.byAccid(accid);
            sexes[user == null ? 0 : Math.max(0, Math.min(2, user.sex))]++;
        }
        Store.User master = store.byAccid(group.master);
        return Json.obj("groupId", group.id, "groupName", group.name, "groupGroupAvr", group.avatar,
                "groupLocation", group.location, "groupUsersCount", String.valueOf(group.members.size()),
                "groupDesc", group.desc, "groupTargetStep", group.targetStep, "groupVerify", group.verify,
                "rank", String.valueOf(rank(store, group)), "totalStep", String.valueOf(totalSteps(store, group, Store.today())),
                "masterNickname", master == null ? "" : AccountRoutes.displayName(master),
                "groupUserSex0", String.valueOf(sexes[0]), "groupUserSex1", String.valueOf(sexes[1]),
                "groupUserSex2", String.valueOf(sexes[2]), "full", group.members.size() >= MAX_MEMBERS);
    }

    private static Object create(Req req) {
        Store.User user = req.userOrDevice();
        if (!user.groupId.isEmpty()) {
            return Json.fail("1", "您已加入其他团队");
        }
        String name = req.param("name").trim();
        if (name.isEmpty()) {
            return Json.fail("1", "请输入团队名称");
        }
        Store.Group group = req.store().newGroup();
        group.name = name;
        group.avatar = req.param("avr");
        group.targetStep = req.param("targetStep", "6000");
        group.verify = req.param("verify", "1");
        group.location = user.province + " " + user.city;
        group.master = user.accid;
        group.members.add(user.accid);
        user.groupId = group.id;
        return Json.ok("data", Json.obj("groupId", group.id));
    }

    private static Store.Group mastered(Req req) {
        Store.Group group = inGroup(req);
        return group != null && group.master.equals(req.userOrDevice().accid) ? group : null;
    }

    private static Object update(Req req) {
        Store.Group group = mastered(req);
        if (group == null) {
            return Json.fail("1", "只有群主可以修改团队");
        }
        group.name = req.param("name", group.name);
        group.avatar = req.param("avr", group.avatar);
        group.desc = req.param("desc", group.desc);
        group.targetStep = req.param("targetStep", group.targetStep);
        group.location = req.param("location", group.location);
        group.verify = req.param("verify", group.verify);
        return Json.ok();
    }

    private static Object disband(Req req) {
        Store.Group group = mastered(req);
        if (group == null) {
            return Json.fail("1", "只有群主可以解散团队");
        }
        for (String accid : group.members) {
            Store.User user = req.store().byAccid(accid);
            if (user != null) {
                user.groupId = "";
            }
        }
        req.store().groups.remove(group.id);
        return Json.ok();
    }

    /**
     * Leaves the group; a master hands it to the next member, and the last one out ends it.
     */
    private static Object leave(Req req) {
        Store.User user = req.userOrDevice();
        Store.Group group = inGroup(req);
        if (group == null) {
            return Json.fail("1", "您还没有加入团队");
        }
        group.members.remove(user.accid);
        user.groupId = "";
        if (group.members.isEmpty()) {
            req.store().groups.remove(group.id);
        } else if (group.master.equals(user.accid)) {
            group.master = group.members.get(0);
        }
        return Json.ok();
    }

    private static Object removeMembers(Req req) {
        Store.Group group = mastered(req);
        if (group == null) {
            return Json.fail("1", "只有群主可以移除成员");
        }
        for (String accid : req.param("removeAccids").split(",")) {
            Store.User member = req.store().byAccid(accid.trim());
            if (member != null && !member.accid.equals(group.master) && group.members.remove(member.accid)) {
                member.groupId = "";
            }
        }
        return Json.ok();
    }

    /**
     * Joins a group at once, or leaves an application when the group wants its master's consent
     * (verify 2); data.status is 1 when joined.
     */
    private static Object join(Req req) {
        Store.User user = req.userOrDevice();
        Store.Group group = req.store().groups.get(req.param("groupId"));
        if (group == null) {
            return Json.fail("1", "团队不存在");
        }
        if (!user.groupId.isEmpty()) {
            return Json.fail("1", "您已加入其他团队");
        }
        if (group.members.size() >= MAX_MEMBERS) {
            return Json.fail("1", "团队人数已满");
        }
        if ("2".equals(group.verify)) {
            group.applications.put(user.accid, System.currentTimeMillis());
            return Json.ok("data", Json.obj("status", "0"));
        }
        group.members.add(user.accid);
        user.groupId = group.id;
        return Json.ok("data", Json.obj("status", "1"));
    }

    private static Object applyList(Req req) {
        Store.Group group = mastered(req);
        List<Object> data = new ArrayList<>();
        if (group != null) {
            for (Map.Entry<String, Long> application : group.applications.entrySet()) {
                Store.User user = req.store().byAccid(application.getKey());
                if (user != null) {
                    data.add(Json.obj("time", String.valueOf(application.getValue()),
                            "nickname", AccountRoutes.displayName(user), "figureurl", AccountRoutes.avatar(user),
                            "accid", user.accid));
                }
            }
        }
        return Json.ok("data", data);
    }

    /**
     * The master accepts (operating 1) or refuses (2) an application.
     */
    private static Object replyApply(Req req) {
        Store.Group group = mastered(req);
        if (group == null) {
            return Json.fail("1", "只有群主可以审核");
        }
        String accid = req.param("applyAccid");
        if (group.applications.remove(accid) == null) {
            return Json.fail("1", "申请不存在");
        }
        Store.User user = req.store().byAccid(accid);
        if ("1".equals(req.param("operating")) && user != null) {
            if (!user.groupId.isEmpty()) {
                return Json.fail("1", "对方已加入其他团队");
            }
            if (group.members.size() >= MAX_MEMBERS) {
                return Json.fail("1", "团队人数已满");
            }
            group.members.add(accid);
            user.groupId = group.id;
        }
        return Json.ok();
    }

    private static int target(Store.Group group) {
        try {
            return Integer.parseInt(group.targetStep);
        } catch (NumberFormatException e) {
            return 6000;
        }
    }

    /**
     * Days of the last seven on which the member reached the group's target, in per cent.
     */
    private static int reachRate(Store.User user, Store.Group group) {
        int reached = 0;
        for (int i = 0; i < 7; i++) {
            if (user.stepsOn(Store.daysAgo(i)) >= target(group)) {
                reached++;
            }
        }
        return reached * 100 / 7;
    }

    private static List<Object> memberRanks(Store store, Store.Group group, String day, boolean byRate) {
        List<Store.User> members = new ArrayList<>();
        for (String accid : group.members) {
            Store.User user = store.byAccid(accid);
            if (user != null) {
                members.add(user);
            }
        }
        Comparator<Store.User> order = byRate ? Comparator.comparingInt(u -> reachRate(u, group))
                : Comparator.comparingInt(u -> u.stepsOn(day));
        members.sort(order.reversed());
        List<Object> rows = new ArrayList<>();
        for (Store.User user : members) {
            rows.add(Json.obj("accid", user.accid, "nickname", AccountRoutes.displayName(user),
                    "figureurl", AccountRoutes.avatar(user), "sex", String.valueOf(user.sex),
                    "location", WalkRoutes.location(user), "isMaster", user.accid.equals(group.master),
                    "step", String.valueOf(user.stepsOn(day)), "reachRate", reachRate(user, group) + "%"));
        }
        return rows;
    }

    private static int completed(Store store, Store.Group group, String day) {
        int count = 0;
        for (String accid : group.members) {
            Store.User user = store.byAccid(accid);
            if (user != null && user.stepsOn(day) >= target(group)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A group's page: its info, the member ranks of today, yesterday and the reach rate, and the
     * viewer's role (1 master, 2 member, 3 in another group, 0 none).
     */
    private static Object detail(Req req) {
        Store store = req.store();
        Store.User user = req.userOrDevice();
        Store.Group group = store.groups.get(req.param("groupId"));
        if (group == null) {
            return Json.fail("1", "团队不存在");
        }
        String role = group.master.equals(user.accid) ? "1" : group.members.contains(user.accid) ? "2"
                : !user.groupId.isEmpty() ? "3" : "0";
        return Json.ok("data", Json.obj("groupInfo", summary(store, group),
                "todayRank", memberRanks(store, group, Store.today(), false),
                "yesterdayRank", memberRanks(store, group, Store.daysAgo(1), false),
                "reachRateRank", memberRanks(store, group, Store.today(), true),
                "todayComplete", String.valueOf(completed(store, group, Store.today())),
                "yesterdayComplete", String.valueOf(completed(store, group, Store.daysAgo(1))),
                "role", role, "applyNum", String.valueOf("1".equals(role) ? group.applications.size() : 0)));
    }

    private static Object mine(Req req) {
        Store.Group group = inGroup(req);
        return group == null ? Json.ok() : Json.ok("data", summary(req.store(), group));
    }

    /**
     * Groups by id or name (groupId), else the popular ones (type 1: most members) or the near
     * ones (type 2: the user's city first), ten a page from page 1.
     */
    private static Object search(Req req) {
        Store store = req.store();
        Store.User user = req.userOrDevice();
        String query = req.param("groupId").trim();
        List<Store.Group> found = new ArrayList<>();
        for (Store.Group group : store.groups.values()) {
            if (query.isEmpty() || group.id.equals(query) || group.name.contains(query)) {
                found.add(group);
            }
        }
        if ("2".equals(req.param("type"))) {
            found.sort(Comparator.comparing((Store.Group g) -> !g.location.contains(user.city))
                    .thenComparing(g -> -totalSteps(store, g, Store.today())));
        } else {
            found.sort(Comparator.comparingInt((Store.Group g) -> -g.members.size()));
        }
        int page = Math.max(1, req.intParam("pageNum", 1));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            data.add(summary(store, found.get(i)));
        }
        return Json.ok("data", data);
    }

    /**
     * The group ranking by today's steps, with the user's own group.
     */
    private static Object list(Req req) {
        Store store = req.store();
        List<Store.Group> groups = new ArrayList<>(store.groups.values());
        groups.sort(Comparator.comparingInt((Store.Group g) -> -totalSteps(store, g, Store.today())));
        List<Object> ranks = new ArrayList<>();
        for (int i = 0; i < groups.size() && i < 50; i++) {
            ranks.add(summary(store, groups.get(i)));
        }
        Store.Group mine = inGroup(req);
        return Json.ok("data", Json.obj("groupRanks", ranks, "myGroup", mine == null ? null : summary(store, mine)));
    }

    /**
     * A member's page: the user, the group they are in (inGroup when it is the viewer's), and
     * their last 30 days.
     */
    private static Object userInfo(Req req) {
        Store store = req.store();
        Store.User me = req.userOrDevice();
        Store.User target = store.byAccid(req.param("targetAccid"));
        if (target == null) {
            return Json.fail("1", "用户不存在");
        }
        Store.Group group = store.groups.get(target.groupId);
        return Json.ok("data", Json.obj("inGroup", group != null && group.id.equals(me.groupId),
                "group", group == null ? null : summary(store, group),
                "userInfo", Json.obj("nickname", AccountRoutes.displayName(target),
                        "figureurl", AccountRoutes.avatar(target), "location", WalkRoutes.location(target),
                        "likedNum", String.valueOf(target.likersToday().size()),
                        "isMaster", group != null && group.master.equals(target.accid),
                        "isLiked", target.likersToday().contains(me.accid), "sex", String.valueOf(target.sex)),
                "historyData", WalkRoutes.history(target)));
    }
}
