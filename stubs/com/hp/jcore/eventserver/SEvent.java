package com.hp.jcore.eventserver;

/**
* Stand-in for the jcore framework: an event of a category, with an id and a
* payload.
*/
public class SEvent {
    String category;
    long id;
    Object payload;

    public SEvent(String category, long id, Object payload) {
        this.category = category;
        this.id = id;
        this.payload = payload;
    }
}
