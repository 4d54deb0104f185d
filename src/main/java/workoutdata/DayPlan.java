package workoutdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of workouts opened together: the one day of a built-in plan handed to the intro screen
 * (index 0 of a one-item list), or an explore plan with its workouts. Passed through Intent
 * extras and Parcels, so it is Serializable.
 *
 * Other names callers use for the same values are getter/setter pairs on the same field.
 */
public class DayPlan implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    /** The plan name (also read as title). */
    public String name;
    private String subtitle;
    /** How often the plan is meant to be done, as text. */
    private String times;
    private String image;
    private String bannerImage;
    /** The plan's own level; null when the plan has none and its workouts' levels count. */
    private Integer level;
    private String tag;
    private List<WorkoutData> workouts = new ArrayList<>();

    public List<WorkoutData> getWorkouts() { return workouts; }
    public void setWorkouts(List<WorkoutData> workouts) { this.workouts = workouts; }
    public List<WorkoutData> getWorkoutList() { return workouts; }
    public List<WorkoutData> getWorkoutDataList() { return workouts; }
    public List<WorkoutData> getItems() { return workouts; }

    public String getTitle() { return name; }
    public void setTitle(String title) { this.name = title; }

    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getDescription() { return subtitle; }
    public void setDescription(String description) { this.subtitle = description; }

    public String getTimes() { return times; }
    public void setTimes(String times) { this.times = times; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageUrl() { return image; }

    public String getBannerImage() { return bannerImage; }
    public void setBannerImage(String bannerImage) { this.bannerImage = bannerImage; }

    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
}
