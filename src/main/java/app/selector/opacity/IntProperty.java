/*
 * Integer-valued Property whose final set unboxes the value and forwards it to the abstract
 * setValue, so subclasses write only the int setter.
 */
package app.selector.opacity;

import android.util.Property;

public abstract class IntProperty<T> extends Property<T, Integer> {

  public IntProperty(String name) {
    super(Integer.class, name);
  }

  public abstract void setValue(T object, int value);

  @Override
  public final void set(T object, Integer value) {
    setValue(object, value);
  }
}
