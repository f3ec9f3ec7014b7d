package event;

/**
 * Posted when a film has been added to or removed from the favourites.
 */
public class CollectChangedEvent {
}
