/*
 * Base of the Robolectric tests. Before each test it writes a small data set to a temp directory,
 * starts AusServer on it and points F's server URL and socket port there; after each test it stops
 * the socket manager, the open activities and the server. Helpers advance real and looper time
 * together, poll a condition, and fetch adverts.
 */
package cn.com.tx.aus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.advert.handller.GetAllAdHandler;
import cn.com.tx.aus.advert.runnable.NewAdListRunnable;
import cn.com.tx.aus.advert.util.AdvertUtil;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.AusServer;

/**
 * Runs each test against its own backend stand-in, on free ports, with the small data below.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {
    protected AusServer server;
    protected PropertiesUtil prop;

    @Before
    public void startBackend() throws Exception {
        File dir = Files.createTempDirectory("aus").toFile();
        // AusServer serves files from the "files" folder beside data.json.
        new File(dir, "files").mkdir();
        Files.copy(Paths.get("stubs/server/files/ad.png"), new File(dir, "files/ad.png").toPath());
        Files.write(new File(dir, "files/app.apk").toPath(), "apk".getBytes());
        String ad = "{'imageUrl':'{server}files/ad.png','linkUrl':'{server}";
        // Gson's lenient JsonParser accepts the single quotes. Six adverts for package
        // cn.com.pmsq.aus, with ids 1 to 6 of types 1, 2, 2, 3, 4, 4; tag 2 links to a page, and
        // tag 1 links to app.apk with a coupon url.
        Files.write(new File(dir, "data.json").toPath(), ("{'phoneEvent':true,'coupons':['C1'],'adverts':{'cn.com.pmsq.aus':["
                + ad + "page/1','id':'1','type':1,'tag':2}," + ad + "page/2','id':'2','type':2,'tag':2},"
                + ad + "files/app.apk','id':'3','type':2,'tag':1,'couponUrl':'c3'},"
                + ad + "files/app.apk','id':'4','type':3,'tag':1,'couponUrl':'c4'},"
                + ad + "page/5','id':'5','type':4,'tag':2}," + ad + "page/6','id':'6','type':4,'tag':2}]}}").getBytes());
        // Port 0 lets the system pick free ports for both HTTP and the chat socket.
        start(new File(dir, "data.json"), 0, 0);
    }

    protected void start(File data, int httpPort, int socketPort) throws Exception {
        server = new AusServer(data, httpPort, socketPort);
        F.SERVER_URL = server.getUrl();
        F.SOCKET_PORT = server.getSocketPort();
        prop = PropertiesUtil.getInstance();
        AdvertUtil.dstoryInstance(); // as in a new process
    }

    @After
    public void stopBackend() throws Exception {
        SocketManager.getInstance().stop();
        BaseActivity.clearAll();
        server.stop();
    }

    /** Lets ms pass, real and on the main looper. */
    protected static void idle(long ms) throws InterruptedException {
        // Steps are 50 ms, rounded up: idle(120) runs three steps, 150 ms in all. The sleep lets
        // background threads work while looper time moves.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok;
        // The condition is checked before each step, at most 301 times over about 15 s, and ok
        // keeps the last result.
        for (int i = 0; !(ok = done.call()) && i < 300; i++) {
            idle(50);
        }
        assertTrue(ok);
    }

    /** The next screen the activity opens, waiting for it. */
    protected static Intent next(Activity activity) throws Exception {
        // A one-element array lets the lambda store the intent. getNextStartedActivity removes
        // what it returns, so each call yields the next start.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Fetches and stores the adverts, as a launch does. */
    protected void fetchAdverts() throws Exception {
        // The runnable runs on the test thread with a throwaway activity; the idle then lets the
        // main looper deliver whatever the handler was sent.
        new NewAdListRunnable(Robolectric.buildActivity(Activity.class).get(), new GetAllAdHandler(prop)).run();
        idle(50);
    }
}
