package common;

import java.util.ArrayList;
import java.util.List;

/** The registered value providers. */
public final class ProviderRegistry {
    public static final List<ProviderHook> providers = new ArrayList<>();
}
