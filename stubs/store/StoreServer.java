/*
 * Stand-in for the store's server, which can't be had here. It serves what the app calls under
 * Root.API_ROOT and Root.IMG_ROOT, on 127.0.0.1, computing each answer from a catalogue file
 * (default stubs/catalogue.json) and the request.
 *
 * Run: java store.StoreServer [port] [catalogue.json]   (see README.md)
 */
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class StoreServer {

    public static final String API = "/chmapi/services/chmtest/";
    public static final String IMG = "/chmstatic/images/products/";

    private final JsonObject catalogue;
    private final HttpServer server;
    /** Orders that cartsubmit accepted, oldest first. */
    public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<JsonObject>());

    public StoreServer(int port, Path data) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StoreServer store = new StoreServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/catalogue.json"));
        System.out.println("Store stand-in at http://127.0.0.1:" + store.port() + API);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] call = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[] {""};
        boolean get = "GET".equals(exchange.getRequestMethod());
        try {
            if (get && path.startsWith(IMG) && isImage(path.substring(IMG.length()))) {
                send(exchange, 200, "image/png", image(path.substring(IMG.length())));
            } else if (get && call.length == 1 && call[0].equals("getArea")) {
                json(exchange, catalogue.getAsJsonArray("areas"));
            } else if (get && call.length == 1 && call[0].equals("getSuperCategory")) {
                json(exchange, catalogue.getAsJsonArray("superCategories"));
            } else if (get && call.length == 2 && call[0].equals("getCategory")) {
                json(exchange, where("categories", "supcatid", Integer.parseInt(call[1])));
            } else if (get && call.length == 2 && call[0].equals("getSubCategory")) {
                json(exchange, where("subCategories", "catid", Integer.parseInt(call[1])));
            } else if (get && call.length == 3 && call[0].equals("getProduct")) {
                json(exchange, products(Integer.parseInt(call[1]), call[2]));
            } else if ("POST".equals(exchange.getRequestMethod()) && call.length == 1 && call[0].equals("cartsubmit")) {
                JsonObject result = new JsonObject();
                result.addProperty("result", submit(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                json(exchange, result);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException e) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonArray where(String list, String field, int value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray(list))
            if (e.getAsJsonObject().get(field).getAsInt() == value)
                found.add(e);
        return found;
    }

    /** The subcategory's products that the merchant sells, each with that merchant's sizes and prices. */
    private JsonArray products(int subcatid, String merchantId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : where("products", "subcatid", subcatid)) {
            JsonObject product = e.getAsJsonObject();
            JsonArray prices = product.getAsJsonObject("prices").getAsJsonArray(merchantId);
            if (prices == null)
                continue;
            JsonArray unitmeasure = new JsonArray();
            for (JsonElement p : prices) {
                JsonObject price = p.getAsJsonObject();
                JsonObject measure = new JsonObject();
                measure.addProperty("size", price.get("size").getAsString());
                measure.addProperty("offer", price.get("listprice").getAsDouble() - price.get("sellprice").getAsDouble());
                measure.addProperty("listprice", price.get("listprice").getAsDouble());
                measure.addProperty("sellprice", price.get("sellprice").getAsDouble());
                measure.addProperty("nodeid", product.get("nodeid").getAsInt());
                unitmeasure.add(measure);
            }
            JsonObject item = product.deepCopy();
            item.remove("prices");
            item.add("unitmeasure", unitmeasure);
            found.add(item);
        }
        return found;
    }

    /** The sell price of that size of that product at that merchant, or null where it isn't sold. */
    private Double sellPrice(int nodeid, String size, String merchantId) {
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            JsonArray prices = product.getAsJsonObject("prices").getAsJsonArray(merchantId);
            if (product.get("nodeid").getAsInt() != nodeid || prices == null)
                continue;
            for (JsonElement p : prices)
                if (p.getAsJsonObject().get("size").getAsString().equals(size))
                    return p.getAsJsonObject().get("sellprice").getAsDouble();
        }
        return null;
    }

    private boolean submit(String body) {
        try {
            JsonObject order = JsonParser.parseString(body).getAsJsonObject();
            String merchantId = null;
            for (JsonElement e : catalogue.getAsJsonArray("areas"))
                if (e.getAsJsonObject().get("areaId").getAsInt() == order.get("areaid").getAsInt())
                    merchantId = e.getAsJsonObject().get("merchantId").getAsString();
            JsonArray cart = order.getAsJsonArray("cartbean");
            if (merchantId == null || cart == null || cart.size() == 0)
                return false;
            double total = 0;
            for (JsonElement e : cart) {
                JsonObject item = e.getAsJsonObject();
                int qty = item.get("qty").getAsInt();
                Double price = sellPrice(item.get("nodeid").getAsInt(), item.get("size").getAsString(), merchantId);
                if (price == null || qty < 1 || qty > 100)
                    return false;
                total += price * qty;
            }
            if (Math.round(order.get("carttotal").getAsDouble() * 100) != Math.round(total * 100))
                return false;
            orders.add(order);
            System.out.println("Order accepted: " + order);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private boolean isImage(String name) {
        for (String list : new String[] {"superCategories", "categories", "subCategories", "products"})
            for (JsonElement e : catalogue.getAsJsonArray(list))
                for (String field : new String[] {"supcatimage", "catimage", "subcatimage", "prodimage"})
                    if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(name))
                        return true;
        return false;
    }

    /** A 16 by 16 PNG of one plain colour, taken from the image's name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
