// Stand-in for the Jenkins server, not Jenkins itself: it takes the build requests that the
// tool's button sends and prints the build it would queue. Run: java stubs/JenkinsStub.java [port]

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public class JenkinsStub {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Pattern build = Pattern.compile("/job/([^/]+)/buildWithParameters/?");
        AtomicInteger builds = new AtomicInteger();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher m = build.matcher(exchange.getRequestURI().getRawPath());
            String query = exchange.getRequestURI().getRawQuery();
            int status = 404;
            String body = "Not found\n";
            // Any job name matches and its build is queued, unlike Jenkins, which answers 404 for
            // a job that does not exist. The token parameter is only printed here and never
            // checked.
            if (m.matches()) {
                int n = builds.incrementAndGet();
                StringBuilder line = new StringBuilder("build #" + n + " job=" + m.group(1));
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    line.append(' ').append(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)).append("=")
                            .append(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                System.out.println(line);
                status = 201;
                body = "Queued build #" + n + " of job " + m.group(1) + "\n";
                exchange.getResponseHeaders().set("Location", "/queue/item/" + n + "/");
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.out.println("Jenkins stand-in listening on http://127.0.0.1:" + port);
    }
}
