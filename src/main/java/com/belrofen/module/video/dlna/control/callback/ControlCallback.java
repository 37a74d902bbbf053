/*
 * Receives the result of a DLNA action, as success or as failure; both get an ActionResult.
 */
package com.belrofen.module.video.dlna.control.callback;

import com.belrofen.module.video.dlna.entity.ActionResult;

public interface ControlCallback<T> {
    void onSuccess(ActionResult<T> result);

    void onFailure(ActionResult<T> result);
}
