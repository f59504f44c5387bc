package com.dornedor.revengers.sticker.observable;

import java.util.Observable;

/**
 * Tells the pack list about new data: no argument reloads the whole list, an identifier
 * reloads that one row.
 */
public class DataFetchObservable extends Observable {
    private static final DataFetchObservable instance = new DataFetchObservable();

    public static DataFetchObservable getInstance() {
        return instance;
    }

    public void notifyPackTrayFetched() {
        setChanged();
        notifyObservers();
    }

    public void notifyPackDownloaded(String identifier) {
        setChanged();
        notifyObservers(identifier);
    }
}
