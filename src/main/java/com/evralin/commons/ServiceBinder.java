/*
 * Local binder that hands the owning CoreService instance to a client in the same process.
 */
package com.evralin.commons;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final CoreService service;
    public ServiceBinder(CoreService qnService) {
        service = qnService;
    }
    CoreService getService(){
        return service;
    }
}
