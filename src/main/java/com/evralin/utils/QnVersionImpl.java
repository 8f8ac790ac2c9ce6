/*
 * Supplies fixed build metadata as compiled-in constants: release strings, a source revision,
 * build number 1, a release channel, a build time in epoch milliseconds, service, platform and app
 * names, and an API version. Debug mode is off, so isDebugBuild returns false.
 */
package com.evralin.utils;

import java.util.Date;

public class QnVersionImpl extends QnVersion {
    @Override
    public String getFullVersion() {
        return "1.34.0026-b1.4.15";
    }

    @Override
    public String getVersion() {
        return "1.34.26";
    }

    @Override
    public String getCommitHash() {
        return "842ebfb70529aec31f494d75dac5cfa9d442c06e";
    }

    @Override
    public int getBuildNumber() {
        return 1;
    }

    @Override
    public String getChannel() {
        return "Private";
    }

    @Override
    public Date getBuildDate() {
        return new Date(1414138493000L);
    }

    @Override
    public String getServiceName() {
        return "Enigmaservice";
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getAppName() {
        return "myENIGMA";
    }

    @Override
    public String getApiVersion() {
        return "1.1";
    }
}
