/*
 * Declares ViewHolderAdapter, an empty final subclass of ViewBase marked with KeepAnnotation.
 */
package app.view;

import app.KeepAnnotation;

@KeepAnnotation
public final class ViewHolderAdapter extends ViewBase {
}
