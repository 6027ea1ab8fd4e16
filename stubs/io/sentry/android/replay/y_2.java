/*
 * Stand-in for the session-replay SDK's window lookup: the platform's decor view class and its
 * window field, found once by reflection (null where the platform has none).
 */
package io.sentry.android.replay;

import base.LazyValue;

import java.lang.reflect.Field;

public final class y_2 {
    public static final LazyValue<Class<?>> a = new LazyValue<>(() -> {
        try {
            return Class.forName("com.android.internal.policy.DecorView");
        } catch (Throwable e) {
            return null;
        }
    });

    public static final LazyValue<Field> b = new LazyValue<>(() -> {
        Class<?> decorView = a.getValue();
        try {
            Field field = decorView == null ? null : decorView.getDeclaredField("mWindow");
            if (field != null) {
                field.setAccessible(true);
            }
            return field;
        } catch (Throwable e) {
            return null;
        }
    });
}
