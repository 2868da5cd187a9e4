/*
 * Wraps a report event id together with the play model, the player and an optional payload of type
 * T; the constructor is private, so instances come only from the static create methods.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.engine.IRealPlayer;

public class ReportEvent<T> {
    private int eventId;
    private IPlayModel model;
    private IRealPlayer engine;
    private T extra;

    private ReportEvent(int eventId, IPlayModel model, IRealPlayer player, T data) {
        this.eventId = eventId;
        this.model = model;
        this.engine = player;
        extra = data;
    }


    /**
     * Leaves extra null; both factories return the raw ReportEvent type, so callers get no
     * compile-time T and need a cast or unchecked assignment to use getExtra as T.
     */
    public static ReportEvent create(int eventId, IPlayModel model, IRealPlayer player) {
        return new ReportEvent(eventId, model, player, null);
    }

    public static <T> ReportEvent create(int eventId, IPlayModel model, IRealPlayer player, T data) {
        return new ReportEvent(eventId, model, player, data);
    }


    public IRealPlayer getEngine() {
        return engine;
    }

    public int getEventId() {
        return eventId;
    }

    public T getExtra() {
        return extra;
    }

    public IPlayModel getModel() {
        return model;
    }

    public void setEngine(IRealPlayer engine) {
        this.engine = engine;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }

    public void setModel(IPlayModel model) {
        this.model = model;
    }
}
