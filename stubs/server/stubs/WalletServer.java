/*
 * Stand-in for the SWITCH wallet server: accounts, passwords, PINs, addresses, balances,
 * transfers and history, kept in memory. Settings (system properties): stubs.openingBalance, a
 * new account's balance (default 1000), and stubs.fee, the fee of a transfer (default 0.1).
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class WalletServer {
    private static final String COIN = "SWITCH";
    private static final String NO_ACCOUNT = "no account for this user";

    private static final class Account {
        String id, no, mail, password, pin, country, addr;
        BigDecimal balance;
        final List<Map<String, String>> history = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private int lastNo = 1000;
    private int lastRecord;

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = StubServers.fields(exchange);
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/member/login_api": answer = login(in); break;
            case "/member/join_api": answer = join(in); break;
            case "/member/change_api": answer = change(in); break;
            case "/member/pin_api": answer = pin(in); break;
            case "/balance_api": answer = balance(in); break;
            case "/history_api": answer = history(in); break;
            case "/send_coin_api": answer = sendCoin(in); break;
            default:
                StubServers.send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                return;
        }
        StubServers.send(exchange, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private String login(Map<String, String> in) {
        Account account = accounts.get(in.get("userid"));
        if (account == null) {
            return ret("2");
        }
        if (!account.password.equals(in.get("password"))) {
            return ret("3");
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("ret", "1");
        answer.put("user_no", account.no);
        answer.put("user_id", account.id);
        answer.put("addr", account.addr);
        return gson.toJson(answer);
    }

    /** Plain text: "1" joined, else the code of the first field that is wrong. */
    private String join(Map<String, String> in) {
        String id = in.getOrDefault("userid", "");
        String password = in.getOrDefault("password", "");
        String pin = in.getOrDefault("pin", "");
        String mail = in.getOrDefault("mail", "");
        if (!id.matches("[0-9]{7,15}") || accounts.containsKey(id)) {
            return "2";
        }
        if (password.isEmpty() || !password.equals(in.get("password2"))) {
            return "3";
        }
        if (!pin.matches("[0-9]+") || !pin.equals(in.get("pin2"))) {
            return "4";
        }
        if (!in.getOrDefault("country", "").matches("[0-9]{1,3}")) {
            return "5";
        }
        if (!mail.matches("[^@\\s]+@[^@\\s]+") || accounts.values().stream().anyMatch(a -> a.mail.equalsIgnoreCase(mail))) {
            return "7";
        }
        Account account = new Account();
        account.id = id;
        account.no = String.valueOf(++lastNo);
        account.mail = mail;
        account.password = password;
        account.pin = pin;
        account.country = in.get("country");
        account.addr = "SW" + UUID.randomUUID().toString().replace("-", "");
        account.balance = new BigDecimal(System.getProperty("stubs.openingBalance", "1000"));
        accounts.put(id, account);
        return "1";
    }

    private String change(Map<String, String> in) {
        Account account = accounts.get(in.get("user_id"));
        if (account == null || !account.password.equals(in.get("prev_password"))) {
            return ret("1");
        }
        String password = in.getOrDefault("password", "");
        if (password.isEmpty() || !password.equals(in.get("password2"))) {
            return ret("2");
        }
        account.password = password;
        return ret("99");
    }

    private String pin(Map<String, String> in) {
        Account account = accounts.get(in.get("user_id"));
        return account != null && account.pin.equals(in.get("pin")) ? "true" : "100";
    }

    private String balance(Map<String, String> in) {
        Account account = account(in);
        if (account == null) {
            return gson.toJson(Collections.singletonMap("Exception", NO_ACCOUNT));
        }
        Map<String, String> balance = Collections.singletonMap("balance", plain(account.balance));
        return gson.toJson(Collections.singletonMap("balances", Collections.singletonMap(COIN, balance)));
    }

    private String history(Map<String, String> in) {
        Account account = account(in);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("history", account == null ? Collections.emptyList() : account.history);
        if (account == null) {
            answer.put("Exception", NO_ACCOUNT);
        }
        return gson.toJson(answer);
    }

    /** ret 1 moved, 2 amount over the balance, 3 fee not covered, 5 bad amount or unknown address. */
    private String sendCoin(Map<String, String> in) {
        Account from = account(in);
        if (from == null) {
            return gson.toJson(Collections.singletonMap("Exception", NO_ACCOUNT));
        }
        Account to = accounts.values().stream().filter(a -> a.addr.equals(in.get("addr"))).findFirst().orElse(null);
        BigDecimal amount;
        try {
            amount = new BigDecimal(in.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return ret("5");
        }
        BigDecimal fee = new BigDecimal(System.getProperty("stubs.fee", "0.1"));
        if (to == null || to == from || amount.signum() <= 0) {
            return ret("5");
        }
        if (amount.compareTo(from.balance) > 0) {
            return ret("2");
        }
        if (amount.add(fee).compareTo(from.balance) > 0) {
            return ret("3");
        }
        from.balance = from.balance.subtract(amount).subtract(fee);
        to.balance = to.balance.add(amount);
        record(from, "2", amount, to.addr, "");
        record(from, "2", fee, to.addr, "fee");
        record(to, "3", amount, from.addr, "");
        return ret("1");
    }

    private Account account(Map<String, String> in) {
        Account account = accounts.get(in.get("user_id"));
        return account != null && account.no.equals(in.get("user_no")) ? account : null;
    }

    /** Adds a record at the top of the account's history (newest first). */
    private void record(Account account, String type, BigDecimal amount, String otherAddr, String result) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("c_no", String.valueOf(++lastRecord));
        record.put("c_type", type);
        record.put("c_time", String.valueOf(System.currentTimeMillis() / 1000));
        record.put("c_amount", plain(amount));
        record.put("c_category", COIN);
        record.put("c_addr", account.addr);
        record.put("c_to_addr", otherAddr);
        record.put("c_result", result);
        account.history.add(0, record);
    }

    private String ret(String code) {
        return gson.toJson(Collections.singletonMap("ret", code));
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
