/*
 * Maps XML resource names to int ids that share the upper bits 0x7f12, rising with name order; the
 * class is constants only, has a private constructor, and no field uses 0x7f120002.
 */
package com.belrofen.module.ad;

public final class R$xml {
    private R$xml() {
    }

    public static final int gdt_file_path = 0x7f120001;

    public static final int provider_paths = 0x7f120003;

    public static final int standalone_badge = 0x7f120004;

    public static final int standalone_badge_gravity_bottom_end = 0x7f120005;

    public static final int standalone_badge_gravity_bottom_start = 0x7f120006;

    public static final int standalone_badge_gravity_top_start = 0x7f120007;

    public static final int standalone_badge_offset = 0x7f120008;
}
