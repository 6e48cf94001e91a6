package com.quavilix.consortium.common.action.action;

import com.quavilix.consortium.widget.HintLayout;

/**
 * 状态布局的接口
 */
public interface StatusAction {

    /**
     * 状态布局，可以为 null
     */
    HintLayout getHintLayout();
}
