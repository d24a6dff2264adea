/*
 * Stand-in for the InfoSlips API server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that does the work of each endpoint the app calls. Accounts, their linked options and
 * the slips sent to them come from infoslips-server.json beside this file; the messages the real
 * server would send (passwords, test pushes) are written to its log. It serves the slip pages, tab
 * pages and PDFs that its answers point to.
 */
package com.norratec.infoslips.standin;

import com.google.gson.Gson;
import com.norratec.fivebargate.Algorithm;
import com.norratec.infoslips.api.InfoSlipsApiManager.Endpoint;
import com.norratec.infoslips.api.InfoSlipsApiManager.Field;
import com.norratec.infoslips.domain.CountryCode;
import com.norratec.infoslips.util.InfoSlipsUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class InfoSlipsServer {

    /** Data of an answer that refuses the token, as the app's InfoSlipsUtil.isValidToken reads it. */
    public static final String INVALID_TOKEN_CODE = "101";
    /** How far, in seconds, the second a token was made for may be from the server's clock. */
    private static final int TOKEN_SKEW_SECONDS = 60;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<String> log = new CopyOnWriteArrayList<String>();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Data data;
    private final HttpServer httpServer;
    private final String url;

    private InfoSlipsServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(InfoSlipsServer.class.getResourceAsStream("infoslips-server.json"),
                StandardCharsets.UTF_8), Data.class);
        for (Account account : data.accounts) {
            accounts.put(account.username, account);
        }
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", this::handle);
        url = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    /** Starts a server on the port, or on a free one for port 0. */
    public static InfoSlipsServer start(int port) throws IOException {
        InfoSlipsServer server = new InfoSlipsServer(port);
        server.httpServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        InfoSlipsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("InfoSlips stand-in server at " + server.getUrl());
    }

    /** The address to give the app as its apiUrl setting. */
    public String getUrl() {
        return url;
    }

    /** What the server did and the messages it would have sent, oldest first. */
    public List<String> getLog() {
        return log;
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[InfoSlips server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String contentType;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = gson.toJson(answer(path, form)).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        } else {
            body = content(path);
            contentType = path.endsWith(".pdf") ? "application/pdf" : "text/html; charset=utf-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Answer answer(String path, Map<String, String> form) {
        Endpoint endpoint = null;
        for (Endpoint candidate : Endpoint.values()) {
            if (candidate.getValue().equals(path)) {
                endpoint = candidate;
            }
        }
        if (endpoint == null) {
            return new Answer(false, "Unknown call " + path, null);
        }
        String username = form.get(Field.USERNAME.getValue());
        Account account = username == null ? null : accounts.get(username);
        switch (endpoint) {
            case ECHO:
                String value = form.get(Field.VALUE.getValue());
                log("Echo: " + value);
                return new Answer(value != null && !value.isEmpty(), value, value);
            case LOGIN:
                if (account == null || !account.password.equals(form.get(Field.PASSWORD.getValue()))) {
                    return new Answer(false, "The username or password is wrong.", null);
                }
                account.secret = newSecret(16);
                log("Signed in: " + username);
                return new Answer(true, serverTime(), account.secret);
            case FORGOT_PASSWORD:
                if (account == null) {
                    return new Answer(false, "No account is registered under " + username + ".", null);
                }
                log("To " + username + ": your InfoSlips password is " + account.password);
                return new Answer(true, "Your password has been sent to " + username + ".", null);
            case COUNTRY_CODES:
                return new Answer(true, null, gson.toJson(data.countries));
            case REGISTER:
                if (username == null) {
                    return register(optionValue(form));
                }
                break;
            default:
                break;
        }
        // Every other call is made by a signed-in user, with a token made from the session secret.
        if (account == null || account.secret == null || !isValidToken(account.secret, form.get(Field.TOKEN.getValue()))) {
            return new Answer(false, "Your session is not valid.", INVALID_TOKEN_CODE);
        }
        Slip slip = findSlip(account, form.get(Field.HISTORY_ITEM.getValue()));
        String securityInput = form.get(Field.PUK.getValue());
        switch (endpoint) {
            case REGISTER:
                return link(account, optionValue(form));
            case UNREGISTER:
                String option = optionValue(form);
                if (option == null || !account.removeOption(option)) {
                    return new Answer(false, option + " is not linked to your account.", null);
                }
                log("Unlinked " + option + " from " + username);
                return new Answer(true, option + " is no longer linked to your account.", null);
            case HISTORY_ITEM_LIST:
                List<Map<String, String>> listing = new ArrayList<Map<String, String>>();
                for (Slip each : data.slips) {
                    if (account.hasOption(each.sentTo)) {
                        listing.add(each.listing());
                    }
                }
                log("Slip list for " + username + (Boolean.parseBoolean(form.get(Field.IS_REFRESH.getValue())) ? " (refresh)" : ""));
                return new Answer(true, listing.size() + " InfoSlips", gson.toJson(listing));
            case VIEW_HISTORY_ITEM:
            case PRINT_HISTORY_ITEM:
            case CLOSE_HISTORY_ITEM:
                if (slip == null) {
                    return new Answer(false, "This InfoSlip is not among yours.", null);
                }
                String refusal = slip.unlock(securityInput);
                if (refusal != null) {
                    return new Answer(false, refusal, null);
                }
                return openSlip(endpoint, slip, username);
            case LOGOFF:
                account.secret = null;
                log("Signed out: " + username);
                return new Answer(true, "You have been signed out.", null);
            case CHANGE_PASSWORD:
                if (!account.password.equals(form.get(Field.PASSWORD.getValue()))) {
                    return new Answer(false, "The current password is wrong.", null);
                }
                account.password = form.get(Field.NEW_PASSWORD.getValue());
                log("Password changed: " + username);
                return new Answer(true, "Your password has been changed.", null);
            case REMOVE_USER:
                accounts.remove(username);
                log("Account removed: " + username);
                return new Answer(true, "Your account has been removed.", null);
            case UPDATE_PUSH_TOKEN:
                account.pushToken = form.get(Field.PUSH_TOKEN.getValue());
                log("Push token of " + username + ": " + account.pushToken);
                return new Answer(true, null, null);
            case SEND_PUSH:
                String accountId = form.get(Field.ACCOUNT_ID.getValue());
                if (accountId == null) {
                    return new Answer(false, "This device has no push registration.", null);
                }
                log("Test push to " + accountId);
                return new Answer(true, "A test notification has been sent.", null);
            default:
                return new Answer(false, "Unknown call " + path, null);
        }
    }

    private Answer register(String value) {
        if (value == null || value.isEmpty()) {
            return new Answer(false, "Nothing to register.", null);
        }
        if (ownerOf(value) != null) {
            return new Answer(false, value + " is already registered.", null);
        }
        Account account = new Account();
        account.username = value;
        account.password = newSecret(4);
        account.options.add(value);
        accounts.put(value, account);
        log("To " + value + ": your InfoSlips username is " + value + " and your password is " + account.password);
        return new Answer(true, "Your account has been made. Your password has been sent to " + value + ".", null);
    }

    private Answer link(Account account, String value) {
        if (value == null || value.isEmpty()) {
            return new Answer(false, "Nothing to link.", null);
        }
        if (ownerOf(value) != null) {
            return new Answer(false, value + " is already linked to an account.", null);
        }
        account.options.add(value);
        log("Linked " + value + " to " + account.username);
        return new Answer(true, value + " is now linked to your account.", null);
    }

    private Answer openSlip(Endpoint endpoint, Slip slip, String username) {
        if (endpoint == Endpoint.PRINT_HISTORY_ITEM) {
            log("Printed slip " + slip.id + " for " + username);
            return new Answer(true, null, url + "print/" + slip.id + ".pdf");
        }
        if (endpoint == Endpoint.CLOSE_HISTORY_ITEM) {
            slip.closed = true;
            log("Closed slip " + slip.id + " for " + username);
            return new Answer(true, null, null);
        }
        log("Viewed slip " + slip.id + " for " + username);
        if (slip.pdf) {
            return new Answer(true, null, url + "slips/" + slip.id + ".pdf");
        }
        if (slip.tabs == null) {
            return new Answer(true, null, url + "slips/" + slip.id + ".html");
        }
        List<Map<String, String>> tabs = new ArrayList<Map<String, String>>();
        for (int index = 0; index < slip.tabs.size(); index++) {
            Map<String, String> tab = new LinkedHashMap<String, String>();
            tab.put("name", slip.tabs.get(index).name);
            tab.put("tabUrl", url + "slips/" + slip.id + "/" + index + ".html");
            tabs.add(tab);
        }
        Answer answer = new Answer(true, null, tabs.get(0).get("tabUrl"));
        answer.Tabs = gson.toJson(tabs);
        return answer;
    }

    /** The slip pages, tab pages and PDFs: slips/ID.html, slips/ID/TAB.html, slips/ID.pdf, print/ID.pdf. */
    private byte[] content(String path) {
        String[] parts = path.split("[/.]");
        if (parts.length < 3) {
            return null;
        }
        for (Slip slip : data.slips) {
            if (slip.id.equals(parts[1])) {
                if (parts[0].equals("print") || (parts[0].equals("slips") && slip.pdf && path.endsWith(".pdf"))) {
                    return pdf(slip.name + " - " + slip.period);
                }
                if (parts[0].equals("slips") && parts.length == 3 && slip.html != null) {
                    return slip.html.getBytes(StandardCharsets.UTF_8);
                }
                if (parts[0].equals("slips") && parts.length == 4 && slip.tabs != null && Integer.parseInt(parts[2]) < slip.tabs.size()) {
                    return slip.tabs.get(Integer.parseInt(parts[2])).html.getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** A one-page PDF that shows the line of text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 50 780 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<Integer>();
        for (int index = 0; index < objects.length; index++) {
            offsets.add(pdf.length());
            pdf.append(index + 1).append(" 0 obj\n").append(objects[index]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The server's clock in the app's server date format, UTC. */
    private static String serverTime() {
        SimpleDateFormat serverDateFormat = new SimpleDateFormat(InfoSlipsUtil.SERVER_DATE_FORMAT, Locale.ENGLISH);
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return serverDateFormat.format(new Date());
    }

    private boolean isValidToken(String secret, String token) {
        long now = Algorithm.GetNumberOfSeconds(new Date());
        for (long seconds = now - TOKEN_SKEW_SECONDS; seconds <= now + TOKEN_SKEW_SECONDS; seconds++) {
            if (Algorithm.HashIt(secret, seconds).equals(token)) {
                return true;
            }
        }
        return false;
    }

    /** The value of the option the form names: its email, PUK or mobile field. */
    private static String optionValue(Map<String, String> form) {
        String option = form.get(Field.OPTION.getValue());
        if ("Email".equals(option)) {
            return form.get(Field.EMAIL.getValue());
        } else if ("PUK".equals(option)) {
            return form.get(Field.PUK.getValue());
        }
        return form.get(Field.MOBILE.getValue());
    }

    private Account ownerOf(String option) {
        for (Account account : accounts.values()) {
            if (account.hasOption(option)) {
                return account;
            }
        }
        return null;
    }

    private Slip findSlip(Account account, String id) {
        for (Slip slip : data.slips) {
            if (slip.id.equals(id) && account.hasOption(slip.sentTo)) {
                return slip;
            }
        }
        return null;
    }

    private String newSecret(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int index = 0; index < bytes; index++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }

    /** The JSON the app's responses read. */
    private static class Answer {
        final String UTC = serverTime();
        final boolean Result;
        final String Message;
        final String Data;
        String Tabs;

        Answer(boolean result, String message, String data) {
            Result = result;
            Message = message;
            Data = data;
        }
    }

    private static class Data {
        List<Account> accounts;
        List<Slip> slips;
        List<CountryCode> countries;
    }

    private static class Account {
        String username;
        String password;
        List<String> options = new ArrayList<String>();
        transient String secret;
        transient String pushToken;

        /** Email addresses, mobile numbers and PUKs match whatever their case. */
        boolean hasOption(String value) {
            for (String option : options) {
                if (option.equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        }

        boolean removeOption(String value) {
            return options.removeIf(option -> option.equalsIgnoreCase(value));
        }
    }

    private static class Slip {
        String id;
        String name;
        String type;
        String rundate;
        String period;
        String classification;
        /** none, password, confirm (the first password given becomes the slip's) or puk. */
        String protection;
        /** The slip's password or PUK. */
        String key;
        String sentTo;
        String html;
        List<Tab> tabs;
        boolean pdf;
        transient boolean closed;

        Map<String, String> listing() {
            Map<String, String> listing = new LinkedHashMap<String, String>();
            listing.put("id", id);
            listing.put("name", name);
            listing.put("type", type);
            listing.put("rundate", rundate);
            listing.put("period", period);
            listing.put("classification", classification);
            listing.put("protection", protection);
            return listing;
        }

        /** Null when the input opens the slip, else why not. */
        String unlock(String input) {
            if ("confirm".equals(protection)) {
                if (input == null || input.isEmpty()) {
                    return "Choose a password for this InfoSlip.";
                }
                key = input;
                protection = "password";
                return null;
            }
            if ("password".equals(protection) && !key.equals(input)) {
                return "The password is wrong.";
            }
            if ("puk".equals(protection) && !key.equalsIgnoreCase(input)) {
                return "The PUK is wrong.";
            }
            return null;
        }
    }

    private static class Tab {
        String name;
        String html;
    }
}
