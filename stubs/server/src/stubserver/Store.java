package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;


/**
 * Stand-in for the app's backend: the in-memory state. Every data/&lt;name&gt;.json file (a JSON
 * array of objects) is loaded as the table &lt;name&gt; at start and at {@link #reset()}; a part adds a
 * table by adding a file. Rows are Gson JsonObjects whose field names are the app beans' field
 * names, so a row (or a list of rows) is answered with {@link Response#ok} as it is.
 * <p>
 * Seeded tables: sites, regions, companies (cpMain rows), caUsers (company accounts, caMain rows),
 * paUsers (job seekers, PaMainBean rows), cvs, jobs, pictures, versions.
 * The dictionary tables (regions, educations, jobTypes, salaryLevels, cvDictionaries, cpDictionaries)
 * take their rows from the app's own dictionary, src/main/assets/dictionary.db ({@link #DICTIONARY}),
 * after those of their data file, which holds only what the app has besides it (e.g. 不限 = 100).
 * All methods are synchronized; lists returned are copies, rows are the stored objects.
 */
public final class Store {
    public static final String PERSONAL = "personal";
    public static final String COMPANY = "company";

    /** A login: which side (PERSONAL or COMPANY) and whose id (paUsers.id or caUsers.id). */
    public static final class Session {
        public final String token;
        public final String kind;
        public final String userId;

        Session(String token, String kind, String userId) {
            this.token = token;
            this.kind = kind;
            this.userId = userId;
        }
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Table, its "type" (none for the single-kind tables), the dictionary.db table of its rows. */
    private static final String[][] DICTIONARY = {
            {"regions", null, "dcRegion"}, {"educations", null, "dcEducation"}, {"jobTypes", null, "dcJobType"},
            {"salaryLevels", null, "dcJobSalary"}, {"cvDictionaries", "careerStatus", "dcCareerStatus"},
            {"cvDictionaries", "cvWorkYears", "dcCvWorkYears"}, {"cvDictionaries", "jobType", "dcJobType"},
            {"cvDictionaries", "major", "dcMajor"}, {"cvDictionaries", "industry", "dcIndustry"},
            {"cvDictionaries", "cvSalary", "dcCvSalary"}, {"cvDictionaries", "language", "dcLanguage"},
            {"cvDictionaries", "education", "dcEducation"}, {"cvDictionaries", "eduType", "dcEduType"},
            {"cvDictionaries", "timeUnit", "dcCvTimeUnit"}, {"cvDictionaries", "employType", "dcEmployType"},
            {"cvDictionaries", "lowerNumber", "dcLowerNumber"},
            {"cpDictionaries", "industry", "dcIndustry"}, {"cpDictionaries", "companyKind", "dcCompanyKind"},
            {"cpDictionaries", "companySize", "dcCompanySize"}};

    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> tables = new TreeMap<>();
    private final Map<String, Session> tokens = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private volatile String baseUrl = "";

    public Store(Path dataDir) {
        this.dataDir = dataDir;
        reset();
    }

