/*
 * Produces a name string for a reflected field, chosen by the implementation.
 */
package app.reflect;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    String translateName(Field f);
}
