package event;

/**
 * Posted when the VIP state has changed.
 */
public class VipStateEvent {
}
