/*
 * Collects view ids in public, non-final static int fields: thirteen literals, then twelve read
 * from R.id when the class initializes.
 */
package resourceids;

public final class ViewIds {
    /**
     * Literal values, kept as written whatever the generated R holds.
     */
    public static int viewIdA = 2131362041;
    public static int viewIdB = 2131362378;
    public static int viewIdC = 2131362380;
    public static int viewIdD = 2131362803;
    public static int viewIdE = 2131363123;
    public static int viewIdF = 2131363126;
    public static int viewIdG = 2131363551;
    public static int viewIdH = 2131363645;
    public static int viewIdI = 2131363767;
    public static int viewIdJ = 2131363928;
    public static int viewIdK = 2131363929;
    public static int viewIdL = 2131364024;
    public static int viewIdM = 2131364034;

    // Named ids, read from the generated R.
    public static int faq_anchor_view = R.id.faq_anchor_view;
    /**
     * Bare R is resourceids.R, as this file is in that package and imports nothing; each faq_
     * field carries the same name as its R.id entry.
     */
    public static int faq_cell_item_action = R.id.faq_cell_item_action;
    public static int faq_cell_item_container = R.id.faq_cell_item_container;
    public static int faq_cell_item_content = R.id.faq_cell_item_content;
    public static int faq_cell_item_custom = R.id.faq_cell_item_custom;
    public static int faq_cell_item_icon = R.id.faq_cell_item_icon;
    public static int faq_cell_item_title = R.id.faq_cell_item_title;
    public static int faq_cell_tab_title = R.id.faq_cell_tab_title;
    public static int faq_container_root = R.id.faq_container_root;
    public static int faq_feedback_btn = R.id.faq_feedback_btn;
    public static int faq_recyclerview_content = R.id.faq_recyclerview_content;
    public static int faq_recyclerview_tab = R.id.faq_recyclerview_tab;
}
