package app.exercise;

import androidx.annotation.Keep;
import androidx.lifecycle.data.vo.ActionVo;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise of the library: its id and name (from ActionVo), unit ("s" for seconds, else reps),
 * calories per unit, whether it is done on both sides, and the ids of the actions grouped with it.
 * The attributes are read from the exercise's attr/text JSON; several names of the older versions
 * point at the same field.
 */
@Keep
public class ExerciseVo extends ActionVo {
    public String unit = "";
    // 1 marks the standard version of a paired exercise, 2 the easier one ("etype" in the attrs)
    public int type;
    // Calories per unit of time; the per-gender values are used when they are above 0
    public double calorie;
    public double maleCalorie;
    public double femaleCalorie;
    public boolean hasCalorie;
    // Done on the left and right side in turn, so its time or count is split in two
    public boolean alternation;
    // Ids of the actions that belong with this one (its other side, or its pair)
    public List<Integer> groupActions = new ArrayList<>();
    public List<Integer> replaceActions = new ArrayList<>();
    public String videoUrl = "";
    public String introduce = "";
    public String imagePath = "";
    public String muscle = "";
    public List<String> muscleNames = new ArrayList<>();
    public String levelId = "";
    public int classId;
    public int speed;
    public int wMSpeed;
    public List<String> qicai = new ArrayList<>();
    public List<Integer> mainQicai = new ArrayList<>();
    public List<Integer> helpQicai = new ArrayList<>();
    public ExerciseProfile customFields;
    public List<ExerciseTip> tips = new ArrayList<>();
    // Frame speeds of the man's and the woman's animation
    public List<PlaySpeed> playSpeeds = new ArrayList<>();
    public List<PlaySpeed> womanPlaySpeeds = new ArrayList<>();

    public ExerciseVo() {
        super();
    }

    /**
     * A copy whose fields and lists can be changed without touching this one.
     */
    public ExerciseVo copy() {
        ExerciseVo copy = new ExerciseVo();
        copy.setId(getId());
        copy.setName(getName());
        copy.unit = unit;
        copy.type = type;
        copy.calorie = calorie;
        copy.maleCalorie = maleCalorie;
        copy.femaleCalorie = femaleCalorie;
        copy.hasCalorie = hasCalorie;
        copy.alternation = alternation;
        copy.groupActions = groupActions == null ? null : new ArrayList<>(groupActions);
        copy.replaceActions = replaceActions == null ? null : new ArrayList<>(replaceActions);
        copy.videoUrl = videoUrl;
        copy.introduce = introduce;
        copy.imagePath = imagePath;
        copy.muscle = muscle;
        copy.muscleNames = muscleNames == null ? null : new ArrayList<>(muscleNames);
        copy.levelId = levelId;
        copy.classId = classId;
        copy.speed = speed;
        copy.wMSpeed = wMSpeed;
        copy.qicai = qicai == null ? null : new ArrayList<>(qicai);
        copy.mainQicai = mainQicai == null ? null : new ArrayList<>(mainQicai);
        copy.helpQicai = helpQicai == null ? null : new ArrayList<>(helpQicai);
        copy.customFields = customFields;
        copy.tips = tips == null ? null : new ArrayList<>(tips);
        copy.playSpeeds = playSpeeds == null ? null : new ArrayList<>(playSpeeds);
        copy.womanPlaySpeeds = womanPlaySpeeds == null ? null : new ArrayList<>(womanPlaySpeeds);
        return copy;
    }

    /**
     * True when the exercise carries this muscle tag (the muscle types the exercise list groups by).
     */
    public boolean hasType(int type) {
        return customFields != null && customFields.hasMuscleTag(type);
    }

    public int getActionId() {
        return getId();
    }

