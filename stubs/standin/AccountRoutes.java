// Stand-in API server (see ApiStandIn): account endpoints. SMS codes (issued at random, kept per phone),
// log in / register, university and college search over the list a test hands over, upload tokens,
// the address book upload (kept per user) and log out.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {
    /** Account doesn't exist (login with register:"false"). */
    public static final int ERR_NO_ACCOUNT = 100101;
    /** Wrong or never issued SMS code. */
    public static final int ERR_SMS_CODE = 100102;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> universities = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<Long, JsonArray> contacts = new ConcurrentHashMap<>();
    private static final Map<Long, JsonObject> settings = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    /** The last SMS code sent to the phone (what the user reads on the phone), or null. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Hands the server a university and its colleges. */
    public static void university(String name, String... colleges) {
        universities.put(name, new ArrayList<>(java.util.Arrays.asList(colleges)));
    }

    /** The address book the user uploaded ([{name, phone}]), or null. */
    public static JsonArray contacts(long userId) {
        return contacts.get(userId);
    }

    /** The user's settings {autoPlay, showMsg} (live object). */
    public static JsonObject settings(long userId) {
        return settings.computeIfAbsent(userId, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("autoPlay", true);
            o.addProperty("showMsg", true);
            return o;
        });
    }

    static void install(ApiStandIn api) {
        api.route("v2/user/send/verification", true, c -> {
            String phone = c.str("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiStandIn.ApiError(100100, "手机号码不正确");
            }
            smsCodes.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
            return null;
        });
        api.route("v2/user/login", true, c -> login(api, c));
        api.route("v2/network/university/search", true, c -> {
            String q = c.str("universityName") == null ? "" : c.str("universityName").trim();
            JsonArray list = new JsonArray();
            synchronized (universities) {
                for (String name : universities.keySet()) {
                    if (!q.isEmpty() && name.contains(q)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("universityName", name);
                        list.add(o);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("universityInfos", list);
            return data;
        });
        api.route("v2/network/college/search", false, c -> {
            String university = c.str("universityName");
            String q = c.str("collegeName") == null ? "" : c.str("collegeName").trim();
            JsonArray list = new JsonArray();
            for (String name : universities.getOrDefault(university, Collections.emptyList())) {
                if (name.contains(q)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("collegeName", name);
                    o.addProperty("universityName", university);
                    list.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("collegeInfos", list);
            return data;
        });
        // open: the avatar is uploaded during registration, before any token
        api.route("v2/service/upload/get", true, c -> {
            String key = "upload/" + c.str("type") + "/" + UUID.randomUUID().toString().replace("-", "");
            JsonObject token = new JsonObject();
            token.addProperty("token", api.uploadToken(key));
            token.addProperty("host", api.fileHost());
            token.addProperty("key", key);
            JsonObject data = new JsonObject();
            data.add("uploadToken", token);
            return data;
        });
        api.route("v2/user/contacts/upload", false, c -> {
            contacts.put(c.user.id, JsonParser.parseString(c.str("contacts")).getAsJsonArray());
            return null;
        });
        api.route("v2/user/logout", false, c -> {
            api.logout(c.user);
            return null;
        });
    }

    private static Object login(ApiStandIn api, ApiStandIn.Call c) throws ApiStandIn.ApiError {
        String phone = c.str("phone");
        String code = c.str("smsCode");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            throw new ApiStandIn.ApiError(ERR_SMS_CODE, "验证码错误");
        }
        ApiStandIn.User u = api.findByPhone(phone);
        boolean created = false;
        if (u == null) {
            if (!"true".equals(c.str("register"))) {
                throw new ApiStandIn.ApiError(ERR_NO_ACCOUNT, "账号不存在");
            }
            u = api.newUser(phone);
            u.nickname = c.str("nickname");
            u.avatar = c.str("avatar");
            u.gender = (int) c.num("gender", 0);
            u.universityName = c.str("universityName");
            u.collegeName = c.str("collegeName");
            u.enrollment = c.str("enrollment");
            created = true;
        }
        smsCodes.remove(phone);
        JsonObject data = new JsonObject();
        data.addProperty("token", api.login(u));
        data.addProperty("register", created);
        data.add("user", u.json());
        data.addProperty("contactsUpload", contacts.containsKey(u.id));
        data.add("setting", settings(u.id));
        return data;
    }
}
