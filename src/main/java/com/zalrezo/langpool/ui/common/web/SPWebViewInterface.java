/*
 * Declares one callback that is told whether a close button should be shown.
 */
package com.zalrezo.langpool.ui.common.web;

public interface SPWebViewInterface {

    public void handleCloseButton(boolean is_show);
}
