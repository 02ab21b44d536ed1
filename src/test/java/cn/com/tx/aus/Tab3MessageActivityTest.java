/*
 * Robolectric tests of the messages screen Tab3MessageActivity: stored chats split into user and
 * system tabs with unread badges, a chat pushed over the socket reaching the open list, and an
 * exit prompt on back.
 */
package cn.com.tx.aus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.Tab3MessageActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class Tab3MessageActivityTest extends BackendCase {

    private static String text(Tab3MessageActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void storedChatsSplitIntoTabsWithBadges() {
        ChatDao chatDao = new ChatDao(RuntimeEnvironment.getApplication());
        // Two chats come from uid 20001 and one comes from uid 5.
        for (String chat : new String[]{"{fuid:20001,content:hi}", "{fuid:5,content:welcome}", "{fuid:20001,content:again}"}) {
            chatDao.save(JsonUtil.Json2Object(chat, ChatDo.class));
        }
        Tab3MessageActivity screen = Robolectric.buildActivity(Tab3MessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The user tab shows one row per sender; uid 20001's row holds its latest text, "again",
        // and an unread count of 2.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("again", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.news)).getText().toString());
        // The tab badges count 2 unread chats in the user tab and 1, from uid 5, in the system
        // tab.
        assertEquals("2", text(screen, R.id.userNews));
        assertEquals("1", text(screen, R.id.sysNews));

        // Switching tabs swaps the list content: the system tab lists uid 5 and shows its
        // underline.
        screen.findViewById(R.id.sysLayout).performClick();
        assertEquals(5, ((ChatFo) list.getAdapter().getItem(0)).getFuid());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sysBottomLine).getVisibility());
        screen.findViewById(R.id.userLayout).performClick();
        assertEquals(20001, ((ChatFo) list.getAdapter().getItem(0)).getFuid());
        screen.findViewById(R.id.tipCancle).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.tipLayout).getVisibility());
    }

    @Test
    public void chatFromSocketReachesOpenList() throws Exception {
        // The signed-in uid 20001 is the one that the server's send targets below.
        F.user = new UserDo(20001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message).performClick();
        // The screen is built from the intent of the message button, as MainActivity would open
        // it.
        Tab3MessageActivity screen = Robolectric.buildActivity(Tab3MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getCount());
        // send returns false until the app's socket has connected and named uid 20001, so it is
        // retried; the message from 30002 then appears as one row with a badge of 1.
        waitFor(() -> server.send("20001", "30002", "hello"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("1", text(screen, R.id.userNews));
    }

    @Test
    public void backAsksBeforeExit() {
        Tab3MessageActivity screen = Robolectric.buildActivity(Tab3MessageActivity.class).setup().get();
        // onKeyDown returns true, consuming back, and shows a dialog with exit_app instead of
        // finishing the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(screen.getString(R.string.exit_app),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());
    }
}
