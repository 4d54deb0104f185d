/*
 * A named, titled group whose item list starts empty and is filled by callers through the public
 * items field.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {

  public final String name;

  public final String title;

  public final List items = new ArrayList();

  public ItemGroup(String name, String title) {
    this.name = name;
    this.title = title;
  }

  public static ItemGroup of(String name, String title) {
    return new ItemGroup(name, title);
  }
}
