package com.zalrotia.adcommon.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveDataBusTest {

    @Test
    public void aNewObserverGetsNoOldValueButEveryLaterOne() {
        MutableLiveData<String> channel = LiveDataBus.get().with("backHome", String.class);
        assertSame(channel, LiveDataBus.get().with("backHome", String.class));
        channel.setValue("old");

        final List<String> seen = new ArrayList<>();
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                seen.add(value);
            }
        };
        channel.observeForever(observer);
        assertEquals(0, seen.size());

        channel.setValue("new");
        assertEquals("[new]", seen.toString());

        channel.removeObserver(observer);
        channel.setValue("after");
        assertEquals("[new]", seen.toString());
    }
}
