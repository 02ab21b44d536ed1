/*
 * Keeps the chat connection in one shared instance: start closes any earlier socket, then opens a
 * new one on a pool thread. That thread saves each parsed message with ChatDao and passes it to
 * BaseActivity.dispatchMessage. The thread ends when the server closes the stream or stop closes
 * the socket.
 */
package cn.com.tx.aus.socket;

import android.content.Context;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * The chat socket at F.SOCKET_HOST:F.SOCKET_PORT. It names the user's uid on the first line, then
 * reads one JSON chat message a line: each is stored and handed to the open screens.
 */
public class SocketManager {
    private static final SocketManager instance = new SocketManager();
    /**
     * volatile so that stop, running on another thread, sees the socket the reader thread set.
     */
    private volatile Socket socket;

    public static SocketManager getInstance() {
        return instance;
    }

    public void start(Context context, final long uid) {
        stop();
        // Uses the application context rather than the screen's, so the running thread does not
        // keep the activity alive.
        final ChatDao chatDao = new ChatDao(context.getApplicationContext());
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try (Socket s = new Socket(F.SOCKET_HOST, F.SOCKET_PORT)) {
                    socket = s;
                    s.getOutputStream().write((uid + "\n").getBytes("UTF-8"));
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    // readLine blocks for each line and returns null when the server closes, which
                    // ends the loop and closes the socket through try-with-resources.
                    for (String line; (line = in.readLine()) != null; ) {
                        ChatDo chat = JsonUtil.Json2Object(line, ChatDo.class);
                        // A null parse result is neither stored nor dispatched.
                        if (chat != null) {
                            chatDao.save(chat);
                            // Runs on this socket thread, so each screen's receiveMessage is
                            // called off the UI thread.
                            BaseActivity.dispatchMessage(chat);
                        }
                    }
                } catch (IOException e) {
                    // When stop closes the socket, the blocked read throws here, which ends the
                    // thread.
                    e.printStackTrace();
                }
            }
        });
    }

    public void stop() {
        Socket s = socket;
        // Cleared before closing, so a second stop finds null and does nothing.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
