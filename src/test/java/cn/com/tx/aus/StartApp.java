package cn.com.tx.aus;

import cn.com.tx.aus.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URL;

/**
 * Starts the app as a user does, with Robolectric as the host: the backend stand-in on F's ports
 * with stubs/server/data.json, then the launcher StartActivity, whose splash runs through.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends BackendCase {

    @Override
    public void startBackend() throws Exception {
        start(new File("stubs/server/data.json"), new URL(F.SERVER_URL).getPort(), F.SOCKET_PORT);
    }

    @Test
    public void launch() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(start::isFinishing);
        System.out.println("StartActivity opened " + next(start).getComponent().getClassName());
        System.out.println("the backend received device checks " + server.devices);
    }
}
