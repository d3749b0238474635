// Stand-in for the app's server (publish, smalldata, bigdata, reg and base roles), which cannot be had.
// It runs in the app's own JVM, on 127.0.0.1 only, and answers the endpoints the reached screens call.
package com.zalrezo.langpool.localserver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LocalServer {

    private static HttpServer server;
    private static String address;
    // filetype/fid -> file, read from the content folder at start
    private static final Map<String, File> files = new HashMap<>();
    // subject -> qaKey -> counts of the four choices
    private static final Map<String, Map<String, int[]>> statistics = new HashMap<>();
    // uid -> {simplewords, donewords} as last uploaded
    private static final Map<String, Map<String, String>> userData = new HashMap<>();
    // proxy uid -> the users it registered (reg/innerReg), each as posted
    private static final Map<String, List<Map<String, String>>> innerRegs = new HashMap<>();
    // the tickets (couponCount) a proxy may hand out with its registrations, in all
    private static final int INNER_REG_QUOTA = 10;
    // uid -> the head image last uploaded
    private static final Map<String, byte[]> headImages = new HashMap<>();
    // Set only by a test's own call, to have the orders answered paid; nothing else sets it
    public static volatile boolean answerPaid;
    // The services on sale (content/server/services.json), uid -> the serviceids of its paid orders, and
    // uid -> its shipping addresses, each {id, uid, province, city, address, peopleName, peoplePhone, isDefault}
    private static final List<Map<String, String>> services = new ArrayList<>();
    private static final Map<String, Set<String>> bought = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> userAddrs = new HashMap<>();

    /**
     * Starts the server once, on a free port of 127.0.0.1, serving the files under contentDir, and
     * points the app at it through the settings server|type-ip-address and web-target-gw. Call it
     * before the network classes load (NetConstants captures the address once).
     */
    public static synchronized void start(File contentDir) throws IOException {
        if (server == null) {
            File[] types = contentDir.listFiles(File::isDirectory);
            if (types == null) throw new IOException("no content folder " + contentDir.getAbsolutePath());
            for (File type : types)
                for (File file : type.listFiles(File::isFile))
                    files.put(type.getName() + "/" + file.getName(), file);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/kiplatform/module/getFile", LocalServer::getFile);
            server.createContext("/kiplatform/module/getChallengeStatistic", LocalServer::getChallengeStatistic);
            server.createContext("/kiplatform/login/selfAccount", LocalServer::selfAccount);
            server.createContext("/kiplatform/privilege/index", LocalServer::privilege);
            server.createContext("/kiplatform/userdata/uploaduserdata", LocalServer::uploadUserData);
            server.createContext("/kiplatform/userdata/downloaduserdata", LocalServer::downloadUserData);
            server.createContext("/kiplatform/login/unbinddevice", LocalServer::unbindDevice);
            server.createContext("/kiplatform/overall/gwheartbeat", LocalServer::heartbeat);
            server.createContext("/kiplatform/alipay/", LocalServer::payment);
            server.createContext("/kiplatform/hill_bk_with_no_angel/getBalanceByUid", LocalServer::balance);
            server.createContext("/kiplatform/userAddr/loadUserAddr", LocalServer::addresses);
            server.createContext("/kiplatform/userAddr/editUserAddr", LocalServer::editAddress);
            server.createContext("/kiplatform/server/getUserServers", LocalServer::services);
            server.createContext("/kiplatform/server/getServersNotHave", LocalServer::services);
            server.createContext("/kiplatform/coupon/coupon", LocalServer::coupons);
            services.addAll(new Gson().fromJson(new String(Files.readAllBytes(files.get("server/services.json").toPath()), "UTF-8"),
                    new TypeToken<List<Map<String, String>>>() {}.getType()));
            server.createContext("/myweb/", LocalServer::web);
            // the old sign-in and registration, on the accounts that Accounts keeps
            server.createContext("/kiplatform/", LocalServer::oldSignIn);
            server.createContext("/kiplatform/sms/smsLoginGetCode", LocalServer::sendCode);
            server.createContext("/kiplatform/sms/code", LocalServer::sendCode);
            server.createContext("/kiplatform/sms/msgloginVerify", LocalServer::smsSignIn);
            server.createContext("/kiplatform/reg/index", LocalServer::register);
            server.createContext("/kiplatform/user/updatePassword", LocalServer::updatePassword);
            // the old profile, internal registration, privileges, version and head image
            server.createContext("/kiplatform/user/update", LocalServer::updateUser);
            server.createContext("/kiplatform/logout/index", LocalServer::logout);
            server.createContext("/kiplatform/reg/innerRegInit", LocalServer::innerRegInit);
            server.createContext("/kiplatform/reg/innerReg", LocalServer::innerReg);
            server.createContext("/kiplatform/privilege/privileges", LocalServer::privileges);
            server.createContext("/kiplatform/app/version", LocalServer::version);
            server.createContext("/kiplatform/file/member/headPic/save", LocalServer::saveHeadImage);
            server.createContext("/kiplatform/file/headImage", LocalServer::headImage);
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfServerAddress(""), address);
        // the app's web pages ("gw-<name>", SPWebView.restoreWebURL) come from here too
        SettingEntity.saveSettingItem("web-target-gw", address + "/myweb/");
    }

    // GET /myweb/<name>: the video, or a service's page, under content/myweb
    private static void web(HttpExchange exchange) throws IOException {
        File file = files.get(exchange.getRequestURI().getPath().substring(1));
        if (file == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".html") ? "text/html; charset=utf-8" : "video/mp4");
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    // GET ?kiparam=<SPDataBase.encodeStringCommonByURL of {poolid, filetype, fid, ...}>: the file's bytes;
    // GET ?poolid=...&modetype=file&fid=<zip> (SPNetworkComm.urlPrefixOfSmallDatabaseFile): the zip's, from material
    private static void getFile(HttpExchange exchange) throws IOException {
        Map<String, String> param = kiparam(exchange);
        // the plain form names no file type: its zips are the material's
        File file = files.get(param.getOrDefault("filetype", "material") + "/" + param.get("fid"));
        if (file == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    // GET ?kiparam={subject, qaKey, selection, ...}: counts the choice when one is posted, then answers
    // the subject's counts as {qaKey: "n1]]n2]]n3]]n4]]"}, coded as the app reads its statistic files
    private static void getChallengeStatistic(HttpExchange exchange) throws IOException {
        Map<String, String> param = kiparam(exchange);
        String subject = param.get("subject");
        String qaKey = param.get("qaKey");
        int selection = toInt(param.get("selection"));
        Map<String, String> answer = new TreeMap<>();
        synchronized (statistics) {
            Map<String, int[]> counts = statistics.computeIfAbsent(subject, k -> new HashMap<>());
            if (qaKey != null && !qaKey.isEmpty() && selection >= 1 && selection <= 4)
                counts.computeIfAbsent(qaKey, k -> new int[4])[selection - 1]++;
            for (Map.Entry<String, int[]> entry : counts.entrySet()) {
                int[] n = entry.getValue();
                answer.put(entry.getKey(), n[0] + "]]" + n[1] + "]]" + n[2] + "]]" + n[3] + "]]");
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes("UTF-8");
        SPDataBase.deCodeBufferBySimple(body);
        send(exchange, 200, body);
    }

    // POST authpass = code mapped by SPStringUtil.switchStringByAlphabetMap + 13 characters of time.
    // Any code signs in; the account is the code's, the token is new and the privileges are the bought
    // ones, none, as payment never completes. Without authpass, a phone sign-in (LoginActivity):
    // cellphone + passwd, answered as the old sign-in answers, flag and user.
    private static void selfAccount(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        if (!form.containsKey("authpass")) {
            sendJson(exchange, signIn(form));
            return;
        }
        String authpass = form.getOrDefault("authpass", "");
        Map<String, String> answer = new HashMap<>();
        if (authpass.length() <= 13) {
            answer.put("uid", "");
            answer.put("errcode", "400101");
            answer.put("errmsg", "授权密码不正确");
            sendJson(exchange, answer);
            return;
        }
        answer.put("uid", "self-" + authpass.substring(0, authpass.length() - 13));
        answer.put("token", UUID.randomUUID().toString());
        answer.put("cellphone", "");
        answer.put("errcode", "");
        answer.put("errmsg", "");
        answer.put("privileges", "[]");
        sendJson(exchange, answer);
    }

    // POST: the privileges bought (none); with an eventcode, the free-event date, none being valid
    private static void privilege(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> answer = new HashMap<>();
        answer.put("timestamp", "" + System.currentTimeMillis());
        answer.put("privileges", "[]");
        if (form.containsKey("eventcode")) {
            answer.put("date", "");
            answer.put("text", "");
        }
        sendJson(exchange, answer);
    }

    private static void uploadUserData(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> data = new HashMap<>();
        data.put("simplewords", form.getOrDefault("simplewords", ""));
        data.put("donewords", form.getOrDefault("donewords", ""));
        synchronized (userData) {
            userData.put(form.get("uid"), data);
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("errcode", "");
        answer.put("timestamp", "" + System.currentTimeMillis());
        sendJson(exchange, answer);
    }

    private static void downloadUserData(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> answer = new HashMap<>();
        synchronized (userData) {
            Map<String, String> data = userData.get(form.get("uid"));
            if (data != null) answer.putAll(data);
        }
        answer.put("errcode", "");
        answer.put("timestamp", "" + System.currentTimeMillis());
        sendJson(exchange, answer);
    }

    private static void unbindDevice(HttpExchange exchange) throws IOException {
        Map<String, String> answer = new HashMap<>();
        answer.put("errcode", "");
        answer.put("timestamp", "" + System.currentTimeMillis());
        sendJson(exchange, answer);
    }

    private static void heartbeat(HttpExchange exchange) throws IOException {
        Map<String, String> answer = new HashMap<>();
        answer.put("errcode", "");
        answer.put("errmsg", "");
        answer.put("timegap", "");
        answer.put("timestamp", "" + System.currentTimeMillis());
        sendJson(exchange, answer);
    }

    // POST uid, serviceId: payment is not taken here, every order stays unpaid, unless a test has set
    // answerPaid; a paid order's service is the uid's
    private static void payment(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        if (answerPaid)
            synchronized (bought) {
                bought.computeIfAbsent(form.get("uid"), k -> new HashSet<>()).add(form.get("serviceId"));
            }
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "0");
        answer.put("errcode", "");
        answer.put("status", answerPaid ? "paid" : "unpaid");
        sendJson(exchange, answer);
    }

    // POST: the balance, none, as no payment completes here
    private static void balance(HttpExchange exchange) throws IOException {
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "0");
        answer.put("hill_bk_with_no_angel", "0");
        sendJson(exchange, answer);
    }

    // POST uid: the uid's shipping addresses, as saved by editUserAddr
    private static void addresses(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "0");
        synchronized (userAddrs) {
            answer.put("userAddrs", new Gson().toJson(userAddrs.getOrDefault(form.get("uid"), new ArrayList<>())));
        }
        sendJson(exchange, answer);
    }

    // POST uid, province, city, address, peopleName, peoplePhone, isDefault, and the id of the address it
    // changes, or none for a new one: flag 0 saved, 4 a phone that is not 11 digits, 3 an address over 10 characters
    private static void editAddress(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", !form.getOrDefault("peoplePhone", "").matches("1\\d{10}") ? "4"
                : form.getOrDefault("address", "").length() > 10 ? "3" : "0");
        if (answer.get("flag").equals("0")) {
            Map<String, String> saved = new HashMap<>();
            for (String key : new String[]{"uid", "province", "city", "address", "peopleName", "peoplePhone", "isDefault"})
                saved.put(key, form.get(key));
            synchronized (userAddrs) {
                List<Map<String, String>> list = userAddrs.computeIfAbsent(form.get("uid"), k -> new ArrayList<>());
                saved.put("id", form.containsKey("id") ? form.get("id") : UUID.randomUUID().toString());
                list.removeIf(one -> one.get("id").equals(saved.get("id")));
                list.add(saved);
            }
        }
        sendJson(exchange, answer);
    }

    // POST uid: the services it has paid an order for (getUserServers), or the others (getServersNotHave),
    // as serverLang [{serviceid, title, type, rmb, prefixurl, url}], each page under this server's /myweb/
    private static void services(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        boolean mine = exchange.getRequestURI().getPath().endsWith("/getUserServers");
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (bought) {
            Set<String> paid = bought.getOrDefault(form.get("uid"), new HashSet<>());
            for (Map<String, String> service : services) {
                if (paid.contains(service.get("serviceid")) != mine) continue;
                Map<String, String> one = new HashMap<>(service);
                one.put("prefixurl", address + "/myweb/");
                list.add(one);
            }
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "0");
        answer.put("serverLang", new Gson().toJson(list));
        sendJson(exchange, answer);
    }

    // POST uid: the user's coupons, none, as nothing here gives one
    private static void coupons(HttpExchange exchange) throws IOException {
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "0");
        answer.put("coupons", "[]");
        sendJson(exchange, answer);
    }

    // POST to the base address itself (/kiplatform/), the old sign-in: a uid (LoginByUidActivity,
    // UserLoginActivity) or a cellphone (RegSmsActivity, MainActivityOld) with passwd, MD5. Other paths
    // under /kiplatform/ that nothing serves stay 404.
    private static void oldSignIn(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/kiplatform/")) {
            send(exchange, 404, new byte[0]);
            return;
        }
        sendJson(exchange, signIn(form(exchange)));
    }

    // An account that has a password takes only that one; a uid or phone not known yet becomes a new
    // account with the posted password, as a sign-in stand-in takes any. Flag "0" with the sign-in's
    // answer, "1" for a wrong or missing password. No account is ever locked here (flag "10").
    private static Map<String, Object> signIn(Map<String, String> form) throws IOException {
        String uid = form.getOrDefault("uid", "");
        String cellphone = form.getOrDefault("cellphone", "");
        String passwd = form.getOrDefault("passwd", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (Accounts.byUid) {
            Accounts.Account account = uid.isEmpty() ? Accounts.byPhone(cellphone) : Accounts.byUid.get(uid);
            if (account == null && !passwd.isEmpty() && !(uid + cellphone).isEmpty())
                account = Accounts.create(uid, cellphone, passwd);
            if (account == null || !account.passwd.equals(passwd)) {
                answer.put("flag", "1");
                return answer;
            }
            Accounts.signIn(account);
            answer.put("flag", "0");
            answer.put("user", account.user());
        }
        // the download address that Constants.initDownloadUrl prefixes, this server's own
        answer.put("resDownloadIp", address + "/kiplatform/");
        answer.put("subjectList", subjectList());
        return answer;
    }

    // The left menu's subjects (MainSubjectBean): the subjects of the content's home map, in its order.
    // A subject is in use ("use") where this server holds its material; no right is bought ("0").
    private static List<Map<String, String>> subjectList() throws IOException {
        String homeMap = new File(SPDataBase.materialDataFilePathAndName("chinese-home", "base", "all")).getName();
        byte[] bytes = new byte[0];
        try (ZipFile zip = new ZipFile(files.get("material/cc-hom.zip"))) {
            for (ZipEntry entry : Collections.list(zip.entries()))
                if (entry.getName().endsWith("/" + homeMap)) bytes = readAll(zip.getInputStream(entry));
        }
        SPDataBase.deCodeBuffer(bytes);
        JsonArray subjects = JsonParser.parseString(new String(bytes, "UTF-8")).getAsJsonObject()
                .getAsJsonArray("subject-list-business-chinese-home");
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement element : subjects) {
            JsonObject subject = element.getAsJsonObject();
            String source = subject.get("source").getAsString();
            boolean held = false;
            for (String file : files.keySet())
                held |= file.equals("material/" + source + ".zip") || file.startsWith("material/" + source + "-");
            Map<String, String> bean = new LinkedHashMap<>();
            bean.put("seq", "" + (list.size() + 1));
            bean.put("title", subject.get("caption").getAsString());
            bean.put("subjectid", subject.get("objectid").getAsString());
            bean.put("type", subject.get("type").getAsString());
            bean.put("hasRight", "0");
            bean.put("stat", held ? "use" : "0");
            list.add(bean);
        }
        return list;
    }

    // POST cellphone (sms/smsLoginGetCode, sms/code): a code is sent, none really, and the phone is
    // remembered until it uses one. Flag "1" for a phone that is not digits, and at sms/code,
    // registration's, for a phone that has an account. Registration is never paused (3003) here.
    private static void sendCode(HttpExchange exchange) throws IOException {
        String cellphone = form(exchange).getOrDefault("cellphone", "");
        boolean registration = exchange.getRequestURI().getPath().endsWith("/sms/code");
        Map<String, String> answer = new HashMap<>();
        synchronized (Accounts.byUid) {
            boolean sent = cellphone.matches("[0-9]+") && !(registration && Accounts.byPhone(cellphone) != null);
            if (sent) Accounts.codeSent.add(cellphone);
            answer.put("flag", sent ? "0" : "1");
        }
        sendJson(exchange, answer);
    }

    // POST phone + code (LoginSmsActivity): any code signs in a phone that asked for one; a phone with no
    // account gets one, whose first password is the code, as registration's. Answers flag, resDownloadIp,
    // subjectList, userInfo (with passwd, MD5) and token; flag "1" for no code or none asked for.
    private static void smsSignIn(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String phone = form.getOrDefault("phone", "");
        String code = form.getOrDefault("code", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (Accounts.byUid) {
            if (code.isEmpty() || !Accounts.codeSent.remove(phone)) {
                answer.put("flag", "1");
                sendJson(exchange, answer);
                return;
            }
            Accounts.Account account = Accounts.byPhone(phone);
            if (account == null) account = Accounts.create("", phone, MyUtil.stringToMd5(code));
            Accounts.signIn(account);
            Map<String, Object> userInfo = account.user();
            userInfo.put("passwd", account.passwd);
            answer.put("flag", "0");
            answer.put("userInfo", userInfo);
            answer.put("token", account.token);
        }
        answer.put("resDownloadIp", address + "/kiplatform/");
        answer.put("subjectList", subjectList());
        sendJson(exchange, answer);
    }

    // POST cellphone + code (RegSmsActivity): a phone that asked for a code and has no account registers
    // with the next uid; its first password is the code (the app then signs in with it). Flag "0"/"1".
    private static void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String cellphone = form.getOrDefault("cellphone", "");
        String code = form.getOrDefault("code", "");
        Map<String, String> answer = new HashMap<>();
        synchronized (Accounts.byUid) {
            boolean registered = !code.isEmpty() && Accounts.byPhone(cellphone) == null && Accounts.codeSent.remove(cellphone);
            if (registered) Accounts.create("", cellphone, MyUtil.stringToMd5(code));
            answer.put("flag", registered ? "0" : "1");
        }
        sendJson(exchange, answer);
    }

    // POST uid, token, pwo (the old password), pw and pwr (the new one twice), all MD5
    // (ChangePasswordActivity): flag "0" once changed, "1" for a wrong account, token or old password.
    private static void updatePassword(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String token = form.getOrDefault("token", "");
        String pw = form.getOrDefault("pw", "");
        Map<String, String> answer = new HashMap<>();
        synchronized (Accounts.byUid) {
            Accounts.Account account = Accounts.byUid.get(form.getOrDefault("uid", ""));
            boolean changed = account != null && !token.isEmpty() && token.equals(account.token)
                    && account.passwd.equals(form.get("pwo")) && !pw.isEmpty() && pw.equals(form.get("pwr"));
            if (changed) account.passwd = pw;
            answer.put("flag", changed ? "0" : "1");
        }
        sendJson(exchange, answer);
    }

    // POST ver, token, uid and one changed field (chnname, engname, cellphone, realname or city): kept
    // on the signed-in account, so its next sign-in and profile show it. Flag "0"/"1".
    private static void updateUser(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "1");
        synchronized (Accounts.byUid) {
            Accounts.Account account = signedIn(form, "uid");
            for (String key : new String[]{"chnname", "engname", "cellphone", "realname", "city"}) {
                String value = form.getOrDefault(key, "");
                if (account == null || value.isEmpty()) continue;
                if (key.equals("chnname")) account.chnname = value;
                if (key.equals("engname")) account.engname = value;
                if (key.equals("cellphone")) account.cellphone = value;
                if (key.equals("realname")) account.realname = value;
                if (key.equals("city")) account.city = value;
                answer.put("flag", "0");
            }
        }
        sendJson(exchange, answer);
    }

    // POST ver, token, uid: the sign-in ends (its token is dropped)
    private static void logout(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> answer = new HashMap<>();
        synchronized (Accounts.byUid) {
            Accounts.Account account = signedIn(form, "uid");
            if (account != null) account.token = "";
            answer.put("message", account != null ? "退出成功" : "未登录");
        }
        sendJson(exchange, answer);
    }

    // POST ver, token, proxyuid, phone: the proxy's name and phone, the tickets it has left (the quota
    // less those handed out with its registrations) and the place of its last registration
    private static void innerRegInit(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String proxy = form.getOrDefault("proxyuid", "");
        Map<String, String> answer = new HashMap<>();
        synchronized (Accounts.byUid) {
            Accounts.Account account = signedIn(form, "proxyuid");
            answer.put("flag", account != null ? "0" : "1");
            if (account == null) {
                sendJson(exchange, answer);
                return;
            }
            answer.put("name", account.realname.isEmpty() ? account.chnname : account.realname);
            answer.put("phone", account.cellphone);
        }
        answer.put("leftcount", "" + leftCount(proxy));
        answer.put("prefix", "");
        synchronized (innerRegs) {
            List<Map<String, String>> regs = innerRegs.getOrDefault(proxy, new ArrayList<>());
            Map<String, String> last = regs.isEmpty() ? new HashMap<>() : regs.get(regs.size() - 1);
            for (String key : new String[]{"province", "city", "addr"}) answer.put(key, last.getOrDefault(key, ""));
        }
        sendJson(exchange, answer);
    }

    // POST ver, token, proxyuid, authcode, cellphone, realname, province, city, addr, couponCount, gender
    // (1 man, 0 woman), payMethod: when all is given, the phone has no account and the tickets are left,
    // the new user gets an account (no password yet: it signs in by SMS) and the proxy's record keeps the
    // registration. Flag "0"/"1".
    private static void innerReg(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String proxy = form.getOrDefault("proxyuid", "");
        String cellphone = form.getOrDefault("cellphone", "");
        int coupons = toInt(form.get("couponCount"));
        boolean given = true;
        for (String key : new String[]{"authcode", "cellphone", "realname", "province", "city", "addr"})
            given &= !form.getOrDefault(key, "").isEmpty();
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "1");
        synchronized (Accounts.byUid) {
            synchronized (innerRegs) {
                if (given && signedIn(form, "proxyuid") != null && Accounts.byPhone(cellphone) == null
                        && ("0".equals(form.get("gender")) || "1".equals(form.get("gender")))
                        && coupons >= 0 && coupons <= leftCount(proxy)) {
                    Accounts.create("", cellphone, "").realname = form.get("realname");
                    innerRegs.computeIfAbsent(proxy, k -> new ArrayList<>()).add(form);
                    answer.put("flag", "0");
                }
            }
        }
        sendJson(exchange, answer);
    }

    // The account of the posted uid (under the given key) whose sign-in the posted token is, or null.
    // Call with Accounts.byUid's lock held.
    private static Accounts.Account signedIn(Map<String, String> form, String uidKey) {
        Accounts.Account account = Accounts.byUid.get(form.getOrDefault(uidKey, ""));
        String token = form.getOrDefault("token", "");
        return account != null && !token.isEmpty() && token.equals(account.token) ? account : null;
    }

    private static int leftCount(String proxy) {
        int left = INNER_REG_QUOTA;
        synchronized (innerRegs) {
            for (Map<String, String> reg : innerRegs.getOrDefault(proxy, new ArrayList<>()))
                left -= toInt(reg.get("couponCount"));
        }
        return left;
    }

    // POST token, ver, uid: the privileges bought, none, as payment never completes here
    private static void privileges(HttpExchange exchange) throws IOException {
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "0");
        answer.put("previlegeStr", "");
        sendJson(exchange, answer);
    }

    // POST os, ver, token, uid: the latest version is the app's own, from its manifest, so no update
    // is offered; version is JSON text, as the callers read it
    private static void version(HttpExchange exchange) throws IOException {
        Map<String, String> answer = new HashMap<>();
        try {
            Context context = MyApplication.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Map<String, Object> version = new HashMap<>();
            version.put("ver", info.versionCode);
            version.put("name", info.versionName);
            version.put("addr", "");
            answer.put("flag", "0");
            answer.put("version", new Gson().toJson(version));
        } catch (PackageManager.NameNotFoundException e) {
            answer.put("flag", "1");
        }
        sendJson(exchange, answer);
    }

    // POST image (the picture's bytes in hex), uid: kept as that uid's head image
    private static void saveHeadImage(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String hex = form.getOrDefault("image", "");
        Map<String, String> answer = new HashMap<>();
        answer.put("flag", "1");
        if (!form.getOrDefault("uid", "").isEmpty() && !hex.isEmpty() && hex.length() % 2 == 0) {
            byte[] image = new byte[hex.length() / 2];
            for (int i = 0; i < image.length; i++)
                image[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            synchronized (headImages) {
                headImages.put(form.get("uid"), image);
            }
            answer.put("flag", "0");
        }
        sendJson(exchange, answer);
    }

    // GET ?uid=: that uid's head image; none uploaded, 404
    private static void headImage(HttpExchange exchange) throws IOException {
        byte[] image;
        synchronized (headImages) {
            image = headImages.get(kiparam(exchange).get("uid"));
        }
        send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
    }

    // The query's kiparam, decoded with the app's own decoder, is a Map.toString(): {k=v, k=v};
    // a query in the plain form is k=v&k=v
    private static Map<String, String> kiparam(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return map;
        boolean plain = !query.startsWith("kiparam=");
        String text = plain ? query : SPDataBase.decodeStringCommonByURL(query.substring("kiparam=".length()));
        if (text.startsWith("{") && text.endsWith("}")) text = text.substring(1, text.length() - 1);
        for (String pair : text.split(plain ? "&" : ", ")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    // HttpUtil.postByThread posts RequestParams.toString(): k=v&k=v, not URL-encoded, and values may hold '&';
    // HttpUtil.post posts the pairs URL-encoded, its content type naming the charset
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        boolean encoded = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("charset");
        for (String pair : body.split("&(?=[A-Za-z_]+=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), encoded ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : pair.substring(eq + 1));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        return out.toByteArray();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void sendJson(HttpExchange exchange, Map<String, ?> answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, new Gson().toJson(answer).getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
