package workoutdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One workout: a day of a built-in plan (workout id + day, opened through the intro screen) or an
 * explore card (id, texts, images, duration). Passed through Intent extras and Parcels, so it and
 * every field are Serializable.
 *
 * The callers reach one value under several names (written from several versions of the code);
 * each such name is a getter/setter pair on the same field, listed under the field.
 */
public class WorkoutData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The workout id: a built-in plan type, -1 for a custom plan, or an explore workout id. */
    private long workoutId;
    /** Zero-based day of the plan (for a custom plan, the plan id). */
    private int day;
    /** Position in the plan's list the intro screen starts at. */
    private int index;
    /** Difficulty level (the level position of a built-in plan). */
    private int level;
    /** Heading: the card name, or the level title of a built-in plan day. */
    private String title;
    /** Second line of a card. */
    private String subtitle;
    /** Day label of a built-in plan day, e.g. "Day 3". */
    private String dayLabel;
    /** Extra line of a card, e.g. "3 days left". */
    private String detail;
    private int progress;
    /** Exercise count of each day of the plan, in day order. */
    private List<Integer> dayCounts = new ArrayList<>();
    private int type;
    private long time;
    /** Length in seconds. */
    private int duration;
    /** Length in whole minutes where a source states it; 0 otherwise (see DurationExt). */
    public int minutes;
    private String muscles;
    private String image;
    private String bannerImage;
    private String iconImage;
    /** [theme style, first colour, second colour]. */
    private int[] themeColors;
    private Integer overlayRes;
    private int exerciseCount;
    private int category;
    private int sortIndex;
    private List<String> tags;
    private String tag;
    private String caloriesText;
    private int calories;
    private String label;
    private List<Integer> targetParts;

    /** Takes over every field of other; lists are copied, so changing one leaves the other. */
    public void copyFrom(WorkoutData other) {
        workoutId = other.workoutId;
        day = other.day;
        index = other.index;
        level = other.level;
        title = other.title;
        subtitle = other.subtitle;
        dayLabel = other.dayLabel;
        detail = other.detail;
        progress = other.progress;
        dayCounts = other.dayCounts == null ? null : new ArrayList<>(other.dayCounts);
        type = other.type;
        time = other.time;
        duration = other.duration;
        minutes = other.minutes;
        muscles = other.muscles;
        image = other.image;
        bannerImage = other.bannerImage;
        iconImage = other.iconImage;
        themeColors = other.themeColors == null ? null : other.themeColors.clone();
        overlayRes = other.overlayRes;
        exerciseCount = other.exerciseCount;
        category = other.category;
        sortIndex = other.sortIndex;
        tags = other.tags == null ? null : new ArrayList<>(other.tags);
        tag = other.tag;
        caloriesText = other.caloriesText;
        calories = other.calories;
        label = other.label;
        targetParts = other.targetParts == null ? null : new ArrayList<>(other.targetParts);
    }

    public long getWorkoutId() { return workoutId; }
    public void setWorkoutId(long workoutId) { this.workoutId = workoutId; }
    public long getId() { return workoutId; }
    public void setId(long id) { this.workoutId = id; }
    public long getPlanId() { return workoutId; }
    public void setPlanId(long planId) { this.workoutId = planId; }

    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getStartPos() { return index; }
    public void setStartPos(int startPos) { this.index = startPos; }
    public int getStartIndex() { return index; }
    public void setStartIndex(int startIndex) { this.index = startIndex; }
    public int getActionIndex() { return index; }
    public void setActionIndex(int actionIndex) { this.index = actionIndex; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getLevelPos() { return level; }
    public void setLevelPos(int levelPos) { this.level = levelPos; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return title; }
    public void setName(String name) { this.title = name; }

    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getDescription() { return subtitle; }
    public void setDescription(String description) { this.subtitle = description; }

    public String getDayLabel() { return dayLabel; }
    public void setDayLabel(String dayLabel) { this.dayLabel = dayLabel; }
    public String getDayTitle() { return dayLabel; }
    public void setDayTitle(String dayTitle) { this.dayLabel = dayTitle; }

    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }

    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }

    public List<Integer> getDayCounts() { return dayCounts; }
    public void setDayCounts(List<Integer> dayCounts) { this.dayCounts = dayCounts; }
    public List<Integer> getDayExerciseCounts() { return dayCounts; }
    public void setDayExerciseCounts(List<Integer> counts) { this.dayCounts = counts; }
    public List<Integer> getActionCounts() { return dayCounts; }
    public void setActionCounts(List<Integer> counts) { this.dayCounts = counts; }
    public List<Integer> getDaySizes() { return dayCounts; }
    public void setDaySizes(List<Integer> sizes) { this.dayCounts = sizes; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getDurationSeconds() { return duration; }
    public void setDurationSeconds(int seconds) { this.duration = seconds; }
    public int getSeconds() { return duration; }
    public void setSeconds(int seconds) { this.duration = seconds; }

    public String getMuscles() { return muscles; }
    public void setMuscles(String muscles) { this.muscles = muscles; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImagePath() { return image; }
    public void setImagePath(String imagePath) { this.image = imagePath; }
    public String getImageUrl() { return image; }
    public void setImageUrl(String imageUrl) { this.image = imageUrl; }

    public String getBannerImage() { return bannerImage; }
    public void setBannerImage(String bannerImage) { this.bannerImage = bannerImage; }
    public String getCoverUrl() { return bannerImage; }
    public void setCoverUrl(String coverUrl) { this.bannerImage = coverUrl; }

    public String getIconImage() { return iconImage; }
    public void setIconImage(String iconImage) { this.iconImage = iconImage; }
    public String getIcon() { return iconImage; }
    public void setIcon(String icon) { this.iconImage = icon; }

    public int[] getThemeColors() { return themeColors; }
    public void setThemeColors(int[] themeColors) { this.themeColors = themeColors; }
    public int[] getGradient() { return themeColors; }
    public void setGradient(int[] gradient) { this.themeColors = gradient; }

    public Integer getOverlayRes() { return overlayRes; }
    public void setOverlayRes(Integer overlayRes) { this.overlayRes = overlayRes; }

    public int getExerciseCount() { return exerciseCount; }
    public void setExerciseCount(int exerciseCount) { this.exerciseCount = exerciseCount; }

    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }

    public int getSortIndex() { return sortIndex; }
    public void setSortIndex(int sortIndex) { this.sortIndex = sortIndex; }

    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    public String getCaloriesText() { return caloriesText; }
    public void setCaloriesText(String caloriesText) { this.caloriesText = caloriesText; }

    public int getCalories() { return calories; }
    public void setCalories(int calories) { this.calories = calories; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public List<Integer> getTargetParts() { return targetParts; }
    public void setTargetParts(List<Integer> targetParts) { this.targetParts = targetParts; }
}
