/*
 * Adds a call for the position query's result, while failures use ControlCallback's onFailure.
 */
package com.belrofen.module.video.dlna.control.callback;

import com.belrofen.module.video.dlna.entity.ActionResult;

public interface PositionListener extends ControlCallback {
    void onPosition(ActionResult result);
}
