/*
 * View fed by SearchFriendPresenter, with one callback for a phone lookup result and one for an
 * add-friend result.
 */
package app.relation;

import app.push.mvp.MvpView;

import com.yc.zc.fx.location.data.entity.remote.SearchFriendRemote;

public interface SearchFriendView extends MvpView {
    void showSearchResult(SearchFriendRemote info);

    void showAddFriendResult(SearchFriendRemote info);

}
