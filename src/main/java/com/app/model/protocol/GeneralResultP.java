package com.app.model.protocol;

/** A server answer that carries nothing but its error state. */
public class GeneralResultP extends BaseProtocol {
}
