/*
 * Drives the reset-password screen from a FeaturesViewModel in both directions. The phone,
 * verifyCode and password values are written into their edit texts, and three inverse listeners
 * copy typed text back into the same observable fields. Three views run sendCodeCommand,
 * refreshCommand and confirmResetCommand when clicked. Setters and slot callbacks only set dirty
 * bits and request a rebind, and executeBindings takes and clears the bits under the lock before
 * touching any view. The text watchers that feed the inverse listeners are attached only on a full
 * rebind, while text and commands follow their own bits.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.binding.viewadapter.view.CommandViewAdapter;

/**
 * Binds activity_reset_password with two-way text. Dirty bits: 1 password, 2 verifyCode, 4
 * phone, 8 view model replaced, 16 full rebind.
 */
public class ActivityResetPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // registRel takes binding slot 7 by id only. It is not bound, so its tag is left as is.
        sViewsWithIds.put(R.id.regist_rel, 7);
    }

    // Bit set of bindings that still have to be rebound
    private long dirtyFlags = -1L;
    public final TextView textView;

    private final LinearLayout linearLayout;

    private final ImageView imageView;
    private final EditText phoneEdit;

    private final EditText verifyCodeEdit;
    private final EditText passwordEdit;
    private final TextView submitTv;

    public final RelativeLayout registRel;
    private FeaturesViewModel viewModel;

    public ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 for password, 1 for verifyCode and 2 for phone. This order does
        // not follow the on-screen order of the edit texts.
        super(bindingComponent, root,  3);
        // Eight entries: 0 to 6 are tagged bound views, and 7 is registRel from sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        this.textView = (TextView)bindings[3];
        this.textView.setTag(null);
        this.linearLayout = (LinearLayout)bindings[0];
        this.linearLayout.setTag(null);
        this.imageView = (ImageView)bindings[1];
        this.imageView.setTag(null);
        this.phoneEdit = (EditText)bindings[2];
        this.phoneEdit.setTag(null);
        this.verifyCodeEdit = (EditText)bindings[4];
        this.verifyCodeEdit.setTag(null);
        this.passwordEdit = (EditText)bindings[5];
        this.passwordEdit.setTag(null);
        this.submitTv = (TextView)bindings[6];
        this.submitTv.setTag(null);
        this.registRel = (RelativeLayout)bindings[7];
        this.setRootTag(root);
        this.invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 is in every mask used in executeBindings (31, 25, 26, 24, 28 and the watcher
            // block), so it forces a complete pass.
            this.dirtyFlags = 16L;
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
            // Only id 1, the view model, is accepted. Other ids return false.
            case 1:
                this.setViewModel((FeaturesViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable FeaturesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 8 is part of masks 25, 26, 24 and 28 but not of 16. So a new model refreshes all
            // three texts and all three commands without re-attaching the text watchers.
            this.dirtyFlags |= 0x8L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean localVar;
        // Returning true lets the base class request a rebind. Unknown slots return false and
        // change nothing.
        switch(localFieldId) {
            case 0:
                localVar = this.onPasswordChanged((ObservableField)object, fieldId);
                break;
            case 1:
                localVar = this.onVerifyCodeChanged((ObservableField)object, fieldId);
                break;
            case 2:
                localVar = this.onPhoneChanged((ObservableField)object, fieldId);
                break;
            default:
                localVar = false;
        }

        return localVar;
    }

    private boolean onPasswordChanged(ObservableField<String> password, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is what ObservableField.set reports. Any other id is ignored.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onVerifyCodeChanged(ObservableField<String> verifyCode, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    private boolean onPhoneChanged(ObservableField<String> phone, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are read and reset in one locked step, so edits made while views are being
            // updated start another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FeaturesViewModel viewModel = this.viewModel;

        BindingCommand sendCodeCommand = null;
        BindingCommand confirmResetCommand = null;

        BindingCommand refreshCommand = null;

        String viewModelPhoneGet = null;
        String viewModelVerifyCodeGet = null;
        String viewModelPasswordGet = null;

        ObservableField<String> viewModelPhone = null;
        ObservableField<String> viewModelVerifyCode = null;
        ObservableField<String> viewModelPassword = null;

        // Worked case: typing a new phone sets bit 4. 4 & 31 enters this block and 4 & 28 re-reads
        // phone, while 4 & 25, 4 & 26 and 4 & 24 are 0, so the password, the code and the commands
        // are left as they are.
        if ((dirtyFlags & 31L) != 0L) {
            // 25 = 1|8|16. This covers a changed password field, a replaced model or a full
            // rebind, and the result is shown in passwordEdit.
            if ((dirtyFlags & 25L) != 0L) {
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }

                // With no model this registers null, which removes the slot-0 listener from any
                // earlier password field.
                this.updateRegistration(0, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }

            // 26 = 2|8|16. This covers the code field, which is shown in verifyCodeEdit.
            if ((dirtyFlags & 26L) != 0L) {
                if (viewModel != null) {
                    viewModelVerifyCode = viewModel.verifyCode;
                }

                this.updateRegistration(1, viewModelVerifyCode);
                if (viewModelVerifyCode != null) {
                    viewModelVerifyCodeGet = viewModelVerifyCode.get();
                }
            }

            // The three commands are plain fields, not observed, so they are re-read only when the
            // model is replaced or on a full rebind.
            if ((dirtyFlags & 24L) != 0L) {
                if (viewModel != null) {
                    sendCodeCommand = viewModel.sendCodeCommand;
                    confirmResetCommand = viewModel.confirmResetCommand;
                    refreshCommand = viewModel.refreshCommand;
                }
            }

            // 28 = 4|8|16. This covers the phone field, which is shown in phoneEdit.
            if ((dirtyFlags & 28L) != 0L) {
                if (viewModel != null) {
                    viewModelPhone = viewModel.phone;
                }

                this.updateRegistration(2, viewModelPhone);
                if (viewModelPhone != null) {
                    viewModelPhoneGet = viewModelPhone.get();
                }
            }
        }


        if ((dirtyFlags & 24L) != 0L) {
            {
                // textView runs sendCodeCommand, imageView runs refreshCommand and submitTv runs
                // confirmResetCommand.
                CommandViewAdapter.onClickCommand(this.textView, sendCodeCommand, false);
                CommandViewAdapter.onClickCommand(this.imageView, refreshCommand, false);
                CommandViewAdapter.onClickCommand(this.submitTv, confirmResetCommand, false);
            }
        }

        if ((dirtyFlags & 28L) != 0L) {
            {
                // This also runs after the inverse listener writes phone back.
                // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged,
                // which ends the round trip without resetting the cursor.
                TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGet);
            }
        }
        if ((dirtyFlags & 16L) != 0L) {
            {

                // Each watcher calls its inverse listener after an edit. Each listener reads the
                // viewModel field at call time, so attaching the watchers once per full rebind
                // still follows a replaced model.
                TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.phoneInputListener);
                TextViewBindingAdapter.setTextWatcher(this.verifyCodeEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.verifyCodeInputListener);
                TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.passwordInputListener);

            }
        }

        if ((dirtyFlags & 26L) != 0L) {
            {
                TextViewBindingAdapter.setText(this.verifyCodeEdit, viewModelVerifyCodeGet);
            }
        }
        if ((dirtyFlags & 25L) != 0L) {
            {
                TextViewBindingAdapter.setText(this.passwordEdit, viewModelPasswordGet);
            }
        }

    }


    @NonNull
    public static ActivityResetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, throws.
        if (!"layout/activity_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityResetPasswordBinding(bindingComponent, view);
        }
    }

    // Two-way binding: copies the edited text back into the view model
    private InverseBindingListener phoneInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // With a null model or a null phone field, the typed text stays in the view but is not
            // stored anywhere.
            String textString = TextViewBindingAdapter.getTextString(ActivityResetPasswordBinding.this.phoneEdit);
            FeaturesViewModel model = ActivityResetPasswordBinding.this.viewModel;
            if (model != null) {
                ObservableField<String> field = model.phone;
                if (field != null) {
                    // Setting phone fires slot 2, which marks bit 4 and rebinds phoneEdit
                    // with the same text.
                    field.set(textString);
                }
            }

        }
    };
    /**
     * This listener comes from a field initializer, which runs right after super() and before the
     * constructor body. So it already exists before any rebind can attach it to verifyCodeEdit.
     */
    private InverseBindingListener verifyCodeInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(ActivityResetPasswordBinding.this.verifyCodeEdit);
            FeaturesViewModel model = ActivityResetPasswordBinding.this.viewModel;
            if (model != null) {
                ObservableField<String> field = model.verifyCode;
                if (field != null) {
                    // Setting verifyCode fires slot 1, which marks bit 2.
                    field.set(textString);
                }
            }

        }
    };
    private InverseBindingListener passwordInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text of passwordEdit as a String each time the watcher fires.
            String textString = TextViewBindingAdapter.getTextString(ActivityResetPasswordBinding.this.passwordEdit);
            FeaturesViewModel model = ActivityResetPasswordBinding.this.viewModel;
            if (model != null) {
                ObservableField<String> field = model.password;
                if (field != null) {
                    // Setting password fires slot 0, which marks bit 1.
                    field.set(textString);
                }
            }

        }
    };
}
