package cn.com.tx.aus.service;

public class UserService {
    private static final UserService instance = new UserService();

    public static UserService getInstance() {
        return instance;
    }

    /**
     * Asks whether the phone event is on: a non-error reply means it is.
     */
    public AusResultDo phoneEvent() {
        return ComService.post("user/phoneEvent", AusResultDo.class);
    }
}
