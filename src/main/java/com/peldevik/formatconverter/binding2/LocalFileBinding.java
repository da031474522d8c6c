package com.peldevik.formatconverter.binding2;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binds fragment_local_file to a LocalFileViewModel. Only the progress bar reacts to the model,
 * and it is shown while fileChecked is true.
 */
public class LocalFileBinding extends ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put((int) com.peldevik.formatconverter.R.id.tv_cur_dir, (int) 2);
        sViewsWithIds.put((int) com.peldevik.formatconverter.R.id.recycler_view_file, (int) 3);
    }
    public final android.widget.ProgressBar progressBar;
    private final android.widget.FrameLayout mboundView0;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView currentDirText;
    private com.peldevik.formatconverter.viewmodel.LocalFileViewModel mViewModel;
    /**
     * Dirty bits: 0x1 means fileChecked changed, 0x2 means the view model was replaced, 0x4 means
     * a full rebind. Starting at -1 makes hasPendingBindings true even before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    public LocalFileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, used for viewModel.fileChecked.
        super(bindingComponent, root, 1);
        // Four slots. Views 0 and 1 are found by layout tag and views 2 and 3 by the ids
        // registered above, so only the first two have their tags cleared.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.currentDirText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 alone falls inside the 0x7 mask that
            // executeBindings checks.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 1 is the variable id of the view model, as in every layout. Any other id returns
            // false.
            case 1:
                setViewModel((com.peldevik.formatconverter.viewmodel.LocalFileViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(com.peldevik.formatconverter.viewmodel.LocalFileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(android.databinding.ObservableBoolean ViewModelFileChecked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean viewModelFileChecked = null;
        com.peldevik.formatconverter.viewmodel.LocalFileViewModel viewModel = mViewModel;
        boolean viewModelFileCheckedGet = false;
        int progressBarVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.fileChecked
                    viewModelFileChecked = viewModel.fileChecked;
                }
                // With no view model this passes null, which drops any listener on the previous
                // model's fileChecked.
                updateRegistration(0, viewModelFileChecked);


                if (viewModelFileChecked != null) {
                    // read viewModel.fileChecked.get()
                    viewModelFileCheckedGet = viewModelFileChecked.get();
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelFileCheckedGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.fileChecked.get() ? View.VISIBLE : View.GONE
                progressBarVisibility = ((viewModelFileCheckedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // A missing view model or fileChecked leaves the value false, so the bar is GONE
            // rather than INVISIBLE.
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }

    public static LocalFileBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root from any other layout before any views are mapped.
        if (!"layout/fragment_local_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LocalFileBinding(bindingComponent, view);
    }
}
