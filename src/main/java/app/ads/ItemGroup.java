package app.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Named group whose items list starts empty and is filled by callers.
 */
public final class ItemGroup {

  public final String name;

  public final String title;

  /**
   * The reference is final, but the list stays mutable and unsynchronized.
   */
  public final List items = new ArrayList();

  public ItemGroup(String str, String str2) {
    this.name = str;
    this.title = str2;
  }

  public static ItemGroup of(String str, String str2) {
    return new ItemGroup(str, str2);
  }
}
