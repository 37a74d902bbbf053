/*
 * The ActionResult that AvTransportController builds from GetPositionInfo, its response being the
 * renderer's PositionInfo.
 */
package com.belrofen.module.video.dlna.entity;

import org.jupnp.support.model.PositionInfo;

public class ClingPositionResponse extends ActionResult<PositionInfo> {
    public ClingPositionResponse(PositionInfo info) {
        super(info);
    }
}
