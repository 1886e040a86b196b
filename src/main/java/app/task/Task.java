package app.task;

/**
 * Represents the result of an asynchronous operation.
 */
@SuppressWarnings({ "WeakerAccess", "UnusedDeclaration", "unchecked", "unused" })
public abstract class Task<TResult> {
}
