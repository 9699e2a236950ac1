/*
 * A Runnable that initializes feedback support with the application returned by AppContext.getApp.
 */
package app.mvp.view;

import app.feedback.FeedbackHelper;
import app.util.AppContext;

public final class StartupTask implements Runnable {

    @Override
    public void run() {
        FeedbackHelper.initFeedback(AppContext.getApp());
    }
}
