/*
 * Declares BaseLoader, an empty final subclass of BaseController marked with KeepAnnotation.
 */
package app.base;

import app.KeepAnnotation;

@KeepAnnotation
public final class BaseLoader extends BaseController {
}
