package workoutres;

/**
 * The workout library's layout ids by the names its views use.
 */
public final class Layouts {
    public static int debug_tip_pop = R.layout.debug_tip_pop;
}
