/*
 * Decodes an int bit mask into fourteen booleans, bit0 to bit13, while keeping the raw mask. SMALL
 * and LARGE are shared preset masks.
 */
package app.ads;

import androidx.annotation.NonNull;

public class FlagSet {

    public final int bits;

    public final boolean bit0;

    public final boolean bit1;

    public final boolean bit2;

    public final boolean bit3;

    public final boolean bit4;

    public final boolean bit5;

    public final boolean bit6;

    public final boolean bit7;

    public final boolean bit8;

    public final boolean bit9;

    public final boolean bit10;

    public final boolean bit11;

    public final boolean bit12;

    public final boolean bit13;

    public static final FlagSet SMALL = new FlagSet(64);

    public static final FlagSet LARGE = new FlagSet(4096);

    public FlagSet(int bits) {

        // bits keeps the whole mask, including any bits above 13, which have no boolean field.
        this.bits = bits;

        // Each bitN is true when bit N of the mask is set. For example, new FlagSet(5) sets only
        // bit0 and bit2, SMALL (64) sets only bit6, and LARGE (4096) sets only bit12.
        bit0 = (bits & 1) == 1;
        bit1 = (bits & 2) == 2;
        bit2 = (bits & 4) == 4;
        bit3 = (bits & 8) == 8;
        bit4 = (bits & 16) == 16;
        bit5 = (bits & 32) == 32;
        bit6 = (bits & 64) == 64;
        bit7 = (bits & 128) == 128;
        bit8 = (bits & 256) == 256;
        bit9 = (bits & 512) == 512;
        bit10 = (bits & 1024) == 1024;
        bit11 = (bits & 2048) == 2048;
        bit12 = (bits & 4096) == 4096;
        bit13 = (bits & 8192) == 8192;
    }

    @NonNull
    public static FlagSet of(int flags) {

            return new FlagSet(flags);
    }

    public int getBits() {

        return bits;
    }
}
