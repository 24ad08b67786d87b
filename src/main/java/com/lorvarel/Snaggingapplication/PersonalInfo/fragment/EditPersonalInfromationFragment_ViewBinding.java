/*
 * Connects EditPersonalInfromationFragment's view fields to views in its inflated layout, and sets
 * them back to null when unbound. The constructor looks up each view by id and assigns it to the
 * target. unbind can run only once per binding.
 */
package com.lorvarel.Snaggingapplication.PersonalInfo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvarel.Snaggingapplication.R;

public class EditPersonalInfromationFragment_ViewBinding implements Unbinder {
    public EditPersonalInfromationFragment target;

    /**
     * Each lookup is required: if the id is missing or the view has a different type,
     * Utils.findRequiredViewAsType throws an IllegalStateException, and the message names the
     * field.
     */
    public EditPersonalInfromationFragment_ViewBinding(EditPersonalInfromationFragment target,
                                                       View source) {
        this.target = target;

        target.editTextFirstName = Utils.findRequiredViewAsType(source, R.id.editTextFirstName, "field 'editTextFirstName'", EditText.class);
        target.editTextLastName = Utils.findRequiredViewAsType(source, R.id.editTextLastName, "field 'editTextLastName'", EditText.class);
        target.editTextEmailAddress = Utils.findRequiredViewAsType(source, R.id.editTextEmailAddress, "field 'editTextEmailAddress'", EditText.class);
        target.editTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.editTextMobileNumber, "field 'editTextMobileNumber'", EditText.class);
        EditText editTextOtp = Utils.findRequiredViewAsType(source, R.id.editTextOTP, "field 'editTextOTP'", EditText.class);
        target.textSendOtp = Utils.findRequiredViewAsType(source, R.id.textSendOtp, "field 'textSendOtp'", TextView.class);
        target.textViewSubmit = Utils.findRequiredViewAsType(source, R.id.textViewSubmit, "field 'textViewSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        EditPersonalInfromationFragment target = this.target;
        // A second call to unbind fails here, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting these fields to null releases the views after onDestroyView. countryCodePicker
        // is not bound here, so it is left unchanged.
        target.editTextFirstName = null;
        target.editTextLastName = null;
        target.editTextEmailAddress = null;
        target.editTextMobileNumber = null;
        target.textSendOtp = null;
        target.textViewSubmit = null;
    }
}
