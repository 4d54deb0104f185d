package app.ids;

/**
 * These names repeat fields of ResourceIdsUpper with different values; always qualify them by
 * class.
 */
public final class ResourceIdsLower {

    public static int resLowerA = 2131820544;
    public static int resLowerB = 2131820551;
    public static int resLowerC = 2131820554;
    public static int resLowerD = 2131820559;
    public static int resLowerE = 2131820560;
    public static int resLowerF = 2131820563;
    public static int resLowerG = 2131820565;
    public static int resLowerH = 2131820566;

}
