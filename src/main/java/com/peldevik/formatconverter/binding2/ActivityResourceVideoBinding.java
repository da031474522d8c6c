/*
 * Binds the activity_resource_video header to a ResourceVideoViewModel. The title text goes to
 * firstTv and imageView runs backClick. secondTv runs actionClick, and actionEnabled sets its
 * enabled state, text color and background color. Dirty bits are 1 for title, 2 for actionEnabled,
 * 4 for a replaced model and 8 for a full rebind; setters and slot callbacks only set them and ask
 * for a rebind. executeBindings takes and clears the bits under the lock, re-registers both slots
 * on the current model's fields and refreshes only the views whose masks the bits hit.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

public class ActivityResourceVideoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // xtablayout and viewpage take binding slots 4 and 5 by id only, so they are exposed but
        // neither bound nor tag-cleared.
        sViewsWithIds.put(R.id.xtablayout, 4);
        sViewsWithIds.put(R.id.viewpage, 5);
    }

    // Bit set of bindings that still have to be rebound
    private long dirtyFlags = -1L;
    private final LinearLayout linearLayout;

    private final ImageView imageView;
    private final TextView firstTv;
    private final TextView secondTv;

    public final ViewPager viewPager;
    public final XTabLayout tabLayout;

    private ResourceVideoViewModel viewModel;

    public ActivityResourceVideoBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for title and 1 for actionEnabled.
        super(bindingComponent, root,  2);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.linearLayout = (LinearLayout)bindings[0];
        this.linearLayout.setTag(null);
        this.imageView = (ImageView)bindings[1];
        this.imageView.setTag(null);
        this.firstTv = (TextView)bindings[2];
        this.firstTv.setTag(null);
        this.secondTv = (TextView)bindings[3];
        this.secondTv.setTag(null);
        this.viewPager = (ViewPager)bindings[5];
        this.tabLayout = (XTabLayout)bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 alone reaches masks 13, 14 and 12, so the next pass refreshes every bound
            // view.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        switch(variableId) {
            case 1:
                // Only id 1, the view model, is accepted. Other ids return false.
                this.setViewModel((ResourceVideoViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable ResourceVideoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 4 is in masks 13, 14 and 12, so a new model re-reads the title, actionEnabled
            // and both click commands.
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localVar;

        switch(localFieldId) {
            case 0:
                localVar = this.onTitleChanged((ObservableField<String>) object, fieldId);
                break;
            case 1:
                localVar = this.onActionEnabledChanged((ObservableBoolean) object, fieldId);
                break;
            default:
                localVar = false;
        }

        return localVar;
    }

    /**
     * bindingId 0 is the whole-object id sent when the field is set. Other ids are ignored and
     * return false.
     */
    private boolean onTitleChanged(ObservableField<String> title, int bindingId) {
        switch (bindingId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onActionEnabledChanged(ObservableBoolean actionEnabled, int bindingId) {
        switch (bindingId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are read and cleared in one locked step, so changes made during this pass
            // set new bits for another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ResourceVideoViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelTitle = null;

        String viewModelTitleGet = null;
        boolean viewModelActionEnabledGet = false;
        ObservableBoolean viewModelActionEnabled = null;

        int actionTextColor = 0;
        int actionBackgroundColor = 0;
        BindingCommand backClick = null;
        BindingCommand actionClick = null;


        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                }
                this.updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }

            // Worked case: actionEnabled turning false sets bit 2. 2 & 13 is 0, so the title
            // stays. 2 & 14 re-reads the flag and recomputes both colors. 2 & 12 is 0, so the
            // click commands stay.
            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    viewModelActionEnabled = viewModel.actionEnabled;
                }

                this.updateRegistration(1, viewModelActionEnabled);
                if (viewModelActionEnabled != null) {
                    viewModelActionEnabledGet = viewModelActionEnabled.get();
                }


                if ((dirtyFlags & 14L) != 0L) {
                    if (viewModelActionEnabledGet) {
                        dirtyFlags |= 32L | 128L;
                    } else {
                        dirtyFlags |= 16L | 64L;
                    }
                }

                // Both colors are looked up through secondTv's resources on each pass that hits
                // mask 14. True picks the first resource of each pair; false, or no model, picks
                // the second.
                actionTextColor = viewModelActionEnabledGet ? this.getColorFromResource(this.secondTv, R.color.color_FFFFFF) : this.getColorFromResource(this.secondTv, R.color.color_808080);
                actionBackgroundColor = viewModelActionEnabledGet ? this.getColorFromResource(this.secondTv, R.color.color_FF5134) : this.getColorFromResource(this.secondTv, R.color.color_F5F5F5);
            }


            if ((dirtyFlags & 12L) != 0L) {
                if (viewModel != null) {
                    actionClick = viewModel.actionClick;
                    backClick = viewModel.backClick;
                }
            }

        }

        if ((dirtyFlags & 12L) != 0L) {
            {
                CommandViewAdapter.onClickCommand(this.imageView, backClick, false);
                CommandViewAdapter.onClickCommand(this.secondTv, actionClick, false);
            }
        }

        if ((dirtyFlags & 13L) != 0L) {
            {
                TextViewBindingAdapter.setText(this.firstTv, viewModelTitleGet);
            }
        }

        if ((dirtyFlags & 14L) != 0L) {
            {
                // The enabled state, text color and background are set together, so they always
                // match the same actionEnabled value after a pass.
                this.secondTv.setEnabled(viewModelActionEnabledGet);
                this.secondTv.setTextColor(actionTextColor);
                // convertColorToDrawable turns the int color into a ColorDrawable for the
                // background.
                ViewBindingAdapter.setBackground(this.secondTv, Converters.convertColorToDrawable(actionBackgroundColor));
            }
        }

    }


    @NonNull
    public static ActivityResourceVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, throws.
        if (!"layout/activity_resource_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityResourceVideoBinding(bindingComponent, view);
        }
    }
}
