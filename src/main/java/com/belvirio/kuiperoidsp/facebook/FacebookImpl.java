/*
 * Hook that a platform backend implements to open an invite dialog.
 */
package com.belvirio.kuiperoidsp.facebook;

public interface FacebookImpl {
    void showInviteDialog();
}
