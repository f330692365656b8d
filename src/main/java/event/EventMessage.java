/*
 * An immutable event with two shapes built by its public constructors: a code with data leaves
 * type, origin and action null, and a type-based message leaves the code at 0. All of them go
 * through one private constructor, and the getters return the fields unchanged.
 */
package event;

import action.ListAction;

/** The app's one EventBus message: a numeric code with data, or a type/origin/action triple with data. */
public class EventMessage<T> {
    private final int code;
    private final EventType type;
    private final LocationFromType from;
    private final ListAction action;
    private final T data;

    public EventMessage(int code, T data) {
        this(code, null, null, null, data);
    }

    public EventMessage(EventType type, ListAction action, T data) {
        // Without an origin, getFrom returns null for this message.
        this(0, type, null, action, data);
    }

    public EventMessage(EventType type, LocationFromType from, ListAction action, T data) {
        this(0, type, from, action, data);
    }

    private EventMessage(int code, EventType type, LocationFromType from, ListAction action, T data) {
        this.code = code;
        this.type = type;
        this.from = from;
        this.action = action;
        this.data = data;
    }

    public int getCode() { return code; }

    public int code() { return code; }

    public EventType getType() { return type; }

    public LocationFromType getFrom() { return from; }

    public ListAction getAction() { return action; }

    public T getData() { return data; }
}
