// Stand-in for the app's cloud service: a small in-memory HTTP server on 127.0.0.1 that answers the
// app's form posts (accounts, device list, thermostat commands, programs, messages, device log) the
// way the app reads them, keeping accounts and thermostats as plain maps that the requests change.
package standin.cloud;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts are maps keyed by username; devices are maps keyed by device_id whose String values are the
 * status fields the app stores (plus "owner", null while the device is registered but not added,
 * "reg_code" the confirmation code that device/add checks, "online" a Boolean, "models" the saved
 * programs of the 610B/919 families, "week" the 610 schedule, "messages" and "log").
 */
public class CloudServer {

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Device keys that are not part of the status reply. */
    private static final List<String> NOT_STATUS = Arrays.asList("owner", "reg_code", "clock", "memo", "model",
            "latitude", "longitude", "create_date");
    /** Temperatures converted when the device changes its unit. */
    private static final List<String> TEMP_KEYS = Arrays.asList("temp", "hold_temp", "temp_high", "temp_low",
            "warn_high", "warn_low", "autoH", "autoC");
    /** Settings that statusCopy copies to the other devices. */
    private static final List<String> COPY_KEYS = Arrays.asList("mode", "fan", "hold", "hold_temp",
            "temp_unit", "temp_high", "temp_low", "warn_high", "warn_low", "date_format", "d_hour", "light",
            "l_state", "l_cir", "l_on_t", "l_off_t", "f_cir_mode", "start_t", "end_t", "f_on_t", "f_off_t", "t_limit",
            "t_auto", "autoT", "autoH", "autoC", "deadband", "heat_type", "mode_id", "mode_name", "models", "week");
    private static final String DEFAULT_STATUS = "error_code=0,fireware=1.0.0,power=0,period=2,temp=72,humidity=45,"
            + "mode=3,fan=0,fanstatus=0,light=2,screen=1,zone=-5,date_format=MDY,d_hour=0,temp_unit=F,temp_low=45,"
            + "temp_high=90,period_week=1,period_hour=0,period_minute=0,period_hour2=0,period_minute2=0,period_temp=72,"
            + "hold=0,hold_temp=72,f_cir_mode=1,start_t=480,end_t=1080,f_on_t=10,f_off_t=20,l_on_t=1080,l_off_t=360,"
            + "t_limit=1,t_auto=0,mode_name=,mode_id=,code=,warn_high=85,warn_low=50,l_cir=0,l_state=0,autoT=0,"
            + "autoH=68,autoC=76,deadband=2,heat_type=0,t_humidity=0,s_time=0";
    private static final String DAY_610 = "[{h:'6',m:'0',t:'70'},{h:'8',m:'0',t:'66'},{h:'17',m:'0',t:'72'},{h:'22',m:'0',t:'64'}]";
    private static final String DAY_PROGRAM = "[{c:'0',h:'360',t:'70'},{c:'0',h:'480',t:'66'},{c:'0',h:'1020',t:'72'},{c:'0',h:'1320',t:'64'}]";

    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    /** Latest firmware per model (upper case), offered by /device/version.html and installed by /tj610/update.html. */
    private final Map<String, String> firmware = new HashMap<>();
    private int nextUserId = 1;
    private HttpServer server;

