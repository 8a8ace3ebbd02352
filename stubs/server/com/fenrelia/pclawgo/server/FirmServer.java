/*
 * Stand-in for the firm's server (not part of the app): a working replacement that the start
 * command and the tests run on this machine, at the app's R.string.baseurl
 * (http://127.0.0.1:18080/). It answers POST /<MessageType> as the app sends them (JSON body,
 * signed headers), from the firm's records in stubs/server/firm-data.json (FirmData):
 *   login, Versioninfo, matters, TaskCodes, ExpCodes, Rates, GetRate, Addbilling, billing, Contacts,
 *   ClientAccounting, ARBalance, TotalTrustEntries, UnBilledTime, UnBilledDisb, TrustBankAccounts.
 * Every request is checked: BodyHash = B64(SHA-256(body)), Email = B64(address), and
 * MessageHash = B64(SHA-256(MessageType + MessageID + Timestamp + email + passwordHash + BodyHash))
 * against the account's stored password hash. Failures come back as an HTTP error status with
 * {"ErrorCode":n,"ErrorMessage":"..."}: 401/1002 for an unknown email or wrong password, 401/1005
 * for a malformed signature, 404/1008 for an empty result, 400/1001 for a bad request body.
 * It holds no licence data and answers no licence question.
 *
 * Run alone: java -cp <classes>:gson.jar com.fenrelia.pclawgo.server.FirmServer [port] [data file]
 */
package com.fenrelia.pclawgo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.fenrelia.pclawgo.server.FirmData.Account;
import com.fenrelia.pclawgo.server.FirmData.Contact;
import com.fenrelia.pclawgo.server.FirmData.Disbursement;
import com.fenrelia.pclawgo.server.FirmData.ExpCode;
import com.fenrelia.pclawgo.server.FirmData.Invoice;
import com.fenrelia.pclawgo.server.FirmData.Lawyer;
import com.fenrelia.pclawgo.server.FirmData.Matter;
import com.fenrelia.pclawgo.server.FirmData.Rate;
import com.fenrelia.pclawgo.server.FirmData.RateChoice;
import com.fenrelia.pclawgo.server.FirmData.Receipt;
import com.fenrelia.pclawgo.server.FirmData.TaskCode;
import com.fenrelia.pclawgo.server.FirmData.TimeEntry;
import com.fenrelia.pclawgo.server.FirmData.TrustAccount;
import com.fenrelia.pclawgo.server.FirmData.TrustEntry;

import static com.fenrelia.pclawgo.server.FirmData.dollars;
import static com.fenrelia.pclawgo.server.FirmData.grouped;
import static com.fenrelia.pclawgo.server.FirmData.isBlank;
import static com.fenrelia.pclawgo.server.FirmData.money;
import static com.fenrelia.pclawgo.server.FirmData.wire;

public final class FirmServer {

    public static final int DEFAULT_PORT = 18080;

    /** Error codes the app knows (RequestManager, LoginActivity, VersionCheckCallback). */
    public static final int ERR_BAD_REQUEST = 1001;
    public static final int ERR_AUTH = 1002;
    public static final int ERR_SIGNATURE = 1005;
    public static final int ERR_LOGIN_DISABLED = 1007;
    public static final int ERR_NOT_FOUND = 1008;
    public static final int ERR_SERVICE_OLDER = 1026;
    public static final int ERR_APP_OLDER = 1027;

    /** Key in System.getProperties() of the server that startShared started, visible to every class loader. */
    private static final String SHARED_KEY = FirmServer.class.getName() + ".shared";

    private static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

    private final FirmData data;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final boolean verbose = Boolean.getBoolean("firm.server.verbose");

