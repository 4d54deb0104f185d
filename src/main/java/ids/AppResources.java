package ids;

/**
 * The screen change animations under the name the music screens use; the fields are those of
 * res.Anims.
 */
public class AppResources extends res.Anims {
}