    /** Reads a seed file: {"firmware":{model:version}, "accounts":[{…, "devices":[…]}], "unowned":[…]}. */
    @SuppressWarnings("unchecked")
    public static CloudServer load(File seed) throws IOException {
        CloudServer s = new CloudServer();
        Map<String, Object> root;
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            root = s.gson.fromJson(in, Map.class);
        }
        if (root.get("firmware") != null) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) root.get("firmware")).entrySet()) {
                s.setLatestFirmware(e.getKey(), (String) e.getValue());
            }
        }
        for (Map<String, Object> sa : list(root.get("accounts"))) {
            String user = (String) sa.get("username");
            Map<String, Object> a = s.addAccount(user, (String) sa.get("password"), (String) sa.get("email"),
                    (String) sa.get("question"), (String) sa.get("answer"));
            List<Map<String, Object>> devs = list(sa.remove("devices"));
            a.putAll(sa);
            for (Map<String, Object> sd : devs) {
                s.addDevice(user, (String) sd.get("device_id"), (String) sd.get("model"), (String) sd.get("memo"),
                        Boolean.TRUE.equals(sd.get("online"))).putAll(sd);
            }
        }
        for (Map<String, Object> sd : list(root.get("unowned"))) {
            s.registerDevice((String) sd.get("device_id"), (String) sd.get("model"), (String) sd.get("reg_code")).putAll(sd);
        }
        return s;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- state for tests ----

    public synchronized Map<String, Object> addAccount(String username, String password, String email, String question, String answer) {
        Map<String, Object> a = row("id", String.valueOf(nextUserId++), "username", username, "password", password, "email", email,
                "question", question, "answer", answer, "fullname", "", "phone", "", "address", "", "create_date", now(),
                "login_date", "", "login_ip", "", "access_token", "", "messages", new ArrayList<>(), "feedback", new ArrayList<>());
        accounts.put(username, a);
        return a;
    }

    /** A thermostat that exists but belongs to no account yet: device/add with this code adds it. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> registerDevice(String deviceId, String model, String code) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String pair : DEFAULT_STATUS.split(",")) {
            d.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        d.putAll(row("device_id", deviceId, "model", model, "memo", deviceId, "online", Boolean.TRUE, "owner", null,
                "reg_code", code, "latitude", "0", "longitude", "0", "create_date", now(), "datetime", now(),
                "clock", String.valueOf(System.currentTimeMillis()), "messages", new ArrayList<>(), "log", new ArrayList<>()));
        Map<String, Object> schedule = row("unit", "F");
        for (int i = 1; i <= 7; i++) {
            schedule.put("items" + i, gson.fromJson(is610(d) ? DAY_610 : DAY_PROGRAM, List.class));
        }
        if (is610(d)) {
            d.putAll(row("power", "2", "mode", "2", "week", schedule));
        } else {
            Map<String, Object> m = row("model_id", "1", "name", "Home", "mode", "3", "limit", "64-72", "defaultHome", "1", "data", schedule);
            d.putAll(row("models", new ArrayList<>(Arrays.asList(m)), "mode_id", "1", "mode_name", "Home"));
        }
        devices.put(deviceId, d);
        return d;
    }

    /** A thermostat already in the user's list, with the default status of its model family. */
    public synchronized Map<String, Object> addDevice(String username, String deviceId, String model, String memo, boolean online) {
        Map<String, Object> d = registerDevice(deviceId, model, null);
        d.putAll(row("owner", username, "memo", memo, "online", online));
        return d;
    }

    public synchronized Map<String, Object> addUserMessage(String username, String title, String content) {
        List<Map<String, Object>> msgs = list(accounts.get(username).get("messages"));
        Map<String, Object> m = row("id", nextId(msgs, "id"), "title", title, "context", content, "createDate", now(), "status", "0");
        msgs.add(m);
        return m;
    }

    /** A message from the thermostat; yes/no/other are the answer labels it offers ("" = not offered). */
    public synchronized Map<String, Object> addDeviceMessage(String deviceId, String title, String content, String msgType,
                                                             String yes, String no, String other) {
        List<Map<String, Object>> msgs = list(devices.get(deviceId).get("messages"));
        Map<String, Object> m = row("msg_id", nextId(msgs, "msg_id"), "title", title, "content", content, "msg_type", msgType,
                "yes", yes, "no", no, "other", other, "create_date", now(), "re_date", "", "reply", "", "re_content", "", "status", "1");
        msgs.add(m);
        return m;
    }

    public synchronized void setLatestFirmware(String model, String version) {
        firmware.put(model.toUpperCase(), version);
    }

    public synchronized Map<String, Object> account(String username) {
        return accounts.get(username);
    }

    public synchronized Map<String, Object> device(String deviceId) {
        return devices.get(deviceId);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Map<String, Object> r;
        synchronized (this) {
            try {
                r = handle(ex.getRequestURI().getPath(), p, ex.getRemoteAddress().getAddress().getHostAddress());
            } catch (RuntimeException e) {
                r = error(1);
            }
        }
        byte[] out = r == null ? new byte[0] : gson.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> handle(String path, Map<String, String> p, String ip) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error_code", "0");
        Map<String, Object> a = null;
        Map<String, Object> d = null;
        if (!Arrays.asList("/user/signin.html", "/user/signup.html", "/user/recover.html").contains(path)) {
            a = byToken(p.get("access_token"));
            if (a == null) {
                return error(3);
            }
            if (p.containsKey("device_id") && !path.equals("/device/add.html")) {
                d = devices.get(p.get("device_id"));
                if (d == null || !a.get("username").equals(d.get("owner"))) {
                    return error(204);
                }
                if (path.startsWith("/tj610") && !Boolean.TRUE.equals(d.get("online"))) {
                    return error(200);
                }
            }
        }
        String unit = d == null ? null : (String) d.get("temp_unit");
        switch (path) {
            // ---- account ----
            case "/user/signin.html": {
                a = accounts.get(p.get("username"));
                if (a == null || !a.get("password").equals(p.get("password"))) {
                    return error(101);
                }
                a.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                a.put("login_date", now());
                a.put("login_ip", ip);
                r.putAll(userInfo(a));
                r.put("access_token", a.get("access_token"));
                break;
            }
            case "/user/signup.html":
                if (accounts.containsKey(p.get("username"))) {
                    return error(1002);
                }
                addAccount(p.get("username"), p.get("password"), p.get("email"), p.get("question"), p.get("answer"));
                break;
            case "/user/recover.html":
                a = accounts.get(p.get("username"));
                if (a == null || !((String) a.get("email")).equalsIgnoreCase(p.get("email"))) {
                    return error(102);
                }
                break;
            case "/user/info.html":
                r.putAll(userInfo(a));
                break;
            case "/user/edit_info.html":
                for (String k : Arrays.asList("email", "phone", "fullname", "address")) {
                    a.put(k, p.get(k));
                }
                break;
            case "/user/password.html":
                if (!a.get("password").equals(p.get("password"))) {
                    return error(103);
                }
                a.put("password", p.get("newpass"));
                break;
            case "/user/edit_question.html":
                if (!a.get("password").equals(p.get("password"))) {
                    return error(103);
                }
                a.put("question", p.get("question"));
                a.put("answer", p.get("answer"));
                break;
            case "/user/feedback.html":
                ((List<String>) a.get("feedback")).add(p.get("content"));
                break;
            case "/user/deleteUser.html":
                accounts.remove(a.get("username"));
                for (Map<String, Object> dev : devices.values()) {
                    if (a.get("username").equals(dev.get("owner"))) {
                        dev.put("owner", null);
                    }
                }
                break;
            // ---- account messages ----
            case "/user/hasNewMessage.html":
                r.put("size", count(list(a.get("messages")), "0"));
                break;
            case "/user/messageList.html": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> m : list(a.get("messages"))) {
                    rows.add(row("id", Integer.valueOf((String) m.get("id")), "title", m.get("title"),
                            "status", Integer.valueOf((String) m.get("status")), "createDate", m.get("createDate")));
                }
                r.put("list", rows);
                break;
            }
            case "/user/messageInfo.html": {
                Map<String, Object> m = find(list(a.get("messages")), "id", p.get("id"));
                if (m == null) {
                    return error(1);
                }
                m.put("status", "1");
                r.put("userMesage", row("id", Integer.valueOf((String) m.get("id")), "title", m.get("title"),
                        "createDate", m.get("createDate"), "context", m.get("context")));
                break;
            }
            case "/user/messageDelete.html":
                list(a.get("messages")).remove(find(list(a.get("messages")), "id", p.get("id")));
                break;
            // ---- device list ----
            case "/device/list.html": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> dev : devices.values()) {
                    if (a.get("username").equals(dev.get("owner"))) {
                        rows.add(row("device_id", dev.get("device_id"), "memo", dev.get("memo"), "model", dev.get("model"),
                                "create_date", dev.get("create_date"), "latitude", dev.get("latitude"),
                                "longitude", dev.get("longitude"), "online", dev.get("online")));
                    }
                }
                r.put("devices", rows);
                break;
            }
            case "/device/add.html":
                d = devices.get(p.get("device_id"));
                if (d == null) {
                    return error(202);
                }
                if (d.get("owner") != null) {
                    return error(201);
                }
                if (!String.valueOf(p.get("code")).equals(d.get("reg_code"))) {
                    return error(203);
                }
                d.put("owner", a.get("username"));
                d.put("memo", p.get("memo"));
                d.put("longitude", p.get("longitude"));
                d.put("latitude", p.get("latitude"));
                if (p.get("zone") != null && !p.get("zone").isEmpty()) {
                    d.put("zone", p.get("zone"));
                }
                d.put("create_date", now());
                break;
            case "/device/edit.html":
                d.put("memo", p.get("memo"));
                break;
            case "/device/delete.html":
                d.put("owner", null);
                break;
            case "/device/changeGps.html":
                d.put("longitude", p.get("longitude"));
                d.put("latitude", p.get("latitude"));
                log(d, "8", "Location: " + p.get("latitude") + ", " + p.get("longitude"));
                break;
            case "/tj610/statusCopy.html":
                for (Map<String, Object> target : list(gson.fromJson(p.get("device_ids"), List.class))) {
                    Map<String, Object> t = devices.get(String.valueOf(target.get("device_id")));
                    if (t != null && t != d && a.get("username").equals(t.get("owner"))) {
                        setUnit(t, unit);
                        for (String k : COPY_KEYS) {
                            if (d.containsKey(k)) {
                                t.put(k, gson.fromJson(gson.toJson(d.get(k)), Object.class));
                            }
                        }
                        log(t, "9", "Settings copied from " + d.get("memo"));
                    }
                }
                break;
            // ---- firmware ----
            case "/device/version.html": {
                String latest = firmware.get(((String) d.get("model")).toUpperCase());
                if (latest == null || latest.equalsIgnoreCase(p.get("version"))) {
                    return error(99);
                }
                r.put("version", latest);
                break;
            }
            case "/tj610/update.html": {
                String latest = firmware.get(((String) d.get("model")).toUpperCase());
                if (latest != null) {
                    d.put("fireware", latest);
                }
                log(d, "9", "Firmware " + d.get("fireware"));
                break;
            }
            // ---- device messages ----
            case "/device/hasNewMessage.html":
                r.put("size", String.valueOf(count(list(d.get("messages")), "1")));
                break;
            case "/device/allMessage.html": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> m : list(d.get("messages"))) {
                    rows.add(row("msg_id", Integer.valueOf((String) m.get("msg_id")), "title", m.get("title"),
                            "status", Integer.valueOf((String) m.get("status")), "create_date", m.get("create_date")));
                }
                r.put("size", rows.size());
                r.put("messages", rows);
                break;
            }
            case "/device/infoMessage.html": {
                Map<String, Object> m = find(list(d.get("messages")), "msg_id", p.get("msg_id"));
                if (m == null) {
                    return error(1);
                }
                m.put("status", "0");
                for (String k : Arrays.asList("title", "content", "msg_type", "yes", "no", "other", "create_date", "re_date")) {
                    r.put(k, m.get(k));
                }
                r.put("msg_id", Integer.valueOf((String) m.get("msg_id")));
                break;
            }
            case "/device/replyMessage.html": {
                Map<String, Object> m = find(list(d.get("messages")), "msg_id", p.get("msg_id"));
                if (m == null) {
                    return error(1);
                }
                if (m.get("re_date") != null && !((String) m.get("re_date")).isEmpty()) {
                    return error(302);
                }
                String reply = p.get("reply");
                m.put("reply", reply);
                m.put("re_content", m.get("yes".equals(reply) ? "yes" : "NO".equals(reply) ? "no" : "other"));
                m.put("re_date", now());
                m.put("status", "0");
                r.put("re_content", m.get("re_content"));
                break;
            }
            case "/device/deleteMessage.html":
                list(d.get("messages")).remove(find(list(d.get("messages")), "msg_id", p.get("msg_id")));
                r.put("tip", "Message deleted");
                break;
            // ---- thermostat ----
            case "/tj610/status.html":
                refresh(d);
                for (Map.Entry<String, Object> e : d.entrySet()) {
                    if (e.getValue() instanceof String && !NOT_STATUS.contains(e.getKey())) {
                        r.put(e.getKey(), e.getValue());
                    }
                }
                break;
            case "/tj610/temp.html":
                d.put("hold", p.get("hold"));
                d.put("hold_temp", conv(p.get("temp"), p.get("unit"), unit));
                log(d, "1".equals(p.get("hold")) ? "2" : "6", "Hold " + p.get("hold") + ", setpoint " + d.get("hold_temp") + unit);
                r.putAll(row("hold", d.get("hold"), "temp", d.get("temp"), "unit", unit, "hold_temp", d.get("hold_temp")));
                break;
            case "/tj610/mode.html":
            case "/tj610B/changeModel.html": {
                d.put("mode", p.get("mode"));
                Map<String, Object> m = find(list(d.get("models")), "model_id", p.get("model_id"));
                if (m != null) {
                    m.put("mode", p.get("mode"));
                }
                log(d, "1", "Mode " + p.get("mode"));
                r.put("mode", d.get("mode"));
                break;
            }
            case "/tj610/power.html":
                d.put("power", "0".equals(p.get("power")) ? "4" : "0");
                log(d, "1", "System " + ("4".equals(d.get("power")) ? "off" : "on"));
                r.put("power", d.get("power"));
                break;
            case "/tj610/fan.html":
                r.putAll(store(d, p, "fan", "f_cir_mode", "start_t", "end_t", "f_on_t", "f_off_t"));
                log(d, "3", "Fan " + d.get("fan"));
                break;
            case "/tj610/light.html":
                r.putAll(store(d, p, "l_state", "light", "l_cir", "l_on_t", "l_off_t"));
                log(d, "7", "Night light " + d.get("l_state") + ", level " + d.get("light"));
                break;
            case "/tj610/temp_unit.html":
                setUnit(d, p.get("unit"));
                log(d, "2", "Unit " + p.get("unit"));
                r.put("unit", d.get("temp_unit"));
                break;
            case "/tj610/tempLimit.html":
                d.put("warn_low", conv(p.get("low"), p.get("unit"), unit));
                d.put("warn_high", conv(p.get("high"), p.get("unit"), unit));
                store(d, p, "t_limit", "t_auto");
                log(d, "2", "Alert " + d.get("warn_low") + "-" + d.get("warn_high") + unit);
                r.putAll(row("unit", unit, "low", d.get("warn_low"), "high", d.get("warn_high"),
                        "t_limit", d.get("t_limit"), "t_auto", d.get("t_auto")));
                break;
            case "/tj610/datetime.html":
                d.put("datetime", p.get("datetime"));
                d.put("clock", String.valueOf(System.currentTimeMillis()));
                log(d, "5", "Time " + p.get("datetime"));
                r.putAll(row("zone", d.get("zone"), "datetime", d.get("datetime")));
                break;
            case "/tj610/date_format.html":
                d.put("date_format", p.get("format"));
                store(d, p, "d_hour");
                log(d, "5", "Date format " + p.get("format"));
                r.putAll(row("format", d.get("date_format"), "d_hour", d.get("d_hour")));
                break;
            case "/tj610/device_lock.html":
                d.put("code", "0".equals(p.get("type")) ? p.get("code") : "");
                log(d, "9", "0".equals(p.get("type")) ? "Keypad locked" : "Keypad unlocked");
                break;
            case "/tj610/period_items.html": {
                String want = p.get("unit") == null ? unit : p.get("unit");
                Map<String, Object> week = (Map<String, Object>) d.get("week");
                r.put("period", d.get("period"));
                r.put("unit", want);
                for (int i = 1; i <= 7; i++) {
                    List<Map<String, Object>> items = list(week.get("items" + i));
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (int j = 0; j < items.size(); j++) {
                        Map<String, Object> it = items.get(j);
                        Map<String, Object> next = items.get((j + 1) % items.size());
                        rows.add(row("h", it.get("h"), "m", it.get("m"), "h2", next.get("h"), "m2", next.get("m"),
                                "t", conv((String) it.get("t"), (String) week.get("unit"), want)));
                    }
                    r.put("items" + i, rows);
                }
                break;
            }
            case "/tj610/period_advs.html": {
                Map<String, Object> week = new LinkedHashMap<>();
                week.put("unit", p.get("unit"));
                for (int i = 1; i <= 7; i++) {
                    week.put("items" + i, gson.fromJson(p.get("items" + i), List.class));
                }
                d.put("week", week);
                log(d, "4", "Schedule saved");
                break;
            }
            case "/tj610/deviceLog.html": {
                String from = day(p.get("start_date")), to = day(p.get("end_date")), action = p.get("action");
                List<Map<String, Object>> hits = new ArrayList<>();
                List<Map<String, Object>> all = list(d.get("log"));
                for (int i = all.size() - 1; i >= 0; i--) {
                    Map<String, Object> e = all.get(i);
                    String day = ((String) e.get("create_date")).substring(0, 10);
                    if ((action == null || "0".equals(action) || action.equals(e.get("action")))
                            && (from == null || from.isEmpty() || day.compareTo(from) >= 0)
                            && (to == null || to.isEmpty() || day.compareTo(to) <= 0)) {
                        hits.add(row("isDevice", e.get("isDevice"), "create_date", e.get("create_date"), "content", e.get("content")));
                    }
                }
                r.put("total", String.valueOf(hits.size()));
                if (p.get("page") != null && p.get("size") != null) {
                    int size = Integer.parseInt(p.get("size"));
                    int start = Math.min(hits.size(), (Integer.parseInt(p.get("page")) - 1) * size);
                    hits = hits.subList(start, Math.min(hits.size(), start + size));
                }
                r.put("data", hits);
                break;
            }
            // ---- programs (610B / 919) ----
            case "/tj610B/getModelList.html": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> m : list(d.get("models"))) {
                    rows.add(row("model_id", Long.valueOf((String) m.get("model_id")), "name", m.get("name"), "mode", m.get("mode"),
                            "limit", convLimit(m, unit), "state", m.get("model_id").equals(d.get("mode_id")) ? 1 : 0,
                            "defaultHome", m.get("defaultHome")));
                }
                r.put("data", rows);
                break;
            }
            case "/tj610B/getModelInfo.html": {
                Map<String, Object> m = find(list(d.get("models")), "model_id",
                        p.containsKey("model_id") ? p.get("model_id") : (String) d.get("mode_id"));
                if (m == null) {
                    return error(1);
                }
                String want = p.get("unit") == null ? unit : p.get("unit");
                Map<String, Object> data = (Map<String, Object>) m.get("data");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("unit", want);
                for (int i = 1; i <= 7; i++) {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Map<String, Object> it : list(data.get("items" + i))) {
                        rows.add(row("c", it.get("c"), "h", it.get("h"), "t", conv((String) it.get("t"), (String) data.get("unit"), want)));
                    }
                    out.put("items" + i, rows);
                }
                r.putAll(row("model_id", Integer.valueOf((String) m.get("model_id")), "name", m.get("name"), "mode", m.get("mode"),
                        "limit", convLimit(m, want), "state", m.get("model_id").equals(d.get("mode_id")) ? 1 : 0,
                        "defaultHome", m.get("defaultHome"), "data", out));
                break;
            }
            case "/tj610B/setModelInfo.html": {
                List<Map<String, Object>> models = list(d.get("models"));
                Map<String, Object> m = find(models, "model_id", p.get("model_id"));
                if (m == null) {
                    m = new LinkedHashMap<>();
                    m.put("model_id", nextId(models, "model_id"));
                    m.put("defaultHome", "0");
                    models.add(m);
                }
                Map<String, Object> data = gson.fromJson(p.get("data"), Map.class);
                if (data.get("unit") == null) {
                    data.put("unit", p.get("unit"));
                }
                store(m, p, "name", "mode", "limit");
                m.put("data", data);
                d.put("mode_id", m.get("model_id"));
                d.put("mode_name", m.get("name"));
                if (Arrays.asList("1", "2", "3").contains(p.get("mode"))) {
                    d.put("mode", p.get("mode"));
                }
                log(d, "4", "Program " + m.get("name"));
                r.put("model_id", m.get("model_id"));
                break;
            }
            case "/tj610B/deleteModel.html":
                list(d.get("models")).remove(find(list(d.get("models")), "model_id", p.get("model_id")));
                log(d, "4", "Program deleted");
                break;
            default:
                return null;
        }
        return r;
    }

    /** Advances the device clock and derives the current schedule period (610 week or active program). */
    @SuppressWarnings("unchecked")
    private void refresh(Map<String, Object> d) {
        LocalDateTime t;
        long now = System.currentTimeMillis();
        try {
            t = LocalDateTime.parse((String) d.get("datetime"), FMT).plus(now - Long.parseLong((String) d.get("clock")), ChronoUnit.MILLIS);
        } catch (RuntimeException e) {
            return;
        }
        d.put("datetime", t.format(FMT));
        d.put("clock", String.valueOf(now));
        d.put("period_week", String.valueOf(t.getDayOfWeek().getValue()));
        Map<String, Object> sched = is610(d) ? (Map<String, Object>) d.get("week")
                : (Map<String, Object>) dataOf(find(list(d.get("models")), "model_id", (String) d.get("mode_id")));
        if (sched == null) {
            return;
        }
        List<int[]> periods = new ArrayList<>();   // {start minute, setpoint index}
        List<Map<String, Object>> items = list(sched.get("items" + t.getDayOfWeek().getValue()));
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> it = items.get(i);
            if (!"255".equals(it.get("t"))) {
                int h = Integer.parseInt((String) it.get("h"));
                periods.add(new int[]{is610(d) ? h * 60 + Integer.parseInt((String) it.get("m")) : h, i});
            }
        }
        if (periods.isEmpty()) {
            return;
        }
        periods.sort((x, y) -> x[0] - y[0]);
        int minute = t.getHour() * 60 + t.getMinute();
        int cur = periods.size() - 1;
        for (int i = 0; i < periods.size(); i++) {
            if (periods.get(i)[0] <= minute) {
                cur = i;
            }
        }
        int[] start = periods.get(cur);
        int end = periods.get((cur + 1) % periods.size())[0];
        d.put("period_hour", String.valueOf(start[0] / 60));
        d.put("period_minute", String.valueOf(start[0] % 60));
        d.put("period_hour2", String.valueOf(end / 60));
        d.put("period_minute2", String.valueOf(end % 60));
        d.put("period_temp", conv((String) items.get(start[1]).get("t"), (String) sched.get("unit"), (String) d.get("temp_unit")));
    }

    // ---- helpers ----

    /** Switches the device to unit "C" or "F", converting its stored temperatures. */
    private static void setUnit(Map<String, Object> d, String unit) {
        for (String k : TEMP_KEYS) {
            if (d.get(k) instanceof String) {
                d.put(k, conv((String) d.get(k), (String) d.get("temp_unit"), unit));
            }
        }
        d.put("temp_unit", unit);
    }

    private Map<String, Object> byToken(String token) {
        for (Map<String, Object> a : accounts.values()) {
            if (token != null && !token.isEmpty() && token.equals(a.get("access_token"))) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> userInfo(Map<String, Object> a) {
        return row("id", Long.valueOf((String) a.get("id")), "username", a.get("username"), "fullname", a.get("fullname"),
                "email", a.get("email"), "phone", a.get("phone"), "address", a.get("address"), "create_date", a.get("create_date"),
                "login_date", a.get("login_date"), "login_ip", a.get("login_ip"));
    }

    private void log(Map<String, Object> d, String action, String content) {
        list(d.get("log")).add(row("isDevice", "0", "create_date", now(), "content", content, "action", action));
    }

    private static boolean is610(Map<String, Object> d) {
        return "TJ610".equalsIgnoreCase((String) d.get("model"));
    }

    private static Object dataOf(Map<String, Object> program) {
        return program == null ? null : program.get("data");
    }

    /** Converts a temperature text between "C" and "F"; 255 (disabled) and non-numbers stay as they are. */
    private static String conv(String v, String from, String to) {
        if (v == null || from == null || to == null || from.equals(to) || v.equals("255")) {
            return v;
        }
        try {
            double x = Double.parseDouble(v);
            x = "F".equals(to) ? x * 9 / 5 + 32 : (x - 32) * 5 / 9;
            return v.contains(".") ? String.valueOf(Math.round(x * 2) / 2.0) : String.valueOf(Math.round(x));
        } catch (NumberFormatException e) {
            return v;
        }
    }

    @SuppressWarnings("unchecked")
    private static String convLimit(Map<String, Object> program, String to) {
        String[] lh = ((String) program.get("limit")).split("-");
        String from = (String) ((Map<String, Object>) program.get("data")).get("unit");
        return lh.length != 2 ? (String) program.get("limit") : conv(lh[0], from, to) + "-" + conv(lh[1], from, to);
    }

    /** Stores the params that were sent under the given keys; returns the device's values of all those keys. */
    private static Map<String, Object> store(Map<String, Object> target, Map<String, String> p, String... keys) {
        Map<String, Object> now = new LinkedHashMap<>();
        for (String k : keys) {
            if (p.containsKey(k)) {
                target.put(k, p.get(k));
            }
            now.put(k, target.get(k));
        }
        return now;
    }


    /** A new map from key/value pairs. */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> m : items) {
            if (value != null && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static int count(List<Map<String, Object>> msgs, String status) {
        int n = 0;
        for (Map<String, Object> m : msgs) {
            n += status.equals(m.get("status")) ? 1 : 0;
        }
        return n;
    }

    private static String nextId(List<Map<String, Object>> items, String key) {
        int max = 0;
        for (Map<String, Object> m : items) {
            max = Math.max(max, Integer.parseInt((String) m.get(key)));
        }
        return String.valueOf(max + 1);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error_code", String.valueOf(code));
        return r;
    }

    /** A date the app sends as "2024-3-7" or "2024-03-07", as "2024-03-07"; empty stays empty. */
    private static String day(String date) {
        return date == null || date.isEmpty() ? date
                : java.time.LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
