package com.evralin.commons;

import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

/**
 * Builder for a CheckBoxDialog. The checkbox starts hidden and is shown only if one of its setters
 * was called before show.
 */
class CheckBoxDialogBuilder extends BaseDialogBuilder {
	private boolean checkBoxVisible = false;
	
	public CheckBoxDialogBuilder(CheckBoxDialog dialog) {
		super();
		this.activity = dialog.activity;
		this.dialog = dialog;
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(LayoutResources.alert_dialog);
        this.dialog.setCancelable(false);			
	}	
	

	/**
	 * Sets the text of the checkbox.
	 * 
	 * @param text the text
	 */
	public BaseDialogBuilder setCheckBoxText(String text) {
		// Any setter marks the checkbox visible, so setting only the checked state also shows it.
		this.checkBoxVisible = true;
		CheckBox c = (CheckBox) this.dialog.findViewById(ViewIds.dialogCheckBox);
		c.setText(text);
		return this;
	}

	/**
	 * Sets whether the checkbox is checked or not.
	 * 
	 * @param checked the checked
	 */
	public BaseDialogBuilder setCheckBoxChecked(boolean checked) {
		this.checkBoxVisible = true;
		CheckBox c = (CheckBox) this.dialog.findViewById(ViewIds.dialogCheckBox);
		c.setChecked(checked);	
		return this;
	}

	/**
	 * Only after adding all the properties the dialog will show.
	 * Shows the dialog.
	 * 
	 * @return the dialog
	 */
	@Override
	public BaseDialog show() {
		// Visibility is applied here rather than in the setters, so the setters may be called in
		// any order before show.
		this.dialog.findViewById(ViewIds.dialogCheckBox).setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
		return super.show();
	}

}
