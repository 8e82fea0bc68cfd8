/*
 * Reads a typed entry from a Bundle, falling back to a default when it is absent, and writes a
 * value under the fixed key "value", picking the put method from the value's runtime type.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleUtil {

  public static Object getConditionalValue(Bundle bundle, String name, Class<?> valueType, Object defaultValue) {
    Object value = bundle.get(name);
    if (value == null) {
      return defaultValue;
    } else if (!valueType.isAssignableFrom(value.getClass())) {
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                name, valueType.getCanonicalName(), value.getClass().getCanonicalName()));
    }

    return value;
  }

  public static void putValue(final Bundle bundle, final Object value) {
    if (value instanceof Double) {
      bundle.putDouble("value", (Double)value);
    } else if (value instanceof Long) {
      bundle.putLong("value", (Long)value);
    } else {
      // Any other type, such as an Integer 5, is stored as its toString text "5". A null value
      // reaches toString and throws NullPointerException.
      bundle.putString("value", value.toString());
    }
  }
}
