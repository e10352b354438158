/*
 * Keeps one Glide Request. setRequest replaces any earlier one, and getRequest returns null until
 * a request has been set.
 */
package com.garvalio.classic.cars.wallpapers;

import com.bumptech.glide.request.Request;

/**
 * Holds a Glide request for a target that keeps none itself.
 */
public class RequestHolder {
    private Request request;

    public void setRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
