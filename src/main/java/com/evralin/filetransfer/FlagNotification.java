package com.evralin.filetransfer;

/**
 * Indicates change in some general flag with respect to file transfers.
 * 
 */
public final class FlagNotification extends TransferEvent {

	/**
	 * Value of the flag that has been changed.
	 */
	public final boolean flag;

	/**
	 * Initializes notification instance.
	 * @param flagValue value of changed flag
	 */
	public FlagNotification(boolean flagValue) {
		// The value is fixed at construction.
		this.flag = flagValue;
	}

	/**
	 * Lets visitor inspect this flag notification.
	 * @param visitor the visitor
	 */
	@Override
    public void accept(EventVisitor visitor) {
		// Double dispatch selects the visitor overload for this type.
		visitor.visit(this);
	}

}
