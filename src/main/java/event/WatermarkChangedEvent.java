package event;

/**
 * Posted when the watermark setting or an unlock flag has changed.
 */
public class WatermarkChangedEvent {
}
