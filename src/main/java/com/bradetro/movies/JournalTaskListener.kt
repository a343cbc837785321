/*
 * Completion listener for MActiv's topic subscription; it reads the task's success flag without
 * acting on it.
 */
package com.bradetro.movies

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object JournalTaskListener : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        task.isSuccessful
    }
}
