/*
 * Decides which fields and classes to exclude from processing.
 */
package app.reflect;

public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
