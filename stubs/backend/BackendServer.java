// Stand-in for the app's HTTPS backends, www.api-host.example and www.media-host.example (not to be
// had here): a JDK HttpsServer on 127.0.0.1:443. The hosts file stubs/hosts points both names at it,
// and the key store named by javax.net.ssl.keyStore (also the trust store) holds its certificate.
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /**
     * Answers each URL with the file at its path and query (booksfolder.php?id=3) in the folder that
     * the system property backend.dir names, or 404.
     */
    public static HttpsServer start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            File file = new File(System.getProperty("backend.dir"),
                    exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
