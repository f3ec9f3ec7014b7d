package event;

/**
 * Posted when the VIP popup has closed or is not shown.
 */
public class PopupHideEvent {
}
