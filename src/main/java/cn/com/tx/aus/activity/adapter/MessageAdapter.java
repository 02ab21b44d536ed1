/*
 * Turns the per-sender summaries, such as those ChatDao.getChatFos builds, into list rows that
 * show the sender's uid, the last message and a count, reusing row views through convertView.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.dao.domain.ChatFo;

import java.util.List;

/**
 * The message list's rows: sender, last message, unread count.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced whole by setData and null until its first call, which getCount treats as zero rows.
     */
    private List<ChatFo> data;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * null shows no rows.
     */
    public void setData(List<ChatFo> data) {
        // Nothing here calls notifyDataSetChanged, so the list shows the new rows only after the
        // caller does.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes data is set; while it is null getCount is 0, so the list asks for no items.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent but not attached, so the row keeps the layout params of
            // item_message.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }
        // The name field gets the raw sender uid; no name is looked up here.
        ChatFo fo = data.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(String.valueOf(fo.getFuid()));
        ((TextView) convertView.findViewById(R.id.content)).setText(fo.getContent());
        ((TextView) convertView.findViewById(R.id.news)).setText(String.valueOf(fo.getNews()));
        return convertView;
    }
}
