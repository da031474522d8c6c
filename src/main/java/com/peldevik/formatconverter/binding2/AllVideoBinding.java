/*
 * Drives the video list screen from a ResourceVideoViewModel: whether the empty view shows,
 * whether the permission button shows, and the click commands of the back icon and the header. An
 * observable change sets one bit per slot in onFieldChange, while setViewModel and invalidateAll
 * set wider bits. executeBindings takes the flags under the lock and refreshes only the views
 * whose masks match. The list and the convert button are left for the activity to set up.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds activity_all_video to a ResourceVideoViewModel. Dirty bits: 0x1 emptyVisibility changed,
 * 0x2 hasPermission changed, 0x4 view model replaced, 0x8 full rebind.
 */
public class AllVideoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list and the convert button have no binding expression; the activity finds them
        // here by id, in slots 5 and 6.
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.btn_convert, 6);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView btnConvert;
    @NonNull
    public final TextView btnPermission;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView backView;
    @NonNull
    private final TextView headerView;
    @NonNull
    private final LinearLayout emptyView;
    private ResourceVideoViewModel viewModel;
    /**
     * All ones until the constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    public AllVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 emptyVisibility, 1 hasPermission.
        super(bindingComponent, root, 2);
        // Seven slots: 0 to 4 are the views with expressions, and 5 and 6 are the id-only views
        // mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backView = (ImageView) bindings[1];
        this.backView.setTag(null);
        this.headerView = (TextView) bindings[2];
        this.headerView.setTag(null);
        this.emptyView = (LinearLayout) bindings[3];
        this.emptyView.setTag(null);
        this.btnPermission = (TextView) bindings[4];
        this.btnPermission.setTag(null);
        // The id-only views keep their tags; only the bound views above have theirs cleared.
        this.recyclerView = (RecyclerView) bindings[5];
        this.btnConvert = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in 0xd, 0xe and 0xc, so a full rebind refreshes every bound view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 1:
                // A value of another type throws ClassCastException here; null is accepted and
                // clears the model.
                setViewModel((ResourceVideoViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(@Nullable ResourceVideoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is also in all three masks, so a new model refreshes everything, just as 0x8
            // does.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is emptyVisibility (bit 0x1), slot 1 hasPermission (bit 0x2).
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 1) {
            // Any other field id or slot is ignored, and no rebind is requested.
            return false;
        }
        synchronized (this) {
            // Example: when hasPermission changes, localFieldId is 1, so 0x2 is set; the next pass
            // then matches only 0xe and redraws only the permission button.
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are swapped out under the lock, so changes that arrive during the writes
            // below are kept for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResourceVideoViewModel viewModel = this.viewModel;
        ObservableBoolean emptyVisibility = null;
        ObservableBoolean hasPermission = null;
        BindingCommand iconCommand = null;
        BindingCommand headerCommand = null;

        // 0xd = 0x1|0x4|0x8: the empty state with its field, a new model or a full rebind.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                emptyVisibility = viewModel.emptyVisibility;
            }
            // Registering on every pass follows the model's current field; null removes the
            // listener.
            updateRegistration(0, emptyVisibility);
            // A missing model or field counts as false, so the empty view is hidden.
            this.emptyView.setVisibility(emptyVisibility != null && emptyVisibility.get() ? View.VISIBLE : View.GONE);
        }
        // 0xe = 0x2|0x4|0x8: the permission button shows until storage may be read.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                hasPermission = viewModel.hasPermission;
            }
            updateRegistration(1, hasPermission);
            // The test is inverted: with no model or field, the permission button is shown.
            this.btnPermission.setVisibility(hasPermission != null && hasPermission.get() ? View.GONE : View.VISIBLE);
        }
        // 0xc = 0x4|0x8: the commands change only with the model.
        if ((dirtyFlags & 0xcL) != 0) {
            if (viewModel != null) {
                iconCommand = viewModel.iconCommand;
                headerCommand = viewModel.headerCommand;
            }
            // Both commands are rebound together; with no model each receives null.
            CommandViewAdapter.onClickCommand(this.backView, iconCommand, false);
            CommandViewAdapter.onClickCommand(this.headerView, headerCommand, false);
        }
    }

    @NonNull
    public static AllVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from any other layout fails here, with its tag in the message.
        if (!"layout/activity_all_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllVideoBinding(bindingComponent, view);
    }
}
