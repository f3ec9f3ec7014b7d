/*
 * Carries whether the user logged in or out, fixed when the event is created.
 */
package event;

/**
 * Posted when the user logs in or out.
 */
public class LoginEvent {
    public enum AuthAction {
        login, logout
    }

    public final AuthAction action;

    public LoginEvent(AuthAction action) {
        this.action = action;
    }
}
