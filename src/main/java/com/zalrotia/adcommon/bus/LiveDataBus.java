/*
 * One process-wide map from string keys to channels. with() creates a channel the first time a key
 * is asked for and returns that same channel afterwards, whatever type is passed. Each channel
 * counts its setValue calls and wraps every observer, so the observer ignores the value the
 * channel already held when it subscribed.
 */
package com.zalrotia.adcommon.bus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed event channels. A channel does not replay: an observer gets only the values set after it
 * started observing, so a screen that finishes on "backHome" is not closed by an old event.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, Channel<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * synchronized keeps two threads from creating two channels for one key. The type is used only
     * for the unchecked cast, so asking one key with two types gives two views of one channel, and
     * a wrong type fails only where a value is read.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        Channel<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }

    private static class Channel<T> extends MutableLiveData<T> {

        /**
         * Counts the values set so far; an observer created at version n reacts only once the
         * count passes n.
         */
        private int version;

        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // Incremented before super.setValue dispatches, so observers called during that
            // dispatch already see the new count. postValue ends in setValue on the main thread,
            // so posted values are counted too.
            version++;
            super.setValue(value);
        }

        private Observer<T> wrap(final Observer<? super T> observer) {
            // Example: a channel holding one value has version 1. An observer added now keeps
            // since at 1, ignores the replay LiveData makes when it becomes active, and reacts to
            // the next setValue once version is 2.
            final int since = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(@Nullable T value) {
                    if (version > since) {
                        observer.onChanged(value);
                    }
                }
            };
            // Kept so removeObserver can find the wrapper for the observer callers passed; the
            // same observer registered twice maps only to its latest wrapper.
            wrappers.put(observer, wrapper);
            return wrapper;
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<T> observer) {
            // When the argument is not a key, as when LiveData removes a wrapper itself after its
            // owner is destroyed, it is passed through unchanged.
            Observer<T> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }
    }
}
