/** Stand-in for Firebase's FirebaseAuth: signs in through the provider's page (answered to a headless fragment) and keeps the current user. */
package com.google.firebase.auth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    public static final int REQUEST_CODE = 64003;
    private static final FirebaseAuth instance = new FirebaseAuth();
    /**
     * The user is held only in memory, so it is null after a restart, while the real FirebaseAuth
     * restores the saved user.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Always null here, while the real method returns the pending sign-in task when the process
     * was restarted mid-flow.
     */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        SignInFragment fragment = new SignInFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "FirebaseAuthSignIn").commitNow();
        fragment.startActivityForResult(new Intent("com.google.firebase.auth.SIGN_IN")
                .putExtra("providerId", provider.providerId)
                .putStringArrayListExtra("scopes", provider.scopes), REQUEST_CODE);
        return fragment.source.getTask();
    }

    public static class SignInFragment extends Fragment {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitNow();
            if (resultCode == Activity.RESULT_OK) {
                AuthResult result = new AuthResult(data);
                instance.currentUser = result.getUser();
                source.setResult(result);
            } else {
                source.setException(new Exception("The sign-in was cancelled"));
            }
        }
    }
}
