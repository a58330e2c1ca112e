/*
 * Stand-in for the agent API server, which cannot be had here. It is not the real server: a small
 * HTTP server on 127.0.0.1 that answers every call of the app from its own state, loaded from
 * stubs/seed.json. It checks passwords and keys, refuses unknown keys and amounts over the
 * balance, deducts balances, keeps history, devices and payees. The tests and the
 * start run it with AgentApiServer.start().
 */
package agentapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public final class AgentApiServer implements HttpHandler {

    private final HttpServer server;
    private final JsonObject state;
    private int sequence = 1000;

    private AgentApiServer(HttpServer server, JsonObject state) {
        this.server = server;
        this.state = state;
    }

    public static AgentApiServer start() throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AgentApiServer api = new AgentApiServer(server, seed);
        server.createContext("/", api);
        server.start();
        return api;
    }

    /** The address the app's API setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's whole state, for a test to read. */
    public synchronized JsonObject state() {
        return state.deepCopy();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject answer;
        if (!"POST".equals(exchange.getRequestMethod()) || path.length != 4 || !"agent".equals(path[1])) {
            answer = error("404", "Unknown call");
        } else {
            JsonObject request;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                request = JsonParser.parseString(body).getAsJsonObject();
            } else {
                request = parseForm(body);
            }
            synchronized (this) {
                try {
                    answer = answer(path[2], path[3], request);
                } catch (RuntimeException e) {
                    answer = error("105", "Invalid request");
                }
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String userName, String action, JsonObject request) {
        if ("knock".equals(action)) {
            return knock(userName, request);
        }
        JsonObject account = byKey(text(request, "key"));
        if (account == null) {
            return error("101", "Session expired, please sign in again");
        }
        JsonObject agent = account.getAsJsonObject("agent");
        switch (action) {
            case "operators":
            case "bill_providers":
            case "insurance_providers":
            case "dth_connections":
            case "dmr_banks":
                return ok(state.getAsJsonObject(action));
            case "recharges":
            case "payments":
                return history(account.getAsJsonArray(action));
            case "recharge":
                return recharge(account, request);
            case "bill":
                return bill(request);
            case "pay":
                return pay(account, request);
            case "dth_connection":
                return dthConnection(agent, request);
            case "balance_request":
                return balanceRequest(agent, request);
            case "balance_transfer":
                return balanceTransfer(agent, request);
            case "password":
                return password(account, request);
            case "dmr_customer":
                return dmrCustomer(request);
            case "dmr_payee":
                return dmrPayee(request);
            case "dmr_transfer":
                return dmrTransfer(account, request);
            case "dmr_history":
                return dmrHistory(account);
            case "dmr_refund":
                return dmrRefund(account, request);
            default:
                return error("404", "Unknown call");
        }
    }

    private JsonObject knock(String userName, JsonObject request) {
        for (JsonElement element : state.getAsJsonArray("agents")) {
            JsonObject account = element.getAsJsonObject();
            if (userName.equals(text(account, "user_name"))
                    && text(account, "password").equals(text(request, "password"))) {
                JsonObject agent = account.getAsJsonObject("agent");
                agent.addProperty("key", UUID.randomUUID().toString());
                JsonArray devices = account.getAsJsonArray("devices");
                JsonElement device = request.get("device_id");
                boolean known = devices.contains(device);
                if (!known) {
                    devices.add(device);
                }
                return ok(object("authenticated", new JsonPrimitive(true), "otp_verified", new JsonPrimitive(known), "agent", agent));
            }
        }
        return error("102", "Wrong user name or password");
    }

    private JsonObject recharge(JsonObject account, JsonObject request) {
        JsonObject operators = state.getAsJsonObject("operators");
        for (Map.Entry<String, JsonElement> category : operators.entrySet()) {
            for (JsonElement element : category.getValue().getAsJsonArray()) {
                JsonObject operator = element.getAsJsonObject();
                if (!operator.get("operator_code").equals(request.get("operator_code"))) {
                    continue;
                }
                double amount = request.get("amount").getAsDouble();
                JsonObject refusal = deduct(account.getAsJsonObject("agent"), amount);
                if (refusal != null) {
                    return refusal;
                }
                prepend(account.getAsJsonArray("recharges"), object("rechargeId", "R" + (++sequence), "rechargeStatus", "SUCCESS",
                        "rechargeType", category.getKey(), "operatorName", operator.get("operator_name"), "dateTime", now(),
                        "number", request.get("number"), "amount", amount, "amountDeducted", amount, "commission", commission(amount)));
                return history(account.getAsJsonArray("recharges"));
            }
        }
        return error("104", "Unknown operator");
    }

    private JsonObject bill(JsonObject request) {
        for (JsonElement element : state.getAsJsonArray("bills")) {
            JsonObject bill = element.getAsJsonObject();
            if (bill.get("sp_key").equals(request.get("sp_key")) && bill.get("account_no").equals(request.get("account_no"))) {
                return object("ipay_errorcode", "TXN", "ipay_errordesc", "Transaction Successful",
                        "particulars", object("dueamount", bill.get("dueamount")));
            }
        }
        return object("ipay_errorcode", "IAN", "ipay_errordesc", "Invalid account number");
    }

    private JsonObject pay(JsonObject account, JsonObject request) {
        JsonObject provider = find(state.getAsJsonObject("bill_providers").getAsJsonArray("electricity_list"), "sp_key", request.get("sp_key"));
        if (provider == null) {
            provider = find(state.getAsJsonObject("bill_providers").getAsJsonArray("gas_list"), "sp_key", request.get("sp_key"));
        }
        if (provider == null) {
            provider = find(state.getAsJsonObject("insurance_providers").getAsJsonArray("list"), "sp_key", request.get("sp_key"));
        }
        if (provider == null) {
            return error("104", "Unknown service provider");
        }
        JsonObject agent = account.getAsJsonObject("agent");
        double opening = agent.get("balance").getAsDouble();
        double amount = request.get("amount").getAsDouble();
        JsonObject refusal = deduct(agent, amount);
        if (refusal != null) {
            return refusal;
        }
        String id = "IP" + (++sequence);
        prepend(account.getAsJsonArray("payments"), object("paymentId", id, "paymentStatus", "SUCCESS",
                "serviceProvider", provider.get("service_provider"), "dateTime", now(), "number", request.get("account_no"),
                "amount", amount, "commission", commission(amount)));
        return object("ipay_id", id, "agent_id", agent.get("agent_id").getAsString(), "opr_id", "OP" + sequence,
                "account_no", request.get("account_no"), "sp_key", request.get("sp_key"), "trans_amt", String.valueOf(amount),
                "charged_amt", String.valueOf(amount), "opening_bal", String.valueOf(opening), "datetime", now(),
                "status", "SUCCESS", "res_code", "TXN", "res_msg", "Transaction Successful");
    }

    private JsonObject dthConnection(JsonObject agent, JsonObject request) {
        JsonObject provider = find(state.getAsJsonObject("dth_connections").getAsJsonArray("list"), "sp_key", request.get("provider_key"));
        if (provider == null) {
            return error("104", "Unknown DTH provider");
        }
        for (JsonElement sub : provider.getAsJsonArray("sub_services")) {
            if (find(sub.getAsJsonObject().getAsJsonArray("packages"), "package_key", request.get("package_key")) != null) {
                return record("dth_requests", agent, request);
            }
        }
        return error("104", "Unknown DTH package");
    }

    private JsonObject balanceRequest(JsonObject agent, JsonObject request) {
        if (request.get("amount").getAsDouble() <= 0) {
            return error("105", "Enter a valid amount");
        }
        return record("balance_requests", agent, request);
    }

    /** Keeps the request, without the key, under the agent's id. */
    private JsonObject record(String list, JsonObject agent, JsonObject request) {
        JsonObject record = request.deepCopy();
        record.remove("key");
        record.add("agent_id", agent.get("agent_id"));
        state.getAsJsonArray(list).add(record);
        return ok(null);
    }

    private JsonObject balanceTransfer(JsonObject agent, JsonObject request) {
        JsonObject to = find(state.getAsJsonArray("agents"), "user_name", request.get("to_agent"));
        if (to == null || to.getAsJsonObject("agent") == agent) {
            return error("104", "Unknown agent");
        }
        double amount = request.get("amount").getAsDouble();
        JsonObject refusal = deduct(agent, amount);
        if (refusal != null) {
            return refusal;
        }
        JsonObject receiver = to.getAsJsonObject("agent");
        receiver.addProperty("balance", receiver.get("balance").getAsDouble() + amount);
        return ok(null);
    }

    private JsonObject password(JsonObject account, JsonObject request) {
        if (!account.get("password").equals(request.get("old_password"))) {
            return error("102", "The current password is wrong");
        }
        account.add("password", request.get("new_password"));
        return ok(null);
    }

    private JsonObject dmrCustomer(JsonObject request) {
        JsonObject customer = find(state.getAsJsonArray("dmr_customers"), "mobile", request.get("mobile"));
        if (customer == null) {
            return error("104", "Customer not found");
        }
        JsonObject answer = remittance("Customer found");
        answer.addProperty("customerVerified", true);
        answer.add("customer_trans_limit", customer.get("customer_trans_limit"));
        answer.add("data", object("customer_name", customer.get("customer_name"), "payees", object("list", customer.get("payees"))));
        return answer;
    }

    private JsonObject dmrPayee(JsonObject request) {
        JsonObject customer = find(state.getAsJsonArray("dmr_customers"), "mobile", request.get("mobile"));
        JsonObject bank = find(state.getAsJsonObject("dmr_banks").getAsJsonArray("list"), "bank_code", request.get("bank_code"));
        if (customer == null || bank == null) {
            return error("104", customer == null ? "Customer not found" : "Unknown bank");
        }
        if (bank.get("ifsc_required").getAsBoolean() && text(request, "ifsc").isEmpty()) {
            return error("105", "IFSC is required for this bank");
        }
        customer.getAsJsonArray("payees").add(object("payee_id", "P" + (++sequence), "name", request.get("name"),
                "account_number", request.get("account_number"), "ifsc", request.get("ifsc"), "mobile", request.get("mobile"),
                "associated_bank", object("bank_code", bank.get("bank_code"), "bank_name", bank.get("bank_name"))));
        return remittance("Payee added");
    }

    private JsonObject dmrTransfer(JsonObject account, JsonObject request) {
        JsonObject customer = find(state.getAsJsonArray("dmr_customers"), "mobile", request.get("mobile"));
        JsonObject payee = customer == null ? null : find(customer.getAsJsonArray("payees"), "payee_id", request.get("payee_id"));
        if (payee == null) {
            return error("104", "Payee not found");
        }
        double amount = request.get("amount").getAsDouble();
        if (amount > customer.get("customer_trans_limit").getAsDouble()) {
            return error("103", "Amount over the customer's limit");
        }
        double fee = state.get("dmr_fee").getAsDouble();
        JsonObject agent = account.getAsJsonObject("agent");
        JsonObject refusal = deduct(agent, amount + fee);
        if (refusal != null) {
            return refusal;
        }
        customer.addProperty("customer_trans_limit", String.valueOf(customer.get("customer_trans_limit").getAsDouble() - amount));
        String id = "DMR" + (++sequence);
        prepend(account.getAsJsonArray("dmr_history"), object("transid", id, "payee_name", payee.get("name"),
                "payee_account", payee.get("account_number"), "payee_bank", payee.getAsJsonObject("associated_bank").get("bank_name"),
                "datetime", now(), "amount", amount, "commission", -fee, "status", "SUCCESS", "bank_reference_number", "BR" + sequence));
        JsonObject answer = object("message", "Sent " + amount + " by " + text(request, "payment_mode"), "transid", id,
                "trans_amount", amount, "charged_amount", amount + fee, "commission", -fee, "balance", agent.get("balance"));
        answer.addProperty("status", true);
        return answer;
    }

    private JsonObject dmrHistory(JsonObject account) {
        JsonArray history = account.getAsJsonArray("dmr_history").deepCopy();
        for (JsonElement entry : history) {
            entry.getAsJsonObject().remove("otp");
        }
        return history(history);
    }

    private JsonObject dmrRefund(JsonObject account, JsonObject request) {
        JsonObject entry = find(account.getAsJsonArray("dmr_history"), "transid", request.get("transid"));
        if (entry == null || !"Refund Pending".equals(text(entry, "status"))) {
            return error("104", "No refund is pending for this transfer");
        }
        if (!entry.get("otp").equals(request.get("otp"))) {
            return error("102", "Wrong OTP");
        }
        entry.addProperty("status", "Refunded");
        JsonObject agent = account.getAsJsonObject("agent");
        agent.addProperty("balance", agent.get("balance").getAsDouble() + entry.get("amount").getAsDouble());
        return remittance("Refund done");
    }

    /** Deducts the amount, or answers why not. */
    private static JsonObject deduct(JsonObject agent, double amount) {
        double balance = agent.get("balance").getAsDouble();
        if (amount <= 0) {
            return error("105", "Enter a valid amount");
        }
        if (amount > balance) {
            return error("103", "Insufficient balance");
        }
        agent.addProperty("balance", balance - amount);
        return null;
    }

    private double commission(double amount) {
        return Math.round(amount * state.get("commission_percent").getAsDouble()) / 100.0;
    }

    private JsonObject byKey(String key) {
        for (JsonElement element : state.getAsJsonArray("agents")) {
            JsonObject account = element.getAsJsonObject();
            String known = text(account.getAsJsonObject("agent"), "key");
            if (!known.isEmpty() && known.equals(key)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String field, JsonElement value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().has(field) && element.getAsJsonObject().get(field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void prepend(JsonArray array, JsonElement entry) {
        JsonArray copy = array.deepCopy();
        while (array.size() > 0) {
            array.remove(0);
        }
        array.add(entry);
        array.addAll(copy);
    }

    /** An object of the given name, value pairs. */
    private static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        }
        return object;
    }

    private static JsonObject history(JsonArray history) {
        JsonObject answer = ok(null);
        answer.add("history", history);
        return answer;
    }

    private static JsonObject remittance(String message) {
        JsonObject answer = ok(null);
        answer.addProperty("status", 1);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject ok(JsonObject fields) {
        JsonObject answer = fields == null ? new JsonObject() : fields.deepCopy();
        answer.addProperty("api_status", true);
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject parseForm(String body) throws IOException {
        JsonObject form = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
