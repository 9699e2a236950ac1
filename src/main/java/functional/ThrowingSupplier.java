package functional;

/**
 * Supplier whose get method may throw an exception of the given type.
 *
 * @param <T> result type
 * @param <E> exception type
 */
public interface ThrowingSupplier<T, E extends Throwable> {

    T get() throws E;
}
