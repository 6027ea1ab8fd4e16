package components;

/** A component a registrar offers: its name, the type it provides and the factory that makes it. */
public final class ComponentInfo {
    public final String name;
    public final Class<?> type;
    public final String qualifier;
    public final int instantiation;
    public final int priority;
    public final ComponentFactory factory;
    public final Object extra;

    public ComponentInfo(String name, Class<?> type, String qualifier, int instantiation, int priority,
            ComponentFactory factory, Object extra) {
        this.name = name;
        this.type = type;
        this.qualifier = qualifier;
        this.instantiation = instantiation;
        this.priority = priority;
        this.factory = factory;
        this.extra = extra;
    }
}
