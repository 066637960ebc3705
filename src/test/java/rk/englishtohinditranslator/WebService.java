package rk.englishtohinditranslator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebServiceStub;

/**
 * Test helper: runs the web service stand-in of stubs/ on the port of R.string.web_service_url,
 * on a copy of its data, and waits on the main looper for the replies that Volley delivers.
 */
final class WebService {
    static HttpServer server;
    static Path data;

    /** Starts the stand-in, if nothing serves the port yet, on a fresh copy of its data. */
    static void start() throws IOException {
        if (data == null) {
            data = Files.createTempFile("words", ".tsv");
        }
        Files.copy(Paths.get("stubs/words.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
        if (server == null) {
            server = WebServiceStub.start(port(), data);
        }
    }

    static void stop() {
        server.stop(0);
        server = null;
    }

    /** Replaces the stand-in with a server that answers every request with this text. */
    static void serveText(String body) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("localhost", port()), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    static void addEntry(String line) throws IOException {
        Files.write(data, Collections.singletonList(line), StandardCharsets.UTF_8,
                StandardOpenOption.APPEND);
    }

    static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.web_service_url)).getPort();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a dialog other than the progress dialog and returns its message. */
    static String awaitDialogMessage() {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
