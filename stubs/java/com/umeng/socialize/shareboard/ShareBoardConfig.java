// Stand-in for the Umeng share SDK (com.umeng.socialize.shareboard.ShareBoardConfig): the share board's look;
// the stand-in's board is a plain list, so the item shape changes nothing.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
