package shared.main.app.core.location.module.trajectory;

import app.push.mvp.Presenter;

/**
 * Presenter of the track screen; adds nothing beyond Presenter.
 */
public interface TrajectoryPresenter extends Presenter {
}
