/*
 * Checks that ImageLoaderSingleton's loader fetches a URL into an ImageView through the app's
 * Glide setup. A JDK HttpServer on a loopback port serves one 8x8 PNG and records each request's
 * User-Agent header. The test pumps the main looper until the view gets a drawable. It then
 * asserts that the image arrived as a BitmapDrawable, was fetched exactly once by an OkHttp
 * client, and left a tag under id_glide_image_target.
 */
package app.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravitro.good.R;
import com.bumptech.glide.request.RequestOptions;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    @Test
    public void urlLoadsIntoImageViewThroughTheAppGlideModule() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The server's handler thread adds to this list while the test thread reads it, hence a
        // thread-safe list.
        List<String> agents = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS pick a free port; the real port is read back from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ImageView imageView = new ImageView(context);
            // Fixed 40x40 layout params give Glide a target size without a layout pass.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";

            ImageLoaderSingleton.getImageLoader().loadUrl(context, imageView, url, new RequestOptions());
            // Loading runs off the main thread and is delivered through the main looper, so the
            // loop idles the looper and sleeps in turn. It runs at most 500 rounds of 10 ms, about
            // five seconds, before the assertion below fails.
            for (int i = 0; i < 500 && imageView.getDrawable() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }

            assertTrue(imageView.getDrawable() instanceof BitmapDrawable);
            // fetched by the OkHttp loader, and the request kept under the module's tag id
            assertEquals(1, agents.size());
            assertTrue(agents.get(0), agents.get(0).startsWith("okhttp/"));
            assertNotNull(imageView.getTag(R.id.id_glide_image_target));
        } finally {
            server.stop(0);
        }
    }
}
