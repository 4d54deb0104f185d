package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The actions of one custom plan as loaded from its store.
 */
public class TrainingPlan implements Serializable {
    private List<ExerciseInfoParams> exerciseParams = new ArrayList<>();

    public List<ExerciseInfoParams> getExerciseParams() {
        return exerciseParams;
    }

    public void setExerciseParams(List<ExerciseInfoParams> exerciseParams) {
        this.exerciseParams = exerciseParams;
    }
}
