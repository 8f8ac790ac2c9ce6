/*
 * Call event carrying one enabled or disabled boolean, final once set, for the ToggleEvent visitor
 * overload.
 */
package com.evralin.call.state;

public final class ToggleEvent extends ManagedCallEvent { 
  public final boolean enabled;
  
  public ToggleEvent(CallController2 callController, boolean enabled) {
    super(callController);    
    this.enabled = enabled;
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);   
  }

}
