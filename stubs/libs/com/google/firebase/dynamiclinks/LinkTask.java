// Part of the Firebase Dynamic Links stand-in: a finished Task from the served play-services-tasks, whose
// Activity-bound listeners run on the main thread instead (the served ones need androidx.fragment, not on the class path).
package com.google.firebase.dynamiclinks;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

final class LinkTask extends Task<PendingDynamicLinkData> {
    private final Task<PendingDynamicLinkData> task;

    LinkTask(PendingDynamicLinkData data) {
        task = Tasks.forResult(data);
    }

    @Override
    public Task<PendingDynamicLinkData> addOnSuccessListener(OnSuccessListener<? super PendingDynamicLinkData> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<PendingDynamicLinkData> addOnSuccessListener(Activity activity, OnSuccessListener<? super PendingDynamicLinkData> listener) {
        // The activity is ignored, so the listener is not removed when the activity stops, as the
        // library's would be.
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<PendingDynamicLinkData> addOnSuccessListener(Executor executor, OnSuccessListener<? super PendingDynamicLinkData> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Task<PendingDynamicLinkData> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<PendingDynamicLinkData> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<PendingDynamicLinkData> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public PendingDynamicLinkData getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> PendingDynamicLinkData getResult(Class<X> type) throws X {
        return task.getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
