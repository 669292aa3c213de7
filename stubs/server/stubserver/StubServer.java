/*
 * Stand-in for the transcription service's server: a small working server used by the tests and
 * the start command. It serves the paths under /mobi360/api/ that the app calls, keeps users,
 * passwords, tokens, settings, notifications and uploads in memory, and computes every answer from
 * the requests. The transcript itself is a person's work at the service, so for each uploaded
 * recording this server makes a plain .doc document naming the recording, its duration and TAT,
 * with Status "Ready".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String BASE = "/mobi360/api/";
    /** Fixed fee added to every priced upload. */
    static final double SERVICE_CHARGE = 1.00;
    static final String[] NOTIFICATION_KINDS = {"Upload received", "Document ready", "Payment receipt"};

    /** One uploaded recording, with the document made for it. */
    public static class StoredFile {
        public final long docId, masterId;
        public final String name, fileName, duration, voicePath, docPath;
        public final int tat;
        public final byte[] bytes, doc;
        final Date uploaded;

        StoredFile(long docId, long masterId, String name, String fileName, String duration, int tat, byte[] bytes, Date uploaded) {
            this.docId = docId;
            this.masterId = masterId;
            this.name = name;
            this.fileName = fileName;
            this.duration = duration;
            this.tat = tat;
            this.bytes = bytes;
            this.uploaded = uploaded;
            String docName = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            voicePath = "files/" + docId + "/" + fileName;
            docPath = "files/" + docId + "/" + docName + ".doc";
            doc = ("Transcript document\n"
                    + "Recording: " + name + "\n"
                    + "Voice file: " + fileName + "\n"
                    + "Duration: " + (duration == null ? "not given" : duration) + "\n"
                    + "TAT: " + tat + " hours\n"
                    + "Uploaded: " + iso(uploaded) + "\n"
                    + "Status: Ready\n").getBytes(StandardCharsets.UTF_8);
        }

        int lines() {
            return new String(doc, StandardCharsets.UTF_8).split("\n").length;
        }
    }

    static class User {
        String email, password, firstName, lastName, userType;
        int defaultTat = 48;
        final Map<Long, Boolean> notificationActive = new LinkedHashMap<>();
        final Map<Long, String> notificationName = new HashMap<>();
        final List<StoredFile> files = new ArrayList<>();
    }

    /** An upload job opened by Upload/VoiceFileUpload; files maps each FileName to {FileLength, TAT}. */
    static class Job {
        long id;
        User user;
        final Map<String, String[]> files = new HashMap<>();
    }

    static class Reply {
        int status;
        String type;
        byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Long, Job> jobs = new HashMap<>();
    private long lastId = 1000;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Contract accounts are made on the service's side, never by sign-up. */
    public synchronized void addContractAccount(String email, String password, String first, String last) {
        addUser(email, password, first, last, "Contract");
    }

    // ---- read accessors for tests ----

    public synchronized List<StoredFile> uploads(String email) {
        User u = users.get(key(email));
        return u == null ? new ArrayList<StoredFile>() : new ArrayList<>(u.files);
    }

    public synchronized List<StoredFile> uploadsOfJob(long masterId) {
        List<StoredFile> out = new ArrayList<>();
        Job job = jobs.get(masterId);
        if (job != null) {
            for (StoredFile f : job.user.files) {
                if (f.masterId == masterId) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** Notification name to Active, in list order; empty for an unknown user. */
    public synchronized Map<String, Boolean> notifications(String email) {
        Map<String, Boolean> out = new LinkedHashMap<>();
        User u = users.get(key(email));
        if (u != null) {
            for (Map.Entry<Long, Boolean> e : u.notificationActive.entrySet()) {
                out.put(u.notificationName.get(e.getKey()), e.getValue());
            }
        }
        return out;
    }

    /** The user's DefaultTAT, or -1 for an unknown user. */
    public synchronized int defaultTat(String email) {
        User u = users.get(key(email));
        return u == null ? -1 : u.defaultTat;
    }

    public synchronized boolean tokenValid(String token) {
        return tokens.containsKey(token);
    }

    public synchronized boolean passwordIs(String email, String password) {
        User u = users.get(key(email));
        return u != null && u.password.equals(password);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String route = ex.getRequestURI().getPath().substring(BASE.length());
            synchronized (this) {
                reply = route(route, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestHeaders().getFirst("authorization"), body);
            }
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(String route, String query, String contentType, String token, byte[] body) {
        boolean multipart = route.equals("Upload/VoiceFilePost") || route.equals("ClientUpload/VoiceFilePost");
        JsonObject req = multipart || body.length == 0 ? new JsonObject()
                : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (route) {
            case "SingUp/AddUser":
                return signUp(req);
            case "Login/loginchecking":
                return login(req);
            case "FPassword/loginchecking":
                return forgotPassword(req);
        }
        User user = token == null ? null : tokens.get(token);
        switch (route) {
            case "Upload/VoiceFilePost":
            case "ClientUpload/VoiceFilePost":
            case "Download/GetFile":
                if (user == null) {
                    return error(401, "Invalid token.");
                }
                break;
            case "Login/GetUserProfile":
            case "Login/UpdateUser":
            case "Login/Logout":
            case "CPassword/loginchecking":
            case "EmailNotification/NotificationList":
            case "EmailNotification/EmailNotification":
            case "Upload/VoiceFileCalc":
            case "Upload/VoiceFileUpload":
            case "History/DocumentFileHistory":
            case "ClientFiles/VoiceFileHistory":
                if (user == null) {
                    return refuse("Invalid token. Please login again.");
                }
                break;
            default:
                return error(404, "Unknown path " + route);
        }
        switch (route) {
            case "Login/GetUserProfile":
                return profile(user);
            case "Login/UpdateUser":
                return updateUser(user, req);
            case "Login/Logout":
                tokens.remove(token);
                return ok("Logout successfully.");
            case "CPassword/loginchecking":
                return changePassword(user, req);
            case "EmailNotification/NotificationList":
                return notificationList(user);
            case "EmailNotification/EmailNotification":
                return updateNotification(user, req);
            case "Upload/VoiceFileCalc":
                return calc(req);
            case "Upload/VoiceFileUpload":
                return openJob(user, req);
            case "Upload/VoiceFilePost":
                return individualPost(user, query, contentType, body);
            case "ClientUpload/VoiceFilePost":
                return contractPost(user, contentType, body);
            case "History/DocumentFileHistory":
                return documentHistory(user);
            case "ClientFiles/VoiceFileHistory":
                return folderHistory(user);
            default:
                return download(user, str(req, "FilePath"));
        }
    }

    // ---- account endpoints ----

    private Reply signUp(JsonObject req) {
        String email = str(req, "EmailId");
        String password = str(req, "Password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            return refuse("Email ID and Password are required.");
        }
        if (users.containsKey(key(email))) {
            return ok("User already exists with same Email ID.");
        }
        addUser(email.trim(), password, str(req, "FirstName"), str(req, "LastName"), "Individual");
        return ok("Account created successfully.");
    }

    private Reply login(JsonObject req) {
        String email = str(req, "EmailId");
        User u = email == null ? null : users.get(key(email));
        if (u == null || !u.password.equals(str(req, "Password"))) {
            return refuse("Invalid Email ID or Password.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject o = message("Login successfully.");
        o.addProperty("Token", token);
        o.addProperty("UserType", u.userType);
        o.addProperty("DefaultTAT", u.defaultTat);
        o.addProperty("IsOnlineEdit", false);
        o.addProperty("FirstName", u.firstName);
        o.addProperty("LastName", u.lastName);
        return json(o);
    }

    private Reply forgotPassword(JsonObject req) {
        String email = str(req, "EmailId");
        if (email == null || !users.containsKey(key(email))) {
            return refuse("Email ID is not registered.");
        }
        JsonObject o = message("Password reset instructions sent to " + email.trim() + ".");
        o.addProperty("Supress", true);
        return json(o);
    }

    private Reply profile(User u) {
        JsonObject o = message("Profile found.");
        o.addProperty("UserType", u.userType);
        o.addProperty("DefaultTAT", u.defaultTat);
        o.addProperty("FirstName", u.firstName);
        o.addProperty("LastName", u.lastName);
        return json(o);
    }

    private Reply updateUser(User u, JsonObject req) {
        String first = str(req, "FirstName");
        String last = str(req, "LastName");
        if (first != null && !first.isEmpty()) {
            u.firstName = first;
        }
        if (last != null && !last.isEmpty()) {
            u.lastName = last;
        }
        if (req.has("DefaultTAT") && req.get("DefaultTAT").getAsInt() > 0) {
            u.defaultTat = req.get("DefaultTAT").getAsInt();
        }
        return ok("Profile updated successfully.");
    }

    private Reply changePassword(User u, JsonObject req) {
        String newPassword = str(req, "NewPassword");
        if (!u.password.equals(str(req, "OldPassword"))) {
            return refuse("Old password does not match.");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return refuse("New password is required.");
        }
        u.password = newPassword;
        JsonObject o = message("Password changed successfully.");
        o.addProperty("Supress", true);
        return json(o);
    }

    private Reply notificationList(User u) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Boolean> e : u.notificationActive.entrySet()) {
            JsonObject n = new JsonObject();
            n.addProperty("NotificationId", e.getKey());
            n.addProperty("NotificationName", u.notificationName.get(e.getKey()));
            n.addProperty("Active", e.getValue());
            list.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("NotificationList", list);
        return json(o);
    }

    private Reply updateNotification(User u, JsonObject req) {
        long id = req.has("NotificationId") ? req.get("NotificationId").getAsLong() : 0;
        if (!u.notificationActive.containsKey(id) || str(req, "Active") == null) {
            return refuse("Notification not found.");
        }
        u.notificationActive.put(id, req.get("Active").getAsBoolean());
        return ok(u.notificationName.get(id) + " notification updated.");
    }

    // ---- pricing and uploads ----

    private Reply calc(JsonObject req) {
        JsonArray in = req.has("VoiceFileListForCalc") && req.get("VoiceFileListForCalc").isJsonArray()
                ? req.getAsJsonArray("VoiceFileListForCalc") : new JsonArray();
        if (in.size() == 0) {
            return refuse("No voice files to calculate.");
        }
        JsonArray out = new JsonArray();
        double total = 0;
        for (JsonElement e : in) {
            JsonObject f = e.getAsJsonObject();
            String name = str(f, "VoiceFileName");
            String duration = str(f, "Duration");
            int tat = f.has("TAT") ? f.get("TAT").getAsInt() : 0;
            long seconds = seconds(duration);
            if (seconds < 0 || tat <= 0) {
                return refuse("Invalid duration or TAT for " + name + ".");
            }
            double charge = charge(seconds, tat);
            total += charge;
            JsonObject c = new JsonObject();
            c.addProperty("VoiceFileName", name);
            c.addProperty("Duration", duration);
            c.addProperty("TAT", tat);
            c.addProperty("Charge", charge);
            out.add(c);
        }
        JsonObject o = message("Charges calculated.");
        o.add("VoiceFileListForCalc", out);
        o.addProperty("TotalAmount", round(total));
        o.addProperty("ServiceCharge", SERVICE_CHARGE);
        o.addProperty("GrossAmount", round(total + SERVICE_CHARGE));
        return json(o);
    }

    private Reply openJob(User u, JsonObject req) {
        String chargeId = str(req, "ChargeId");
        if (chargeId == null || chargeId.isEmpty()) {
            return refuse("Payment is required before upload.");
        }
        JsonArray in = req.has("VoiceFileList") && req.get("VoiceFileList").isJsonArray()
                ? req.getAsJsonArray("VoiceFileList") : new JsonArray();
        if (in.size() == 0) {
            return refuse("No voice files to upload.");
        }
        Job job = new Job();
        double total = 0;
        for (JsonElement e : in) {
            JsonObject f = e.getAsJsonObject();
            String length = str(f, "FileLength");
            int tat = f.has("TAT") ? f.get("TAT").getAsInt() : 0;
            long seconds = seconds(length);
            if (seconds < 0 || tat <= 0 || !same(charge(seconds, tat), dbl(f, "Charges"))) {
                return refuse("Amounts do not agree with the files.");
            }
            total += charge(seconds, tat);
            job.files.put(str(f, "FileName"), new String[]{length, String.valueOf(tat)});
        }
        if (!same(dbl(req, "TotalAmount"), total) || !same(dbl(req, "ServiceCharge"), SERVICE_CHARGE)
                || !same(dbl(req, "GrossAmount"), total + SERVICE_CHARGE)) {
            return refuse("Amounts do not agree with the files.");
        }
        job.id = ++lastId;
        job.user = u;
        jobs.put(job.id, job);
        JsonObject o = message("Upload job created.");
        o.addProperty("MasterId", job.id);
        return json(o);
    }

    private Reply individualPost(User u, String query, String contentType, byte[] body) {
        Job job = null;
        for (String p : query == null ? new String[0] : query.split("&")) {
            if (p.startsWith("pMasterId=")) {
                try {
                    job = jobs.get(Long.parseLong(p.substring("pMasterId=".length())));
                } catch (NumberFormatException e) {
                    job = null;
                }
            }
        }
        if (job == null) {
            return error(404, "Unknown MasterId.");
        }
        if (job.user != u) {
            return error(403, "This upload job belongs to another user.");
        }
        List<Multipart.Part> files = Multipart.files(Multipart.parse(contentType, body));
        if (files.isEmpty()) {
            return error(400, "No files in the request.");
        }
        for (Multipart.Part p : files) {
            if (!job.files.containsKey(p.name)) {
                return error(400, p.name + " is not a file of upload job " + job.id + ".");
            }
        }
        for (Multipart.Part p : files) {
            String[] f = job.files.get(p.name);
            for (int i = u.files.size() - 1; i >= 0; i--) {
                // A retry of the same job sends the file again: it replaces the earlier copy.
                if (u.files.get(i).masterId == job.id && u.files.get(i).name.equals(p.name)) {
                    u.files.remove(i);
                }
            }
            u.files.add(new StoredFile(++lastId, job.id, p.name, p.fileName, f[0], Integer.parseInt(f[1]), p.data, new Date()));
        }
        return ok(files.size() + " file(s) received.");
    }

    private Reply contractPost(User u, String contentType, byte[] body) {
        if (!"Contract".equals(u.userType)) {
            return error(403, "Only Contract accounts upload without payment.");
        }
        List<Multipart.Part> parts = Multipart.parse(contentType, body);
        List<Multipart.Part> files = Multipart.files(parts);
        if (files.isEmpty()) {
            return error(400, "No files in the request.");
        }
        Map<String, Integer> tats = new HashMap<>();
        for (Multipart.Part p : files) {
            String tat = Multipart.field(parts, p.fileName);
            try {
                tats.put(p.fileName, Integer.parseInt(tat.trim()));
            } catch (RuntimeException e) {
                return error(400, "No TAT sent for " + p.fileName + ".");
            }
        }
        for (Multipart.Part p : files) {
            u.files.add(new StoredFile(++lastId, 0, p.name, p.fileName, null, tats.get(p.fileName), p.data, new Date()));
        }
        return ok(files.size() + " file(s) received.");
    }

    // ---- history and download ----

    private Reply documentHistory(User u) {
        JsonArray list = new JsonArray();
        for (int i = u.files.size() - 1; i >= 0; i--) {
            list.add(document(u.files.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("DocumentFileHistory", list);
        return json(o);
    }

    /** Contract history: one folder per upload day (UTC), newest first. */
    private Reply folderHistory(User u) {
        Map<String, List<StoredFile>> byDay = new LinkedHashMap<>();
        SimpleDateFormat day = utc("yyyy-MM-dd");
        for (int i = u.files.size() - 1; i >= 0; i--) {
            StoredFile f = u.files.get(i);
            String name = day.format(f.uploaded);
            if (!byDay.containsKey(name)) {
                byDay.put(name, new ArrayList<StoredFile>());
            }
            byDay.get(name).add(f);
        }
        JsonArray folders = new JsonArray();
        for (Map.Entry<String, List<StoredFile>> e : byDay.entrySet()) {
            JsonArray docs = new JsonArray();
            int lines = 0;
            for (StoredFile f : e.getValue()) {
                docs.add(document(f));
                lines += f.lines();
            }
            JsonObject folder = new JsonObject();
            folder.addProperty("FolderName", e.getKey());
            folder.addProperty("DocumentCount", String.valueOf(e.getValue().size()));
            folder.addProperty("Lines", String.valueOf(lines));
            folder.addProperty("Color", "GREEN");
            folder.add("FileList", docs);
            folders.add(folder);
        }
        JsonObject o = new JsonObject();
        o.add("VoiceFileHistory", folders);
        return json(o);
    }

    private JsonObject document(StoredFile f) {
        JsonObject d = new JsonObject();
        d.addProperty("DocId", f.docId);
        d.addProperty("EncryptedDocId", Base64.getUrlEncoder().encodeToString(("doc:" + f.docId).getBytes(StandardCharsets.UTF_8)));
        d.addProperty("DocFileName", f.name);
        d.addProperty("Status", "Ready");
        d.addProperty("VoiceFilePath", f.voicePath);
        d.addProperty("DocFilePath", f.docPath);
        d.addProperty("DocReadyDate", iso(f.uploaded));
        d.addProperty("Size", String.valueOf((f.doc.length + 1023) / 1024));
        d.addProperty("Lines", String.valueOf(f.lines()));
        d.addProperty("Color", "GREEN");
        return d;
    }

    private Reply download(User u, String path) {
        for (StoredFile f : u.files) {
            if (f.docPath.equals(path)) {
                return new Reply(200, "application/msword", f.doc);
            }
            if (f.voicePath.equals(path)) {
                return new Reply(200, "application/octet-stream", f.bytes);
            }
        }
        return error(404, "No such file for this user.");
    }

    // ---- helpers ----

    private void addUser(String email, String password, String first, String last, String type) {
        User u = new User();
        u.email = email;
        u.password = password;
        u.firstName = first;
        u.lastName = last;
        u.userType = type;
        for (String kind : NOTIFICATION_KINDS) {
            long id = ++lastId;
            u.notificationActive.put(id, true);
            u.notificationName.put(id, kind);
        }
        users.put(key(email), u);
    }

    /** Price per minute by TAT in hours: a shorter TAT costs more. */
    static double charge(long seconds, int tat) {
        double perMinute = tat <= 12 ? 2.00 : tat <= 24 ? 1.50 : 1.00;
        return round(seconds * perMinute / 60.0);
    }

    /** "HH:MM:SS" to seconds, or -1 when it is not in that form. */
    static long seconds(String duration) {
        String[] p = duration == null ? new String[0] : duration.trim().split(":");
        if (p.length != 3) {
            return -1;
        }
        try {
            long h = Long.parseLong(p[0]), m = Long.parseLong(p[1]), s = Long.parseLong(p[2]);
            return h < 0 || m < 0 || m > 59 || s < 0 || s > 59 ? -1 : h * 3600 + m * 60 + s;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean same(double a, double b) {
        return Math.abs(a - b) < 0.005;
    }

    static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double dbl(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String iso(Date d) {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(d);
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return o;
    }

    static Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(String text) {
        return json(message(text));
    }

    /** A refusal the app reads as such: HTTP 200 with ErrorMessage and no Message. */
    static Reply refuse(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorMessage", text);
        return json(o);
    }

    static Reply error(int status, String text) {
        Reply r = refuse(text);
        r.status = status;
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Options: --port N (default 8080) and --contract email:password:First:Last (repeatable); the
     * lines of stubs/server/contract-accounts.txt, when present, add contract accounts too.
     */
    public static void main(String[] args) throws IOException {
        int port = 8080;
        List<String> contracts = new ArrayList<>();
        File file = new File("stubs/server/contract-accounts.txt");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    contracts.add(line.trim());
                }
            }
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--contract") && i + 1 < args.length) {
                contracts.add(args[++i]);
            } else {
                throw new IllegalArgumentException("Usage: [--port N] [--contract email:password:First:Last]...");
            }
        }
        StubServer server = start(port);
        for (String c : contracts) {
            String[] p = c.split(":", 4);
            if (p.length != 4) {
                server.stop();
                throw new IllegalArgumentException("Contract account is not email:password:First:Last: " + c);
            }
            server.addContractAccount(p[0], p[1], p[2], p[3]);
            System.out.println("Contract account: " + p[0]);
        }
        System.out.println("http://127.0.0.1:" + server.port() + BASE);
    }
}
