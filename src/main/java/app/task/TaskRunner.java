/*
 * Declares TaskRunner, an empty final subclass of TaskBase marked with KeepAnnotation.
 */
package app.task;

import app.KeepAnnotation;

@KeepAnnotation
public final class TaskRunner extends TaskBase {
}
