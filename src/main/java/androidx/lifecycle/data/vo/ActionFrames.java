/*
 * Holds one action's animation data. The constructor copies the given frames into a list, and size
 * and getFrame read that list by index. The man and woman paths are kept non-null by their
 * setters, and getCurrentPath picks one by the man flag. The map of other types is created once
 * and handed out as is, so callers fill it in place.
 */
package androidx.lifecycle.data.vo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The animation of one action for the active frame type: image frames, or a man / woman path
 * (video or lottie). Frames of other types loaded for the action are kept by type in
 * downloadedActionFramesMap.
 */
@Keep
public class ActionFrames implements Serializable {
    /**
     * Public and final: the list object stays the same, but callers can add to or clear it
     * directly, past the constructor's null check.
     */
    public final List<ActionFrame> mActionFrames = new ArrayList<>();
    public boolean man;
    public boolean white;
    public boolean fromDownload;
    /**
     * Both paths start as "" and the setters turn null into "", so getCurrentPath returns ""
     * rather than null when a path is unset.
     */
    private String manPath = "";
    private String womanPath = "";
    private int actionId;
    private int type;
    private final Map<Integer, ActionFrames> downloadedActionFramesMap = new HashMap<>();

    /**
     * A null list gives zero frames, and null entries are skipped: [a, null, b] keeps two frames,
     * so size() is 2.
     */
    public ActionFrames(List<ActionFrame> frames) {
        if (frames != null) {
            for (ActionFrame frame : frames) {
                if (frame != null) {
                    mActionFrames.add(frame);
                }
            }
        }
    }

    public int size() {
        return mActionFrames.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until size().
     */
    public ActionFrame getFrame(int index) {
        return mActionFrames.get(index);
    }

    /**
     * The path for the current gender.
     */
    public String getCurrentPath() {
        return man ? manPath : womanPath;
    }

    /**
     * Returns the live map, not a copy, so entries a caller puts stay with this object.
     */
    public Map<Integer, ActionFrames> getDownloadedActionFramesMap() {
        return downloadedActionFramesMap;
    }

    public String getManPath() {
        return manPath;
    }

    public void setManPath(String manPath) {
        this.manPath = manPath == null ? "" : manPath;
    }

    public String getWomanPath() {
        return womanPath;
    }

    public void setWomanPath(String womanPath) {
        this.womanPath = womanPath == null ? "" : womanPath;
    }

    public boolean isMan() {
        return man;
    }

    public void setMan(boolean man) {
        this.man = man;
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }

    public boolean isFromDownload() {
        return fromDownload;
    }

    public void setFromDownload(boolean fromDownload) {
        this.fromDownload = fromDownload;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
