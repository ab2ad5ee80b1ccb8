/*
 * Shows the in-app review dialog half a second after it is requested. It first asks for review
 * info, and only if that request succeeds does it launch the review flow on the given activity.
 * Exceptions are printed, and an unsuccessful request is dropped without notice.
 */
package app.review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.util.BackgroundExecutor;

public abstract class ReviewPrompt {
    public static void requestReview(final Activity act) {
        BackgroundExecutor.postDelayed(() -> {
            try {
                // The manager is made from the application context; only launchReviewFlow needs
                // the activity itself.
                final ReviewManager reviewManager = ReviewManagerFactory.create(act.getApplicationContext());
                reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        try {
                            // The completion listener is empty, so the outcome of the flow is not
                            // used.
                            reviewManager.launchReviewFlow(act, task.getResult()).addOnCompleteListener(launchTask -> {
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500L);
    }
}
