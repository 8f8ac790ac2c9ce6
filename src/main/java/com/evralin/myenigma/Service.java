/*
 * Push service subclass that adds nothing; the application and each receiver here name it as their
 * service.
 */
package com.evralin.myenigma;

import com.evralin.pushnotifications.PushService;

public class Service extends PushService {

}
