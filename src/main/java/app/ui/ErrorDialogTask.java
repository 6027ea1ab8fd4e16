package app.ui;

import android.util.Log;

import app.download.FileSyncManager;

import com.mobile.gta.R;

import notification.InGameNotifier;

/** Kind 3 (the only one used): a failed unpack shown as an in-game error notification with the exit code. */
public final class ErrorDialogTask implements Runnable {
    public final FileSyncManager manager;
    public final int code;
    public final int kind;
    public final String command;

    public ErrorDialogTask(FileSyncManager manager, int code, int kind, String command) {
        this.manager = manager;
        this.code = code;
        this.kind = kind;
        this.command = command;
    }

    @Override
    public void run() {
        Log.e("ErrorDialogTask", command + " exited with " + code);
        InGameNotifier.showNotification(1, manager.activity.getString(R.string.unpack_failed, code));
    }
}
