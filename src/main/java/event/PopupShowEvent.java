package event;

/**
 * Posted when the VIP popup is due.
 */
public class PopupShowEvent {
}
