package typeutil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** A parameterized type built at run time, such as List&lt;FileInfo&gt;, for the JSON parser. */
public final class GenericType implements ParameterizedType {
    private final Type owner;
    private final Type raw;
    private final Type[] arguments;

    public GenericType(Type owner, Type raw, Type[] arguments) {
        this.owner = owner;
        this.raw = raw;
        this.arguments = arguments.clone();
    }

    @Override
    public Type[] getActualTypeArguments() {
        return arguments.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }
}
