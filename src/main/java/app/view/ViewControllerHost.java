/*
 * Declares ViewControllerHost, an empty final subclass of ViewHost marked with KeepAnnotation.
 */
package app.view;

import app.KeepAnnotation;

@KeepAnnotation
public final class ViewControllerHost extends ViewHost {
}
