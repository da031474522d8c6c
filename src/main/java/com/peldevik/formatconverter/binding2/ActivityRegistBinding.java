/*
 * Keeps the registration form and a FeaturesViewModel in step. Model changes arrive through
 * onFieldChange, which only sets dirty bits; executeBindings later tests those bits against masks
 * and refreshes only the affected views. The two InverseBindingListener fields carry typed text
 * back into the model. setViewModel and invalidateAll also only mark bits and request a rebind, so
 * the real view writes always happen in executeBindings. Every access to mDirtyFlags holds the
 * binding's own lock: bits may be set from any thread but are consumed in a single swap.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binding for layout/activity_regist_0 with a FeaturesViewModel: the phone and password inputs are
 * bound both ways to phone and password and back runs refreshCommand (finish). registButton is
 * exposed by id: RegistActivity posts registClickEvent from it.
 * <p>
 * Bits: 0x1 phone, 0x2 password, 0x4 a new view model, 0x8 a full invalidate.
 */
public class ActivityRegistBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 4 of the mapBindings array; slots 0 to 3 are the views tied to binding expressions,
        // so the array size below is 5.
        sViewsWithIds.put(R.id.regist_btn, 4);
    }

    public final TextView registButton;
    private final LinearLayout mboundView0;
    private final TextView backButton;
    private final EditText phoneEdit;
    private final EditText passwordEdit;
    private FeaturesViewModel mViewModel;
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x8 before any
     * rebind runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegistBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 phone, 1 password.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton = (TextView) bindings[1];
        this.backButton.setTag(null);
        this.phoneEdit = (EditText) bindings[2];
        this.phoneEdit.setTag(null);
        this.passwordEdit = (EditText) bindings[3];
        this.passwordEdit.setTag(null);
        // Unlike the bound views above, its tag is not cleared: it has no binding expression.
        this.registButton = (TextView) bindings[4];
        setRootTag(root);
        // Called last, after every final field is assigned, because a rebind reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: a full invalidate replaces any finer bits, and 0x8 alone is
            // enough because every mask in executeBindings includes it.
            mDirtyFlags = 0x8L;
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
        // Id 1 is the viewModel variable; any other id returns false and leaves the state
        // untouched.
        switch (variableId) {
            case 1:
                // A value of another type throws ClassCastException here; null is accepted and
                // clears the model.
                setViewModel((FeaturesViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeaturesViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Only 0x4 is set, but the masks 0xd, 0xe and 0xc all include it, so phone, password
            // and the back command are all read again from the new model.
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners on this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The unchecked cast relies on slot 0 only ever being registered with
                // viewModel.phone, which is what executeBindings does.
                return onPhoneChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onPasswordChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onPhoneChanged(ObservableField<String> phone, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole observable changed, which is what ObservableField.set
            // reports; other ids are ignored.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                // Returning true tells the base class that a rebind is needed.
                return true;
        }
        return false;
    }

    private boolean onPasswordChanged(ObservableField<String> password, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a change that arrives during
            // the writes below sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeaturesViewModel viewModel = mViewModel;
        ObservableField<String> viewModelPhone = null;
        String viewModelPhoneGet = null;
        ObservableField<String> viewModelPassword = null;
        String viewModelPasswordGet = null;
        BindingCommand refreshCommand = null;

        // 0xf covers every bit; when none is set the model is not read at all.
        if ((dirtyFlags & 0xfL) != 0) {
            // Example: a phone change alone gives 0x1. 0x1 & 0xd is non-zero, so phone is read
            // again, while 0x1 & 0xe is zero and password is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.phone
                    viewModelPhone = viewModel.phone;
                }
                // Registering again on every pass moves the listener to the current model's field,
                // and removes it when the model or the field is null.
                updateRegistration(0, viewModelPhone);
                if (viewModelPhone != null) {
                    // With no model or field this stays null, and the setText below then empties
                    // the input.
                    viewModelPhoneGet = viewModelPhone.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                updateRegistration(1, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
            // 0xc: refreshCommand changes only with a new model or a full invalidate, so field
            // changes skip it.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    refreshCommand = viewModel.refreshCommand;
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // setText leaves the view alone when the text already matches, so echoing an edit back
            // from the model neither loops nor moves the cursor.
            TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, viewModelPasswordGet);
        }
        // The watchers are attached once, on a full invalidate; they read the current model on
        // each edit.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.phoneInputListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.passwordInputListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Rebinds back's click to the current model's refreshCommand; with no model the
            // command passed is null.
            CommandViewAdapter.onClickCommand(this.backButton, refreshCommand, false);
        }
    }

    // Two-way binding: copies the typed text back into the view model
    private InverseBindingListener phoneInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the text at the moment of the edit, so the model gets what the view shows now.
            String textString = TextViewBindingAdapter.getTextString(ActivityRegistBinding.this.phoneEdit);
            FeaturesViewModel model = ActivityRegistBinding.this.mViewModel;
            // With no model the edit is dropped, and the view keeps the typed text.
            if (model != null) {
                ObservableField<String> field = model.phone;
                if (field != null) {
                    // set notifies slot 0, so this edit comes back as bit 0x1 on the next pass.
                    field.set(textString);
                }
            }
        }
    };
    /**
     * Same as phoneInputListener, for passwordEdit and viewModel.password.
     */
    private InverseBindingListener passwordInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(ActivityRegistBinding.this.passwordEdit);
            FeaturesViewModel model = ActivityRegistBinding.this.mViewModel;
            if (model != null) {
                ObservableField<String> field = model.password;
                if (field != null) {
                    field.set(textString);
                }
            }
        }
    };

    public static ActivityRegistBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag comes from the inflated layout; a root inflated from any other layout fails
        // here.
        if (!"layout/activity_regist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegistBinding(bindingComponent, view);
    }
}
