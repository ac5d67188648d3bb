/*
 * Stand-in for the app's account and line server (its own backend, not to be had here). Accounts
 * come only from registration, card keys only from addCard. The lines come from a data file.
 * By hand: java stubs/server/llbao/AccountServer.java [port] [lines file]
 */
package llbao;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class AccountServer {
    record Account(String pwd, LocalDate reg, LocalDate expiry) {
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> cards = new ConcurrentHashMap<>();
    private final Map<String, String[]> lines = Collections.synchronizedMap(new LinkedHashMap<>());
    private final HttpServer server;
    /** Request URIs, as an access log keeps them. */
    public final StringBuffer log = new StringBuffer();

    public AccountServer(int port, String linesFile) throws IOException {
        for (String row : Files.readAllLines(Paths.get(linesFile))) {
            if (!row.startsWith("#")) lines.put(row.split("\\|")[1], row.split("\\|"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/user/reg.php", this::register);
        route("/user/api_login.php", this::login);
        route("/user/index.php", this::recharge);
        route("/ovpn/all.php", p -> allLines());
        route("/ovpn/one.php", p -> oneLine(p.get("id")));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A card key worth the given days, good once. */
    public void addCard(String key, int days) {
        cards.put(key, days);
    }

    /** Takes a line off, as when it is closed after a client listed it. */
    public void removeLine(String id) {
        lines.remove(id);
    }

    private void route(String path, Function<Map<String, String>, String> handler) {
        server.createContext(path, exchange -> {
            log.append(exchange.getRequestURI()).append('\n');
            byte[] body = handler.apply(params(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private Account account(Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("user", ""));
        return account != null && account.pwd.equals(p.get("pass")) ? account : null;
    }

    private String register(Map<String, String> p) {
        String name = p.getOrDefault("user", ""), pwd = p.getOrDefault("pass", "");
        if (name.isEmpty() || pwd.isEmpty()) return "用户名和密码不能为空";
        Account old = accounts.putIfAbsent(name, new Account(pwd, LocalDate.now(), LocalDate.now()));
        return old == null ? "注册成功" : "用户名已存在";
    }

    private String login(Map<String, String> p) {
        Account a = account(p);
        if (a == null) return "用户名或密码错误";
        return "<td><p>用户:" + p.get("user") + "</p><p>总量:1024MB</p><p>剩余:1024MB</p><p>注册时间:" + a.reg
                + "</p><p>到期时间:" + a.expiry + "</p><p>剩余天数:" + ChronoUnit.DAYS.between(LocalDate.now(), a.expiry)
                + "</p></td>";
    }

    private String recharge(Map<String, String> p) {
        Account a = account(p);
        Integer days = a == null ? null : cards.remove(p.getOrDefault("km", ""));
        if (days != null) accounts.put(p.get("user"), new Account(a.pwd, a.reg, a.expiry.plusDays(days)));
        String text = a == null ? "用户名或密码错误" : days == null ? "卡密无效或已使用" : "充值成功，增加" + days + "天";
        return "<script language='javascript'>alert('" + text + "');history.go(-1);</script>";
    }

    private String allLines() {
        Map<String, StringJoiner> groups = new LinkedHashMap<>();
        for (String[] line : lines.values()) {
            groups.computeIfAbsent(line[0], g -> new StringJoiner(",", json(g) + ":[", "]"))
                    .add("{\"ID\":" + line[1] + ",\"Name\":" + json(line[2]) + "}");
        }
        StringJoiner out = new StringJoiner(",", "{", "}");
        groups.values().forEach(group -> out.add(group.toString()));
        return out.toString();
    }

    private String oneLine(String id) {
        String[] line = lines.get(id);
        if (line == null) return "{\"success\":false}";
        return "{\"success\":true,\"Name\":" + json(line[2]) + ",\"Ovpn\":" + json(line[3].replace("\\n", "\n")) + "}";
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/lines.txt");
        System.out.println("AccountServer on http://127.0.0.1:" + server.port());
    }
}
