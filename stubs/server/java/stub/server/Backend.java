/*
 * The state and rules of the local replacement for the app's backend (see BackendServer): users
 * and their balances (balls "glod", money, balls earned today), steps by day, sign-in days, task
 * reports, scratch cards, seven-ball tasks, the money tree, red packets, withdrawals, phone binding
 * and avatar files, all in memory. Each endpoint answers the data object the app's beans parse.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;

final class Backend {

    // ---- the rules: served to the app by app/config and applied here ----
    static final int STEPS_TO_GOLD = 10;          // steps for one ball
    static final int STEPS_MAX = 20000;           // steps a day that can be exchanged
    static final int BALLOON_MAX = 100;           // balls in one floating bubble
    static final int BALLOON_TIMES = 10;          // bubbles a day
    static final int GOLD_PER_YUAN = 10000;       // balls for one yuan
    static final int[] SIGN_REWARDS = {10, 20, 30, 50, 80, 100, 200};   // days 1 to 7 of a sign-in round
    static final int SCRATCH_CARDS = 5;           // cards in each 3-hour slot
    static final int[] SCRATCH_REWARDS = {0, 10, 65, 128};    // by winning numbers on the card
    static final int[] SCRATCH_WEIGHTS = {40, 35, 20, 5};
    static final int[] REDPACKET_HOURS = {0, 9, 12, 18, 21};  // a red packet is issued at each
    static final int TREE_WATER_COST = 1000;
    static final int BIND_PHONE_CENTS = 500;      // the money a first phone binding earns
    static final int SEVEN_BALL_REWARD = 100;
    // tree plans: TaskID, name, days of watering, harvest
    static final String[][] PLANS = {
            {"24", "7日育成计划", "7", "12888"}, {"25", "15日育成计划", "15", "28888"}, {"26", "30日育成计划", "30", "68888"}};
    // seven-ball tasks: taskId (the app's event code), name, times needed today
    static final String[][] SEVEN_BALLS = {{"30", "签到", "1"}, {"31", "摇钱树浇水", "1"}, {"32", "刮刮卡", "3"},
            {"33", "使用APP", "1"}, {"34", "玩小游戏", "1"}, {"35", "看视频", "3"}, {"36", "浏览资讯", "1"}};
    // reported tasks: TaskID, name, list it shows in, item type (how the app opens it; 4 a web page, at a
    // placeholder address), reward (or the reported ballAmount when 0), times a day, seven-ball task it counts for
    static final String[][] TASKS = {
            {"13", "看视频领宝球", "dailyTask", "2", "100", "10", "35"},
            {"8", "看视频领宝球", "dailyTask", "3", "100", "10", "35"},
            {"7", "看视频领宝球", "", "10", "100", "10", "35"},
            {"6", "看视频领宝球", "", "6", "100", "10", "35"},
            {"12", "玩小游戏", "starGames", "5", "50", "5", "34"},
            {"20", "使用APP", "dailyTask", "11", "200", "1", "33"},
            {"22", "同步微信步数", "dailyTask", "11", "100", "1", ""},
            {"27", "摇钱树", "dailyTask", "11", "0", "1", ""},
            {"37", "分享给好友", "dailyTask", "11", "50", "1", ""},
            {"38", "看资讯", "banner", "4", "0", "1", ""},
            {"9", "宝球翻倍", "", "", "0", "10", ""},
            {"29", "奖励翻倍", "", "", "0", "10", ""}};
    // ad types tried in turn at each ad place (2 GDT, 3 Pangle, 10 Sigmob, 6 Baidu): reward videos, native ads
    static final int[] REWARD_ADS = {2, 3, 10, 6};
    static final int[] NATIVE_ADS = {2, 3};
    // withdrawal options: cashId, name, amount in yuan
    static final String[][] CASHES = {{"1", "0.3元", "0.3"}, {"2", "1元", "1"}, {"3", "5元", "5"}, {"4", "20元", "20"}};

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the caller's params, the common set, the Authorization token, the own address. */
    static final class Call {
        JSONObject params;
        JSONObject common;
        String token;
        String host;
    }

    static final class Account {
        final String id;
        final String token = UUID.randomUUID().toString().replace("-", "");
        String deviceId;
        String name;
        String icon = "";
        String birthday;
        String phone = "";
        int sex = -1;
        int height;
        int weight;
        int goal;
        int payType;                      // 0 none, 1 Alipay, 2 WeChat
        String payOpenid = "";
        String payNickname = "";
        String payAvatar = "";
        double gold;
        long cents;
        LocalDate day = LocalDate.now();
        double goldToday;
        final Map<String, Integer> done = new HashMap<>();     // today's counters, cleared each day
        final TreeMap<LocalDate, Long> steps = new TreeMap<>();
        final TreeSet<LocalDate> signDays = new TreeSet<>();
        final Map<String, Integer> scratchNums = new HashMap<>();
        final Set<String> scratched = new HashSet<>();
        final Set<String> openedPackets = new HashSet<>();
        String plan;
        int planLeft;
        LocalDate watered;
        final List<Map<String, Object>> goldLog = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();

        Account(String id) {
            this.id = id;
            this.name = "用户" + id;
        }
    }

    final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> byDevice = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Object> reports = new HashMap<>();     // _reqId -> answer: a resent report credits once
    private final Map<String, String> smsCodes = new HashMap<>();    // phone -> code
    private final Map<String, byte[]> files = new HashMap<>();       // upload key -> file (null until uploaded)
    private final Set<String> uploadKeys = new HashSet<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Random random = new Random();
    private long seq;

    Backend() {
        routes.put("user/init", this::init);
        routes.put("user/wealth", c -> wealth(user(c)));
        routes.put("user/update", this::update);
        routes.put("upload/img/config", this::uploadConfig);
        routes.put("user/send/sms", this::sendSms);
        routes.put("user/update/phone", this::bindPhone);
        routes.put("task/steps/update", c -> steps(user(c), c.params, false));
        routes.put("task/steps2Gold", c -> steps(user(c), c.params, true));
        routes.put("task/steps", this::stepHistory);
        routes.put("user/steps", this::stepHistory);
        routes.put("task/gold2Money", this::goldToMoney);
        routes.put("task/recv/balloon", this::balloon);
        routes.put("task/recv/balloon/history", this::goldHistory);
        routes.put("task/checkin/list", c -> signList(user(c)));
        routes.put("task/checkin", this::signIn);
        routes.put("task/balloon/exchange", this::ballGame);
        routes.put("app/config", c -> config(c.host));
        routes.put("app/upgrade", this::upgrade);
        routes.put("withdraw/cashs", this::withdrawConfig);
        routes.put("withdraw/popups", c -> withdrawHistory(c, 0));
        routes.put("withdraw/popups/alipay", c -> withdrawHistory(c, 1));
        routes.put("withdraw/do", this::withdraw);
        routes.put("withdraw/wechat", c -> bindPay(c, 2));
        routes.put("withdraw/alipay", c -> bindPay(c, 1));
        routes.put("commercialize/list", this::taskList);
        routes.put("commercialize/report", this::report);
        routes.put("task/ggz/list", this::scratchList);
        routes.put("task/ggz", c -> scratch(c, false));
        routes.put("task/ggz/do", c -> scratch(c, true));
        routes.put("task/7DragonBall", this::sevenBalls);
        routes.put("task/yqs/choose", this::choosePlan);
        routes.put("task/yqs/list", this::treeState);
        routes.put("task/redpackets", this::redPackets);
        routes.put("collect/event", this::event);
    }

    /** The route a request path ends with, the longest one when several do. */
    String route(String path) {
        String best = null;
        for (String r : routes.keySet()) {
            if ((path.equals("/" + r) || path.endsWith("/" + r)) && (best == null || r.length() > best.length())) {
                best = r;
            }
        }
        return best;
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private Account user(Call c) {
        for (Account a : accounts) {
            if (a.token.equals(c.token)) {
                return a;
            }
        }
        throw new Fail(401, "请先登录");
    }

    private static String text(Call c, String key) {
        String v = c.params.getString(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(400, "missing " + key);
        }
        return v;
    }

    /** The server's date: today, moved on by the system property backend.days (to try day-bound rules). */
    static LocalDate today() {
        return LocalDate.now().plusDays(Long.getLong("backend.days", 0L));
    }

    private static Map<String, Integer> daily(Account a) {
        if (!a.day.equals(today())) {
            a.day = today();
            a.done.clear();
            a.goldToday = 0;
        }
        return a.done;
    }

    private static int count(Account a, String key) {
        return daily(a).getOrDefault(key, 0);
    }

    private static void bump(Account a, String key) {
        daily(a).merge(key, 1, Integer::sum);
    }

    /** Changes the ball balance and writes the ball history. */
    private void gold(Account a, double amount, int type, String name) {
        if (amount == 0) {
            return;
        }
        daily(a);
        a.gold += amount;
        if (amount > 0) {
            a.goldToday += amount;
        }
        a.goldLog.add(map("id", String.valueOf(++seq), "dt",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "tradeType", type, "tradeTypeName", name,
                "rewardNum", BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString()));
    }

    private static Map<String, Object> reward(double amount, String title) {
        return map("amount", amount, "reward", amount, "title", title);
    }

    private static List<Object> page(List<?> newestLast, Call c) {
        int pn = Math.max(1, c.params.getIntValue("pn"));
        int ps = c.params.getIntValue("ps") > 0 ? c.params.getIntValue("ps") : 15;
        List<Object> all = new ArrayList<>(newestLast);
        Collections.reverse(all);
        return new ArrayList<>(all.subList(Math.min(all.size(), (pn - 1) * ps), Math.min(all.size(), pn * ps)));
    }

    // ---- user ----

    private Object init(Call c) {
        Account a = null;
        for (Account each : accounts) {
            if (each.token.equals(c.token)) {
                a = each;
            }
        }
        String device = "";
        for (String key : new String[]{"_udid", "udid", "_androidID", "androidID"}) {
            String v = c.common.getString(key);
            if (device.isEmpty() && v != null) {
                device = v;
            }
        }
        if (a == null && !device.isEmpty()) {
            a = byDevice.get(device);
        }
        boolean created = a == null;
        if (created) {
            a = new Account(String.valueOf(100000 + accounts.size() + 1));
            a.deviceId = device;
            accounts.add(a);
            if (!device.isEmpty()) {
                byDevice.put(device, a);
            }
        }
        return map("isNeedrefresh", false, "cfgtime", LocalDate.now().toString(), "state", stepsToday(a),
                "token", a.token, "user", basic(a, created), "userBallnfo", wealth(a));
    }

    private Map<String, Object> basic(Account a, boolean registered) {
        String safePhone = a.phone.length() == 11 ? a.phone.substring(0, 3) + "****" + a.phone.substring(7) : "";
        return map("userId", a.id, "name", a.name, "token", a.token, "registered", registered ? 1 : 0,
                "sex", a.sex, "height", a.height, "goal", a.goal, "weight", a.weight, "birthday", a.birthday,
                "icon", a.icon, "status", 0, "safePhone", safePhone, "bindPhone", !a.phone.isEmpty(),
                "statusNormal", true, "bindPay", payInfo(a));
    }

    private static Map<String, Object> payInfo(Account a) {
        return map("type", a.payType, "userID", a.id, "avatar", a.payAvatar, "openid", a.payOpenid,
                "nickname", a.payNickname);
    }

    private Map<String, Object> wealth(Account a) {
        daily(a);
        int unopened = 0;
        for (String id : packets()) {
            unopened += a.openedPackets.contains(id) ? 0 : 1;
        }
        return map("money", money(a.cents), "glod", Math.round(a.gold * 100) / 100.0, "redpacket", unopened, "today", a.goldToday);
    }

    private Object update(Call c) {
        Account a = user(c);
        JSONObject p = c.params;
        if (p.containsKey("birthday")) {
            a.birthday = LocalDate.parse(p.getString("birthday")).toString();
        }
        a.name = p.containsKey("name") ? p.getString("name") : a.name;
        a.icon = p.containsKey("icon") ? p.getString("icon") : a.icon;
        a.sex = p.containsKey("sex") ? p.getIntValue("sex") : a.sex;
        a.height = p.containsKey("height") ? p.getIntValue("height") : a.height;
        a.weight = p.containsKey("weight") ? p.getIntValue("weight") : a.weight;
        a.goal = p.containsKey("goal") ? p.getIntValue("goal") : a.goal;
        return basic(a, false);
    }

    private Object uploadConfig(Call c) {
        user(c);
        String ext = c.params.getString("fileExt") == null ? "" : c.params.getString("fileExt").replaceAll("[^A-Za-z0-9]", "");
        String key = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
        uploadKeys.add(key);
        return map("url", c.host + "/upload/img", "addressUrl", c.host + "/files/" + key, "method", "POST",
                "body", map("key", key), "expire", 600);
    }

    Object upload(String key, byte[] file, String host) {
        if (!uploadKeys.remove(key) || file == null) {
            throw new Fail(400, "no upload expected for this key, or no file");
        }
        files.put(key, file);
        return map("url", host + "/files/" + key);
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    byte[] file(String key) {
        return files.get(key);
    }

    private Object sendSms(Call c) {
        user(c);
        String phone = text(c, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        BackendServer.log("SMS code for " + phone + ": " + code);
        return map("phone", phone);
    }

    /** Binds the phone; a phone already bound to another user moves this device to that user. */
    private Object bindPhone(Call c) {
        Account a = user(c);
        String phone = text(c, "phone");
        if (!text(c, "code").equals(smsCodes.get(phone))) {
            throw new Fail(1, "验证码错误");
        }
        smsCodes.remove(phone);
        Account owner = byPhone.get(phone);
        if (owner == null) {
            a.phone = phone;
            byPhone.put(phone, a);
            a.cents += BIND_PHONE_CENTS;
            owner = a;
        } else if (owner != a && a.deviceId != null && !a.deviceId.isEmpty()) {
            owner.deviceId = a.deviceId;
            byDevice.put(a.deviceId, owner);
        }
        return map("refresh", owner != a, "token", owner.token, "user", basic(owner, false),
                "state", stepsToday(owner), "userBallnfo", wealth(owner));
    }

    // ---- steps ----

    private static long stepsOf(Account a) {
        return a.steps.getOrDefault(today(), 0L);
    }

    private static long canChange(Account a) {
        return Math.max(0, Math.min(stepsOf(a), STEPS_MAX) - count(a, "exchanged"));
    }

    private static Map<String, Object> stepsToday(Account a) {
        return map("stepsCanChange", canChange(a), "stepsToday", stepsOf(a));
    }

    /** Stores today's steps (they only grow during a day); exchange turns the unexchanged ones into balls. */
    private Object steps(Account a, JSONObject p, boolean exchange) {
        if (p.getLongValue("steps") < 0) {
            throw new Fail(400, "steps < 0");
        }
        a.steps.merge(today(), p.getLongValue("steps"), Math::max);
        long now = exchange ? canChange(a) : 0;
        if (exchange && now == 0) {
            throw new Fail(1, "没有可兑换的步数");
        }
        daily(a).merge("exchanged", (int) now, Integer::sum);
        gold(a, now / (double) STEPS_TO_GOLD, 1, "步数兑换");
        Map<String, Object> result = stepsToday(a);
        result.putAll(map("exchanged", count(a, "exchanged"), "currentToExchanage", now,
                "syncMPToday", count(a, "task22") > 0));
        return result;
    }

    /** Today's step state and the steps of each day, newest first (pn/ps); both step paths answer it. */
    private Object stepHistory(Call c) {
        Account a = user(c);
        List<Object> days = new ArrayList<>();
        a.steps.forEach((day, n) -> days.add(map("steps", String.valueOf(n), "dt", day.toString())));
        Map<String, Object> result = stepsToday(a);
        result.putAll(map("exchanged", count(a, "exchanged"), "currentToExchanage", 0,
                "syncMPToday", count(a, "task22") > 0, "list", page(days, c)));
        return result;
    }

    // ---- balls and money ----

    private Object goldToMoney(Call c) {
        Account a = user(c);
        long cents = (long) Math.floor(a.gold * 100 / GOLD_PER_YUAN);
        if (cents <= 0) {
            throw new Fail(1, "宝球不足");
        }
        gold(a, -cents * GOLD_PER_YUAN / 100.0, 9, "兑换零钱");
        a.cents += cents;
        return wealth(a);
    }

    private Object balloon(Call c) {
        Account a = user(c);
        int n = c.params.getIntValue("gold");
        if (n <= 0 || n > BALLOON_MAX) {
            throw new Fail(400, "gold out of range");
        }
        if (count(a, "balloon") >= BALLOON_TIMES) {
            throw new Fail(1, "今天的气泡已经领完了");
        }
        bump(a, "balloon");
        gold(a, n, 2, "领取气泡");
        return map("left", String.valueOf(BALLOON_TIMES - count(a, "balloon")));
    }

    /** Ball history, newest first, 20 a page: "new" gives those after the cursor id, "old" those before it. */
    private Object goldHistory(Call c) {
        Account a = user(c);
        long cursor = c.params.getLongValue("cursor");
        boolean old = "old".equals(c.params.getString("direct"));
        List<Object> list = new ArrayList<>();
        for (int i = a.goldLog.size() - 1; i >= 0 && list.size() < 20; i--) {
            long id = Long.parseLong((String) a.goldLog.get(i).get("id"));
            if (old ? id < cursor : id > cursor) {
                list.add(a.goldLog.get(i));
            }
        }
        return map("list", list);
    }

    /** Once a day: doubles or halves the balls, or swaps them with another user's. */
    private Object ballGame(Call c) {
        Account a = user(c);
        double before = a.gold;
        if (count(a, "ballGame") > 0) {
            return map("face", a.icon, "name", a.name, "exchangeType", 0, "before", before, "after", before);
        }
        bump(a, "ballGame");
        List<Account> others = new ArrayList<>(accounts);
        others.remove(a);
        int type = 1 + random.nextInt(others.isEmpty() ? 2 : 3);
        Account shown = a;
        if (type == 1) {
            gold(a, before, 8, "宝球翻倍");
        } else if (type == 2) {
            gold(a, -before / 2, 8, "宝球减半");
        } else {
            shown = others.get(random.nextInt(others.size()));
            double theirs = shown.gold;
            gold(a, theirs - before, 8, "宝球交换");
            gold(shown, before - theirs, 8, "宝球交换");
        }
        return map("face", shown.icon, "name", shown.name, "exchangeType", type, "before", before, "after", a.gold);
    }

    // ---- sign-in: rounds of 7 days in a row; a missed day starts a new round ----

    private static int signIndex(Account a) {
        LocalDate today = LocalDate.now();
        boolean signed = a.signDays.contains(today);
        LocalDate last = signed ? today : today.minusDays(1);
        int streak = 0;
        while (a.signDays.contains(last.minusDays(streak))) {
            streak++;
        }
        return signed ? (streak - 1) % SIGN_REWARDS.length : streak % SIGN_REWARDS.length;
    }

    private Object signList(Account a) {
        int index = signIndex(a);
        LocalDate start = LocalDate.now().minusDays(index);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < SIGN_REWARDS.length; i++) {
            list.add(map("reward", SIGN_REWARDS[i], "status", a.signDays.contains(start.plusDays(i)) ? 1 : 0,
                    "nums", i + 1, "dt", start.plusDays(i).toString()));
        }
        int next = (index + 1) % SIGN_REWARDS.length;
        return map("list", list, "cfgtime", LocalDate.now().toString(), "nextNum", next + 1,
                "nextReward", map("CheckinDay", next + 1, "Reward", SIGN_REWARDS[next]));
    }

    private Object signIn(Call c) {
        Account a = user(c);
        if (a.signDays.contains(LocalDate.now())) {
            throw new Fail(1, "今天已经签到过了");
        }
        int index = signIndex(a);
        a.signDays.add(LocalDate.now());
        bump(a, "30");
        gold(a, SIGN_REWARDS[index], 3, "签到");
        int next = (index + 1) % SIGN_REWARDS.length;
        return map("nextNum", String.valueOf(next + 1), "amount", SIGN_REWARDS[index],
                "nextReward", String.valueOf(SIGN_REWARDS[next]));
    }

    // ---- config ----

    private static Object config(String host) {
        Map<String, Object> tasks = new LinkedHashMap<>();
        for (String[] t : TASKS) {
            tasks.put(t[0], map("TaskID", t[0], "TaskName", t[1], "TaskType", t[3], "Reward", t[4],
                    "RewardLimitDay", Integer.parseInt(t[5]), "PlayLimitDay", Integer.parseInt(t[5]),
                    "RewardType", "1", "Status", "1", "UserLimitDay", Integer.parseInt(t[5])));
        }
        Map<String, Object> plans = new LinkedHashMap<>();
        Map<String, Object> harvests = new LinkedHashMap<>();
        for (String[] p : PLANS) {
            plans.put(p[0], map("TaskName", p[1], "Detail",
                    "连续" + p[2] + "日，每日浇水" + TREE_WATER_COST + "宝球，最终收获" + p[3] + "宝球"));
            harvests.put(p[0], p[3]);
        }
        Map<String, Object> scratch = new LinkedHashMap<>();
        for (int i = 0; i < SCRATCH_REWARDS.length; i++) {
            scratch.put(String.valueOf(i), String.valueOf(SCRATCH_REWARDS[i]));
        }
        Map<String, Object> ads = map("id", REWARD_ADS, "ids", REWARD_ADS, "rewardAdId", REWARD_ADS);
        for (String place : new String[]{"biddingIds", "adIds", "platformIds", "positions", "nativeAdIds", "treeTaskAd"}) {
            ads.put(place, NATIVE_ADS);
        }
        return map("steps2gold", STEPS_TO_GOLD, "stepsMax", STEPS_MAX, "ballonMax", BALLOON_MAX, "task", tasks,
                "policys", map("url", host + "/pages/ball-rules", "privacyUrl", host + "/pages/privacy",
                        "ruleUrl", host + "/pages/withdraw-rules"),
                "yaoqianshuChoose", plans, "yaoqianshuRewards", harvests, "guaguazhuanRewards", scratch,
                "adsBidding", ads);
    }

    /** The policy pages the config names, written from the rules above. */
    static String page(String name) {
        StringBuilder body = new StringBuilder();
        if (name.equals("ball-rules")) {
            body.append("<h3>宝球规则</h3><p>每").append(STEPS_TO_GOLD).append("步可兑换1个宝球，每天最多兑换")
                    .append(STEPS_MAX).append("步。</p><p>每天可领取").append(BALLOON_TIMES).append("个气泡，每个最多")
                    .append(BALLOON_MAX).append("个宝球。</p><p>").append(GOLD_PER_YUAN).append("个宝球可兑换1元零钱。</p>");
        } else if (name.equals("withdraw-rules")) {
            body.append("<h3>提现规则</h3><p>提现前需绑定手机号和提现方式（微信或支付宝）。</p><p>可提现金额：");
            for (String[] cash : CASHES) {
                body.append(cash[1]).append(' ');
            }
            body.append("</p><p>提现金额不能超过零钱余额。</p>");
        } else if (name.equals("privacy")) {
            body.append("<h3>隐私政策</h3><p>本服务只保存账号、步数和收益记录，用于计算奖励和提现。</p>");
        } else {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** Release info from -Dbackend.upgrade.version/url/title/description/mode; none when not newer. */
    private Object upgrade(Call c) {
        long version = Long.getLong("backend.upgrade.version", 0L);
        if (version <= c.params.getLongValue("curVCode")) {
            return null;
        }
        return map("Version", version, "URL", System.getProperty("backend.upgrade.url", ""),
                "Title", System.getProperty("backend.upgrade.title", "发现新版本"),
                "Description", System.getProperty("backend.upgrade.description", ""),
                "Mode", Integer.getInteger("backend.upgrade.mode", 1), "UpdateMode", Integer.getInteger("backend.upgrade.mode", 1));
    }

    // ---- withdrawal ----

    private Object withdrawConfig(Call c) {
        Account a = user(c);
        List<Object> cashes = new ArrayList<>();
        for (String[] cash : CASHES) {
            cashes.add(map("cashId", cash[0], "cashName", cash[1], "amount", cash[2]));
        }
        return map("cashConf", cashes, "auth", map("alipay", a.payType == 1, "wechat", a.payType == 2, "aliAuthUrl", ""),
                "validMoney", money(a.cents));
    }

    /** Withdrawal records, newest first (pn/ps); type 1 lists only those to Alipay. */
    private Object withdrawHistory(Call c, int type) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> w : user(c).withdrawals) {
            if (type == 0 || w.get("type").equals(type)) {
                list.add(w);
            }
        }
        return map("list", page(list, c));
    }

    private Object withdraw(Call c) {
        Account a = user(c);
        String[] cash = null;
        for (String[] each : CASHES) {
            cash = each[0].equals(c.params.getString("cashConfigId")) ? each : cash;
        }
        if (cash == null) {
            throw new Fail(400, "no such cashConfigId");
        }
        int type = c.params.getIntValue("type");
        if (type != a.payType || type == 0) {
            throw new Fail(1, type == 1 ? "请先绑定支付宝" : "请先绑定微信");
        }
        long cents = new BigDecimal(cash[2]).movePointRight(2).longValueExact();
        if (a.cents < cents) {
            throw new Fail(1, "余额不足");
        }
        a.cents -= cents;
        a.withdrawals.add(map("dt", LocalDate.now().toString(), "type", type, "amount", cash[2], "status", 1,
                "remark", "审核中"));
        return payInfo(a);
    }

    private Object bindPay(Call c, int type) {
        Account a = user(c);
        a.payType = type;
        // the app sends WeChat's openid, which only WeChat's sign-in service (not here) gives
        a.payOpenid = c.params.getString("openid") == null ? "" : c.params.getString("openid");
        a.payNickname = c.params.getString("nickname") == null ? "" : c.params.getString("nickname");
        a.payAvatar = c.params.getString("avatar") == null ? "" : c.params.getString("avatar");
        return payInfo(a);
    }

    // ---- tasks ----

    private static String[] row(String[][] table, String id) {
        for (String[] r : table) {
            if (r[0].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private Object taskList(Call c) {
        Account a = user(c);
        Map<String, Object> lists = map("dailyTask", new ArrayList<>(), "starGames", new ArrayList<>(),
                "banner", new ArrayList<>());
        for (String[] t : TASKS) {
            if (!t[2].isEmpty()) {
                @SuppressWarnings("unchecked") List<Object> list = (List<Object>) lists.get(t[2]);
                list.add(map("taskid", t[0], "name", t[1], "detail", "+" + t[4] + "宝球", "reward", t[4],
                        "reward_type", "1", "type", Integer.parseInt(t[3]), "icon", "", "jumpurl", t[3].equals("4") ? "https://news.example/" + t[0] : "", "adid", "",
                        "left", Math.max(0, Integer.parseInt(t[5]) - count(a, "task" + t[0]))));
            }
        }
        return lists;
    }

    /** Credits a reported task; a report sent again with the same _reqId gets the first answer. */
    private Object report(Call c) {
        Account a = user(c);
        String reqId = c.common.getString("_reqId");
        if (reqId != null && reports.containsKey(reqId)) {
            return reports.get(reqId);
        }
        String id = text(c, "taskId");
        Object result;
        if (id.equals("23")) {
            result = openPacket(a, text(c, "redpacketid"));
        } else if (row(PLANS, id) != null) {
            result = water(a, id);
        } else if (id.equals("27")) {
            result = harvest(a);
        } else if (row(SEVEN_BALLS, id) != null) {
            result = claimBall(a, id);
        } else {
            String[] task = row(TASKS, id);
            if (task == null) {
                throw new Fail(400, "no such task " + id);
            }
            if (count(a, "task" + id) >= Integer.parseInt(task[5])) {
                throw new Fail(1, "今天的任务次数已用完");
            }
            bump(a, "task" + id);
            if (!task[6].isEmpty()) {
                bump(a, task[6]);
            }
            double ballAmount = c.params.getDoubleValue("ballAmount");
            double amount = ballAmount > 0 ? ballAmount : Integer.parseInt(task[4]);
            gold(a, amount, 4, task[1]);
            result = reward(amount, task[1]);
        }
        if (reqId != null) {
            reports.put(reqId, result);
        }
        return result;
    }

    // ---- scratch cards: a new set every 3 hours; the numbers of a card are drawn when it is opened ----

    private static List<String> cards() {
        LocalDateTime now = LocalDateTime.now();
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= SCRATCH_CARDS; i++) {
            ids.add(now.toLocalDate() + "-" + now.getHour() / 3 + "-" + i);
        }
        return ids;
    }

    private Object scratchList(Call c) {
        Account a = user(c);
        List<Object> list = new ArrayList<>();
        for (String id : cards()) {
            if (!a.scratched.contains(id)) {
                list.add(map("TaskID", id, "TaskName", "刮刮卡", "TaskType", "1"));
            }
        }
        return map("left", list.size(), "list", list, "ts", System.currentTimeMillis() / 1000);
    }

    private Object scratch(Call c, boolean settle) {
        Account a = user(c);
        String id = text(c, "TaskID");
        if (a.scratched.contains(id)) {
            throw new Fail(1, "这张卡已经刮过了");
        }
        if (!a.scratchNums.containsKey(id)) {
            if (settle || !cards().contains(id)) {
                throw new Fail(1, "这张卡已经过期了");
            }
            int draw = random.nextInt(100);
            int nums = 0;
            while (draw >= SCRATCH_WEIGHTS[nums]) {
                draw -= SCRATCH_WEIGHTS[nums++];
            }
            a.scratchNums.put(id, nums);
        }
        int nums = a.scratchNums.get(id);
        if (!settle) {
            return map("nums", nums);
        }
        a.scratched.add(id);
        bump(a, "32");
        gold(a, SCRATCH_REWARDS[nums], 5, "刮刮卡");
        return map("reward", SCRATCH_REWARDS[nums], "nums", nums);
    }

    // ---- seven-ball tasks: each is done by the day's activity it counts, and rewarded once ----

    private Object sevenBalls(Call c) {
        Account a = user(c);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < SEVEN_BALLS.length; i++) {
            String[] b = SEVEN_BALLS[i];
            list.add(map("taskName", b[1], "taskId", b[0], "finishNum", Integer.parseInt(b[2]), "weight", i + 1,
                    "finish", count(a, b[0]) >= Integer.parseInt(b[2]), "rewarded", count(a, "ball" + b[0]) > 0));
        }
        return map("list", list);
    }

    private Object claimBall(Account a, String id) {
        if (count(a, id) < Integer.parseInt(row(SEVEN_BALLS, id)[2])) {
            throw new Fail(1, "任务还没有完成");
        }
        if (count(a, "ball" + id) > 0) {
            throw new Fail(1, "奖励已经领过了");
        }
        bump(a, "ball" + id);
        gold(a, SEVEN_BALL_REWARD, 4, "七星球");
        return reward(SEVEN_BALL_REWARD, "七星球奖励");
    }

    // ---- money tree: choose a plan, water it once a day, harvest after the last watering ----

    private Object choosePlan(Call c) {
        Account a = user(c);
        String[] plan = row(PLANS, text(c, "TaskID"));
        if (plan == null) {
            throw new Fail(400, "no such plan");
        }
        if (a.plan != null) {
            throw new Fail(-2005, "已经有进行中的养育计划");
        }
        a.plan = plan[0];
        a.planLeft = Integer.parseInt(plan[2]);
        a.watered = null;
        return map("TaskID", plan[0]);
    }

    private Object treeState(Call c) {
        Account a = user(c);
        if (a.plan == null) {
            throw new Fail(-2002, "还没有养育计划");
        }
        return map("targetTaskID", a.plan, "targetNeedNums", Integer.parseInt(row(PLANS, a.plan)[2]),
                "targetLeft", a.planLeft);
    }

    private Object water(Account a, String id) {
        if (!id.equals(a.plan) || a.planLeft <= 0) {
            throw new Fail(1, "不是进行中的养育计划");
        }
        if (today().equals(a.watered)) {
            throw new Fail(1, "今天已经浇过水了");
        }
        if (a.gold < TREE_WATER_COST) {
            throw new Fail(1, "宝球不足");
        }
        gold(a, -TREE_WATER_COST, 7, "摇钱树浇水");
        a.planLeft--;
        a.watered = today();
        bump(a, "31");
        Map<String, Object> result = reward(0, "浇水成功");
        result.put("left", a.planLeft);
        return result;
    }

    private Object harvest(Account a) {
        if (a.plan == null || a.planLeft > 0) {
            throw new Fail(1, "摇钱树还没有长成");
        }
        int amount = Integer.parseInt(row(PLANS, a.plan)[3]);
        a.plan = null;
        gold(a, amount, 7, "摇钱树收获");
        return reward(amount, "摇钱树收获");
    }

    // ---- red packets: one issued at each hour of REDPACKET_HOURS, opened once for a random reward ----

    private static List<String> packets() {
        List<String> ids = new ArrayList<>();
        for (int hour : REDPACKET_HOURS) {
            if (hour <= LocalDateTime.now().getHour()) {
                ids.add(LocalDate.now() + "-" + hour);
            }
        }
        return ids;
    }

    private Object redPackets(Call c) {
        Account a = user(c);
        Map<String, Object> list = new LinkedHashMap<>();
        for (String id : packets()) {
            list.put(id, a.openedPackets.contains(id));
        }
        return map("list", list);
    }

    private Object openPacket(Account a, String id) {
        if (!packets().contains(id)) {
            throw new Fail(1, "红包不存在");
        }
        if (!a.openedPackets.add(id)) {
            throw new Fail(1, "红包已经领过了");
        }
        int amount = 10 + random.nextInt(91);
        gold(a, amount, 6, "红包");
        return reward(amount, "红包");
    }

    // ---- statistics (log root) ----

    private Object event(Call c) {
        JSONObject e = new JSONObject(c.params);
        e.put("udid", c.common.getString("udid"));
        events.add(e);
        BackendServer.log("event " + c.params.getString("eventid"));
        return map("count", events.size());
    }

    // ---- mini-game accounts (the game SDK's own protocol, see BackendServer) ----

    static final class Player {
        final long uid;
        final String restorePayload = UUID.randomUUID().toString();
        String token = "";

        Player(long uid) {
            this.uid = uid;
        }
    }

    private final List<Player> players = new ArrayList<>();

    /**
     * xyx_sdk/account/{guest_login,auth_login,refresh_token} take {"common":{token, restore_payload..}}
     * signed by X-Md5-Secret (signed: it matched the body) and issue a new account token: a new guest,
     * the account of a restore payload, the account of a token. xyx_sdk/gametoken/get takes
     * {app_id, token, channel_id:[..]} and issues a game token per channel, valid for a day.
     */
    Object game(String route, JSONObject body, boolean signed) {
        if (route.equals("gametoken/get")) {
            Player p = player(body.getString("token"));
            if (p == null) {
                return map("code", 1, "msg", "token error");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (Object channel : body.getJSONArray("channel_id")) {
                data.put(String.valueOf(channel), map("game_token", UUID.randomUUID().toString().replace("-", ""),
                        "expire_time", System.currentTimeMillis() / 1000 + 24 * 3600));
            }
            return map("code", 0, "data", data);
        }
        if (!signed) {
            throw new Fail(403, "X-Md5-Secret error");
        }
        JSONObject common = body.getJSONObject("common");
        Player p = null;
        if (route.equals("account/guest_login")) {
            p = new Player(100000 + players.size());
            players.add(p);
        } else if (route.equals("account/auth_login")) {
            for (Player each : players) {
                p = each.restorePayload.equals(common.getString("restore_payload")) ? each : p;
            }
        } else if (route.equals("account/refresh_token")) {
            p = player(common.getString("token"));
        } else {
            throw new Fail(404, "no such endpoint: " + route);
        }
        if (p == null) {
            return map("resp_common", map("ret", 1));
        }
        p.token = UUID.randomUUID().toString().replace("-", "");
        if (route.equals("account/refresh_token")) {
            return map("resp_common", map("ret", 0), "refresh_token", p.token, "restore_payload", p.restorePayload);
        }
        return map("resp_common", map("ret", 0),
                "user_info", map("token", p.token, "uid", p.uid, "restore_payload", p.restorePayload));
    }

    private Player player(String token) {
        for (Player p : players) {
            if (!p.token.isEmpty() && p.token.equals(token)) {
                return p;
            }
        }
        return null;
    }
}
