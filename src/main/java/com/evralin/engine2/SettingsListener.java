/*
 * Copies the four channels of a ColorMessage into ClientSettings. Red becomes the last update
 * time, green the max group size, blue the unused limit and alpha the small-file limit, after
 * which the max group size is persisted.
 */
package com.evralin.engine2;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.ColorMessage;
import com.evralin.network.packet.NullMessageVisitor;

class SettingsListener extends NullMessageVisitor {
    
    private final ClientSettings settings;
    
    public SettingsListener( final ClientSettings settings, final EventSource2 eventSetting) {
        super( eventSetting );
        this.settings = settings;
    }
    
    @Override
    public void visit( final ColorMessage settings ) {
        // getMaxGroupSize and getFileLimit lock this same object, so they see the update either
        // whole or not at all.
        synchronized( this.settings ) {
            ClientSettings.setLastUpdateTime( this.settings, settings.getRed() );
            ClientSettings.setMaxGroupSize( this.settings, settings.getGreen() );
            ClientSettings.setUnusedLimit( this.settings, settings.getBlue() );
            ClientSettings.setSmallFileLimit( this.settings, settings.getAlpha() );
            ClientSettings.persistMaxGroupSize( this.settings );
        }
    }
}
