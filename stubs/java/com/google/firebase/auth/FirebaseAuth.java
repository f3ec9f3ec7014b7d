package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, which is not served here. The app signs in with Google and Facebook
 * directly and only asks Firebase to sign out (UserSession.logout), so this holds no session and
 * signOut has nothing to end.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Firebase, fires no auth-state listeners.
     */
    public void signOut() {
    }
}
