package com.dynatrace.android.norlavo.core.executor.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The job scheduler as Robolectric shadows it, keeping the work that JobIntentService enqueues,
 * so that tests hand it to the service as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    static final List<Intent> INTENTS = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        INTENTS.add(work.getIntent());
        return super.enqueue(job, work);
    }

    /** The task service, with the messenger service it binds, as the system would create them. */
    public static UseCaseQueueJobIntentService createService() {
        Application application = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(application, MessengerService.class);
        MessengerService messengerService = Robolectric.buildService(MessengerService.class, bind).create().get();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(application, MessengerService.class), messengerService.onBind(bind));
        return Robolectric.buildService(UseCaseQueueJobIntentService.class).create().get();
    }

    /** Hands the first queued work item to the service, as the system would; false when none. */
    public static boolean handNext(UseCaseQueueJobIntentService service) {
        if (INTENTS.isEmpty()) return false;
        service.onHandleWork(INTENTS.remove(0));
        return true;
    }
}
