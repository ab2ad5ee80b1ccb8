package api.internal;

/**
 * One call taking two untyped arguments; the builder requires one.
 */
public interface RemoteCall {
    void execute(Object object, Object object1);
}
