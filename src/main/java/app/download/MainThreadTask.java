/*
 * Runs one small UI action on the main thread, chosen by kind and applied to payload, whose type
 * must match the kind or the cast fails. FileSyncManager posts kind 0 when a download attempt
 * fails.
 */
package app.download;

import app.tasks.PendingLoad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import cache.CacheEntry;

import cachemeta.CacheRequest;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.mobile.gta.GameApp;
import com.mobile.gta.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;

import app.helpers.MessageToaster;

import netcore.RequestExecutor;

import notification.NotificationEntry;
import notification.InGameNotifier;

public final class MainThreadTask implements Runnable
{
    public final int kind;
    public final Object payload;
    
    public MainThreadTask(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            // Any kind not listed below, such as 6, treats payload as a View and asks the input
            // method to show the keyboard for it.
            default: {
                final View view = (View)this.payload;
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 5: {
                final PendingLoad load = (PendingLoad)this.payload;
                Map immutableMapView = null;
                // The pending task reference is cleared first. Then, holding the load's lock, a
                // marked entry's values are copied under the entry's own lock, and the mark is
                // dropped.
                load.pendingTask.set(null);
                synchronized (load) {
                    if (load.entryRef.isMarked()) {
                        final CacheEntry cacheEntry = load.entryRef.getReference();
                        synchronized (cacheEntry) {
                            immutableMapView = Collections.unmodifiableMap(new HashMap<>(cacheEntry.values));
                        }
                        final AtomicMarkableReference<CacheEntry> reference = load.entryRef;
                        reference.set(reference.getReference(), false);
                    }
                }
                // The store write runs after both locks are released, and only when a marked entry
                // was copied.
                if (immutableMapView != null) {
                    final CacheRequest cacheRequest = load.request;
                    cacheRequest.store.write(cacheRequest.key, immutableMapView, load.flag);
                }
                return;
            }
            case 4: {
                ((CarouselLayoutManager)this.payload).o0();
                return;
            }
            case 3: {
                InGameNotifier.enqueue((NotificationEntry)this.payload);
                return;
            }
            case 2: {
                MaterialButton.a((MaterialButton)this.payload);
                return;
            }
            case 1: {
                // Payload is a RequestExecutor whose target is the FileSyncManager, used here for
                // its activity's string.
                MessageToaster.show(((FileSyncManager)((RequestExecutor)this.payload).target).activity.getString(R.string.file_list_failed));
                return;
            }
            case 0: {
                // The notice names the file whose download attempt failed.
                InGameNotifier.showNotification(1, GameApp.getInstance().getString(R.string.file_download_failed, ((FileInfo)this.payload).name));
                return;
            }
        }
    }
}
