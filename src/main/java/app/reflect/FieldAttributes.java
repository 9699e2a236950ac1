/*
 * On construction, makes the given field accessible through Gson's ReflectionHelper; the field is
 * not kept.
 */
package app.reflect;

import com.google.gson.internal.reflect.ReflectionHelper;

import java.lang.reflect.Field;

public final class FieldAttributes {

    public FieldAttributes(Field f) {
        ReflectionHelper.makeAccessible(f);
    }

}
