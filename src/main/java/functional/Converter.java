package functional;

/**
 * Interface representing a function that accepts a lone argument and returns a result.
 *
 * @param <I> input type
 * @param <O> output type
 */
public interface Converter<I, O> {

    O apply(I input);
}
