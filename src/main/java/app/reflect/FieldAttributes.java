package app.reflect;

import app.reflect.internal.AccessHelper;

import java.lang.reflect.Field;

public final class FieldAttributes {

    public FieldAttributes(Field f) {
        AccessHelper.makeAccessible(f);
    }

}
