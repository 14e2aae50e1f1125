/*
 * Marker presenter contract for MemberRelationPresenter; it declares no methods of its own.
 */
package app.relation;

import app.push.mvp.Presenter;

public interface MemberRelationContract extends Presenter {
}
