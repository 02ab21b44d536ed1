/*
 * Holds only a user's uid, set once by the constructor; there is no setter.
 */
package cn.com.tx.aus.dao.domain;

public class UserDo {
    private long uid;

    public UserDo(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
