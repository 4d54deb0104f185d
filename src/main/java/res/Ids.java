/*
 * Holds view ids under names that match their R.id entries one for one, covering dialogs, the FAQ
 * list, the music panels and the settings rows. Each field is a non-final static copied when the
 * class initializes, so it is not folded into callers as a constant and can be reassigned at run
 * time. A field compiles only while some layout or values file still declares that id.
 */
package res;

/**
 * View ids by the names its callers use, read from the generated R.
 */
public final class Ids {
    public static int actionIcon = R.id.actionIcon;
    public static int animation = R.id.animation;
    public static int answer_container = R.id.answer_container;
    public static int artwork = R.id.artwork;
    public static int badge = R.id.badge;
    public static int closeButton = R.id.closeButton;
    public static int contentRoot = R.id.contentRoot;
    public static int continueButton = R.id.continueButton;
    public static int controls = R.id.controls;
    public static int dialogContainer = R.id.dialogContainer;
    public static int dialogImage = R.id.dialogImage;
    public static int divider = R.id.divider;
    /**
     * djDivider, panelDivider and playerDivider are separate ids, so each panel's divider is found
     * through its own field.
     */
    public static int djDivider = R.id.djDivider;
    public static int djFrame = R.id.djFrame;
    public static int endGuide = R.id.endGuide;
    public static int expand_layout = R.id.expand_layout;
    public static int footer = R.id.footer;
    public static int frame = R.id.frame;
    public static int guideline_bottom = R.id.guideline_bottom;
    public static int guideline_left = R.id.guideline_left;
    public static int guideline_right = R.id.guideline_right;
    public static int headerTitle = R.id.headerTitle;
    public static int healthData = R.id.healthData;
    public static int icon = R.id.icon;
    public static int item_layout = R.id.item_layout;
    public static int iv_arrow = R.id.iv_arrow;
    public static int label = R.id.label;
    public static int list = R.id.list;
    public static int overlay = R.id.overlay;
    public static int panelDivider = R.id.panelDivider;
    public static int panelFrame = R.id.panelFrame;
    public static int playerDivider = R.id.playerDivider;
    public static int privacyPolicy = R.id.privacyPolicy;
    public static int progress = R.id.progress;
    public static int quitButton = R.id.quitButton;
    public static int reminder = R.id.reminder;
    public static int resetProgress = R.id.resetProgress;
    public static int snoozeButton = R.id.snoozeButton;
    public static int spacer = R.id.spacer;
    public static int startGuide = R.id.startGuide;
    public static int subtitle = R.id.subtitle;
    public static int subtitleText = R.id.subtitleText;
    public static int thumbnail = R.id.thumbnail;
    public static int tipText = R.id.tipText;
    /**
     * An id name declared in several layouts has a single R.id value, so fields like title or icon
     * match whichever of those layouts was inflated.
     */
    public static int title = R.id.title;
    public static int titleText = R.id.titleText;
    public static int tv_answer = R.id.tv_answer;
    public static int tv_tab = R.id.tv_tab;
    public static int tv_title = R.id.tv_title;
    public static int unit = R.id.unit;
}
