// Stand-in for the stock exchange's quote server, which can't be reached from here. It answers
// GET /stock/api/getStock.jsp?ch=CODE.tw&json=1 from the stock list the app ships
// (src/main/assets/stock_list.csv, read relative to the working folder): a known code gives
// {"msgArray":[{"c":CODE,"n":NAME,"ex":MARKET}]}, an unknown one {"msgArray":[]}.
// Alone, from the project folder: java stubs/server/quoteserver/QuoteServer.java [PORT]
package quoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class QuoteServer {

    static final String STOCK_LIST = "src/main/assets/stock_list.csv";

    /** Starts on 127.0.0.1 and the given port (0 picks a free one); stop() ends it. */
    public static HttpServer start(int port) throws IOException
    {
        List<String> stocks = Files.readAllLines(Paths.get(STOCK_LIST), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/stock/api/getStock.jsp", exchange -> answer(exchange, stocks));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String> stocks) throws IOException
    {
        String code = null;
        String query = exchange.getRequestURI().getRawQuery();
        for ( String pair : query == null ? new String[0] : query.split("&") )
        {
            if ( pair.startsWith("ch=") && pair.endsWith(".tw") )
                code = pair.substring(3, pair.length() - 3);
        }

        StringBuilder json = new StringBuilder("{\"msgArray\":[");
        for ( String line : stocks )
        {
            String[] fields = line.split(",");
            if ( fields[0].equals(code) )
                json.append("{\"c\":").append(quote(fields[0]))
                    .append(",\"n\":").append(quote(fields[1]))
                    .append(",\"ex\":").append(quote(fields[2])).append("}");
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);

        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static String quote(String value)
    {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("quote server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
