/*
 * Declares DataRepository, an empty final subclass of EntityBase marked with KeepAnnotation.
 */
package app.data;

import app.KeepAnnotation;

@KeepAnnotation
public final class DataRepository extends EntityBase {
}
