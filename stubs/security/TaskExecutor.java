// Stand-in for the licensing client's salt holder (security.TaskExecutor): no salt is made, as nothing passes the check.
package security;

public final class TaskExecutor {

    public static final byte[] salt = new byte[0];

    private TaskExecutor() {
    }
}
