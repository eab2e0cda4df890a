// Plain stand-in for the platform's HTTP services (outside this repository): one HTTPS server on
// loopback that serves every path the SDK calls - the TOB gateway, the TOC login service, the
// Retrofit org/user/group/store services and fy-store - with the envelope the SDK parses there
// (IMServiceAPIResult, HttpResultEntity, RespWrapper), computed from the request and the users,
// groups and records of platform.json beside this file. Certificate and key: platform.pem.
// Started by the console line "web" and by the tests, or by hand through main.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlatformServer {
    /** TOCServiceAPI always builds https://HOST:9010/, so every service listens on this port. */
    public static final int PORT = 9010;
    private static final String DIR = "stubs/standin/";
    private static final Gson GSON = new Gson();

    /** Every request received, as "METHOD /path[?query] [body]". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Issued tokens and the uid each belongs to. */
    public final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** The stand-in running in this JVM (the engine stand-in asks it about login tokens). */
    private static volatile PlatformServer running;

    private final HttpsServer server;
    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    /** Phone number to the SMS code last sent there. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** uid to record ids. */
    private final Map<Long, Set<Long>> favorites = new HashMap<>(), read = new HashMap<>(), removed = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A refusal, answered in the envelope of the path's service. */
    private static final class Refused extends RuntimeException {
        final int status, code;

        Refused(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * Listens on HOST:9010; with no host, on the first free of 127.0.0.1 .. 127.0.0.50 (another
     * stand-in may hold the port on one of them).
     */
    public static PlatformServer start(String host) throws Exception {
        for (int i = 1; ; i++) {
            try {
                return new PlatformServer(new InetSocketAddress(host != null ? host : "127.0.0." + i, PORT));
            } catch (BindException e) {
                if (host != null || i >= 50) throw e;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        PlatformServer server = start(args.length > 0 ? args[0] : null);
        System.out.println("platform stand-in on https://" + server.host() + ":" + PORT + "/ (console: web " + server.host() + ")");
        Thread.currentThread().join();
    }

    private PlatformServer(InetSocketAddress address) throws Exception {
        data = JsonParser.parseString(read("platform.json")).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) users.add(user.getAsJsonObject());
        for (JsonElement group : data.getAsJsonArray("groups")) groups.put(longOf(group.getAsJsonObject(), "gid"), group.getAsJsonObject());
        for (JsonElement record : data.getAsJsonArray("records")) records.add(record.getAsJsonObject());
        server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(read("platform.pem"))));
        server.createContext("/", this::handle);
        server.start();
        running = this;
    }

    /** The uid of the user with this account or phone if the running stand-in issued token to them, else null. */
    public static Long tokenOwner(String token, String account) {
        PlatformServer s = running;
        JsonObject u = s == null || token == null ? null : s.user(account);
        return u != null && Long.valueOf(longOf(u, "uid")).equals(s.sessions.get(token)) ? longOf(u, "uid") : null;
    }

    public String host() {
        return server.getAddress().getHostString();
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(DIR + name)), StandardCharsets.UTF_8);
    }

    private static SSLContext sslContext(String pem) throws Exception {
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(block(pem, "CERTIFICATE")));
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        char[] password = "stand-in".toCharArray();
        store.setKeyEntry("stand-in", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(block(pem, "PRIVATE KEY"))),
                password, new Certificate[]{certificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static byte[] block(String pem, String type) {
        String begin = "-----BEGIN " + type + "-----";
        int start = pem.indexOf(begin) + begin.length();
        return Base64.getMimeDecoder().decode(pem.substring(start, pem.indexOf("-----END " + type + "-----", start)));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(bytes, StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        form(query, params);
        String json = null;
        if (type.startsWith("multipart/")) {
            multipart(new String(bytes, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
            text = "multipart " + params;
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(text, params);
        } else if (bytes.length > 0) {
            json = text;
        }
        requests.add(exchange.getRequestMethod() + " /" + path + (query != null ? "?" + query : "") + (text.isEmpty() ? "" : " " + text));
        String token = exchange.getRequestHeaders().getFirst("cm-auth-token");
        if (token == null || token.isEmpty()) token = exchange.getRequestHeaders().getFirst("token");
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            Object result = route(path, params, json, token);
            if (result instanceof byte[]) {
                out = (byte[]) result;
                contentType = "application/octet-stream";
            } else {
                out = envelope(path, true, retrofit(path) ? 200 : 0, "ok", result);
            }
        } catch (Refused e) {
            status = e.status;
            out = envelope(path, false, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            status = 400;
            out = envelope(path, false, 400, "bad request: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static boolean retrofit(String path) {
        return path.matches("(org|user|group|store)/.*") && !path.matches("user/(login|session)/.*");
    }

    /**
     * TOB gateway calls read IMServiceAPIResult; pocsdk, TOC and fy-store read HttpResultEntity;
     * the Retrofit services read RespWrapper (success is code 200).
     */
    private static byte[] envelope(String path, boolean success, int code, String message, Object data) {
        JsonObject body;
        if (path.matches("(pocsdk|cm-login|tob-login|fy-store).*")) {
            body = obj("success", success, "ret", code, "msg", message, "data", data);
        } else if (retrofit(path)) {
            body = obj("code", code, "message", message, "data", data);
        } else {
            body = obj("success", success, "code", code, "message", message, "data", data);
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Object route(String path, Map<String, String> p, String text, String token) {
        JsonElement json = text == null ? null : JsonParser.parseString(text);
        JsonObject body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        Long caller = token == null ? null : sessions.get(token);
        JsonObject u;
        JsonObject g;
        switch (path) {
            // === TOB gateway
            case "user/login/appphone":
                u = known(user(p.get("phone")), "account");
                check(stringOf(u, "password").equals(p.get("pwd")), 1, "wrong password");
                return loginUser(u, Integer.parseInt(p.get("platformId")));
            case "user/session/refresh":
                u = caller == null ? null : user(caller);
                check(u != null && (p.get("account") == null || p.get("account").equals(stringOf(u, "account"))), 401, "session expired");
                return null;
            case "user/login/fbpwd/resetpwd/old":
                u = known(user(p.get("account")), "account");
                check(stringOf(u, "password").equals(p.get("oldPassword")), 1, "wrong password");
                u.addProperty("password", p.get("newPassword"));
                return null;
            case "user/login/fbpwd/resetpwd":
                String phone = null;
                for (Map.Entry<String, String> sent : smsCodes.entrySet()) {
                    if (sent.getValue().equals(p.get("vfCode"))) phone = sent.getKey();
                }
                check(phone != null && user(phone) != null, 2, "invalid code");
                smsCodes.remove(phone);
                user(phone).addProperty("password", p.get("password"));
                return null;
            case "user/login/fbpwd/verifyfbpwdcode":
                u = known(user(p.get("account")), "account");
                check(stringOf(u, "phone").equals(p.get("phone")) && String.valueOf(p.get("smsCode")).equals(smsCodes.get(p.get("phone"))), 2, "invalid code");
                return null;
            case "user/login/fbpwd/sendfbpwdsmscode":
            case "user/login/sms/sendloginsmscode":
                u = known(user(p.get("account")), "account");
                check(stringOf(u, "phone").equals(p.get("phone")), 400, "account and phone do not match");
                sms(p.get("phone"));
                return null;
            case "apiplatform/rest/user/bindphone/sendsmscode":
                known(user(Long.parseLong(p.get("uid"))), "user");
                sms(p.get("phone"));
                return null;
            case "apiplatform/rest/user/bindphone/update":
                u = known(user(Long.parseLong(p.get("uid"))), "user");
                check(String.valueOf(p.get("smsCode")).equals(smsCodes.get(p.get("phone"))), 2, "invalid code");
                smsCodes.remove(p.get("phone"));
                u.addProperty("phone", p.get("phone"));
                return null;
            case "terminal/status/list":
                JsonArray terminals = new JsonArray();
                for (String id : p.get("uids").split(",")) {
                    u = id.trim().isEmpty() ? null : user(Long.parseLong(id.trim()));
                    if (u != null) terminals.add(obj("uid", u.get("uid"), "battery", u.get("battery"), "signal", u.get("signal"),
                            "imei", u.get("imei"), "time", System.currentTimeMillis()));
                }
                return terminals;
            case "pocsdk":
                return pocsdk(stringOf(body, "code"), body.getAsJsonObject("data"));
            // === fy-store
            case "fy-store/findBySpeechId":
                return Base64.getDecoder().decode(stringOf(known(record("speechId", Long.parseLong(p.get("speechId"))), "speech"), "audio"));
            case "fy-store/record/getHistorySpeech":
                JsonArray speeches = new JsonArray();
                long lastId = Long.parseLong(p.get("lastId"));
                for (JsonObject r : sorted(records, 1)) {
                    if (longOf(r, "msgType") == 3 && longOf(r, "receiver") == Long.parseLong(p.get("gid")) && (lastId <= 0 || longOf(r, "id") < lastId)
                            && speeches.size() < Integer.parseInt(p.get("pageSize"))) speeches.add(message(r, Long.parseLong(p.get("uid"))));
                }
                return speeches;
            case "fy-store/fileUpload":
                return obj("phone", p.get("phone"), "file", p.get("file"), "size", p.get("file.size"));
            // === TOC
            case "cm-login/entry":
                JsonObject d = body.getAsJsonObject("data");
                if ("userLogin.phoneandpwdlogin".equals(stringOf(body, "code"))) {
                    u = known(user(stringOf(d, "phone")), "account");
                    check(stringOf(u, "password").equals(stringOf(d, "password")), 1, "wrong password");
                } else {
                    check("userLogin.zysdkclient".equals(stringOf(body, "code")), 400, "unknown action " + stringOf(body, "code"));
                    u = known(user(stringOf(d, "token")), "account");
                }
                return loginUser(u, 0);
            case "tob-login/user/TobNewZysdkClient":
            case "tob-login/user/TobZysdkClient":
                return loginUser(known(user(p.get("token")), "account"), Integer.parseInt(p.get("platformId")));
            case "cm-login/user/refreshToken":
                check(caller != null, 401, "token expired");
                sessions.remove(token);
                return loginUser(user(caller), 0);
            // === Retrofit: organization, user
            case "org/getAccountInformation":
                u = known(user(Long.parseLong(p.get("uid"))), "user");
                return obj("userId", u.get("uid"), "userType", u.get("userType"), "userPhone", u.get("phone"),
                        "userEmail", u.get("email"), "userName", u.get("name"), "userAccount", u.get("account"),
                        "companyId", u.get("companyId"), "userCompanyId", u.get("companyId"), "companyLogo", u.get("companyLogo"),
                        "companyName", u.get("companyName"), "orgName", u.get("orgName"), "orgParentId", u.get("orgParentId"),
                        "user_DefaultChatGroup", u.get("defaultGroup"), "comNames", stringOf(u, "companyName") + "/" + stringOf(u, "orgName"),
                        "userMonitorEnabled", "0", "shake", "0", "banned", 0);
            case "user/batchPasswordReset":
                JsonArray reset = new JsonArray();
                for (String account : p.get("account").split(",")) {
                    u = known(user(account.trim()), "account");
                    u.addProperty("password", String.format("%06d", random.nextInt(1_000_000)));
                    reset.add(obj("userId", u.get("uid"), "userAccount", u.get("account"), "userName", u.get("name"),
                            "userPhone", u.get("phone"), "userEmail", u.get("email"), "userPassword", u.get("password")));
                }
                return reset;
            case "user/changeToDispatcher":
                known(user(Long.parseLong(p.get("userId"))), "user").addProperty("userType", 2);
                return null;
            case "user/membersOfAuthority":
                JsonArray members = new JsonArray();
                for (JsonObject member : page(users, Integer.parseInt(p.get("pageNo")), Integer.parseInt(p.get("pageSize")))) {
                    members.add(obj("userId", member.get("uid"), "userAccount", member.get("account"), "userName", member.get("name")));
                }
                return members.toString();
            case "user/modifyAccountInformation":
                u = known(user(Long.parseLong(p.get("userId"))), "user");
                u.addProperty("phone", p.get("userPhone"));
                u.addProperty("email", p.get("userEmail"));
                return null;
            case "user/modifyPassword":
                u = known(user(Long.parseLong(p.get("userId"))), "user");
                check(stringOf(u, "password").equals(p.get("userPassword")), 1, "wrong password");
                u.addProperty("password", p.get("newPassword"));
                return null;
            case "user/modifyUserInformation":
                u = known(user(Long.parseLong(p.get("userId"))), "user");
                u.addProperty("name", p.get("userName"));
                u.addProperty("userType", Integer.parseInt(p.get("userType")));
                u.addProperty("email", p.get("userEmail"));
                return null;
            case "user/passwordReset":
                u = known(user(Long.parseLong(p.get("userId"))), "user");
                u.addProperty("password", String.format("%06d", random.nextInt(1_000_000)));
                return stringOf(u, "password");
            case "user/sendMessageNotice":
                return String.valueOf(json.getAsJsonArray().size());
            case "user/sendMessageVerification":
                sms(stringOf(known(user(p.get("account")), "account"), "phone"));
                return null;
            case "user/verifyAccountAndPhone":
                check(stringOf(known(user(p.get("account")), "account"), "phone").equals(p.get("userPhone")), 400, "account and phone do not match");
                return null;
            // === Retrofit: group
            case "group/addUserOfGroup":
                members(group(Long.parseLong(p.get("gid"))), Collections.singletonList(p.get("account")), true);
                return null;
            case "group/addGroup":
                return groupInfo(createGroup(p.get("creator"), p.get("groupName"), p.get("desc"), 1, 60,
                        Collections.singletonList(p.get("creator"))));
            case "group/createGroup":
                List<String> accounts = new ArrayList<>();
                for (JsonElement account : body.getAsJsonArray("accounts")) accounts.add(account.getAsString());
                return String.valueOf(longOf(createGroup(stringOf(body, "creator"), stringOf(body, "groupname"), stringOf(body, "desc"),
                        (int) longOf(body, "priority"), (int) longOf(body, "maxSpeech"), accounts), "gid"));
            case "group/deleteGroup":
                groups.remove(longOf(group(Long.parseLong(p.get("gid"))), "gid"));
                return null;
            case "group/deleteUserOfGroup":
                members(group(Long.parseLong(p.get("gid"))), Collections.singletonList(p.get("account")), false);
                return null;
            case "group/editGroupName":
                group(Long.parseLong(p.get("gid"))).addProperty("name", p.get("groupName"));
                return null;
            case "group/getGroupDataById":
                return groupInfo(group(Long.parseLong(p.get("gid"))));
            case "group/modifyGroup":
                g = group(Long.parseLong(p.get("gid")));
                g.addProperty("name", p.get("gName"));
                g.addProperty("desc", p.get("desc"));
                g.addProperty("priority", Integer.parseInt(p.get("priority")));
                return null;
            case "group/modifyGroupName":
                group(longOf(body, "gid")).addProperty("name", stringOf(body, "groupname"));
                return null;
            case "group/setPriorityOfUser":
                g = group(Long.parseLong(p.get("gid")));
                u = known(user(Long.parseLong(p.get("uid"))), "user");
                check(has(g, stringOf(u, "account")), 404, "not a member");
                if (!g.has("priorities")) g.add("priorities", new JsonObject());
                g.getAsJsonObject("priorities").addProperty(stringOf(u, "account"), Integer.parseInt(p.get("priority")));
                return null;
            case "group/undoRemoveUser":
                members(group(Long.parseLong(p.get("supper"))),
                        Collections.singletonList(stringOf(known(user(Long.parseLong(p.get("uid"))), "user"), "account")), true);
                return null;
            // === Retrofit: store (page index from 1; order 1 is newest first)
            case "store/getRecordInfo":
                return message(known(record("id", longOf(body, "id")), "record"), caller == null ? 0 : caller);
            case "store/favoriteRecord":
            case "store/removeFavoriteRecord":
                mark(favorites, longOf(body, "uid"), ids(body), path.equals("store/favoriteRecord"));
                return null;
            case "store/readRecord":
                mark(read, longOf(body, "uid"), ids(body), true);
                return null;
            case "store/removeRecord":
                mark(removed, longOf(body, "uid"), ids(body), true);
                return null;
            case "store/notReadCount":
            case "store/readAll":
                List<Long> unread = new ArrayList<>();
                for (JsonObject r : visible(longOf(body, "fuid"))) {
                    if (longOf(r, "receiver") == longOf(body, "gid") && !marks(read, longOf(body, "fuid")).contains(longOf(r, "id"))) unread.add(longOf(r, "id"));
                }
                if (path.equals("store/readAll")) mark(read, longOf(body, "fuid"), unread, true);
                return obj("uid", body.get("fuid"), "gid", body.get("gid"), "pageIndex", 0, "pageSize", 0, "total", unread.size());
            case "store/getFavorite":
            case "store/queryRecord":
                long uid = path.equals("store/getFavorite") ? longOf(body, "uid") : caller == null ? 0 : caller;
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject r : visible(uid)) {
                    if (path.equals("store/getFavorite") ? marks(favorites, uid).contains(longOf(r, "id"))
                            && (!body.has("keyword") || stringOf(r, "msgType").equals(stringOf(body, "keyword")) || stringOf(r, "body").contains(stringOf(body, "keyword")))
                            : longOf(r, "msgType") == longOf(body, "msgType")) found.add(r);
                }
                JsonArray items = new JsonArray();
                int pageIndex = (int) longOf(body, "pageIndex"), pageSize = (int) longOf(body, "pageSize");
                for (JsonObject r : page(sorted(found, (int) longOf(body, "order")), pageIndex, pageSize)) items.add(message(r, uid));
                return obj("uid", uid, "pageIndex", pageIndex, "pageSize", pageSize, "total", found.size(), "items", items);
            case "store/saveFavoriteBySid":
                JsonObject speech = known(record("speechId", longOf(body, "sid")), "speech");
                check(longOf(speech, "receiver") == longOf(body, "gid"), 404, "speech not in group");
                mark(favorites, longOf(body, "uid"), Collections.singletonList(longOf(speech, "id")), true);
                return null;
            default:
                throw new Refused(404, 404, "no such path: " + path);
        }
    }

    private Object pocsdk(String action, JsonObject d) {
        switch (action) {
            case "changeusername":
                known(user(longOf(d, "uid")), "user").addProperty("name", stringOf(d, "username"));
                return null;
            case "changeUserEmail":
                known(user(longOf(d, "uid")), "user").addProperty("email", stringOf(d, "email"));
                return null;
            case "changeUserPhone":
                known(user(longOf(d, "uid")), "user").addProperty("phone", stringOf(d, "phone"));
                return null;
            case "creategroup":
                List<String> accounts = new ArrayList<>();
                for (JsonElement account : d.getAsJsonArray("accounts")) accounts.add(account.getAsString());
                createGroup(stringOf(d, "creator"), stringOf(d, "groupname"), stringOf(d, "desc"), (int) longOf(d, "priority"), (int) longOf(d, "maxSpeech"), accounts);
                return null;
            case "changegroupname":
                group(longOf(d, "gid")).addProperty("name", stringOf(d, "groupname"));
                return null;
            case "addtogroup":
            case "removefromgroup":
                List<String> changed = new ArrayList<>();
                for (JsonElement account : d.getAsJsonArray("accounts")) changed.add(account.getAsString());
                members(group(longOf(d, "gid")), changed, action.equals("addtogroup"));
                return null;
            case "dismissGroup":
                groups.remove(longOf(group(longOf(d, "groupId")), "gid"));
                return null;
            default:
                throw new Refused(200, 400, "unknown action " + action);
        }
    }

    /** The login user (web.model.UserInfo): pwd is a new session token. */
    private JsonObject loginUser(JsonObject u, int platformId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, longOf(u, "uid"));
        return obj("uid", u.get("uid"), "account", u.get("account"), "name", u.get("name"), "pwd", token,
                "phoneNum", u.get("phone"), "sourceType", u.get("sourceType"), "platformId", platformId,
                "pwdUpTime", u.get("pwdUpTime"), "curTime", System.currentTimeMillis(),
                "pwdWnDays", data.get("pwdWnDays"), "pwdExpireDays", data.get("pwdExpireDays"));
    }

    private JsonObject createGroup(String creator, String name, String desc, int priority, int maxSpeech, List<String> accounts) {
        JsonObject owner = known(user(creator), "creator");
        long gid = groups.isEmpty() ? 2001 : Collections.max(groups.keySet()) + 1;
        JsonObject g = obj("gid", gid, "name", name, "desc", desc, "creator", owner.get("uid"), "priority", priority,
                "maxSpeech", maxSpeech, "members", new JsonArray());
        members(g, accounts, true);
        groups.put(gid, g);
        return g;
    }

    private static JsonObject groupInfo(JsonObject g) {
        return obj("groupId", g.get("gid"), "groupName", g.get("name"), "creator", g.get("creator"), "remark", g.get("desc"),
                "prior", g.get("priority"), "speechLimitSeCond", g.get("maxSpeech"));
    }

    private void members(JsonObject g, List<String> accounts, boolean add) {
        JsonArray members = g.getAsJsonArray("members");
        for (String account : accounts) {
            known(user(account), "account " + account);
            if (add && !has(g, account)) members.add(account);
            if (!add) members.remove(new JsonPrimitive(account));
        }
    }

    private static boolean has(JsonObject g, String account) {
        return g.getAsJsonArray("members").contains(new JsonPrimitive(account));
    }

    /** A history record as HistoryMessage reads it, with uid's favourite and read marks. */
    private JsonObject message(JsonObject r, long uid) {
        JsonObject m = r.deepCopy();
        m.remove("audio");
        JsonObject sender = user(longOf(r, "sender"));
        if (sender != null) {
            m.add("uname", sender.get("name"));
            m.add("account", sender.get("account"));
        }
        m.addProperty("isFavorite", marks(favorites, uid).contains(longOf(r, "id")) ? 1 : 0);
        m.addProperty("isRead", marks(read, uid).contains(longOf(r, "id")) ? 1 : 0);
        return m;
    }

    private List<JsonObject> visible(long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records) {
            if (!marks(removed, uid).contains(longOf(r, "id"))) list.add(r);
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, int order) {
        List<JsonObject> copy = new ArrayList<>(list);
        Comparator<JsonObject> byTime = Comparator.comparingLong(r -> longOf(r, "msgTime"));
        copy.sort(order == 1 ? byTime.reversed() : byTime);
        return copy;
    }

    private static List<JsonObject> page(List<JsonObject> list, int pageIndex, int pageSize) {
        int from = Math.min(list.size(), Math.max(0, (pageIndex - 1) * pageSize));
        return list.subList(from, Math.min(list.size(), from + Math.max(0, pageSize)));
    }

    private Set<Long> marks(Map<Long, Set<Long>> marks, long uid) {
        return marks.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private void mark(Map<Long, Set<Long>> marks, long uid, List<Long> ids, boolean add) {
        for (long id : ids) {
            known(record("id", id), "record " + id);
            if (add) marks(marks, uid).add(id);
            else marks(marks, uid).remove(id);
        }
    }

    private static List<Long> ids(JsonObject body) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("ids")) ids.add(id.getAsLong());
        return ids;
    }

    private JsonObject user(String accountOrPhone) {
        for (JsonObject u : users) {
            if (stringOf(u, "account").equals(accountOrPhone) || stringOf(u, "phone").equals(accountOrPhone)) return u;
        }
        return null;
    }

    private JsonObject user(long uid) {
        for (JsonObject u : users) {
            if (longOf(u, "uid") == uid) return u;
        }
        return null;
    }

    private JsonObject group(long gid) {
        return known(groups.get(gid), "group");
    }

    private JsonObject record(String key, long value) {
        for (JsonObject r : records) {
            if (r.has(key) && longOf(r, key) == value) return r;
        }
        return null;
    }

    private void sms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("platform stand-in: SMS code " + code + " sent to " + phone);
    }

    private static JsonObject known(JsonObject found, String what) {
        if (found == null) throw new Refused(404, 404, what + " not found");
        return found;
    }

    private static void check(boolean ok, int code, String message) {
        if (!ok) throw new Refused(200, code, message);
    }

    private static String stringOf(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Numbers sent as JSON numbers or as strings ("uid":"1001") both read. */
    private static long longOf(JsonObject o, String key) {
        return Long.parseLong(o.get(key).getAsString());
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts by name; a file part gives its file name, and its size under NAME.size. */
    private static void multipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                params.put(name.group(1), file.group(1));
                params.put(name.group(1) + ".size", String.valueOf(value.length()));
            } else {
                params.put(name.group(1), value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
