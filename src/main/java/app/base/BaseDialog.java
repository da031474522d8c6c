/*
 * Declares BaseDialog, an empty final subclass of BaseConfig marked with KeepAnnotation.
 */
package app.base;

import app.KeepAnnotation;

@KeepAnnotation
public final class BaseDialog extends BaseConfig {
}
