/*
 * Declares BaseStore, an empty final subclass of BaseEntry marked with KeepAnnotation.
 */
package app.base;

import app.KeepAnnotation;

@KeepAnnotation
public final class BaseStore extends BaseEntry {
}