    /** Back to the seed: tables reloaded from the data files; tokens, SMS and e-mail codes dropped. */
    public synchronized void reset() {
        tables.clear();
        tokens.clear();
        smsCodes.clear();
        emailCodes.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replaceFirst("\\.json$", "");
                JsonArray rows = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement row : rows) {
                    list.add(row.getAsJsonObject());
                }
                tables.put(name, list);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the data files in " + dataDir, e);
        }
        loadDictionary(dataDir.resolve("../../../src/main/assets/dictionary.db").normalize());
    }

    /**
     * Adds the rows of the app's dictionary to the tables of {@link #DICTIONARY}: {type, id, value,
     * parentId, parentId2} from _id, Description, ParentId and ParentId2 (a job type's gen B group).
     * Read with the SQLite JDBC driver (org.xerial:sqlite-jdbc,
     * a test dependency, with native libraries for x86 and Arm).
     */
    private void loadDictionary(Path db) {
        try (Connection connection = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, new java.util.Properties());
             Statement statement = connection.createStatement()) {
            for (String[] d : DICTIONARY) {
                try (ResultSet rows = statement.executeQuery("SELECT * FROM " + d[2])) {
                    while (rows.next()) {
                        JsonObject row = new JsonObject();
                        if (d[1] != null) {
                            row.addProperty("type", d[1]);
                        }
                        for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++) {
                            String name = rows.getMetaData().getColumnName(i);
                            String key = "_id".equals(name) ? "id" : "Description".equals(name) ? "value" : "ParentId".equals(name) ? "parentId" : "ParentId2".equals(name) ? "parentId2" : null;
                            if (key != null) {
                                row.addProperty(key, rows.getString(i));
                            }
                        }
                        rows(d[0]).add(row);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot read the app's dictionary " + db, e);
        }
    }

    // ---------------------------------------------------------------- tables

    /** All rows of a table (a copy of the list; an unknown table is empty). */
    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(rows(table));
    }

    /** The rows that match. */
    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field, as text, equals value; null if none. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    public JsonObject findById(String table, String id) {
        return find(table, "id", id);
    }

    /** Stores the row: gives it a new "id" when it has none, replaces the row with the same id. */
    public synchronized JsonObject save(String table, JsonObject row) {
        List<JsonObject> list = rows(table);
        if (str(row, "id").isEmpty()) {
            row.addProperty("id", nextId(table));
            list.add(row);
            return row;
        }
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i), "id").equals(str(row, "id"))) {
                list.set(i, row);
                return row;
            }
        }
        list.add(row);
        return row;
    }

    /** Removes the row with that id; false if there was none. */
    public synchronized boolean delete(String table, String id) {
        return rows(table).removeIf(row -> str(row, "id").equals(id));
    }

    /** One more than the largest numeric id in the table (1 for an empty table). */
    public synchronized String nextId(String table) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** A field as text: "" when absent or null; objects and arrays as their JSON. */
    public static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** A field as a number, or def when absent or not a number. */
    public static long num(JsonObject row, String field, long def) {
        return num(str(row, field), def);
    }

    /** Text as a number, or def when it is not a number. */
    public static long num(String text, long def) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- accounts

    /** The job seeker with that id (a paUsers row), or null. */
    public JsonObject personalUser(String id) {
        return findById("paUsers", id);
    }

    /** The company account with that id (a caUsers row, i.e. caMain), or null. */
    public JsonObject companyAccount(String id) {
        return findById("caUsers", id);
    }

    /** The company (a companies row, i.e. cpMain) with that id, or null. */
    public JsonObject company(String cpMainId) {
        return findById("companies", cpMainId);
    }

    /** The job seeker's default CV (cvs), else the first one; null when none. */
    public synchronized JsonObject defaultCv(String paMainId) {
        JsonObject first = null;
        for (JsonObject cv : rows("cvs")) {
            if (str(cv, "paMainId").equals(paMainId)) {
                if ("true".equals(str(cv, "isDefault"))) {
                    return cv;
                }
                if (first == null) {
                    first = cv;
                }
            }
        }
        return first;
    }

    /** The job seeker whose userName (any case), mobile or email is name; null if none. */
    public JsonObject findPersonalLogin(String name) {
        return findLogin("paUsers", name);
    }

    private synchronized JsonObject findLogin(String table, String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String n = name.trim();
        for (JsonObject row : rows(table)) {
            if (str(row, "userName").equalsIgnoreCase(n) || str(row, "mobile").equals(n) || str(row, "email").equalsIgnoreCase(n)) {
                return row;
            }
        }
        return null;
    }

    public static boolean passwordMatches(JsonObject user, String password) {
        return user != null && password != null && !str(user, "password").isEmpty() && str(user, "password").equals(password);
    }

    /** The job seeker's profile as GET /Personal/Pamain answers it (PaMainBean): the row without its password, the age from its birth month. */
    public synchronized JsonObject personalMain(String paMainId) {
        JsonObject user = personalUser(paMainId);
        if (user == null) {
            return null;
        }
        JsonObject copy = user.deepCopy();
        copy.addProperty("password", "");
        copy.addProperty("age", PersonalResumeHandler.age(user));
        return copy;
    }

    /** The company account with its company, in the shape of CaBaseInfoBean: {"caMain":{..},"cpMain":{..}}. */
    public synchronized JsonObject companyBaseInfo(String caMainId) {
        JsonObject account = companyAccount(caMainId);
        if (account == null) {
            return null;
        }
        JsonObject caMain = account.deepCopy();
        caMain.remove("password");
        JsonObject info = new JsonObject();
        info.add("caMain", caMain);
        JsonObject cpMain = company(str(account, "cpMainID"));
        info.add("cpMain", cpMain == null ? new JsonObject() : cpMain.deepCopy());
        return info;
    }

    // ---------------------------------------------------------------- tokens

    /** A new bearer token for that side's user. */
    public synchronized String issueToken(String kind, String userId) {
        String token = randomHex(16);
        tokens.put(token, new Session(token, kind, userId));
        return token;
    }

    /** The login of a token, or null when unknown. */
    public synchronized Session session(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The login of the request's bearer token, whatever its side; null when missing or unknown. */
    public Session session(Request request) {
        return session(request.bearer());
    }

    /** The request's login if it is a job seeker's; null otherwise (the handler then answers 401). */
    public Session personal(Request request) {
        Session s = session(request);
        return s != null && PERSONAL.equals(s.kind) ? s : null;
    }

    /** The request's login if it is a company account's; null otherwise (the handler then answers 401). */
    public Session company(Request request) {
        Session s = session(request);
        return s != null && COMPANY.equals(s.kind) ? s : null;
    }

    /** The company (cpMain id) of a company login; null when there is none. */
    public String cpMainId(Session login) {
        if (login == null) {
            return null;
        }
        JsonObject account = companyAccount(login.userId);
        return account == null ? null : str(account, "cpMainID");
    }

    /** The company (cpMain id) of the request's company login; null when not logged in as a company. */
    public String cpMainId(Request request) {
        return cpMainId(company(request));
    }

    /** Logout: the token stops working. */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /**
     * The chat's authorize value is source_userId_md5("Bearer " + token) (utils/WebSocketManagerUtil):
     * source 1 = job seeker (paUsers.id), 2 = company account (caUsers.id). Null when no token fits.
     */
    public synchronized Session chatSession(String source, String userId, String hash) {
        String kind = "1".equals(source) ? PERSONAL : "2".equals(source) ? COMPANY : null;
        for (Session s : tokens.values()) {
            if (s.kind.equals(kind) && s.userId.equals(userId) && md5("Bearer " + s.token).equalsIgnoreCase(hash)) {
                return s;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- SMS and e-mail codes

    /** A new random 6-digit code for the phone (replacing any earlier one), printed to the log. */
    public synchronized String sendSmsCode(String phone) {
        String code = sixDigits();
        smsCodes.put(phone, code);
        StubServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True when code is the last code sent to the phone. The code stays valid until a new one is sent. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** The last code sent to the phone, or null (for tests, which read it instead of the log). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A new random 6-digit code for the e-mail address, printed to the log. */
    public synchronized String sendEmailCode(String email) {
        String code = sixDigits();
        emailCodes.put(email.toLowerCase(Locale.ROOT), code);
        StubServer.log("E-mail code for " + email + ": " + code);
        return code;
    }

    public synchronized boolean checkEmailCode(String email, String code) {
        return code != null && !code.isEmpty() && code.equals(emailCodes.get(email.toLowerCase(Locale.ROOT)));
    }

    public synchronized String emailCode(String email) {
        return emailCodes.get(email.toLowerCase(Locale.ROOT));
    }

    private String sixDigits() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
    }

    // ---------------------------------------------------------------- pay

    /** No payment ever arrives here: every order stays unpaid. */
    public boolean orderPaid(String orderId) {
        return false;
    }

    /** The order status as the app reads it ("hasPaid", "outTradeNo"): always unpaid. */
    public JsonObject payStatus(String orderId) {
        JsonObject o = new JsonObject();
        o.addProperty("hasPaid", orderPaid(orderId));
        o.addProperty("outTradeNo", orderId == null ? "" : orderId);
        return o;
    }

    // ---------------------------------------------------------------- push

    /** Stores the push registration id for the login (table pushBindings: kind, userId, uniqueId). */
    public synchronized void bindPush(Session session, String uniqueId) {
        unbindPush(session);
        JsonObject row = new JsonObject();
        row.addProperty("kind", session.kind);
        row.addProperty("userId", session.userId);
        row.addProperty("uniqueId", uniqueId);
        row.addProperty("addDate", now());
        save("pushBindings", row);
    }

    public synchronized void unbindPush(Session session) {
        rows("pushBindings").removeIf(r -> str(r, "kind").equals(session.kind) && str(r, "userId").equals(session.userId));
    }

    // ---------------------------------------------------------------- helpers

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** An absolute URL on this server for a path such as "/img/launch.png"; absolute URLs stay as they are. */
    public String url(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty() || pathOrUrl.contains("://")) {
            return pathOrUrl;
        }
        return baseUrl + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss", the form the app's Common.toDate reads. */
    public static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** bytes random bytes as lower-case hex. */
    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format(Locale.ROOT, "%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
