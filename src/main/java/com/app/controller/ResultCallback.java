package com.app.controller;

/**
 * Answer of a server request, delivered on the main thread; obj is null when the server could not
 * be reached. The plain class ignores the answer.
 */
public class ResultCallback<T> {

    public void dataCallback(T obj) {
    }
}
