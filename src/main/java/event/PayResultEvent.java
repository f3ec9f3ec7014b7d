/*
 * An immutable purchase result whose four fields are set once in the constructor and read by the
 * bus's subscribers.
 */
package event;

/**
 * Posted when a purchase has been confirmed; type 3 with code "0" is a completed purchase.
 */
public class PayResultEvent {
    public final int type;
    public final String code;
    public final boolean flag;
    public final String message;

    public PayResultEvent(int type, String code, boolean flag, String message) {
        this.type = type;
        this.code = code;
        this.flag = flag;
        this.message = message;
    }
}
