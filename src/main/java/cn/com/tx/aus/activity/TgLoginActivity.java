package cn.com.tx.aus.activity;

import android.os.Bundle;

import cn.com.pmsq.aus.R;

/**
 * The login screen. Logging in itself is not part of this code.
 */
public class TgLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tg_login);
        openStartAD();
    }

    @Override
    public void receiveMessage(Object msg) {
    }
}
