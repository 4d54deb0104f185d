/*
 * Holds sixty-seven named int values, view1 through view67, as public static fields that other
 * code reads directly by name, with no methods or other state. The values are distinct and rise in
 * field order, though not by a fixed step, so a field's number does not give its value.
 */
package explore2;

/**
 * Final only blocks subclassing. The implicit public constructor remains, and an instance is of no
 * use since every member is static.
 */
public final class ViewIds {

    /**
     * These fields are not final, so they are not compile-time constants: they cannot serve as
     * switch case labels or annotation values. Their values are set when the class is first
     * initialized, and one assignment anywhere changes what every later read returns.
     */
    public static int view1 = 0x7f0a011e;
    public static int view2 = 0x7f0a01e7;
    public static int view3 = 0x7f0a0253;
    public static int view4 = 0x7f0a0281;
    public static int view5 = 0x7f0a0289;
    public static int view6 = 0x7f0a028a;
    public static int view7 = 0x7f0a02e6;
    public static int view8 = 0x7f0a031e;
    public static int view9 = 0x7f0a031f;
    public static int view10 = 0x7f0a0321;
    public static int view11 = 0x7f0a0322;
    public static int view12 = 0x7f0a0323;
    public static int view13 = 0x7f0a0324;
    public static int view14 = 0x7f0a0325;
    public static int view15 = 0x7f0a0326;
    public static int view16 = 0x7f0a0328;
    public static int view17 = 0x7f0a032a;
    public static int view18 = 0x7f0a032b;
    public static int view19 = 0x7f0a032d;
    public static int view20 = 0x7f0a032e;
    public static int view21 = 0x7f0a032f;
    public static int view22 = 0x7f0a0330;
    public static int view23 = 0x7f0a0331;
    public static int view24 = 0x7f0a0332;
    public static int view25 = 0x7f0a0333;
    public static int view26 = 0x7f0a0334;
    public static int view27 = 0x7f0a0335;
    public static int view28 = 0x7f0a0336;
    public static int view29 = 0x7f0a0337;
    public static int view30 = 0x7f0a0338;
    public static int view31 = 0x7f0a0339;
    public static int view32 = 0x7f0a033a;
    public static int view33 = 0x7f0a033b;
    public static int view34 = 0x7f0a033c;
    public static int view35 = 0x7f0a033d;
    public static int view36 = 0x7f0a033e;
    public static int view37 = 0x7f0a033f;
    public static int view38 = 0x7f0a0340;
    public static int view39 = 0x7f0a0341;
    public static int view40 = 0x7f0a0342;
    public static int view41 = 0x7f0a0343;
    public static int view42 = 0x7f0a0344;
    public static int view43 = 0x7f0a0345;
    public static int view44 = 0x7f0a0346;
    public static int view45 = 0x7f0a0348;
    public static int view46 = 0x7f0a034a;
    public static int view47 = 0x7f0a0388;
    public static int view48 = 0x7f0a038b;
    public static int view49 = 0x7f0a03a7;
    public static int view50 = 0x7f0a0417;
    public static int view51 = 0x7f0a0596;
    public static int view52 = 0x7f0a05e6;
    public static int view53 = 0x7f0a05f0;
    public static int view54 = 0x7f0a06a0;
    public static int view55 = 0x7f0a06c1;
    public static int view56 = 0x7f0a0705;
    public static int view57 = 0x7f0a0796;
    public static int view58 = 0x7f0a079c;
    public static int view59 = 0x7f0a0835;
    public static int view60 = 0x7f0a0836;
    public static int view61 = 0x7f0a0837;
    public static int view62 = 0x7f0a08ac;
    public static int view63 = 0x7f0a08b8;
    public static int view64 = 0x7f0a09cd;
    public static int view65 = 0x7f0a09ce;
    public static int view66 = 0x7f0a09e9;
    public static int view67 = 0x7f0a0a59;
}
