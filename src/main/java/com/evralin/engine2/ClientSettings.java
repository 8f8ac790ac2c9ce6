/*
 * Holds limits pushed by the server. The constructor sets defaults, registers a SettingsListener
 * on the connection and loads the persisted max group size from a shared store. The listener
 * overwrites the fields when a settings message arrives, and it synchronizes on the instance just
 * as getMaxGroupSize and getFileLimit do. Only max_group_size is written back to storage; the
 * other values live in memory only.
 */
package com.evralin.engine2;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.utils.datastorage.QnSettingsData;

import java.io.IOException;

public class ClientSettings {
    
    /**
     * Static, so every ClientSettings instance reads and writes the same store.
     */
    private static final QnSettingsData settingsStore;
    private int lastUpdateTime;
    private int maxGroupSize;
    private int unusedLimit;
    private int smallFileLimit;
    private int largeFileLimit;
    private final SettingsListener listener;
    static {
        settingsStore = QnSettingsData.getInstance( "client_settings_manager" );
    }
    
    /**
     * These package-private static setters let SettingsListener write the private fields, which it
     * does while holding the instance's monitor.
     */
    static int setLastUpdateTime( final ClientSettings settings, final int value ) {
        settings.lastUpdateTime = value;
        return value;
    }
    
    static void persistMaxGroupSize( final ClientSettings settings ) {
        settings.saveMaxGroupSize();
    }
    
    static int setMaxGroupSize( final ClientSettings settings, final int value ) {
        settings.maxGroupSize = value;
        return value;
    }
    
    static int setUnusedLimit( final ClientSettings settings, final int value ) {
        settings.unusedLimit = value;
        return value;
    }
    
    static int setSmallFileLimit( final ClientSettings settings, final int value ) {
        settings.smallFileLimit = value;
        return value;
    }
    
    public ClientSettings( final Connection connection, final EventSource2 eventSource) {
        lastUpdateTime = -1;
        maxGroupSize = 30;
        unusedLimit = 1;
        smallFileLimit = 20 * 1024 * 1024;
        largeFileLimit = 150 * 1024 * 1024;
        listener = new SettingsListener( this, eventSource );
        connection.addStateListener( listener );
        loadSettings();
    }
    
    public String getLastUpdateHours() {
        // Uses integer division of the stored value: 7200 gives "2", 5399 gives "1", and the
        // default -1 gives "0".
        return String.valueOf( ( lastUpdateTime / 60 / 60 ) );
    }
    
    public int getMaxGroupSize() {
        synchronized( this ) {
            return maxGroupSize;
        }
    }
    
    /** Whether the server's group size leaves room for another member than the creator. */
    public boolean isGroupCreationAvailable() {
        return getMaxGroupSize() > 1;
    }
    
    public int getFileLimit( final boolean large ) {
        synchronized( this ) {
            return large ? largeFileLimit : smallFileLimit;
        }
    }
    
    private int readIntSetting( final String keyName, final int defaultValue ) {
        String value = null;
        try {
            value = settingsStore.resolvePath( keyName );
        } catch( final IOException exn ) {
            exn.printStackTrace();
        }
        // A read IOException is printed and the default is used. A stored value that isn't a
        // decimal integer makes Integer.parseInt throw NumberFormatException, which leaves this
        // method.
        return value != null ? Integer.parseInt( value ) : defaultValue;
    }
    
    private void writeIntSetting( final String keyName, final int value ) {
        try {
            settingsStore.move( keyName, String.valueOf( value ) );
        } catch( final IOException exn ) {
            exn.printStackTrace();
        }
    }
    
    private void loadSettings() {
        // Runs last in the constructor, so a stored value replaces the default of 30, and a null
        // read keeps 30.
        maxGroupSize = readIntSetting( "max_group_size", 30 );
    }
    
    private void saveMaxGroupSize() {
        writeIntSetting( "max_group_size", maxGroupSize );
    }
    
}
