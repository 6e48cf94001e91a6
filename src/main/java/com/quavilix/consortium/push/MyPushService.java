/*
 * Registers an app-side subclass of the SDK's push service with no added behaviour.
 */
package com.quavilix.consortium.push;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
