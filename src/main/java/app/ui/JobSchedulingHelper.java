/*
 * Makes a job repeat every two hours, with the system free to run it anywhere in the last hour of
 * each period.
 */
package app.ui;

import android.app.job.JobInfo;

/** JobInfo.Builder.setPeriodic के लिए हेल्पर। */
public abstract class JobSchedulingHelper {
    public static void schedulePeriodic(JobInfo.Builder builder) {
        builder.setPeriodic(2 * 60 * 60 * 1000L, 60 * 60 * 1000L); // हर 2 घंटे, 1 घंटे की flex के साथ
    }
}
