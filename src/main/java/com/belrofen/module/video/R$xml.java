/*
 * Holds compile-time int constants naming XML resources. The seven values ascend from 2131886081
 * to 2131886088 but skip 2131886082, and the private constructor blocks instantiation.
 */
package com.belrofen.module.video;

public final class R$xml {
    public static final int gdt_file_path = 2131886081;
    public static final int provider_paths = 2131886083;
    public static final int standalone_badge = 2131886084;
    public static final int standalone_badge_gravity_bottom_end = 2131886085;
    public static final int standalone_badge_gravity_bottom_start = 2131886086;
    public static final int standalone_badge_gravity_top_start = 2131886087;
    public static final int standalone_badge_offset = 2131886088;

    private R$xml() {
    }
}
