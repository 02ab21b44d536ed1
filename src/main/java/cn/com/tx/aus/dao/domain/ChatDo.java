package cn.com.tx.aus.dao.domain;

/**
 * One chat message, as the chat socket sends it.
 */
public class ChatDo {
    private long fuid;
    private String content;

    public long getFuid() {
        return fuid;
    }

    public String getContent() {
        return content;
    }
}
