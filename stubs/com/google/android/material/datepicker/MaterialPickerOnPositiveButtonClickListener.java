// Stands in for Material's MaterialPickerOnPositiveButtonClickListener: gets the picker's selection
// when the user confirms it.
package com.google.android.material.datepicker;

public interface MaterialPickerOnPositiveButtonClickListener<S> {
    void onPositiveButtonClick(S selection);
}
