package settings;

/**
 * The settings an Initializable unit holds.
 */
public class Settings {
}
