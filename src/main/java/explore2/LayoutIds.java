/*
 * Holds fifty-seven named int values, layout1 through layout57, as public static fields that other
 * code reads directly by name. The class has no methods and keeps no other state. The values are
 * distinct and rise in field order, though not by a fixed step, so a field's number does not give
 * its value.
 */
package explore2;

/**
 * Being final only stops subclassing. The implicit public no-argument constructor remains, but an
 * instance adds nothing because every member is static.
 */
public final class LayoutIds {

    /**
     * These fields are not final, so they are not compile-time constants: they cannot be switch
     * case labels or annotation values. They are set when the class is first initialized, and one
     * assignment anywhere changes what every later read returns.
     */
    public static int layout1 = 0x7f0d0032;
    public static int layout2 = 0x7f0d0182;
    public static int layout3 = 0x7f0d0184;
    public static int layout4 = 0x7f0d0185;
    public static int layout5 = 0x7f0d0186;
    public static int layout6 = 0x7f0d0187;
    public static int layout7 = 0x7f0d0188;
    public static int layout8 = 0x7f0d0189;
    public static int layout9 = 0x7f0d018a;
    public static int layout10 = 0x7f0d018b;
    public static int layout11 = 0x7f0d018c;
    public static int layout12 = 0x7f0d018d;
    public static int layout13 = 0x7f0d018e;
    public static int layout14 = 0x7f0d018f;
    public static int layout15 = 0x7f0d0190;
    public static int layout16 = 0x7f0d0191;
    public static int layout17 = 0x7f0d0192;
    public static int layout18 = 0x7f0d0193;
    public static int layout19 = 0x7f0d0194;
    public static int layout20 = 0x7f0d0195;
    public static int layout21 = 0x7f0d0196;
    public static int layout22 = 0x7f0d0197;
    public static int layout23 = 0x7f0d0198;
    public static int layout24 = 0x7f0d0199;
    public static int layout25 = 0x7f0d019a;
    public static int layout26 = 0x7f0d019b;
    public static int layout27 = 0x7f0d019c;
    public static int layout28 = 0x7f0d019d;
    public static int layout29 = 0x7f0d019e;
    public static int layout30 = 0x7f0d019f;
    public static int layout31 = 0x7f0d01a0;
    public static int layout32 = 0x7f0d01a1;
    public static int layout33 = 0x7f0d01a2;
    public static int layout34 = 0x7f0d01a3;
    public static int layout35 = 0x7f0d01a4;
    public static int layout36 = 0x7f0d01a5;
    public static int layout37 = 0x7f0d01a6;
    public static int layout38 = 0x7f0d01a7;
    public static int layout39 = 0x7f0d01a8;
    public static int layout40 = 0x7f0d01a9;
    public static int layout41 = 0x7f0d01aa;
    public static int layout42 = 0x7f0d01ab;
    public static int layout43 = 0x7f0d01ac;
    public static int layout44 = 0x7f0d01ad;
    public static int layout45 = 0x7f0d01b0;
    public static int layout46 = 0x7f0d01b1;
    public static int layout47 = 0x7f0d01b2;
    public static int layout48 = 0x7f0d01b3;
    public static int layout49 = 0x7f0d01b4;
    public static int layout50 = 0x7f0d01b5;
    public static int layout51 = 0x7f0d01b8;
    public static int layout52 = 0x7f0d01b9;
    public static int layout53 = 0x7f0d01ba;
    public static int layout54 = 0x7f0d01bc;
    public static int layout55 = 0x7f0d01bd;
    public static int layout56 = 0x7f0d01be;
    public static int layout57 = 0x7f0d01bf;
}
