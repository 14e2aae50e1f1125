/*
 * Pull-to-refresh listener for the message list's XRecyclerView. A refresh reloads the messages
 * through MessageListActivity.reloadMessages, while load-more does nothing, so no further pages
 * are fetched.
 */
package app.message.request;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yc.zc.fx.location.module.message.MessageListActivity;

public class MessageListRefreshListener implements XRecyclerView.LoadingListener {

    public final MessageListActivity activity;

    public MessageListRefreshListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        MessageListActivity.reloadMessages(activity);
    }

    @Override
    public void onLoadMore() {
    }
}
