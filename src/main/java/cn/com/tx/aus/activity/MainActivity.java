package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.advert.NewRecommendAppActivity;
import cn.com.tx.aus.socket.SocketManager;

/**
 * The main screen of a logged-in user: it keeps the user's chat socket open and leads to the
 * message list and the recommended apps.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.message).setOnClickListener(this);
        findViewById(R.id.recommend).setOnClickListener(this);
        SocketManager.getInstance().start(this, F.user.getUid());
        openStartAD();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, v.getId() == R.id.message
                ? Tab3MessageActivity.class : NewRecommendAppActivity.class));
    }

    @Override
    public void receiveMessage(Object msg) {
    }
}
