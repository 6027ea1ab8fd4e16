/* Stand-in for the VK ID SDK's captcha helpers (a sign-in service piece). */
package com.vk.id.captcha.c;

import functions.UnaryFunction;

import java.util.ArrayList;

public final class f_2 {
    /** Hands the list to the function. */
    public static void a(UnaryFunction function, ArrayList list) {
        function.invoke(list);
    }
}
