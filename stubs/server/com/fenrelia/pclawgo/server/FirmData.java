/*
 * Stand-in for the firm's server (not part of the app): the firm's records that FirmServer answers
 * from. Loaded from stubs/server/firm-data.json; relative dates there ("today-3 09:30") are fixed to
 * real dates at load time, so the recent weeks always hold entries. Time entries sent by the app
 * ("Addbilling") are added in memory only.
 */
package com.fenrelia.pclawgo.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FirmData {

    public static final String DATA_FILE = "stubs/server/firm-data.json";
    static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("today\\s*(?:([+-])\\s*(\\d+))?(?:\\s+(\\d{1,2}):(\\d{2}))?");

    // ---- records; the field names are the keys of firm-data.json ----

    public static final class Account {
        public String email, passwordHash, serviceIdentifier, lawyerId, isLoginEnabled, isMobilityEnabled;
    }

    public static final class Lawyer {
        public String lawyerId, lawyerName, lawyerNickName, rateId;
    }

    public static final class Rate {
        public String rateId, rateName;
        public BigDecimal rateAmount;
    }

    public static final class TypeOfLaw {
        public String typeOfLawID, name;
    }

    public static final class TaskCode {
        public String taskCodeID, taskCodeNickName, taskCodeName, typeOfLawID;
        public BigDecimal taskCodeRate;
    }

    public static final class ExpCode {
        public String expCodeID, expCodeNickName, expCodeName;
    }

    public static final class Contact {
        public String contactID, contactCode, contactNickName, contactName, contactFirstName, contactLastName;
        public String contactBusPhone, contactCellPhone, contactHomePhone, contactBusEmail, contactHomeEmail;
        public String street, suite, city, province, postalCode, country;
    }

    public static final class Matter {
        public String matterId, matterCode, matterName, description, clientID, lawyerId, typeOfLawID, exceptionRateId;
        public boolean taskBased;
    }

    public static final class TrustAccount {
        public String trustBankAcctID, trustBankAcctNN, trustBankAcctBankName;
    }

    public static final class TrustEntry {
        public String trustEntryID, trustBankAcctID, matterID, lawyerId, date, type, paidTo, receivedFrom, chequeNo, explanation;
        public BigDecimal amount;
        transient LocalDateTime at;
    }

    public static final class Invoice {
        public String invoiceID, invoiceNumber, matterID, date;
        transient LocalDateTime at;
    }

    public static final class Receipt {
        public String receiptID, matterID, invoiceID, date, receivedFrom;
        public BigDecimal amount;
        transient LocalDateTime at;
    }

    public static final class TimeEntry {
        public String billingID, matterID, lawyerId, entryDate, taskCodeId, activityId, explanation, notes, rate, invoiceID;
        public long duration;
        public boolean holdFlag;
        transient LocalDateTime at;
    }

    public static final class Disbursement {
        public String entryID, matterID, lawyerId, entryDate, expCodeID, explanation, paidTo, chequeNo, invoiceID;
        public BigDecimal amount;
        transient LocalDateTime at;
    }

    // ---- the firm ----

    public String firmName;
    public double goServiceVersion;
    public BigDecimal taxRate = BigDecimal.ZERO;
    public List<Account> accounts = new ArrayList<>();
    public List<Lawyer> lawyers = new ArrayList<>();
    public List<Rate> rates = new ArrayList<>();
    public List<TypeOfLaw> typesOfLaw = new ArrayList<>();
    public List<TaskCode> taskCodes = new ArrayList<>();
    public List<ExpCode> expCodes = new ArrayList<>();
    public List<Contact> contacts = new ArrayList<>();
    public List<Matter> matters = new ArrayList<>();
    public List<TrustAccount> trustBankAccounts = new ArrayList<>();
    public List<TrustEntry> trustEntries = new ArrayList<>();
    public List<Invoice> invoices = new ArrayList<>();
    public List<Receipt> receipts = new ArrayList<>();
    public List<TimeEntry> timeEntries = new ArrayList<>();
    public List<Disbursement> disbursements = new ArrayList<>();

    // ---- loading ----

    /** Reads the data file: -Dfirm.data, else stubs/server/firm-data.json under the working directory
     *  or one of its parents, else firm-data.json on the class path. */
    public static FirmData loadDefault() throws IOException {
        String override = System.getProperty("firm.data");
        if (override != null && !override.isEmpty()) {
            return load(Paths.get(override));
        }
        Path dir = Paths.get("").toAbsolutePath();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParent()) {
            Path candidate = dir.resolve(DATA_FILE);
            if (Files.isRegularFile(candidate)) {
                return load(candidate);
            }
        }
        for (String name : new String[]{"/firm-data.json", "/" + DATA_FILE}) {
            InputStream in = FirmData.class.getResourceAsStream(name);
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return fromJson(reader);
                }
            }
        }
        throw new IOException("firm data not found: " + DATA_FILE + " (set -Dfirm.data=<file>)");
    }

    public static FirmData load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return fromJson(reader);
        }
    }

    static FirmData fromJson(Reader reader) {
        FirmData data = new Gson().fromJson(reader, FirmData.class);
        data.resolveDates(LocalDate.now());
        return data;
    }

    void resolveDates(LocalDate today) {
        for (TrustEntry e : trustEntries) e.at = parseDate(e.date, today);
        for (Invoice e : invoices) e.at = parseDate(e.date, today);
        for (Receipt e : receipts) e.at = parseDate(e.date, today);
        for (TimeEntry e : timeEntries) {
            e.at = parseDate(e.entryDate, today);
            if (isBlank(e.rate)) {
                e.rate = money(rateFor(matter(e.matterID), taskCode(e.taskCodeId), e.lawyerId).rateAmount);
            }
        }
        for (Disbursement e : disbursements) e.at = parseDate(e.entryDate, today);
    }

    /** "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", or "today[+-N][ HH:mm]". */
    static LocalDateTime parseDate(String text, LocalDate today) {
        String s = text == null ? "" : text.trim();
        Matcher m = RELATIVE.matcher(s);
        if (m.matches()) {
            LocalDate day = today;
            if (m.group(1) != null) {
                int n = Integer.parseInt(m.group(2));
                day = m.group(1).equals("-") ? today.minusDays(n) : today.plusDays(n);
            }
            LocalTime time = m.group(3) == null ? LocalTime.of(9, 0)
                    : LocalTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
            return day.atTime(time);
        }
        if (s.length() == 10) {
            return LocalDate.parse(s).atStartOfDay();
        }
        return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s, WIRE_DATE);
    }

    // ---- look-ups ----

    public Account account(String email) {
        for (Account a : accounts) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    public Lawyer lawyer(String id) {
        for (Lawyer l : lawyers) if (l.lawyerId.equals(id)) return l;
        return null;
    }

    public Rate rate(String id) {
        for (Rate r : rates) if (r.rateId.equals(id)) return r;
        return null;
    }

    public TaskCode taskCode(String id) {
        for (TaskCode t : taskCodes) if (t.taskCodeID.equals(id)) return t;
        return null;
    }

    public ExpCode expCode(String id) {
        for (ExpCode e : expCodes) if (e.expCodeID.equals(id)) return e;
        return null;
    }

    public Contact contact(String id) {
        for (Contact c : contacts) if (c.contactID.equals(id)) return c;
        return null;
    }

    public Matter matter(String id) {
        for (Matter m : matters) if (m.matterId.equals(id)) return m;
        return null;
    }

    public Invoice invoice(String id) {
        for (Invoice i : invoices) if (i.invoiceID.equals(id)) return i;
        return null;
    }

    public TrustAccount trustAccount(String id) {
        for (TrustAccount t : trustBankAccounts) if (t.trustBankAcctID.equals(id)) return t;
        return null;
    }

    /** The first matter of a client, or null. */
    public Matter firstMatterOf(String contactId) {
        for (Matter m : matters) if (contactId.equals(m.clientID)) return m;
        return null;
    }

    // ---- rates and amounts ----

    /** What GetRate answers and new entries are billed at. */
    public static final class RateChoice {
        public final String rateName, rateId;
        public final BigDecimal rateAmount;
        public final boolean exception;

        RateChoice(String rateName, String rateId, BigDecimal rateAmount, boolean exception) {
            this.rateName = rateName;
            this.rateId = rateId;
            this.rateAmount = rateAmount;
            this.exception = exception;
        }
    }

    /**
     * The matter's own (exception) rate comes first, then a task code's fixed rate, then the
     * lawyer's default rate (the given lawyer, else the matter's responsible lawyer).
     */
    public RateChoice rateFor(Matter matter, TaskCode task, String lawyerId) {
        if (matter != null && !isBlank(matter.exceptionRateId)) {
            Rate r = rate(matter.exceptionRateId);
            if (r != null) return new RateChoice(r.rateName, r.rateId, r.rateAmount, true);
        }
        if (task != null && task.taskCodeRate != null) {
            return new RateChoice(task.taskCodeNickName, "", task.taskCodeRate, false);
        }
        Lawyer lawyer = lawyer(lawyerId);
        if (lawyer == null && matter != null) lawyer = lawyer(matter.lawyerId);
        Rate r = lawyer == null ? null : rate(lawyer.rateId);
        if (r == null) return new RateChoice("", "", BigDecimal.ZERO, false);
        return new RateChoice(r.rateName, r.rateId, r.rateAmount, false);
    }

    public static BigDecimal amountOf(TimeEntry e) {
        BigDecimal rate = parseMoney(e.rate);
        return rate.multiply(BigDecimal.valueOf(e.duration)).divide(BigDecimal.valueOf(3600), 2, RoundingMode.HALF_UP);
    }

    public BigDecimal fees(Invoice inv) {
        BigDecimal sum = BigDecimal.ZERO;
        for (TimeEntry e : timeEntries) if (inv.invoiceID.equals(e.invoiceID)) sum = sum.add(amountOf(e));
        return sum;
    }

    public BigDecimal disbs(Invoice inv) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Disbursement d : disbursements) if (inv.invoiceID.equals(d.invoiceID)) sum = sum.add(d.amount);
        return sum;
    }

    public BigDecimal taxOnFees(Invoice inv) {
        return fees(inv).multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
    }

    public BigDecimal tax(Invoice inv) {
        return fees(inv).add(disbs(inv)).multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
    }

    public BigDecimal total(Invoice inv) {
        return fees(inv).add(disbs(inv)).add(tax(inv));
    }

    public BigDecimal paid(Invoice inv) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Receipt r : receipts) if (inv.invoiceID.equals(r.invoiceID)) sum = sum.add(r.amount);
        return sum;
    }

    public synchronized TimeEntry addTimeEntry(TimeEntry e) {
        long max = 0;
        for (TimeEntry t : timeEntries) {
            try {
                max = Math.max(max, Long.parseLong(t.billingID));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not take part in numbering
            }
        }
        e.billingID = String.valueOf(max + 1);
        timeEntries.add(e);
        return e;
    }

    // ---- formatting helpers ----

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static BigDecimal parseMoney(String s) {
        if (isBlank(s)) return BigDecimal.ZERO;
        return new BigDecimal(s.replace("$", "").replace(",", "").trim());
    }

    /** Plain amount with two decimals: 1234.5 gives "1234.50". */
    static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Grouped amount with two decimals: 1234.5 gives "1,234.50". */
    static String grouped(BigDecimal v) {
        return String.format(java.util.Locale.US, "%,.2f", (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP));
    }

    /** Display amount: "$1,234.50", "-$250.00". */
    static String dollars(BigDecimal v) {
        BigDecimal x = v == null ? BigDecimal.ZERO : v;
        return (x.signum() < 0 ? "-$" : "$") + grouped(x.abs());
    }

    static String wire(LocalDateTime t) {
        return t == null ? "0001-01-01T00:00:00" : WIRE_DATE.format(t);
    }
}
