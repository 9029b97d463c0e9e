package com.belvirio.kuiperoids.facebook;

/**
 * Platform hook for showing the Facebook invite dialog.
 */
public interface FacebookImpl {

    /**
     * Returns nothing, so callers cannot tell whether the dialog appeared.
     */
    public void showInviteDialog();

}
