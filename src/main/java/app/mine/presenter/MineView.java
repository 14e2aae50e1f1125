/*
 * Profile screen operations that the presenter and its callbacks call back into.
 */
package app.mine.presenter;

import app.push.mvp.MvpView;

public interface MineView extends MvpView {

    void refreshProfile();

    void refreshNickname();

    void refreshMemberInfo();

    void openPhotoPicker();
}
