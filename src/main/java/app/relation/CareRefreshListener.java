/*
 * Pull-to-refresh handler for the care list. When a session exists it reloads the friend list.
 * Otherwise it ends the refresh and asks the user to log in. Load-more does nothing.
 */
package app.relation;

import app.session.UserSession;
import app.util.AppUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yc.zc.fx.location.module.carefor.MyCareForFragment;

public class CareRefreshListener implements XRecyclerView.LoadingListener{
    public final MyCareForFragment fragment;

    public CareRefreshListener(MyCareForFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        //下拉刷新 加载联系人列表
        if (UserSession.SessionHolder.instance.isLoggedIn()) {
            fragment.loadFriendList();
        }else{
            // No load is started on this branch, so the refresh has to be ended here explicitly.
            fragment.rvData.refreshComplete();
            AppUtils.showToast(fragment.getContext(), "请先登录！");
        }
    }

    @Override
    public void onLoadMore() {
    }
}
