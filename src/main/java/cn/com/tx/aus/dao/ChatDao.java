package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.Cursor;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;

import java.util.ArrayList;
import java.util.List;

public class ChatDao extends BaseDao {

    public ChatDao(Context context) {
        super(context);
    }

    public void save(ChatDo chat) {
        getWritableDatabase().execSQL("INSERT INTO chat (fuid, content) VALUES (?, ?)",
                new Object[]{chat.getFuid(), chat.getContent()});
    }

    /**
     * One ChatFo per sender, the latest first: its last message and how many it sent, all unread
     * since no screen here reads them.
     */
    public List<ChatFo> getChatFos() {
        // With a single max(), SQLite takes content from the row that holds the max id.
        Cursor c = getReadableDatabase().rawQuery("SELECT fuid, content, COUNT(*), MAX(id) AS last"
                + " FROM chat GROUP BY fuid ORDER BY last DESC", null);
        List<ChatFo> fos = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                fos.add(new ChatFo(c.getLong(0), c.getString(1), c.getInt(2)));
            }
        } finally {
            c.close();
        }
        return fos;
    }
}
