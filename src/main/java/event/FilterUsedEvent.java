package event;

/**
 * Posted when another film filter has been chosen.
 */
public class FilterUsedEvent {
}
