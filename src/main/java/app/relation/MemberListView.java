/*
 * View that MemberRelationPresenter fills with the loaded list of related members.
 */
package app.relation;

import app.push.mvp.MvpView;

import com.yc.zc.fx.location.data.entity.remote.MemberRemote;

import java.util.List;

public interface MemberListView extends MvpView {
    void showMembers(List<MemberRemote> members);
}
