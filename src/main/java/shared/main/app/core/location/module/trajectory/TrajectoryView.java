/*
 * Declares the single callback through which the trajectory presenter hands the loaded location
 * list to its screen.
 */
package shared.main.app.core.location.module.trajectory;

import app.push.mvp.MvpView;

import com.yc.zc.fx.location.data.entity.remote.LocationRemote;

import java.util.List;

/**
 * The track screen: draws the queried points, oldest first.
 */
public interface TrajectoryView extends MvpView {

    void showTrajectory(List<LocationRemote> list);
}
