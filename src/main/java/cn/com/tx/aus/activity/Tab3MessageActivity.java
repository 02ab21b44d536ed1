/*
 * Shows the private-message list in two tabs, one for user chats and one for system chats, each
 * with a badge for its unread total. refreshData reads all chat summaries from ChatDao, splits
 * them by sender uid and sums their unread counts. refreshView then gives the selected tab's list
 * to the adapter and shows or hides the badges. Both run together on each resume and whenever
 * receiveMessage gets a chat message. The switcher field records the selected tab and only the tab
 * clicks change it.
 */
package cn.com.tx.aus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.MessageAdapter;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊主页
 */
public class Tab3MessageActivity extends BaseActivity implements View.OnClickListener {
    ListView list;
    TextView title;
    View back;

    View userLayout;
    TextView userTitle;
    View userBottomLine;
    TextView userNews;

    View sysLayout;
    TextView sysTitle;
    TextView sysNews;
    View sysBottomLine;

    MessageAdapter adapter;
    ChatDao chatDao;
    List<ChatFo> sysChats;
    List<ChatFo> userChats;
    Handler handler;

    TextView tip;
    View tipLayout;
    View tipCancle;

    boolean switcher = true;//true user ,false sys;

    /**
     * Unread totals per tab, recomputed by refreshData and shown by refreshView.
     */
    int iUserNews = 0;
    int iSysNews = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_message);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
        refreshView();
    }

    private void initView() {
        title = findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        list = findViewById(R.id.list);
        userLayout = findViewById(R.id.userLayout);
        userTitle = findViewById(R.id.userTitle);
        userNews = findViewById(R.id.userNews);
        userBottomLine = findViewById(R.id.userBottomLine);
        sysLayout = findViewById(R.id.sysLayout);
        sysTitle = findViewById(R.id.sysTitle);
        sysNews = findViewById(R.id.sysNews);
        sysBottomLine = findViewById(R.id.sysBottomLine);
        tipLayout = findViewById(R.id.tipLayout);
        tip = findViewById(R.id.tip);
        tipCancle = findViewById(R.id.tipCancle);
    }

    private void initData() {
        title.setText("私聊");
        back.setVisibility(View.GONE);
        userNews.setVisibility(View.INVISIBLE);
        sysNews.setVisibility(View.INVISIBLE);
        chatDao = new ChatDao(this);
        handler = new Handler(Looper.myLooper());// 在主线程中更新界面
        adapter = new MessageAdapter(this);
        list.setAdapter(adapter);
        list.setAlwaysDrawnWithCacheEnabled(true);
        list.setDrawingCacheEnabled(true);
        sysLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        tipCancle.setOnClickListener(this);
    }

    @Override
    public void receiveMessage(Object msg) {
        if (msg instanceof ChatDo) { // 一条聊天消息
            // The refresh goes through handler so that it runs on the looper the activity was
            // created on, whatever thread delivers the message; other message types are ignored.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    refreshData();// 刷数据
                    refreshView();// 刷view
                }
            });

        }
    }


    /**
     * 刷view
     */
    public void refreshView() {
        // Until refreshData first finds any chats both lists are still null, and the adapter
        // receives that null.
        if (switcher) {
            adapter.setData(userChats);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setData(sysChats);
            adapter.notifyDataSetChanged();
        }
        // A zero total hides the badge with GONE; initData started both badges as INVISIBLE.
        if (iSysNews > 0) {
            sysNews.setText(iSysNews + "");
            sysNews.setVisibility(View.VISIBLE);
        } else {
            sysNews.setVisibility(View.GONE);
        }
        if (iUserNews > 0) {
            userNews.setText(iUserNews + "");
            userNews.setVisibility(View.VISIBLE);
        } else {
            userNews.setVisibility(View.GONE);
        }

    }

    public void refreshData() {
        List<ChatFo> fos = chatDao.getChatFos();
        Log.i("tab3", JsonUtil.Object2Json(fos));
        // When there are no chats at all, the previous lists and totals are kept, so an empty
        // result leaves the last shown data in place.
        if (fos != null && fos.size() != 0) {
            List<ChatFo> uc = new ArrayList<>();
            List<ChatFo> sc = new ArrayList<>();
            iUserNews = 0;
            iSysNews = 0;
            for (ChatFo fo : fos) {
                // Example: a summary with fuid below F.MAX_SYS_UID and 2 unread goes to the system
                // tab, and one at or above it with 3 unread goes to the user tab, giving iSysNews
                // 2 and iUserNews 3.
                if (fo.getFuid() < F.MAX_SYS_UID) {
                    sc.add(fo);
                    iSysNews += fo.getNews();
                } else {
                    uc.add(fo);
                    iUserNews += fo.getNews();
                }
            }
            userChats = uc;
            sysChats = sc;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userLayout: {
                // A click on the tab already selected does nothing; otherwise the styles swap and
                // the adapter shows the other list without reloading from ChatDao.
                if (!switcher) {
                    setOnFocuse(userLayout, userTitle, userBottomLine);
                    setOffFocuse(sysLayout, sysTitle, sysBottomLine);
                    adapter.setData(userChats);
                    adapter.notifyDataSetChanged();
                    switcher = true;
                }
            }
            break;
            case R.id.sysLayout: {
                if (switcher) {
                    setOffFocuse(userLayout, userTitle, userBottomLine);
                    setOnFocuse(sysLayout, sysTitle, sysBottomLine);
                    adapter.setData(sysChats);
                    adapter.notifyDataSetChanged();
                    switcher = false;
                }
            }
            break;
            case R.id.tipCancle: {
                // Hides the tip and records that in closeTip.
                closeTip = true;
                tipLayout.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置false状态
     */
    private void setOffFocuse(View layout, TextView title, View botLine) {
        // Style for the tab not selected: darker grey background, grey title and hidden underline.
        layout.setBackgroundColor(Color.argb(255, 227, 226, 226));
        title.setTextColor(Color.argb(255, 154, 154, 154));
        botLine.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置true状态
     */
    private void setOnFocuse(View layout, TextView title, View botLine) {
        // Style for the selected tab: lighter background, title in the title_bg color and a
        // visible underline.
        layout.setBackgroundColor(Color.argb(255, 239, 239, 239));
        title.setTextColor(getResources().getColor(R.color.title_bg));
        botLine.setVisibility(View.VISIBLE);
    }

    boolean closeTip = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        Log.d("MainActivity", "keydown:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("MainActivity", "按下返回键");
                // Back asks for confirmation; confirming stops the socket connection and ends the
                // whole process with System.exit.
                showConfirmDialog(null, getString(R.string.exit_app), null, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SocketManager.getInstance().stop();
                        System.exit(0);
                    }
                });
                handled = true;
                break;
            default:
                break;
        }
        // Back is reported as handled, so the activity is not finished; other keys return false
        // without calling super, so the event goes on to other handlers.
        return handled;
    }

}
