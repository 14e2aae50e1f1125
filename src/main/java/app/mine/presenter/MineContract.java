/*
 * Presenter contract for the profile screen that adds nothing to Presenter.
 */
package app.mine.presenter;

import app.push.mvp.Presenter;

public interface MineContract extends Presenter {
}
