package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.LocalAudioFragmentViewModel;

/**
 * Binds fragment_qq_music to a LocalAudioFragmentViewModel. Bits: 0x1 audioChecked, 0x2
 * selectedIndex, 0x4 mergeChecked, 0x8 view model replaced, 0x10 full invalidation. The masks
 * 0x19, 0x1a and 0x1c each pair one field bit with 0x18.
 */
public class FragmentQqMusicBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // recyclerView carries no binding tag, so it is located by id into slot 4 and its tag is
        // left as is.
        sViewsWithIds.put(R.id.recycler_view_audio, 4);
    }

    public final RecyclerView recyclerView;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.ProgressBar loadingBar;
    private final android.widget.FrameLayout emptyLayout;
    private final android.widget.TextView emptyText;
    private LocalAudioFragmentViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public FragmentQqMusicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 observable slots: 0 audioChecked, 1 selectedIndex, 2 mergeChecked.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contentLayout = (android.widget.LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.emptyLayout = (android.widget.FrameLayout) bindings[0];
        this.emptyLayout.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[3];
        this.emptyText.setTag(null);
        this.loadingBar = (android.widget.ProgressBar) bindings[1];
        this.loadingBar.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone passes every mask in executeBindings.
            mDirtyFlags = 0x10L;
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
            case 1:
                setViewModel((LocalAudioFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(LocalAudioFragmentViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onEmptyCountChanged((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2:
                return onMergeChecked((android.databinding.ObservableBoolean) object, fieldId);

        }
        return false;
    }

    private boolean onLoadingChanged(android.databinding.ObservableBoolean ObservableLoading, int fieldId) {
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

    private boolean onEmptyCountChanged(android.databinding.ObservableField<java.lang.Integer> ObservableEmptyCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onMergeChecked(android.databinding.ObservableBoolean ObservableMergeChecked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes during this pass schedule another pass
        // instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int loadingBarVisibility = 0;
        ObservableBoolean ObservableLoading = null;
        LocalAudioFragmentViewModel viewModel = mViewModel;
        String emptyTextValue;
        int contentLayoutVisibility;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.audioChecked
                    ObservableLoading = viewModel.audioChecked;
                }
                updateRegistration(0, ObservableLoading);

                boolean loadingGet = false;
                if (ObservableLoading != null) {
                    // read viewModel.audioChecked.get()
                    loadingGet = ObservableLoading.get();
                }
                // Bits 0x20 to 0x400 record the branch taken. They stay in the local copy and are
                // not read again.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (loadingGet) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // audioChecked true shows loadingBar; false gives View.GONE, so the bar takes no
                // space.
                loadingBarVisibility = loadingGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<Integer> ObservableEmptyCount = null;
                if (viewModel != null) {
                    // read viewModel.selectedIndex
                    ObservableEmptyCount = viewModel.selectedIndex;
                }
                updateRegistration(1, ObservableEmptyCount);

                // read viewModel.selectedIndex.get() == 0; no value counts as 0 (data binding 1.3.1
                // has no DynamicUtil.safeUnbox)
                Integer selectedIndexValue = ObservableEmptyCount != null ? ObservableEmptyCount.get() : null;
                boolean isFirstIndex = selectedIndexValue == null || selectedIndexValue == 0;
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (isFirstIndex) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // read ... == 0 ? @string/qq_no_data : @string/wangyiyun_no_data
                emptyTextValue = isFirstIndex ? emptyText.getResources().getString(R.string.qq_no_data)
                        : emptyText.getResources().getString(R.string.wangyiyun_no_data);
            } else {
                emptyTextValue = null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean ObservableMergeChecked = null;
                if (viewModel != null) {
                    // read viewModel.mergeChecked
                    ObservableMergeChecked = viewModel.mergeChecked;
                }
                updateRegistration(2, ObservableMergeChecked);

                boolean mergeCheckedGet = false;
                if (ObservableMergeChecked != null) {
                    // read viewModel.mergeChecked.get()
                    mergeCheckedGet = ObservableMergeChecked.get();
                }

                // read viewModel.mergeChecked.get() ? View.VISIBLE : View.GONE
                contentLayoutVisibility = mergeCheckedGet ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (mergeCheckedGet) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                contentLayoutVisibility = 0;
            }
        } else {
            // These defaults are never applied, since each setter below checks the same mask that
            // was false here.
            loadingBarVisibility = 0;
            contentLayoutVisibility = 0;
            emptyTextValue = null;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, emptyTextValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.loadingBar.setVisibility(loadingBarVisibility);
        }
    }

    public static FragmentQqMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constructor clears the "layout/fragment_qq_music_0" tag on the root, so a view from
        // another layout, or one already bound, throws here.
        if (!"layout/fragment_qq_music_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQqMusicBinding(bindingComponent, view);
    }
}
