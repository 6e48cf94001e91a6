// Stand-in for XPopup (com.lxj.xpopup), which is not served here: how a popup appears.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** Grows from slightly smaller while fading in. */
    ScaleAlphaFromCenter
}
