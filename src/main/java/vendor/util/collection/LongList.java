package vendor.util.collection;

import java.util.ArrayList;

/**
 * peer的BITFIELD中的SN列表
 */
public class LongList extends ArrayList<Long> {
}
