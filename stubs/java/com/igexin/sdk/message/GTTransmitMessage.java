// Stand-in for the Getui push SDK (com.igexin.sdk), a service that can't be had here: a pass-through message (the app reads none of its contents).
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
