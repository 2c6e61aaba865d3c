/*
 * Runs the feedback activity under Robolectric against an in-process HTTP server that records the
 * request it gets into a shared field. setUp starts the server on a free port and replaces the
 * JVM-wide proxy selector so connections reach it; tearDown puts the previous selector back and
 * stops the server. Each test fills the form, clicks upload and polls the main looper until a
 * toast appears. It then checks the toast text and what, if anything, arrived.
 */
package com.lorririx.localplayer.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lorririx.localplayer.intl.activity.FeedbackActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

/**
 * The feedback screen against a local server. The app's URL (R.string.feedback_url) stays as it
 * is: the JVM's ProxySelector sends its host to 127.0.0.1, as /etc/hosts does on a real run.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private HttpServer server;
    private ProxySelector oldSelector;
    /**
     * Written on the server's handler thread; it stays null while no request arrives, which two
     * tests assert.
     */
    private String received;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, len);
                }
                // Flattens the request into one comparable line of method, Host header plus path,
                // and the URL-decoded form body, such as "POST host/path content=...&contact=...".
                received = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                        + ex.getRequestURI().getPath() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
                byte[] reply = "{\"status\":1}".getBytes("UTF-8");
                // A fixed content length equal to the reply bytes, so the client reads the
                // complete {"status":1} body.
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        // Saved before the swap so tearDown can restore the JVM-wide default for later tests.
        oldSelector = ProxySelector.getDefault();
        routeHostTo(server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(oldSelector);
        server.stop(0);
    }

    private void routeHostTo(int port) {
        // An HTTP proxy receives the absolute URL, so the connection goes to the local port while
        // the Host header keeps the app's own host, which the first test checks.
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    // Types the form, taps upload and waits for the toast that ends the send.
    private static String upload(FeedbackActivity activity, String content, String contact) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.feedback_content_edit)).setText(content);
        ((EditText) activity.findViewById(R.id.feedback_contact_edit)).setText(contact);
        // Cleared so the loop waits for a toast raised by this click, not one left over from an
        // earlier send.
        ShadowToast.reset();
        activity.findViewById(R.id.upload_btn).performClick();
        // Up to 200 rounds of 50 ms, about 10 s. Idling the main looper runs whatever the send
        // posts back to the main thread.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void feedbackReachesServerAndContactIsFilledInNextTime() throws Exception {
        assertEquals(text(R.string.feedback_notification_dev),
                upload(open(), "The picture stutters", "me@example.com"));
        // The expected host and path come from the app's own string, so the check follows any
        // change to the URL.
        URI url = URI.create(text(R.string.feedback_url));
        assertEquals("POST " + url.getHost() + url.getPath()
                + " content=The picture stutters&contact=me@example.com", received);

        // A new activity instance, so the contact it shows must come from what the first send
        // stored.
        EditText contact = (EditText) open().findViewById(R.id.feedback_contact_edit);
        assertEquals("me@example.com", contact.getText().toString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        assertEquals(text(R.string.feedback_notification_size), upload(open(), "  ", "me@example.com"));
        assertNull(received);
    }

    @Test
    public void serverDownGivesFailureText() throws Exception {
        // Binding to port 0 and closing at once yields a local port with no listener at that
        // moment, so the proxied connection fails.
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        routeHostTo(closedPort);
        assertEquals(text(R.string.umeng_fb_send_fail), upload(open(), "It crashes", ""));
        assertNull(received);
    }
}
