// Part of the back-end stand-in (StubServer): the user centre (ServerConfig.baseUrl) - SMS codes, accounts,
// tokens, tasks and each user's points, kept in memory; tasks and start points come from the data files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.StubServer.map;

class UserHandlers {
    private static final Pattern MOBILE = Pattern.compile("1[34578][0-9]{9}");
    private static final long SMS_VALID_MS = 10 * 60 * 1000;

    static class User {
        String id, nickname, headimg, loginType, phone, pwd;
        int sex = -1, age, points;
        private final Map<Integer, Integer> counts = new HashMap<>();
        private LocalDate countDay = LocalDate.now();

        /** Today's count per task id (counts start again each day). */
        Map<Integer, Integer> counts() {
            if (!LocalDate.now().equals(countDay)) {
                counts.clear();
                countDay = LocalDate.now();
            }
            return counts;
        }
    }

    private final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
    private final int startPoints;
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsTimes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    UserHandlers(StubServer s) {
        for (JsonElement e : s.readJson("tasks.json").getAsJsonArray()) {
            tasks.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        JsonElement points = s.setting("start_points");
        startPoints = points.isJsonNull() ? 0 : points.getAsInt();
        s.api("POST", "login/sendmsg/", this::sendSms);
        s.api("POST", "login/", this::login);
        s.api("POST", "tasks/query/", this::queryTasks);
        s.api("GET", "tasks/user/add/", this::addTask);
        s.api("GET", "tasks/points/consume/", this::consume);
    }

    String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The user the request's token header names, null when not logged in. */
    User user(RecordedRequest r) {
        return tokens.get(r.header("token"));
    }

    private static Map<String, Object> error(int busCode, String busMsg) {
        return map("busCode", busCode, "busMsg", busMsg);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Object sendSms(RecordedRequest r) {
        String mobile = r.param("mobile");
        if (empty(mobile) || !MOBILE.matcher(mobile).matches()) return error(-1, "手机号码格式不正确");
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        smsTimes.put(mobile, System.currentTimeMillis());
        return map("busCode", 0);
    }

    private User newUser(String key, String type, int sex) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.loginType = type;
        u.sex = sex;
        u.points = startPoints;
        accounts.put(key, u);
        return u;
    }

    private Object login(RecordedRequest r) {
        String type = r.param("type");
        int sex = toInt(r.param("sex"), -1);
        User u;
        if ("wechat".equals(type) || "qq".equals(type)) {
            String openid = r.param("openid");
            if (empty(openid)) return error(-3, "用户信息缺少");
            u = accounts.get(type + ":" + openid);
            if (u == null) {
                u = newUser(type + ":" + openid, type, sex);
                u.nickname = r.param("nickname");
                u.headimg = r.param("headimgurl");
            }
        } else if ("phone".equals(type)) {
            String mobile = r.param("loginid"), pwd = r.param("pwd"), code = r.param("smscode");
            if (empty(mobile) || empty(pwd)) return error(-3, "用户信息缺少");
            u = accounts.get("phone:" + mobile);
            if (code != null) {
                // a valid code registers the account or sets a new password (reset)
                if (!code.equals(smsCodes.get(mobile))) return error(-5, "验证码错误");
                if (System.currentTimeMillis() - smsTimes.get(mobile) > SMS_VALID_MS) return error(-6, "验证码已过期");
                if (u == null) {
                    u = newUser("phone:" + mobile, type, sex);
                    u.phone = mobile;
                    u.nickname = "手机用户" + mobile.substring(mobile.length() - 4);
                }
                u.pwd = pwd;
            } else if (u == null || !pwd.equals(u.pwd)) {
                return error(-4, "用户名或密码错误");
            }
        } else {
            return error(-2, "不支持的登录方式");
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x & 0xff));
        tokens.put(token.toString(), u);
        return map("busCode", 0, "token", token.toString(), "userinfo", map("user_id", u.id,
                "user_nickname", u.nickname, "user_sex", u.sex, "user_headimg", u.headimg, "user_age", u.age,
                "user_login_type", u.loginType, "user_phone_num", u.phone));
    }

    private Object queryTasks(RecordedRequest r) {
        User u = user(r);
        if (u == null) return error(-1, "请先登录");
        JsonArray list = new JsonArray();
        for (JsonObject t : tasks.values()) {
            JsonObject copy = t.deepCopy();
            copy.addProperty("count", u.counts().getOrDefault(t.get("id").getAsInt(), 0));
            list.add(copy);
        }
        return map("busCode", 0, "totalpoints", u.points,
                "rule_url", "http://" + r.header("host") + "/html/info.html", "tasks", list);
    }

    private Object addTask(RecordedRequest r) {
        User u = user(r);
        if (u == null) return error(-1, "请先登录");
        JsonObject t = tasks.get(toInt(r.param("taskid"), 0));
        if (t == null) return error(-2, "任务不存在");
        int id = t.get("id").getAsInt(), count = u.counts().getOrDefault(id, 0), score = 0;
        if (count < t.get("threshold").getAsInt()) {
            score = t.get("score").getAsInt();
            u.points += score;
            u.counts().put(id, count + 1);
        }
        return map("busCode", 0, "task_scores", score, "totalpoints", u.points);
    }

    private Object consume(RecordedRequest r) {
        User u = user(r);
        if (u == null) return error(-1, "请先登录");
        int points = toInt(r.param("points"), -1);
        if (points < 0) return error(-2, "参数错误");
        if (points > u.points) return error(-3, "金豆不足");
        u.points -= points;
        return map("busCode", 0, "consume", points, "totalpoints", u.points);
    }
}