    private FirmServer(FirmData data, HttpServer http) {
        this.data = data;
        this.http = http;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "firm-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port with the given records. */
    public static FirmServer start(int port, FirmData data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FirmServer server = new FirmServer(data, http);
        http.start();
        return server;
    }

    /** Starts a server on the app's port with the records of stubs/server/firm-data.json. */
    public static FirmServer start() throws IOException {
        return start(DEFAULT_PORT, FirmData.loadDefault());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public FirmData data() {
        return data;
    }

    // ---- one server per JVM, whatever class loader asks (Robolectric loads test classes per sandbox) ----

    /** Starts the server on the port unless one started here is already running; true if it started now. */
    public static boolean startShared(int port) throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SHARED_KEY) != null) {
                return false;
            }
            FirmServer server = start(port, FirmData.loadDefault());
            Runnable stopper = server::stop;
            System.getProperties().put(SHARED_KEY, stopper);
            return true;
        }
    }

    /** Stops the server that startShared started, if any. */
    public static void stopShared() {
        synchronized (System.getProperties()) {
            Object stopper = System.getProperties().remove(SHARED_KEY);
            if (stopper instanceof Runnable) {
                ((Runnable) stopper).run();
            }
        }
    }

    public static boolean isSharedRunning() {
        return System.getProperties().get(SHARED_KEY) != null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        FirmData data = args.length > 1 ? FirmData.load(Paths.get(args[1])) : FirmData.loadDefault();
        FirmServer server = start(port, data);
        System.out.println("Firm server for " + data.firmName + " listening on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    /** An answer other than 200. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        String type = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                throw new ApiError(405, ERR_BAD_REQUEST, "Only POST is served");
            }
            if (!isKnownType(type)) {
                throw new ApiError(404, ERR_NOT_FOUND, "Unknown message type: " + type);
            }
            String text = new String(body, StandardCharsets.UTF_8);
            Account account = authenticate(ex.getRequestHeaders(), type, body);
            JsonObject req = parseBody(text);
            JsonElement result;
            synchronized (data) {
                result = dispatch(type, account, req);
            }
            answer = gson.toJson(result);
        } catch (ApiError e) {
            status = e.status;
            answer = errorJson(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = errorJson(1000, "Server error: " + e);
        }
        if (verbose) {
            System.err.println("[firm-server] " + type + " " + new String(body, StandardCharsets.UTF_8) + " -> " + status + " " + answer);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String errorJson(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", code);
        o.addProperty("ErrorMessage", message);
        return gson.toJson(o);
    }

    private static boolean isKnownType(String type) {
        switch (type) {
            case "login": case "Versioninfo": case "matters": case "TaskCodes": case "ExpCodes": case "Rates":
            case "GetRate": case "Addbilling": case "billing": case "Contacts": case "ClientAccounting":
            case "ARBalance": case "TotalTrustEntries": case "UnBilledTime": case "UnBilledDisb": case "TrustBankAccounts":
                return true;
            default:
                return false;
        }
    }

    // ---- signature check, as app.cache.util.ApiHelper.buildHeaders builds it ----

    static String sha256Base64(byte[] bytes) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Base64(String text) {
        return sha256Base64(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String header(Headers headers, String name) throws ApiError {
        String value = headers.getFirst(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(401, ERR_SIGNATURE, "Missing header " + name);
        }
        return value;
    }

    private Account authenticate(Headers headers, String type, byte[] body) throws ApiError {
        String messageType = header(headers, "MessageType");
        String messageId = header(headers, "MessageID");
        String timestamp = header(headers, "Timestamp");
        String emailB64 = header(headers, "Email");
        String messageHash = header(headers, "MessageHash");
        String bodyHash = header(headers, "BodyHash");
        if (!messageType.equals(type)) {
            throw new ApiError(401, ERR_SIGNATURE, "MessageType header does not match the request");
        }
        if (!bodyHash.equals(sha256Base64(body))) {
            throw new ApiError(401, ERR_SIGNATURE, "BodyHash does not match the body");
        }
        String email;
        try {
            email = new String(Base64.getDecoder().decode(emailB64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(401, ERR_AUTH, "Invalid email or password");
        }
        Account account = data.account(email);
        if (account == null) {
            throw new ApiError(401, ERR_AUTH, "Invalid email or password");
        }
        String expected = sha256Base64(messageType + messageId + timestamp + email + account.passwordHash + bodyHash);
        if (!expected.equals(messageHash)) {
            throw new ApiError(401, ERR_AUTH, "Invalid email or password");
        }
        String customer = headers.getFirst("CustomerID");
        if (!isBlank(customer) && !customer.equals(account.serviceIdentifier)) {
            throw new ApiError(401, ERR_SIGNATURE, "CustomerID does not belong to this user");
        }
        if (!"true".equalsIgnoreCase(account.isLoginEnabled)) {
            throw new ApiError(401, ERR_LOGIN_DISABLED, "Login is disabled for this user");
        }
        return account;
    }

    private static JsonObject parseBody(String text) throws ApiError {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                throw new ApiError(400, ERR_BAD_REQUEST, "The body must be a JSON object");
            }
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, ERR_BAD_REQUEST, "The body is not JSON");
        }
    }

    // ---- request fields ----

    private static String str(JsonObject req, String... keys) {
        for (String key : keys) {
            JsonElement e = req.get(key);
            if (e != null && !e.isJsonNull()) {
                String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!s.trim().isEmpty()) return s.trim();
            }
        }
        return null;
    }

    private static boolean bool(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) return false;
        String s = e.getAsString();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    private static int intOr(JsonObject req, String key, int fallback) throws ApiError {
        String s = str(req, key);
        if (s == null) return fallback;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, ERR_BAD_REQUEST, key + " is not a number");
        }
    }

    private static LocalDate dateOr(JsonObject req, String key) throws ApiError {
        String s = str(req, key);
        if (s == null) return null;
        try {
            return LocalDate.parse(s.length() >= 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            throw new ApiError(400, ERR_BAD_REQUEST, key + " is not a date (yyyy-MM-dd'T'HH:mm:ss)");
        }
    }

    /** The day range of fromDate/toDate, both ends included; a missing end is open. */
    private static final class Range {
        final LocalDate from, to;

        Range(LocalDate from, LocalDate to) {
            this.from = from;
            this.to = to;
        }

        boolean contains(LocalDateTime t) {
            LocalDate d = t.toLocalDate();
            return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
        }
    }

    private static Range range(JsonObject req) throws ApiError {
        LocalDate from = dateOr(req, "fromDate");
        LocalDate to = dateOr(req, "toDate");
        if (from != null && to != null && from.isAfter(to)) {
            throw new ApiError(400, ERR_BAD_REQUEST, "fromDate is after toDate");
        }
        return new Range(from, to);
    }

    private static boolean matches(String term, String... fields) {
        if (term == null) return true;
        String t = term.toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (f != null && f.toLowerCase(Locale.ROOT).contains(t)) return true;
        }
        return false;
    }

    /** Pages the list by pageNumber/pageSize; an empty page is a 404. */
    private static JsonArray page(JsonObject req, List<JsonObject> items, String what) throws ApiError {
        int pageNumber = Math.max(1, intOr(req, "pageNumber", 1));
        int pageSize = intOr(req, "pageSize", 100);
        if (pageSize <= 0) pageSize = 100;
        JsonArray out = new JsonArray();
        long start = (long) (pageNumber - 1) * pageSize;
        for (long i = start; i < items.size() && i < start + pageSize; i++) {
            out.add(items.get((int) i));
        }
        if (out.size() == 0) {
            throw new ApiError(404, ERR_NOT_FOUND, "No " + what + " found");
        }
        return out;
    }

    private Matter requireMatter(JsonObject req) throws ApiError {
        String id = str(req, "MatterID", "MatterId", "matterId");
        if (id == null) {
            throw new ApiError(400, ERR_BAD_REQUEST, "MatterID is required");
        }
        Matter m = data.matter(id);
        if (m == null) {
            throw new ApiError(404, ERR_NOT_FOUND, "No matter with id " + id);
        }
        return m;
    }

    // ---- messages ----

    private JsonElement dispatch(String type, Account account, JsonObject req) throws ApiError {
        switch (type) {
            case "login": return login(account);
            case "Versioninfo": return versionInfo(account, req);
            case "matters": return matters(account, req);
            case "TaskCodes": return taskCodes(req);
            case "ExpCodes": return expCodes(req);
            case "Rates": return rates(req);
            case "GetRate": return getRate(account, req);
            case "Addbilling": return addBilling(account, req);
            case "billing": return billing(account, req);
            case "Contacts": return contacts(req);
            case "ClientAccounting": return clientAccounting(req);
            case "ARBalance": return arBalance(req);
            case "TotalTrustEntries": return trustEntries(req);
            case "UnBilledTime": return unbilledTime(req);
            case "UnBilledDisb": return unbilledDisb(req);
            case "TrustBankAccounts": return trustBankAccounts(req);
            default: throw new ApiError(404, ERR_NOT_FOUND, "Unknown message type: " + type);
        }
    }

    private JsonObject login(Account account) {
        Lawyer lawyer = data.lawyer(account.lawyerId);
        Rate rate = lawyer == null ? null : data.rate(lawyer.rateId);
        JsonObject o = new JsonObject();
        o.addProperty("Email", account.email);
        o.addProperty("ServiceIdentifier", account.serviceIdentifier);
        o.addProperty("DefaultUserLawyerId", account.lawyerId);
        o.addProperty("DefaultUserLawyerRate", rate == null ? "" : money(rate.rateAmount));
        o.addProperty("IsLoginEnabled", account.isLoginEnabled);
        o.addProperty("IsMobilityEnabled", account.isMobilityEnabled);
        return o;
    }

    /** Equal versions: both numbers. Otherwise ErrorData says which side is older (1026 server, 1027 app). */
    private JsonObject versionInfo(Account account, JsonObject req) throws ApiError {
        String given = str(req, "GoAppVesion");
        double app;
        try {
            app = given == null ? 0 : Double.parseDouble(given);
        } catch (NumberFormatException e) {
            throw new ApiError(400, ERR_BAD_REQUEST, "GoAppVesion is not a version number");
        }
        double service = data.goServiceVersion;
        JsonObject o = new JsonObject();
        o.addProperty("Email", account.email);
        o.addProperty("GoAppVesion", app);
        o.addProperty("GoServiceVersion", service);
        if (Double.compare(app, service) != 0) {
            int code = service < app ? ERR_SERVICE_OLDER : ERR_APP_OLDER;
            String message = service < app
                    ? "The firm's connection manager (version " + service + ") is older than this app (version " + app + "); some features are unavailable."
                    : "This app (version " + app + ") is older than the firm's connection manager (version " + service + "); please update the app.";
            JsonObject err = new JsonObject();
            err.addProperty("ErrorCode", code);
            err.addProperty("ErrorMessage", message);
            o.add("ErrorData", err);
            o.addProperty("ErrorCode", code);
            o.addProperty("ErrorMessage", message);
        }
        return o;
    }

    private JsonArray matters(Account account, JsonObject req) throws ApiError {
        String term = str(req, "SearchTerm", "searchTerm");
        String lawyerId = str(req, "LawyerId");
        if (lawyerId == null) lawyerId = account.lawyerId;
        if (data.lawyer(lawyerId) == null) {
            throw new ApiError(404, ERR_NOT_FOUND, "No lawyer with id " + lawyerId);
        }
        boolean responsibleOnly = bool(req, "FilterByResponsibleLawyer");
        String matterId = str(req, "MatterID");
        List<Matter> found = new ArrayList<>();
        for (Matter m : data.matters) {
            Contact client = data.contact(m.clientID);
            if (!matches(term, m.matterCode, m.matterName, client == null ? null : client.contactName,
                    client == null ? null : client.contactCode)) continue;
            if (responsibleOnly && !lawyerId.equals(m.lawyerId)) continue;
            if (matterId != null && !matterId.equals(m.matterId)) continue;
            found.add(m);
        }
        found.sort(Comparator.comparing(m -> m.matterCode));
        List<JsonObject> out = new ArrayList<>();
        for (Matter m : found) out.add(matterJson(m, lawyerId));
        return page(req, out, "matters");
    }

    private JsonObject matterJson(Matter m, String lawyerId) {
        Contact client = data.contact(m.clientID);
        Lawyer responsible = data.lawyer(m.lawyerId);
        RateChoice rate = data.rateFor(m, null, lawyerId);
        JsonObject o = new JsonObject();
        o.addProperty("MatterId", m.matterId);
        o.addProperty("MatterName", m.matterName);
        o.addProperty("MatterCode", m.matterCode);
        o.addProperty("RelatedContactID", m.clientID);
        o.addProperty("RelatedContactCode", client == null ? "" : client.contactCode);
        o.addProperty("RelatedContactName", client == null ? "" : client.contactName);
        o.addProperty("MatterTaskBased", m.taskBased ? "1" : "0");
        o.addProperty("TypeOfLawID", m.taskBased && m.typeOfLawID != null ? m.typeOfLawID : "0");
        o.addProperty("Rate", money(rate.rateAmount));
        o.addProperty("RateId", rate.rateId);
        o.addProperty("LawyerId", m.lawyerId);
        o.addProperty("LawyerName", responsible == null ? "" : responsible.lawyerName);
        o.addProperty("IsExceptionRate", rate.exception);
        return o;
    }

    private JsonArray taskCodes(JsonObject req) throws ApiError {
        String term = str(req, "SearchTerm", "searchTerm");
        String typeOfLaw = str(req, "typeOfLawId", "TypeOfLawID");
        List<JsonObject> out = new ArrayList<>();
        for (TaskCode t : data.taskCodes) {
            if (!matches(term, t.taskCodeNickName, t.taskCodeName)) continue;
            if (typeOfLaw != null && !typeOfLaw.equals(t.typeOfLawID)) continue;
            out.add(taskCodeJson(t));
        }
        out.sort(Comparator.comparing(o -> o.get("TaskCodeNickName").getAsString()));
        return page(req, out, "task codes");
    }

    private static JsonObject taskCodeJson(TaskCode t) {
        JsonObject o = new JsonObject();
        o.addProperty("TaskCodeID", t.taskCodeID);
        o.addProperty("TaskCodeName", t.taskCodeName);
        o.addProperty("TaskCodeNickName", t.taskCodeNickName);
        o.addProperty("TaskCodeRate", t.taskCodeRate == null ? "" : money(t.taskCodeRate));
        return o;
    }

    private JsonArray expCodes(JsonObject req) throws ApiError {
        String term = str(req, "SearchTerm", "searchTerm");
        List<JsonObject> out = new ArrayList<>();
        for (ExpCode e : data.expCodes) {
            if (!matches(term, e.expCodeNickName, e.expCodeName)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ExpCodeID", e.expCodeID);
            o.addProperty("ExpCodeNickName", e.expCodeNickName);
            o.addProperty("ExpCodeName", e.expCodeName);
            out.add(o);
        }
        out.sort(Comparator.comparing(o -> o.get("ExpCodeNickName").getAsString()));
        return page(req, out, "explanation codes");
    }

    private JsonArray rates(JsonObject req) throws ApiError {
        String term = str(req, "SearchTerm", "searchTerm");
        List<JsonObject> out = new ArrayList<>();
        for (Rate r : data.rates) {
            if (!matches(term, r.rateName, money(r.rateAmount))) continue;
            out.add(rateJson(r.rateName, r.rateId, r.rateAmount));
        }
        out.sort(Comparator.comparing(o -> o.get("RateName").getAsString()));
        return page(req, out, "rates");
    }

    private static JsonObject rateJson(String name, String id, BigDecimal amount) {
        JsonObject o = new JsonObject();
        o.addProperty("RateName", name);
        o.addProperty("RateId", id);
        o.addProperty("RateAmount", money(amount));
        return o;
    }

    private JsonObject getRate(Account account, JsonObject req) throws ApiError {
        String matterId = str(req, "MatterID");
        String taskId = str(req, "TaskID", "TaskCodeId");
        String lawyerId = str(req, "LawyerId");
        if (lawyerId == null) lawyerId = account.lawyerId;
        Matter matter = null;
        if (matterId != null) {
            matter = data.matter(matterId);
            if (matter == null) throw new ApiError(404, ERR_NOT_FOUND, "No matter with id " + matterId);
        }
        TaskCode task = null;
        if (taskId != null) {
            task = data.taskCode(taskId);
            if (task == null) throw new ApiError(404, ERR_NOT_FOUND, "No task code with id " + taskId);
        }
        if (data.lawyer(lawyerId) == null) {
            throw new ApiError(404, ERR_NOT_FOUND, "No lawyer with id " + lawyerId);
        }
        RateChoice rate = data.rateFor(matter, task, lawyerId);
        return rateJson(rate.rateName, rate.rateId, rate.rateAmount);
    }

    private JsonObject addBilling(Account account, JsonObject req) throws ApiError {
        String matterId = str(req, "MatterID", "BillingMatterID");
        if (matterId == null) throw new ApiError(400, ERR_BAD_REQUEST, "MatterID is required");
        Matter matter = data.matter(matterId);
        if (matter == null) throw new ApiError(400, ERR_BAD_REQUEST, "No matter with id " + matterId);
        String billingMatterId = str(req, "BillingMatterID");
        if (billingMatterId != null && !billingMatterId.equals(matterId)) {
            throw new ApiError(400, ERR_BAD_REQUEST, "BillingMatterID differs from MatterID");
        }
        String lawyerId = str(req, "LawyerId");
        if (lawyerId == null) lawyerId = account.lawyerId;
        if (data.lawyer(lawyerId) == null) throw new ApiError(400, ERR_BAD_REQUEST, "No lawyer with id " + lawyerId);
        String entryDate = str(req, "EntryDate");
        if (entryDate == null) throw new ApiError(400, ERR_BAD_REQUEST, "EntryDate is required");
        LocalDateTime at;
        try {
            at = FirmData.parseDate(entryDate, LocalDate.now());
        } catch (RuntimeException e) {
            throw new ApiError(400, ERR_BAD_REQUEST, "EntryDate is not a date (yyyy-MM-dd'T'HH:mm:ss)");
        }
        long duration;
        try {
            duration = Long.parseLong(str(req, "Duration") == null ? "0" : str(req, "Duration"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, ERR_BAD_REQUEST, "Duration is not a whole number of seconds");
        }
        if (duration <= 0) throw new ApiError(400, ERR_BAD_REQUEST, "Duration must be more than zero");
        String taskId = str(req, "TaskCodeId");
        TaskCode task = taskId == null ? null : data.taskCode(taskId);
        if (taskId != null && task == null) throw new ApiError(400, ERR_BAD_REQUEST, "No task code with id " + taskId);
        String activityId = str(req, "ActivityId");
        if (activityId != null && data.expCode(activityId) == null) {
            throw new ApiError(400, ERR_BAD_REQUEST, "No explanation code with id " + activityId);
        }
        String rateText = str(req, "Rate");
        BigDecimal rate;
        try {
            rate = rateText == null ? data.rateFor(matter, task, lawyerId).rateAmount : FirmData.parseMoney(rateText);
        } catch (NumberFormatException e) {
            throw new ApiError(400, ERR_BAD_REQUEST, "Rate is not an amount");
        }
        TimeEntry e = new TimeEntry();
        e.matterID = matterId;
        e.lawyerId = lawyerId;
        e.entryDate = FirmData.wire(at);
        e.at = at;
        e.duration = duration;
        e.taskCodeId = taskId;
        e.activityId = activityId;
        e.explanation = str(req, "Explanation");
        e.notes = str(req, "Notes");
        e.rate = money(rate);
        e.holdFlag = bool(req, "HoldFlag");
        data.addTimeEntry(e);
        return billingJson(e);
    }

    /** The user's own time entries (billed and unbilled) of one week: fromDate..toDate, or the Sunday-to-Saturday week of forDate. */
    private JsonArray billing(Account account, JsonObject req) throws ApiError {
        Range r = range(req);
        if (r.from == null || r.to == null) {
            LocalDate forDate = dateOr(req, "forDate");
            if (forDate == null) throw new ApiError(400, ERR_BAD_REQUEST, "fromDate and toDate, or forDate, are required");
            LocalDate sunday = forDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
            r = new Range(r.from != null ? r.from : sunday, r.to != null ? r.to : sunday.plusDays(6));
        }
        List<TimeEntry> found = new ArrayList<>();
        for (TimeEntry e : data.timeEntries) {
            if (account.lawyerId.equals(e.lawyerId) && r.contains(e.at)) found.add(e);
        }
        found.sort(Comparator.comparing(e -> e.at));
        List<JsonObject> out = new ArrayList<>();
        for (TimeEntry e : found) out.add(billingJson(e));
        return page(req, out, "time entries");
    }

    private JsonObject billingJson(TimeEntry e) {
        Matter m = data.matter(e.matterID);
        Contact client = m == null ? null : data.contact(m.clientID);
        ExpCode exp = e.activityId == null ? null : data.expCode(e.activityId);
        TaskCode task = e.taskCodeId == null ? null : data.taskCode(e.taskCodeId);
        JsonObject o = new JsonObject();
        o.addProperty("BillingID", e.billingID);
        o.addProperty("ContactName", client == null ? "" : client.contactName);
        o.addProperty("ContactID", client == null ? "" : client.contactID);
        o.addProperty("MatterID", e.matterID);
        o.addProperty("MatterCode", m == null ? "" : m.matterCode);
        o.addProperty("MatterName", m == null ? "" : m.matterName);
        o.addProperty("MatterDesc", matterDesc(m));
        o.addProperty("ActivityId", e.activityId == null ? "" : e.activityId);
        o.addProperty("ExpCodeNickName", exp == null ? "" : exp.expCodeNickName);
        o.addProperty("ExpCodeName", exp == null ? "" : exp.expCodeName);
        o.addProperty("Explanation", e.explanation == null ? "" : e.explanation);
        o.addProperty("Duration", e.duration);
        o.addProperty("EntryDate", wire(e.at));
        o.addProperty("HoldStatus", e.holdFlag);
        o.addProperty("Rate", e.rate);
        o.addProperty("TaskCodeId", e.taskCodeId == null ? "" : e.taskCodeId);
        o.addProperty("TaskCodeNickName", task == null ? "" : task.taskCodeNickName);
        o.addProperty("TaskCodeName", task == null ? "" : task.taskCodeName);
        o.addProperty("LawyerId", e.lawyerId);
        return o;
    }

    private static String matterDesc(Matter m) {
        if (m == null) return "";
        return isBlank(m.description) ? m.matterName : m.description;
    }

    private JsonArray contacts(JsonObject req) throws ApiError {
        String term = str(req, "searchTerm", "SearchTerm");
        String contactId = str(req, "ContactID");
        List<Contact> found = new ArrayList<>();
        for (Contact c : data.contacts) {
            if (contactId != null && !contactId.equals(c.contactID)) continue;
            if (!matches(term, c.contactName, c.contactNickName, c.contactFirstName, c.contactLastName,
                    c.contactBusPhone, c.contactCellPhone, c.contactHomePhone, c.contactBusEmail, c.contactHomeEmail, c.city)) continue;
            found.add(c);
        }
        found.sort(Comparator.comparing(c -> c.contactName.toLowerCase(Locale.ROOT)));
        List<JsonObject> out = new ArrayList<>();
        for (Contact c : found) out.add(contactJson(c));
        return page(req, out, "contacts");
    }

    private JsonObject contactJson(Contact c) {
        String cityLine = join(" ", join(", ", c.city, c.province), c.postalCode);
        Matter related = data.firstMatterOf(c.contactID);
        JsonObject o = new JsonObject();
        o.addProperty("ContactID", c.contactID);
        o.addProperty("ContactCode", c.contactCode);
        o.addProperty("ContactNickName", nz(c.contactNickName));
        o.addProperty("ContactName", c.contactName);
        o.addProperty("ContactFirstName", nz(c.contactFirstName));
        o.addProperty("ContactLastName", nz(c.contactLastName));
        o.addProperty("ContactBusPhone", nz(c.contactBusPhone));
        o.addProperty("ContactCellPhone", nz(c.contactCellPhone));
        o.addProperty("ContactHomePhone", nz(c.contactHomePhone));
        o.addProperty("ContactBusEmail", nz(c.contactBusEmail));
        o.addProperty("ContactHomeEmail", nz(c.contactHomeEmail));
        o.addProperty("ContactFirstAddr1", nz(c.street));
        o.addProperty("ContactFirstAddr2", nz(c.suite));
        o.addProperty("ContactFirstAddr1line", join(", ", c.street, c.suite, cityLine, c.country));
        o.addProperty("ContactFirstAddr3lines", join("\n", join(", ", c.street, c.suite), cityLine, c.country));
        o.addProperty("ContactFirstAddr4lines", join("\n", c.street, c.suite, cityLine, c.country));
        o.addProperty("ContactFirstCity", nz(c.city));
        o.addProperty("ContactFirstProv", nz(c.province));
        o.addProperty("ContactFirstCountry", nz(c.country));
        o.addProperty("RelatedMatterCode", related == null ? "" : related.matterCode);
        o.addProperty("RelatedMatterId", related == null ? "" : related.matterId);
        o.addProperty("RelatedMatterName", related == null ? "" : related.matterName);
        return o;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String join(String sep, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (isBlank(p)) continue;
            if (sb.length() > 0) sb.append(sep);
            sb.append(p.trim());
        }
        return sb.toString();
    }

    // ---- client accounting ----

    private JsonObject clientAccounting(JsonObject req) throws ApiError {
        Matter m = requireMatter(req);
        String id = m.matterId;

        BigDecimal feesBilled = BigDecimal.ZERO, feesUnbilled = BigDecimal.ZERO;
        long secondsBilled = 0, secondsUnbilled = 0;
        LocalDateTime lastFee = null;
        for (TimeEntry e : data.timeEntries) {
            if (!id.equals(e.matterID)) continue;
            if (e.invoiceID != null) {
                feesBilled = feesBilled.add(FirmData.amountOf(e));
                secondsBilled += e.duration;
            } else {
                feesUnbilled = feesUnbilled.add(FirmData.amountOf(e));
                secondsUnbilled += e.duration;
            }
            lastFee = later(lastFee, e.at);
        }
        BigDecimal disbBilled = BigDecimal.ZERO, disbUnbilled = BigDecimal.ZERO;
        LocalDateTime lastDisb = null;
        for (Disbursement d : data.disbursements) {
            if (!id.equals(d.matterID)) continue;
            if (d.invoiceID != null) disbBilled = disbBilled.add(d.amount);
            else disbUnbilled = disbUnbilled.add(d.amount);
            lastDisb = later(lastDisb, d.at);
        }
        BigDecimal billed = BigDecimal.ZERO, paidOnInvoices = BigDecimal.ZERO, tax = BigDecimal.ZERO, taxFees = BigDecimal.ZERO;
        LocalDateTime lastBilled = null;
        for (Invoice inv : data.invoices) {
            if (!id.equals(inv.matterID)) continue;
            billed = billed.add(data.total(inv));
            paidOnInvoices = paidOnInvoices.add(data.paid(inv));
            tax = tax.add(data.tax(inv));
            taxFees = taxFees.add(data.taxOnFees(inv));
            lastBilled = later(lastBilled, inv.at);
        }
        BigDecimal receipts = BigDecimal.ZERO, retainer = BigDecimal.ZERO, lastReceiptAmount = BigDecimal.ZERO;
        LocalDateTime lastReceipt = null;
        for (Receipt r : data.receipts) {
            if (!id.equals(r.matterID)) continue;
            receipts = receipts.add(r.amount);
            if (r.invoiceID == null) retainer = retainer.add(r.amount);
            if (lastReceipt == null || r.at.isAfter(lastReceipt)) {
                lastReceipt = r.at;
                lastReceiptAmount = r.amount;
            }
        }
        BigDecimal trust = BigDecimal.ZERO;
        LocalDateTime lastTrust = null;
        for (TrustEntry t : data.trustEntries) {
            if (!id.equals(t.matterID)) continue;
            trust = trust.add(t.amount);
            lastTrust = later(lastTrust, t.at);
        }
        BigDecimal ar = billed.subtract(paidOnInvoices);
        LocalDateTime lastEntry = later(lastFee, lastDisb);
        LocalDateTime lastActivity = later(later(lastEntry, lastBilled), later(lastReceipt, lastTrust));

        JsonObject o = new JsonObject();
        o.addProperty("MatterId", m.matterId);
        o.addProperty("MatterCode", m.matterCode);
        o.addProperty("MatterName", m.matterName);
        o.addProperty("TrustBalance", grouped(trust));
        o.addProperty("MatterTrustBalance", grouped(trust));
        o.addProperty("ARValues", grouped(ar));
        o.addProperty("MatterTotalAR", grouped(ar));
        o.addProperty("UnBilledValues", grouped(feesUnbilled.add(disbUnbilled)));
        o.addProperty("GeneralRetainer", grouped(retainer));
        o.addProperty("BilledValues", grouped(billed));
        o.addProperty("CollectedTotal", grouped(paidOnInvoices));
        o.addProperty("MatterTotalFees", grouped(feesBilled.add(feesUnbilled)));
        o.addProperty("MatterTotalFeesBilled", grouped(feesBilled));
        o.addProperty("MatterTotalFeesUnbilled", grouped(feesUnbilled));
        o.addProperty("MatterTotalDisbBilled", grouped(disbBilled));
        o.addProperty("MatterTotalDisbUnbilled", grouped(disbUnbilled));
        o.addProperty("MatterTotalHours", hours(secondsBilled + secondsUnbilled));
        o.addProperty("MatterTotalHoursBilled", hours(secondsBilled));
        o.addProperty("MatterTotalSeconds", String.valueOf(secondsBilled + secondsUnbilled));
        o.addProperty("MatterTotalSecondsBilled", String.valueOf(secondsBilled));
        o.addProperty("MatterTotalSecondUnbilled", String.valueOf(secondsUnbilled));
        o.addProperty("MatterTotalReceipts", grouped(receipts));
        o.addProperty("MatterTotalReceiptsBilled", grouped(paidOnInvoices));
        o.addProperty("MatterTotalReceiptsUnbilled", grouped(retainer));
        o.addProperty("MatterTotalLastReceiptAmount", grouped(lastReceiptAmount));
        o.addProperty("MatterTotalTax", grouped(tax));
        o.addProperty("MatterTotalTaxFees", grouped(taxFees));
        o.addProperty("MatterTotalTaxDisb", grouped(tax.subtract(taxFees)));
        o.addProperty("MatterTotalTaxandDisb", grouped(tax.add(disbBilled).add(disbUnbilled)));
        o.addProperty("MatterDateLastActivity", shortDate(lastActivity));
        o.addProperty("MatterDateLastEntry", shortDate(lastEntry));
        o.addProperty("MatterDateLastEntryDT", wire(lastEntry));
        o.addProperty("MatterDateLastFee", shortDate(lastFee));
        o.addProperty("MatterDateLastDisb", shortDate(lastDisb));
        o.addProperty("MatterDateLastBilled", shortDate(lastBilled));
        o.addProperty("MatterDateLastBilledDT", wire(lastBilled));
        o.addProperty("MatterDateLastReceipt", shortDate(lastReceipt));
        o.addProperty("MatterDateLastReceiptDT", wire(lastReceipt));
        o.addProperty("MatterDateLastTrust", shortDate(lastTrust));
        o.addProperty("MatterDateLastReminder", "");
        return o;
    }

    private static LocalDateTime later(LocalDateTime a, LocalDateTime b) {
        if (a == null) return b;
        if (b == null) return a;
        return b.isAfter(a) ? b : a;
    }

    private static String shortDate(LocalDateTime t) {
        return t == null ? "" : SHORT_DATE.format(t);
    }

    private static String hours(long seconds) {
        return BigDecimal.valueOf(seconds).divide(BigDecimal.valueOf(3600), 2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The matter's invoices of the period that still have a balance owing. */
    private JsonArray arBalance(JsonObject req) throws ApiError {
        Matter m = requireMatter(req);
        Range r = range(req);
        List<Invoice> found = new ArrayList<>();
        for (Invoice inv : data.invoices) {
            if (m.matterId.equals(inv.matterID) && r.contains(inv.at) && data.total(inv).compareTo(data.paid(inv)) != 0) {
                found.add(inv);
            }
        }
        found.sort(Comparator.comparing(inv -> inv.at));
        List<JsonObject> out = new ArrayList<>();
        for (Invoice inv : found) {
            BigDecimal total = data.total(inv);
            BigDecimal paid = data.paid(inv);
            JsonObject o = new JsonObject();
            o.addProperty("EntryID", inv.invoiceID);
            o.addProperty("EntryType", "Invoice");
            o.addProperty("InvoiceNumber", inv.invoiceNumber);
            o.addProperty("MatterCode", m.matterCode);
            o.addProperty("MatterID", m.matterId);
            o.addProperty("FeeAmount", money(data.fees(inv)));
            o.addProperty("DisbAmount", money(data.disbs(inv)));
            o.addProperty("TaxAmount", money(data.tax(inv)));
            o.addProperty("TotalBilled", money(total));
            o.addProperty("TotalPaid", money(paid));
            o.addProperty("TotalInvPaid", money(paid));
            o.addProperty("ARBalance", money(total.subtract(paid)));
            o.addProperty("InvoiceDate", wire(inv.at));
            o.addProperty("SecUserId", m.lawyerId);
            o.addProperty("TotalBilledValue", dollars(total));
            o.addProperty("OrgBilledAmountValue", dollars(total));
            out.add(o);
        }
        return page(req, out, "receivables");
    }

    /** The matter's trust entries of the period, all accounts; EntryID carries the trust account id (the app filters on it). */
    private JsonArray trustEntries(JsonObject req) throws ApiError {
        Matter m = requireMatter(req);
        Range r = range(req);
        List<TrustEntry> found = new ArrayList<>();
        for (TrustEntry t : data.trustEntries) {
            if (m.matterId.equals(t.matterID) && r.contains(t.at)) found.add(t);
        }
        found.sort(Comparator.comparing(t -> t.at));
        String unbilledFees = money(unbilledFees(m.matterId));
        String unbilledDisb = money(unbilledDisb(m.matterId));
        List<JsonObject> out = new ArrayList<>();
        for (TrustEntry t : found) {
            JsonObject o = new JsonObject();
            o.addProperty("BillingID", t.trustEntryID);
            o.addProperty("InvoiceID", "");
            o.addProperty("MatterID", t.matterID);
            o.addProperty("MatterDesc", matterDesc(m));
            o.addProperty("LawyerId", t.lawyerId);
            o.addProperty("EntryDate", wire(t.at));
            o.addProperty("EntryType", t.type);
            o.addProperty("EntryID", t.trustBankAcctID);
            o.addProperty("EntryPaidTo", nz(t.paidTo));
            o.addProperty("EntryReceiveFrom", nz(t.receivedFrom));
            o.addProperty("Explanation", nz(t.explanation));
            o.addProperty("Amount", money(t.amount));
            o.addProperty("EntryDuration", 0);
            o.addProperty("EntryChkNo", nz(t.chequeNo));
            o.addProperty("MatterUnBilledDisb", unbilledDisb);
            o.addProperty("MatterUnBilledFees", unbilledFees);
            o.addProperty("EntryAmountValue", dollars(t.amount));
            out.add(o);
        }
        return page(req, out, "trust entries");
    }

    private BigDecimal unbilledFees(String matterId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (TimeEntry e : data.timeEntries) {
            if (matterId.equals(e.matterID) && e.invoiceID == null) sum = sum.add(FirmData.amountOf(e));
        }
        return sum;
    }

    private BigDecimal unbilledDisb(String matterId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Disbursement d : data.disbursements) {
            if (matterId.equals(d.matterID) && d.invoiceID == null) sum = sum.add(d.amount);
        }
        return sum;
    }

    /** The matter's unbilled time entries of the period; Amount is whole currency units (the app reads a long). */
    private JsonArray unbilledTime(JsonObject req) throws ApiError {
        Matter m = requireMatter(req);
        Range r = range(req);
        Contact client = data.contact(m.clientID);
        List<TimeEntry> found = new ArrayList<>();
        for (TimeEntry e : data.timeEntries) {
            if (m.matterId.equals(e.matterID) && e.invoiceID == null && r.contains(e.at)) found.add(e);
        }
        found.sort(Comparator.comparing(e -> e.at));
        List<JsonObject> out = new ArrayList<>();
        for (TimeEntry e : found) {
            TaskCode task = e.taskCodeId == null ? null : data.taskCode(e.taskCodeId);
            ExpCode exp = e.activityId == null ? null : data.expCode(e.activityId);
            JsonObject o = new JsonObject();
            o.addProperty("BillingID", e.billingID);
            o.addProperty("TaskCodeId", nz(e.taskCodeId));
            o.addProperty("TaskCodeName", task == null ? "" : task.taskCodeName);
            o.addProperty("TaskCodeNickName", task == null ? "" : task.taskCodeNickName);
            o.addProperty("InvoiceID", "");
            o.addProperty("MatterID", e.matterID);
            o.addProperty("MatterDesc", matterDesc(m));
            o.addProperty("LawyerId", e.lawyerId);
            o.addProperty("ContactID", m.clientID);
            o.addProperty("Contact", client == null ? "" : client.contactCode);
            o.addProperty("ContactName", client == null ? "" : client.contactName);
            o.addProperty("Rate", e.rate);
            o.addProperty("Duration", e.duration);
            o.addProperty("Amount", FirmData.amountOf(e).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact());
            o.addProperty("EntryDate", wire(e.at));
            o.addProperty("ExpCodeNickName", exp == null ? "" : exp.expCodeNickName);
            o.addProperty("Explanation", nz(e.explanation));
            o.addProperty("ActivityId", longOr(e.activityId));
            o.addProperty("HoldFlag", e.holdFlag);
            o.addProperty("SecUserId", e.lawyerId);
            out.add(o);
        }
        return page(req, out, "unbilled time");
    }

    private static long longOr(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The matter's unbilled disbursements of the period. */
    private JsonArray unbilledDisb(JsonObject req) throws ApiError {
        Matter m = requireMatter(req);
        Range r = range(req);
        List<Disbursement> found = new ArrayList<>();
        for (Disbursement d : data.disbursements) {
            if (m.matterId.equals(d.matterID) && d.invoiceID == null && r.contains(d.at)) found.add(d);
        }
        found.sort(Comparator.comparing(d -> d.at));
        String unbilledFees = money(unbilledFees(m.matterId));
        String unbilledDisb = money(unbilledDisb(m.matterId));
        List<JsonObject> out = new ArrayList<>();
        for (Disbursement d : found) {
            ExpCode exp = isBlank(d.expCodeID) ? null : data.expCode(d.expCodeID);
            JsonObject o = new JsonObject();
            o.addProperty("BillingID", d.entryID);
            o.addProperty("InvoiceID", "");
            o.addProperty("MatterID", d.matterID);
            o.addProperty("MatterDesc", matterDesc(m));
            o.addProperty("LawyerId", d.lawyerId);
            o.addProperty("EntryDate", wire(d.at));
            o.addProperty("EntryType", "Disbursement");
            o.addProperty("EntryID", d.entryID);
            o.addProperty("EntryPaidTo", nz(d.paidTo));
            o.addProperty("EntryReceiveFrom", "");
            o.addProperty("ExpCodeNickName", exp == null ? "" : exp.expCodeNickName);
            o.addProperty("Explanation", nz(d.explanation));
            o.addProperty("Amount", grouped(d.amount));
            o.addProperty("EntryDuration", 0);
            o.addProperty("EntryChkNo", nz(d.chequeNo));
            o.addProperty("MatterUnBilledDisb", unbilledDisb);
            o.addProperty("MatterUnBilledFees", unbilledFees);
            o.addProperty("EntryAmountValue", dollars(d.amount));
            out.add(o);
        }
        return page(req, out, "unbilled disbursements");
    }

    /** Trust accounts holding entries of the matter (all accounts without MatterID), searchable by nickname or bank. */
    private JsonArray trustBankAccounts(JsonObject req) throws ApiError {
        String matterId = str(req, "MatterID");
        if (matterId != null && data.matter(matterId) == null) {
            throw new ApiError(404, ERR_NOT_FOUND, "No matter with id " + matterId);
        }
        String term = str(req, "SearchTerm", "searchTerm");
        List<JsonObject> out = new ArrayList<>();
        for (TrustAccount a : data.trustBankAccounts) {
            if (!matches(term, a.trustBankAcctNN, a.trustBankAcctBankName)) continue;
            if (matterId != null) {
                boolean used = false;
                for (TrustEntry t : data.trustEntries) {
                    if (matterId.equals(t.matterID) && a.trustBankAcctID.equals(t.trustBankAcctID)) used = true;
                }
                if (!used) continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("TrustBankAcctID", a.trustBankAcctID);
            o.addProperty("TrustBankAcctNN", a.trustBankAcctNN);
            o.addProperty("TrustBankAcctBankName", a.trustBankAcctBankName);
            out.add(o);
        }
        return page(req, out, "trust accounts");
    }
}
