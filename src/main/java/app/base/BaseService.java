/*
 * Declares BaseService, an empty final subclass of BaseModel marked with KeepAnnotation.
 */
package app.base;

import app.KeepAnnotation;

@KeepAnnotation
public final class BaseService extends BaseModel {
}