    public void setActionId(int actionId) {
        setId(actionId);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Counted in seconds rather than repetitions.
     */
    public boolean isTimed() {
        return "s".equals(unit);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEtype() {
        return type;
    }

    public void setEtype(int etype) {
        this.type = etype;
    }

    public int getDifficulty() {
        return type;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getMaleCalorie() {
        return maleCalorie;
    }

    public void setMaleCalorie(double maleCalorie) {
        this.maleCalorie = maleCalorie;
    }

    public double getFemaleCalorie() {
        return femaleCalorie;
    }

    public void setFemaleCalorie(double femaleCalorie) {
        this.femaleCalorie = femaleCalorie;
    }

    public double getKaluli() {
        return calorie;
    }

    public void setKaluli(double kaluli) {
        this.calorie = kaluli;
    }

    public double getManKaluli() {
        return maleCalorie;
    }

    public void setManKaluli(double manKaluli) {
        this.maleCalorie = manKaluli;
    }

    public double getWomanKaluli() {
        return femaleCalorie;
    }

    public void setWomanKaluli(double womanKaluli) {
        this.femaleCalorie = womanKaluli;
    }

    public boolean getHasKaluli() {
        return hasCalorie;
    }

    public void setHasKaluli(boolean hasKaluli) {
        this.hasCalorie = hasKaluli;
    }

    public boolean isAlternation() {
        return alternation;
    }

    public boolean getAlternation() {
        return alternation;
    }

    public void setAlternation(boolean alternation) {
        this.alternation = alternation;
    }

    public boolean getTwoSides() {
        return alternation;
    }

    public void setTwoSides(boolean twoSides) {
        this.alternation = twoSides;
    }

    /**
     * A time or count for both sides has to be even.
     */
    public boolean getNeedsEvenTime() {
        return alternation;
    }

    /**
     * A count of repetitions is done once per side, so its time doubles.
     */
    public boolean getDoubleTime() {
        return alternation;
    }

    public List<Integer> getGroupActions() {
        return groupActions;
    }

    public void setGroupActions(List<Integer> groupActions) {
        this.groupActions = groupActions;
    }

    public List<Integer> getGroupActionList() {
        return groupActions;
    }

    public List<Integer> getRelatedIds() {
        return groupActions;
    }

    public List<Integer> getAlternateIds() {
        return groupActions;
    }

    public List<Integer> getReplaceActions() {
        return replaceActions;
    }

    public void setReplaceActions(List<Integer> replaceActions) {
        this.replaceActions = replaceActions;
    }

    public List<Integer> getReplaceAction() {
        return replaceActions;
    }

    public void setReplaceAction(List<Integer> replaceAction) {
        this.replaceActions = replaceAction;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * The text shown under the name: the introduction.
     */
    public String getDescription() {
        return introduce;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    /**
     * Turns an imagePath relative to the assets into its asset URL; URLs and file paths stay.
     */
    public void resolveAssets() {
        if (imagePath != null && !imagePath.isEmpty() && !imagePath.contains("://") && !imagePath.startsWith("/")) {
            imagePath = "file:///android_asset/" + imagePath;
        }
    }

    /**
     * Rebuilds muscleNames from muscle, a comma-separated list of muscle names.
     */
    public void refreshMuscle() {
        List<String> names = new ArrayList<>();
        if (muscle != null) {
            for (String part : muscle.split("[,，]")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    names.add(trimmed);
                }
            }
        }
        muscleNames = names;
    }

    public List<String> getMuscleNames() {
        return muscleNames;
    }

    public void setMuscleNames(List<String> muscleNames) {
        this.muscleNames = muscleNames;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getWMSpeed() {
        return wMSpeed;
    }

    public void setWMSpeed(int wMSpeed) {
        this.wMSpeed = wMSpeed;
    }

    public List<String> getQicai() {
        return qicai;
    }

    public void setQicai(List<String> qicai) {
        this.qicai = qicai;
    }

    public List<Integer> getMainQicai() {
        return mainQicai;
    }

    public void setMainQicai(List<Integer> mainQicai) {
        this.mainQicai = mainQicai;
    }

    public List<Integer> getHelpQicai() {
        return helpQicai;
    }

    public void setHelpQicai(List<Integer> helpQicai) {
        this.helpQicai = helpQicai;
    }

    public ExerciseProfile getCustomFields() {
        return customFields;
    }

    public void setCustomFields(ExerciseProfile customFields) {
        this.customFields = customFields;
    }
}
