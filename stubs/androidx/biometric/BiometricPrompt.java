// Stands in for androidx.biometric's BiometricPrompt, answering as the device does through its
// KeyguardManager: with a secure lock screen and device credentials allowed it asks for the PIN,
// pattern or password (the system's confirm-credential screen) and reports success, or an error
// when the user backs out; otherwise it reports an error. With fingerprints enrolled it reads the
// fingerprint sensor instead: each finger not recognised is a failed attempt while the prompt
// stays open, a recognised one success.
package androidx.biometric;

import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;

public class BiometricPrompt {
    private static final int ERROR_USER_CANCELED = 10;
    private static final int ERROR_NO_DEVICE_CREDENTIAL = 14;
    private static final String FRAGMENT_TAG = "androidx.biometric.BiometricPrompt";

    private final AppCompatActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;

    public BiometricPrompt(@NonNull AppCompatActivity activity, @NonNull Executor executor,
            @NonNull AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    @SuppressWarnings("deprecation")
    public void authenticate(@NonNull PromptInfo info) {
        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
        // Without device credentials allowed, this always reports an error, even when a
        // fingerprint is enrolled. androidx would offer the fingerprint instead.
        if (!info.deviceCredentialAllowed || !keyguard.isKeyguardSecure()) {
            executor.execute(() -> callback.onAuthenticationError(ERROR_NO_DEVICE_CREDENTIAL,
                    "No PIN, pattern or password set"));
            return;
        }
        FingerprintManager sensor = activity.getSystemService(FingerprintManager.class);
        if (sensor != null && sensor.isHardwareDetected() && sensor.hasEnrolledFingerprints()) {
            // No prompt dialog is shown, and the sensor is read directly with no way to cancel it
            // from outside.
            sensor.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    executor.execute(() -> callback.onAuthenticationError(errorCode, errString));
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    executor.execute(() -> callback.onAuthenticationSucceeded(new AuthenticationResult()));
                }

                @Override
                public void onAuthenticationFailed() {
                    executor.execute(callback::onAuthenticationFailed);
                }
            }, null);
            return;
        }
        Intent confirm = new Intent(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL)
                .putExtra(KeyguardManager.EXTRA_TITLE, info.title)
                .putExtra(KeyguardManager.EXTRA_DESCRIPTION, info.subtitle);
        CredentialFragment fragment = new CredentialFragment();
        fragment.prompt = this;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.startActivityForResult(confirm, CredentialFragment.REQUEST_CONFIRM_CREDENTIAL);
    }

    /** A fragment without a view that gets the confirm-credential screen's result. */
    @SuppressWarnings("deprecation")
    public static class CredentialFragment extends Fragment {
        static final int REQUEST_CONFIRM_CREDENTIAL = 1;
        BiometricPrompt prompt;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CONFIRM_CREDENTIAL || prompt == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            AuthenticationCallback callback = prompt.callback;
            if (resultCode == Activity.RESULT_OK) {
                prompt.executor.execute(() -> callback.onAuthenticationSucceeded(new AuthenticationResult()));
            } else {
                prompt.executor.execute(() -> callback.onAuthenticationError(ERROR_USER_CANCELED,
                        "Authentication canceled by user"));
            }
        }
    }

    public abstract static class AuthenticationCallback {

        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        }

        public void onAuthenticationSucceeded(@NonNull AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class AuthenticationResult {

        /**
         * Carries no crypto object or authentication type, unlike androidx's AuthenticationResult.
         */
        AuthenticationResult() {
        }
    }

    public static class PromptInfo {
        final CharSequence title;
        final CharSequence subtitle;
        final boolean deviceCredentialAllowed;

        PromptInfo(CharSequence title, CharSequence subtitle, boolean deviceCredentialAllowed) {
            this.title = title;
            this.subtitle = subtitle;
            this.deviceCredentialAllowed = deviceCredentialAllowed;
        }

        public static class Builder {
            private CharSequence title;
            private CharSequence subtitle;
            private boolean deviceCredentialAllowed;

            @NonNull
            public Builder setTitle(@NonNull CharSequence title) {
                this.title = title;
                return this;
            }

            @NonNull
            public Builder setSubtitle(@Nullable CharSequence subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            @NonNull
            public Builder setDeviceCredentialAllowed(boolean deviceCredentialAllowed) {
                this.deviceCredentialAllowed = deviceCredentialAllowed;
                return this;
            }

            @NonNull
            public PromptInfo build() {
                // Builds without any checks, whereas androidx throws IllegalArgumentException for
                // an empty title, or when device credentials are not allowed and no negative
                // button text is set.
                return new PromptInfo(title, subtitle, deviceCredentialAllowed);
            }
        }
    }
}
