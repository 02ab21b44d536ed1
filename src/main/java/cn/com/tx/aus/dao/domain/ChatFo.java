package cn.com.tx.aus.dao.domain;

/**
 * A sender's row in the message list: its last message and unread count.
 */
public class ChatFo {
    private long fuid;
    private String content;
    private int news;

    public ChatFo(long fuid, String content, int news) {
        this.fuid = fuid;
        this.content = content;
        this.news = news;
    }

    public long getFuid() {
        return fuid;
    }

    public String getContent() {
        return content;
    }

    public int getNews() {
        return news;
    }
}
