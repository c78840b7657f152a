package com.midanor.publictransport.event;

/**
 * Asks for the selected favourites to be deleted: their ids, comma-joined.
 */
public class FavouritEvent {

    private final String id;

    public FavouritEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
