/*
 * Base for entries identified by a string key, each carrying a mutable value, position and
 * priority.
 */
package app.ads;

import java.util.Objects;

public abstract class KeyedEntry {

  public int position;

  public int priority;

  public final String key;

  public Object value;

  public KeyedEntry(String key) {
    this.key = key;
  }


  public Object getValue() {
    return this.value;
  }


  public void setValue(Object obj) {
    this.value = obj;
  }

  public int getPosition() {
    return this.position;
  }


  public String getKey() {
    return this.key;
  }

  public void setPosition(int i) {
    this.position = i;
  }


  public int getPriority() {
    return this.priority;
  }


  public void setPriority(int i) {
    this.priority = i;
  }


  /**
   * Equality needs the same concrete class and equal priority, position, key and value, with the
   * value compared null-aware. hashCode uses only the key, so equal entries share a hash, and
   * changing position, priority or value never moves an entry's hash. The key must be non-null,
   * since key.equals is called directly.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    KeyedEntry adContainerSlot = (KeyedEntry) obj;
    return this.priority == adContainerSlot.priority
        && this.position == adContainerSlot.position
        && this.key.equals(adContainerSlot.key)
        && Objects.equals(this.value, adContainerSlot.value);
  }


  @Override
  public int hashCode() {
    return Objects.hash(this.key);
  }
}
